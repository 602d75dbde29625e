/*
 * Static holder shared across the app. cachedApps keeps the app list between screens. The other
 * methods are stateless helpers: they check the overlay and accessibility permissions, colour the
 * status bar, hide the soft keyboard, log, and convert dp to pixels. Nothing here needs an
 * instance or a call order. cachedApps is a public mutable field that any caller, tests included,
 * may replace wholesale.
 */
package utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.ArrayList;

import models.AppInfo;
import telvalin.easyscroller.R;

/**
 * The launchable apps found by the splash screen, and the permission, theme and keyboard helpers
 * the screens and the accessibility service share.
 */
public class AppCache {
    /**
     * Readers such as AppRepository read the field at call time, so a replaced list takes effect
     * on their next call.
     */
    public static ArrayList<AppInfo> cachedApps = new ArrayList<>();

    public static boolean hasOverlayPermission(Context context) {
        return Settings.canDrawOverlays(context);
    }

    /**
     * True when the service is listed among the enabled accessibility services, which Settings
     * keeps as "package/class" names separated by colons.
     */
    public static boolean isAccessibilityServiceEnabled(Context context, Class<?> service) {
        String enabledServices = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        // Settings holds no value until some service has been enabled, so null means none is on.
        if (enabledServices == null) {
            return false;
        }
        ComponentName expected = new ComponentName(context, service);
        TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter(':');
        splitter.setString(enabledServices);
        for (String enabledService : splitter) {
            // Comparing ComponentName objects rather than strings also matches an entry written in
            // the short form with a leading-dot class name. An entry that cannot be parsed becomes
            // null and never matches.
            if (expected.equals(ComponentName.unflattenFromString(enabledService))) {
                return true;
            }
        }
        return false;
    }

    public static void applyDarkTheme(Activity activity) {
        activity.getWindow().setStatusBarColor(activity.getResources().getColor(R.color.main_bg_black));
        // Clearing all flags drops SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, so the status bar icons turn
        // light against the dark bar.
        activity.getWindow().getDecorView().setSystemUiVisibility(0);
    }

    /**
     * Dark status bar icons on a light bar; the flag is set through view when one is given.
     */
    public static void applyLightTheme(View view, Activity activity) {
        activity.getWindow().setStatusBarColor(activity.getResources().getColor(R.color.main_bg_white));
        View target = view != null ? view : activity.getWindow().getDecorView();
        // Replaces the target's whole visibility flag set with this single flag.
        target.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public static void hideKeyboard(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The token of view picks the window whose keyboard is closed. Flags 0 hides it even when
        // it was shown explicitly.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    public static int dpToPx(Context context, int dp) {
        // Scales by display density and rounds to the nearest pixel: 10 dp at density 2.0 gives 20
        // px, and 3 dp at 1.5 gives 4.5, which rounds to 5.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
