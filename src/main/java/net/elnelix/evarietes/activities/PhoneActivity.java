/*
 * Collects a phone number, sends it to a subscription service and then moves on to the language
 * screen. The number is the picker's country code followed by the typed digits. A background task
 * sends it through a Proxy and stores the reply in responseMessage, a field shared with the
 * UI-thread callback that reads it afterwards. On success the number is saved in preferences and
 * this screen is turned off for later launches. Skipping turns the screen off too, but saves no
 * number.
 */
package net.elnelix.evarietes.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.rilixtech.Country;
import com.rilixtech.CountryCodePicker;

import dev.yvessoro_toolkit.Utility.Utilities;

import net.elnelix.evarietes.R;
import net.elnelix.evarietes.business.core.ApplicationActivity;
import net.elnelix.evarietes.business.core.Proxy;
import net.elnelix.evarietes.data.ResponseMessage;
import net.elnelix.evarietes.views.custom.CustomEditText;
import net.elnelix.evarietes.views.custom.CustomTextViewRegular;

public class PhoneActivity extends ApplicationActivity implements View.OnClickListener, CountryCodePicker.OnCountryChangeListener {


    //Views
    ImageView btnNext;
    CustomTextViewRegular btnSkip;
    CountryCodePicker countryCodePicker;
    CustomEditText phone;
    CustomTextViewRegular message_error;
    CustomTextViewRegular message_text;

    /**
     * Calling code of the chosen country. Set from the picker's default in initializeComponents,
     * so pressing next without ever changing the country still sends a prefix.
     */
    String selectedCountryCode;
    ProgressDialog dialog;
    /**
     * Written by the background task and read in onPostExecute. Null there means the call failed
     * or threw.
     */
    ResponseMessage responseMessage;
    Proxy proxy;

    //Lifecycle override
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone);

        prefManager = getPreferenceManager(this);
        // Reaching this screen ends the first-run state, whether the user subscribes or skips.
        prefManager.setFirstRun(false);

        changeStatusBarColor(getResources().getColor(R.color.colorPrimary));

        initializeComponents();
    }


    void initializeComponents(){
        btnNext = findViewById(R.id.btn_next);
        btnNext.setOnClickListener(this);

        btnSkip = findViewById(R.id.btn_skip);
        btnSkip.setOnClickListener(this);

        countryCodePicker = findViewById(R.id.ccp);
        countryCodePicker.setOnCountryChangeListener(this);
        selectedCountryCode = countryCodePicker.getSelectedCountryCode();

        phone = findViewById(R.id.phone);
        message_error = findViewById(R.id.message);

        message_text = findViewById(R.id.message_title);
        // Appends to the title's existing text rather than replacing it, so the layout's text
        // comes first, followed by two differently coloured pieces.
        message_text.append(getColoredString(this, " e", getResources().getColor(R.color.colorPrimary)));
        message_text.append(getColoredString(this, "-Variété", getResources().getColor(R.color.colorPrimaryDark)));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_next:
                // Connectivity is checked before any validation, so an offline user sees the
                // connectivity dialog even when the field is empty.
                if(Utilities.isOnline(PhoneActivity.this)){
                    savePhoneLogic(selectedCountryCode, phone.getText().toString());
                }else{
                    Utilities.Dialog(PhoneActivity.this, "Informations", getResources().getString(R.string.message_error_connectivity), "OK", R.mipmap.ic_launcher, null, getResources().getColor(R.color.colorPrimary));
                }

                break;

            case R.id.btn_skip:
                prefManager.showAgainPhoneScreen(false);
                launchLanguageActivity(this);
                finish();
                break;
        }
    }

    /**
     * Joins the code and digits with no separator: code "225" and digits "0701020304" give
     * "2250701020304". Only an empty field is rejected, so a field holding only spaces is still
     * sent.
     */
    void savePhoneLogic(String countryCode, String phone){
        if(!phone.isEmpty()){
            new SubscribeThread().execute(countryCode + phone);
        }else{
            message_error.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCountrySelected(Country selectedCountry) {
        selectedCountryCode = selectedCountry.getPhoneCode();
    }

    /**
     * Colours the whole text with one span. SPAN_EXCLUSIVE_EXCLUSIVE means text later inserted at
     * either edge does not take the colour.
     */
    public static final Spannable getColoredString(Context context, CharSequence text, int color) {
        Spannable spannable = new SpannableString(text);
        ForegroundColorSpan span = new ForegroundColorSpan(color);
        spannable.setSpan(span, 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    class SubscribeThread extends AsyncTask<String, String, String> {

        /**
         * The dialog cannot be cancelled, so the user waits for the reply before doing anything
         * else.
         */
        protected void onPreExecute() {
            //Show progress dialog
            dialog = new ProgressDialog(PhoneActivity.this);
            dialog.setMessage("Abonnement...");
            dialog.setCancelable(false);
            dialog.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... phoneNumbers) {
            try {
                proxy = new Proxy();
                // Cleared before the call so that an exception, which is swallowed below, leaves
                // null and triggers the generic error instead of showing an older reply.
                responseMessage = null;

                responseMessage = proxy.Subscribe(phoneNumbers[0]);
            }
            catch (Exception e){}
            // The number is returned even on failure; onPostExecute only uses it when the reply
            // carries no error flag.
            return phoneNumbers[0];
        }

        protected void onPostExecute(String phoneNumber) {
            PhoneActivity.this.runOnUiThread(new Runnable() {
                public void run() {

                    //Hide dialog
                    dialog.dismiss();

                    // Three outcomes: no reply shows a generic error; a reply with its error flag
                    // set shows the server's message and stays on this screen; any other reply
                    // saves the number, turns this screen off, shows the message and opens the
                    // language screen.
                    if(responseMessage != null){
                        if(!responseMessage.getError()){
                            prefManager.savePhone(phoneNumber);
                            prefManager.showAgainPhoneScreen(false);

                            Toast.makeText(getApplicationContext(), responseMessage.getMessage(), Toast.LENGTH_LONG).show();
                            launchLanguageActivity(PhoneActivity.this);
                            finish();
                        }else{
                            Utilities.Dialog(PhoneActivity.this, "Erreur", responseMessage.getMessage(), "OK", R.mipmap.ic_launcher, null, getResources().getColor(R.color.colorPrimary));
                        }

                    }else{
                        Utilities.Dialog(PhoneActivity.this, "Erreur", "Une erreur s'est produite", "OK", R.mipmap.ic_launcher, null, getResources().getColor(R.color.colorPrimary));
                    }
                }
            });
        }
    }
}
