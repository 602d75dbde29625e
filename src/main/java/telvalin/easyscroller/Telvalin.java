/*
 * Groups two nested activities: AdHelper, whose static methods screens call directly, and
 * TelvaLinStart, which forwards straight to MainActivity.
 */
package telvalin.easyscroller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import telvalin.easyscroller.activitiesonoff.MainActivity;

/**
 * The app's start: AdHelper, the base of the splash screen, and TelvaLinStart, the screen the
 * splash hands over to.
 */
public class Telvalin {

    /**
     * Ad stand-in: the screens call these where ads would load and show; no ad network is
     * reached, so no ad is fetched or shown.
     */
    public static class AdHelper extends AppCompatActivity {

        public static void onButtonClick() {
        }

        public static void showAd(Activity activity, View adContainer) {
        }

        public static void showInterstitial(Activity activity) {
        }

        public static void loadBanner(Activity activity, LinearLayout adContainer) {
        }

        public static void showBannerAd(Activity activity, LinearLayout adContainer) {
        }
    }

    /**
     * Opens MainActivity, handing on where the app was opened from, and closes.
     */
    public static class TelvaLinStart extends AppCompatActivity {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The "FROM" extra is copied across unchanged. When the incoming intent lacks it,
            // getStringExtra yields null and MainActivity receives a null extra.
            startActivity(new Intent(this, MainActivity.class).putExtra("FROM", getIntent().getStringExtra("FROM")));
            // Finishing removes this screen from the back stack, so back from MainActivity does
            // not return here.
            finish();
        }
    }
}
