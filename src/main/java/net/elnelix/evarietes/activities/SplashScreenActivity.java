/*
 * Shows a splash layout for three seconds, then opens the phone, language or main screen according
 * to stored preferences and closes itself.
 */
package net.elnelix.evarietes.activities;

import android.os.Bundle;
import android.os.Handler;

import net.elnelix.evarietes.R;
import net.elnelix.evarietes.business.core.ApplicationActivity;

public class SplashScreenActivity extends ApplicationActivity {

    Handler splashHandler = new Handler();

    @Override
    protected void onCreate(Bundle _savedInstanceState) {
        super.onCreate(_savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        changeStatusBarColor(getResources().getColor(R.color.White));
        prefManager = getPreferenceManager(this);

        splashHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Checks run in this order and the first true flag wins; first run and the
                // phone-screen flag both open the phone screen.
                if (prefManager.isFirstRun()) {
                    launchPhoneActivity(SplashScreenActivity.this);

                } else if (prefManager.showPhoneScreen()) {
                    launchPhoneActivity(SplashScreenActivity.this);

                } else if (prefManager.showLanguageScreen()) {
                    launchLanguageActivity(SplashScreenActivity.this);

                } else {
                    launchMainActivity(SplashScreenActivity.this);

                }
                SplashScreenActivity.this.finish();
            }
        }, 3000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending routing if the activity is destroyed before the 3000 ms delay ends, so
        // no screen opens afterwards.
        splashHandler.removeCallbacksAndMessages(null);
    }
}
