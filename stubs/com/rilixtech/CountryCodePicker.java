/*
 * Stand-in for the country-code picker library's view (not served by any registry): shows the
 * chosen dialling code; a tap lists the countries and the one picked is reported to the listener.
 */
package com.rilixtech;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;

public class CountryCodePicker extends AppCompatTextView implements View.OnClickListener {

    public interface OnCountryChangeListener {
        void onCountrySelected(Country selectedCountry);
    }

    /**
     * Only these seven countries can be picked, unlike the library, whose picker offers the full
     * list of countries; the first entry here is the one shown until the user picks another.
     */
    private static final Country[] COUNTRIES = {
            new Country("Côte d'Ivoire", "225"),
            new Country("Burkina Faso", "226"),
            new Country("Mali", "223"),
            new Country("Sénégal", "221"),
            new Country("Guinée", "224"),
            new Country("Ghana", "233"),
            new Country("France", "33")
    };

    private OnCountryChangeListener listener;
    private Country selectedCountry = COUNTRIES[0];

    public CountryCodePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("+" + selectedCountry.getPhoneCode());
        setOnClickListener(this);
    }

    public String getSelectedCountryCode() {
        return selectedCountry.getPhoneCode();
    }

    public void setOnCountryChangeListener(OnCountryChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        String[] names = new String[COUNTRIES.length];
        for (int i = 0; i < COUNTRIES.length; i++) {
            names[i] = COUNTRIES[i].getName() + " (+" + COUNTRIES[i].getPhoneCode() + ")";
        }
        new AlertDialog.Builder(getContext()).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectedCountry = COUNTRIES[which];
                setText("+" + selectedCountry.getPhoneCode());
                if (listener != null) {
                    listener.onCountrySelected(selectedCountry);
                }
            }
        }).show();
    }
}
