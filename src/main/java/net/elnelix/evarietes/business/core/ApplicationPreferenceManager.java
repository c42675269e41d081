/*
 * Wraps one private SharedPreferences file with typed getters and setters for first-run and
 * screen-visibility flags, a push id, a phone number and a language string. getInstance builds a
 * new object on each call, but all instances read the same file, so a value written through one is
 * seen by the others. Each setter opens a fresh editor and saves with apply, which updates memory
 * at once and writes to disk asynchronously. The boolean flags default to true and the strings
 * default to the empty string when never set.
 */
package net.elnelix.evarietes.business.core;

import android.content.Context;
import android.content.SharedPreferences;

public class ApplicationPreferenceManager {
    /**
     * Opened in private mode, so only this app can read the file.
     */
    private SharedPreferences _pref;

    // Editor for Shared preferences
    private SharedPreferences.Editor _editor;

    // Shared pref file name
    private static final String PREF_NAME = "phyto_pref";

    // All Shared Preferences Keys
    private static final String SHOW_PHONE_SCREEN = "showPhoneScreen";
    private static final String PUSH_ID = "push_id";
    private static final String PHONE = "phone";
    private static final String LANGUAGE = "language";
    private static final String SHOW_LANGUAGE_SCREEN = "showLanguageScreen";
    private static final String IS_FIRST_TIME_LAUNCH = "IsFirstTimeLaunch";

    // Constructor
    private ApplicationPreferenceManager(Context context) {
        _pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static ApplicationPreferenceManager getInstance(Context context) {
        return new ApplicationPreferenceManager(context);
    }

    /**
     * Returns true until setFirstRun(false) has been stored.
     */
    public boolean isFirstRun() {
        return _pref.getBoolean(IS_FIRST_TIME_LAUNCH, true);
    }

    public void setFirstRun(boolean firstRun) {
        _editor = _pref.edit();
        _editor.putBoolean(IS_FIRST_TIME_LAUNCH, firstRun);
        _editor.apply();
    }

    /**
     * Because the default is true, the phone screen keeps showing until
     * showAgainPhoneScreen(false) is stored.
     */
    public boolean showPhoneScreen() {
        return _pref.getBoolean(SHOW_PHONE_SCREEN, true);
    }

    public void showAgainPhoneScreen(boolean _show) {
        _editor = _pref.edit();
        _editor.putBoolean(SHOW_PHONE_SCREEN, _show);
        _editor.apply();
    }

    public boolean showLanguageScreen() {
        return _pref.getBoolean(SHOW_LANGUAGE_SCREEN, true);
    }

    public void showAgainLanguageScreen(boolean _show) {
        _editor = _pref.edit();
        _editor.putBoolean(SHOW_LANGUAGE_SCREEN, _show);
        _editor.apply();
    }

    public void savePushID(String pushID) {
        _editor = _pref.edit();
        _editor.putString(PUSH_ID, pushID);
        _editor.apply();
    }

    public String getPushID() {
        return _pref.getString(PUSH_ID, "");
    }

    public void savePhone(String phone) {
        _editor = _pref.edit();
        _editor.putString(PHONE, phone);
        _editor.apply();
    }

    public String getPhone() {
        return _pref.getString(PHONE, "");
    }

    public void saveLanguage(String language) {
        _editor = _pref.edit();
        _editor.putString(LANGUAGE, language);
        _editor.apply();
    }

    public String getLanguage() {
        return _pref.getString(LANGUAGE, "");
    }
}
