/*
 * Main screen activity that lets the user turn the floating overlay service on and off, stores a
 * second "selected apps" switch and shows a name-sorted preview of up to five selected apps.
 * Turning the service switch on walks a permission chain: the overlay dialog opens the overlay
 * settings with request 103, onActivityResult then shows the accessibility dialog, which opens
 * accessibility settings with request 105, and the return starts OverlayShowingService and
 * broadcasts "showFloatingView". The permissionCancelled flag is shared by the dialogs,
 * onActivityResult and the switch listener. When it is set, unchecking the switch does not stop
 * any service. onCreate binds the views and attaches listeners before restoring saved switch and
 * theme state from preferences, then loads the apps in the background.
 */
package telvalin.easyscroller.activitiesonoff;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import telvalin.easyscroller.Telvalin.AdHelper;
import telvalin.easyscroller.R;
import telvalin.easyscroller.floatigbutton.OverlayShowingService;
import telvalin.easyscroller.notification.NotificationAccessibilityService;
import telvalin.easyscroller.notification.NotificationService;

import com.suke.widget.SwitchButton;

import utils.AppCache;
import utils.AppRepository;
import adapters.AppsAdapter;
import models.AppInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class MainActivity extends AppCompatActivity {

    /**
     * Replaced on each load by the repository's selected apps, then sorted on the UI thread in
     * onPostExecute.
     */
    public ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
    /**
     * Holds whichever permission dialog was created last, so onActivityResult can dismiss it
     * whichever dialog that was.
     */
    public AlertDialog permissionDialog;
    /**
     * Set just before the switch is reset because a permission was refused or is still missing, so
     * the listener's off branch only saves false and skips stopping services. It is cleared
     * whenever the service is started from here.
     */
    public boolean permissionCancelled = false;
    public AppsAdapter appAdapter;
    public RecyclerView appsRecycler;
    public ProgressBar loadingBar;
    /**
     * Read from preferences in applySavedState and handed to the adapter when the app list is
     * first built.
     */
    public String theme = "ThemeWhite";

    public SharedPreferences prefs;
    public SwitchButton serviceSwitch;

    private SharedPreferences.Editor prefsEditor;
    private SwitchButton selectedAppsSwitch;
    /**
     * Taken from the launching intent's "FROM" extra, or "SplashScreen" when that extra is absent.
     */
    private String fromScreen;

    private LinearLayout mainLayout;
    private FrameLayout recyclerFrame;
    private TextView showFloatingText;
    private TextView startServiceText;
    private TextView selectedAppsTitle;

    private LinearLayout androidIcon;
    private LinearLayout themeIcon;
    private LinearLayout helpIcon;
    private TextView androidLabel;
    private TextView themeLabel;
    private TextView helpLabel;


    /**
     * Non-cancelable dialog: "go to settings" opens the accessibility settings, which come back
     * with request 105. Cancel unchecks the switch while permissionCancelled is set, so no running
     * service is stopped.
     */
    private void showAccessibilityPermissionDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(MainActivity.this);
        alert.setTitle(getResources().getString(R.string.accessibility_permission));
        alert.setMessage(getResources().getString(R.string.perm_msg_enableAccessibility))
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.perm_dialog_go_to_settings),
                        new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog,
                                                final int id) {
                                openAccessibilitySettings(getApplicationContext());
                            }
                        })
                .setNegativeButton(getResources().getString(R.string.perm_dialog_cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog,
                                                final int id) {
                                dialog.cancel();
                                // The flag is set before setChecked(false) because the switch
                                // listener reads it when the switch turns off.
                                permissionCancelled = true;
                                serviceSwitch.setChecked(false);
                            }
                        });

        // Kept in the field so a later onActivityResult can dismiss it.
        permissionDialog = alert.create();
        // The buttons are recoloured only once the dialog is showing, when getButton can return
        // them.
        permissionDialog.setOnShowListener( new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                permissionDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorAccent));
                permissionDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorAccent));
            }
        });

        permissionDialog.show();
    }

    /**
     * Same shape as the accessibility dialog, but "go to settings" opens the system overlay
     * permission screen with request 103.
     */
    private void showOverlayPermissionDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(MainActivity.this);
        alert.setTitle(getResources().getString(R.string.overlay_permission));
        alert.setMessage(getResources().
                getString(R.string.perm_msg_enableOverlayLegacyPermission))
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.perm_dialog_go_to_settings),
                        new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog,
                                                final int id) {
                                // The "package:" URI opens this app's own entry on the overlay
                                // settings screen instead of the full list.
                                MainActivity.this.startActivityForResult(
                                        new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                                Uri.parse("package:" + getApplicationContext().getPackageName())), 103);
                            }
                        })
                .setNegativeButton(getResources().getString(R.string.perm_dialog_cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog,
                                                final int id) {
                                dialog.cancel();
                                permissionCancelled = true;
                                serviceSwitch.setChecked(false);
                            }
                        });

        permissionDialog = alert.create();
        permissionDialog.setOnShowListener( new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                permissionDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorAccent));
                permissionDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorAccent));
            }
        });

        permissionDialog.show();
    }

    // 103: back from overlay permission settings, 105: back from accessibility settings
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == 103) {
            // The overlay dialog is closed before the accessibility one takes the field.
            if (permissionDialog != null) {
                permissionDialog.dismiss();
            }
            showAccessibilityPermissionDialog();
        } else if (resultCode == RESULT_OK && requestCode == 105){
            startService(new Intent(MainActivity.this, OverlayShowingService.class));
            sendFloatingViewBroadcast("showFloatingView");
            permissionCancelled = false;
            serviceSwitch.setChecked(true);
            prefsEditor.putBoolean("SWITCH_SERVICE_ENABLE", true);
            prefsEditor.apply();

            if (permissionDialog == null) {
                return;
            }
            permissionDialog.dismiss();
        }else {
            // Any other result lands here, so the permissions are checked directly rather than by
            // resultCode. For example, returning from overlay settings with overlay granted but
            // accessibility still off shows the accessibility dialog here, and then the else-if
            // below resets the switch.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (AppCache.hasOverlayPermission(MainActivity.this)) {
                    showAccessibilityPermissionDialog();
                } else {
                    permissionCancelled = true;
                    serviceSwitch.setChecked(false);
                }
            }

            // Both permissions are needed to start the overlay.
            if (AppCache.hasOverlayPermission(this)
                    && AppCache.isAccessibilityServiceEnabled(this, NotificationAccessibilityService.class)) {
                startService(new Intent(MainActivity.this, OverlayShowingService.class));
                sendFloatingViewBroadcast("showFloatingView");
                permissionCancelled = false;
                serviceSwitch.setChecked(true);
                prefsEditor.putBoolean("SWITCH_SERVICE_ENABLE", true);
                prefsEditor.apply();

                if (permissionDialog != null) {
                    permissionDialog.dismiss();
                }
            } else if (AppCache.hasOverlayPermission(this)) {
                // The accessibility service is still off here, so the switch is reset without the
                // stop path. Without the overlay permission it was reset above: a second reset
                // while SwitchButton still animates the first would turn it back on.
                permissionCancelled = true;
                serviceSwitch.setChecked(false);
            }

            // The superclass sees only results that reach this branch.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 21+ the status bar is made translucent before the layout is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window w = getWindow();
            w.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        setContentView(R.layout.activity_main);

        // All switch and theme state lives in this private preferences file. The one editor is
        // kept for the activity's life, and each change is written with apply().
        prefs = getSharedPreferences("EasyAutoScrollerForReadingSharePreference", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        fromScreen = getIntent().getStringExtra("FROM");
        if (fromScreen == null) {
            fromScreen = "SplashScreen";
        }

        androidIcon = findViewById(R.id.iconandroid);
        themeIcon = findViewById(R.id.icontheme);
        helpIcon = findViewById(R.id.iconhelp);
        androidLabel = findViewById(R.id.txt1);
        themeLabel = findViewById(R.id.txt2);
        helpLabel = findViewById(R.id.txt3);


        // bindViews must run before applySavedState, which uses serviceSwitch, the switches'
        // listeners and the views bound here and above.
        bindViews();
        applySavedState();
        // The three top icons follow one pattern: start the target screen, show an interstitial,
        // then finish this activity.
        androidIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, SubMActivity.class);
                startActivity(intent);
                AdHelper.showInterstitial(MainActivity.this);
                finish();
            }
        });

        themeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, SettingsActivity.class);
                startActivity(intent);
                AdHelper.showInterstitial(MainActivity.this);
                finish();
            }
        });

        helpIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(MainActivity.this, InstructionActivity.class);
                in.putExtra("INTENT_FROM", "MainMultipleTime");
                startActivity(in);
                AdHelper.showInterstitial(MainActivity.this);
                finish();
            }
        });

        // The notification check runs only on a fresh start, not when the activity is recreated
        // from saved state.
        Bundle extras = null;
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            extras = intent.getExtras();
            if (extras != null) {
                boolean isNotificationClicked = extras.getBoolean("NotiClick");
                if (isNotificationClicked) {
                    // The off branch of the switch listener stops the overlay and notification
                    // services and hides the floating view, unless permissionCancelled is set. The
                    // activity then closes. SwitchButton's setChecked tells no listener before the
                    // switch is laid out, so an "on" switch is toggled off instead.
                    if (serviceSwitch.isChecked()) serviceSwitch.toggle(false);
                    finish();
                }
            }
        }

        // Fills the preview list. onResume starts a further load only once this one has created
        // the adapter.
        new LoadAppsTask().execute();

        // The flag is cleared before the instruction screen opens, so that screen is shown only on
        // the first launch. finish() does not leave onCreate, so the add button and the receiver
        // below are still set up.
        boolean isFirstTime = prefs.getBoolean("ONLY_FIRST_TIME", true);
        if (isFirstTime) {
            prefsEditor.putBoolean("ONLY_FIRST_TIME", false);
            prefsEditor.apply();

            Intent in = new Intent(MainActivity.this, InstructionActivity.class);
            in.putExtra("INTENT_FROM", "MainOnlyOneTime");
            startActivity(in);
            finish();
        }

        setupAddAppsButton();
        // Registered here and unregistered in onDestroy. Each "TOGGLE_BCST_RECVR" broadcast
        // unchecks the service switch.
        registerReceiver(toggleReceiver, new IntentFilter("TOGGLE_BCST_RECVR"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any exception from unregistering is printed rather than thrown, so the activity still
        // finishes being destroyed.
        try {
            unregisterReceiver(toggleReceiver);
        } catch (Exception e) {
            System.out.println("Broadcast"+e);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // A banner is loaded into the ad container on every resume.
        AdHelper.loadBanner(this, findViewById(R.id.ll_ad_container));
        // appAdapter is non-null only after the first load has finished. So the resume that
        // follows onCreate does not start a second load while the first one runs.
        if (!appsRecycler.isComputingLayout() && appAdapter != null && apps != null) {
            new LoadAppsTask().execute();
        }
    }

    /**
     * Three steps: onPreExecute hides both list states and shows the spinner, doInBackground
     * fetches the selected apps, and onPostExecute sorts them, builds the adapter once, picks the
     * empty or non-empty state and hides the spinner.
     */
    private class LoadAppsTask extends AsyncTask<Void, Void, Void> {

        @Override
        public Void doInBackground(Void... voids) {
            // Replaces the field from the background thread. Nothing reads it on the UI thread
            // until onPostExecute.
            apps = AppRepository.getInstance().getSelectedApps();
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // String.compareTo is case-sensitive, so uppercase names sort before lowercase ones.
            // For example, "Zoo" comes before "apple".
            Collections.sort(apps, new Comparator<AppInfo>() {
                @Override
                public int compare(final AppInfo object1, final AppInfo object2) {
                return object1.getName().compareTo(object2.getName());
                 }
            });

            // The adapter is made only once. With more than five apps it gets a new list of
            // indexes 0 to 4; for example, 8 apps give 5 rows. Otherwise it gets whatever list
            // object apps points to at that moment. Later loads re-sort apps but do not pass it to
            // this adapter.
            if (appAdapter == null) {
                if (apps.size() > 5) {
                    appAdapter = new AppsAdapter(MainActivity.this, new ArrayList<AppInfo>(apps.subList(0, 5)), theme, false);
                } else {
                    appAdapter = new AppsAdapter(MainActivity.this, apps, theme, false);
                }

                appsRecycler.setLayoutManager(new LinearLayoutManager(MainActivity.this));
                appsRecycler.setAdapter(appAdapter);
            }

            if (apps.size() > 0) {
                findViewById(R.id.txt_no_search).setVisibility(View.GONE);
                findViewById(R.id.see_all_apps).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.txt_no_search).setVisibility(View.VISIBLE);
                findViewById(R.id.see_all_apps).setVisibility(View.GONE);
                // With no apps the recycler's layout is suppressed while the "no apps" text is
                // shown.
                appsRecycler.suppressLayout(true);
            }

            // The click listener is attached again on every load. Here CanSelect is false, while
            // the add button below passes true.
            findViewById(R.id.see_all_apps).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent in = new Intent(getApplicationContext(), AppsListActivity.class);
                    in.putExtra("CanSelect", false);
                    startActivity(in);
                    finish();

                }
            });

            loadingBar.setVisibility(View.GONE);

        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            findViewById(R.id.see_all_apps).setVisibility(View.GONE);
            findViewById(R.id.txt_no_search).setVisibility(View.GONE);
            loadingBar.setVisibility(View.VISIBLE);

        }

    }

    /**
     * Tries a custom action string first and falls back to the platform accessibility settings. If
     * neither resolves, it shows a toast and returns without starting anything, so
     * onActivityResult never sees 105.
     */
    public void openAccessibilitySettings(Context context) {
        Intent intent = new Intent("com.samsung.accessibility.installed_service");
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
            if (intent.resolveActivity(context.getPackageManager()) == null) {
                Toast.makeText(context, "Missing Accessibility Service", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // highlights this app's accessibility service in the settings screen
        final String showArgs = context.getPackageName() + "/" + NotificationAccessibilityService.class.getName();
        Bundle bundle = new Bundle();
        bundle.putString(":settings:fragment_args_key", showArgs);
        // The component string is passed both as a direct extra and inside a bundle under the
        // fragment-args key.
        intent.putExtra(":settings:fragment_args_key", showArgs);
        intent.putExtra(":settings:show_fragment_args", bundle);
        // Request 105 sends the return to the accessibility branch of onActivityResult.
        startActivityForResult(intent,105);
    }

    /**
     * permissionCancelled is left as it is, so if it is false the listener's off branch stops both
     * services and hides the floating view.
     */
    BroadcastReceiver toggleReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            serviceSwitch.setChecked(false);
        }
    };

    /**
     * Binds the switches, list and theme-coloured views, and attaches the switch listeners before
     * applySavedState restores any state.
     */
    private void bindViews() {
        serviceSwitch = findViewById(R.id.switch_service_enable);
        selectedAppsSwitch = findViewById(R.id.switch_selected_apps_enable);
        appsRecycler = findViewById(R.id.recycler_apps_list);
        mainLayout = findViewById(R.id.llmain);
        startServiceText = findViewById(R.id.txt_start_service);
        showFloatingText = findViewById(R.id.txt_show_floating_view);
        recyclerFrame = findViewById(R.id.frame_layout_recycler);
        loadingBar = findViewById(R.id.txt_loading);
        selectedAppsTitle = findViewById(R.id.txt_selected_apps_title);

        serviceSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final SwitchButton view, final boolean isChecked) {
                // Turning on does work only on API 23+, which checks overlay permission first,
                // then the accessibility service, and starts the overlay only when both are
                // present. Below API 23 this branch only calls apply() with no pending change.
                if (isChecked) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (!AppCache.hasOverlayPermission(MainActivity.this)) {
                              showOverlayPermissionDialog();
                        } else {
                            if (!AppCache.isAccessibilityServiceEnabled(MainActivity.this, NotificationAccessibilityService.class)) {
                                showAccessibilityPermissionDialog();
                            } else {
                                if (fromScreen.equalsIgnoreCase("Settings") ||
                                        fromScreen.equalsIgnoreCase("PrivacyPolicy") ||
                                        fromScreen.equalsIgnoreCase("Instruction")) {

                                    // If the overlay service is already running, the method
                                    // returns before the show broadcast, before
                                    // permissionCancelled is cleared and before true is saved.
                                    if (isServiceRunning(OverlayShowingService.class)) {
                                        prefsEditor.apply();
                                        return;
                                    }else {
                                        startService(new Intent(MainActivity.this, OverlayShowingService.class));
                                    }

                                } else {
                                    if (isServiceRunning(OverlayShowingService.class)) {
                                        prefsEditor.apply();
                                        return;
                                    }else {
                                        startService(new Intent(MainActivity.this, OverlayShowingService.class));
                                    }
                                }
                                // Reached only after the service was just started. The service is
                                // told to show its view, and the enabled state is saved.
                                sendFloatingViewBroadcast("showFloatingView");
                                permissionCancelled = false;
                                prefsEditor.putBoolean("SWITCH_SERVICE_ENABLE", true);
                            }
                        }
                    }
                } else {
                    // Services are stopped and the view hidden only when the user, or the toggle
                    // broadcast, turned the switch off. The saved flag becomes false in both
                    // cases.
                    if (!permissionCancelled) {
                        stopService(new Intent(MainActivity.this, OverlayShowingService.class));
                        stopService(new Intent(MainActivity.this, NotificationService.class));
                        sendFloatingViewBroadcast("hideFloatingView");
                    }
                    prefsEditor.putBoolean("SWITCH_SERVICE_ENABLE", false);
                }
                // Writes whatever the branch above put into the editor, and also runs when no
                // branch made a change.
                prefsEditor.apply();
            }
        });

        // This switch only mirrors its state into preferences and starts no service.
        selectedAppsSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(final SwitchButton view, final boolean isChecked) {
                if (isChecked) {
                    prefsEditor.putBoolean("SWITCH_SELECTED_APPS_ENABLE", true);
                } else {
                    prefsEditor.putBoolean("SWITCH_SELECTED_APPS_ENABLE", false);
                }
                prefsEditor.apply();
            }
        });
    }

    private void applySavedState() {
        // The switch listeners are already attached by now, so restoring the checked state goes
        // through the same switches the user toggles. SwitchButton's setChecked tells no listener
        // before the switch is laid out, so an "on" service switch is toggled on instead.
        if (prefs.getBoolean("SWITCH_SERVICE_ENABLE", false)) {
            if (!serviceSwitch.isChecked()) serviceSwitch.toggle(false);
        } else {
            // An off state is restored with setChecked, which runs the listener's off branch only
            // if the switch notifies at this point.
            serviceSwitch.setChecked(false);
        }

        if (prefs.getBoolean("SWITCH_SELECTED_APPS_ENABLE",false)) {
            selectedAppsSwitch.setChecked(true);
        } else {
            selectedAppsSwitch.setChecked(false);
        }

        // Any stored value other than "ThemeWhite" (case-insensitive) selects the dark colours
        // below. A missing value falls back to the white theme.
        theme = prefs.getString("LAST_SELECTED_APP_THEME", "ThemeWhite");


        if (theme.equalsIgnoreCase("ThemeWhite")) {

            // The white theme uses light tiles with black labels and a white-theme background. The
            // service texts stay white in both themes.
            androidIcon.setBackground(getResources().getDrawable(R.drawable.white_bg));
            themeIcon.setBackground(getResources().getDrawable(R.drawable.white_bg));
            helpIcon.setBackground(getResources().getDrawable(R.drawable.white_bg));
            androidLabel.setTextColor(getResources().getColor(R.color.txtblack));
            themeLabel.setTextColor(getResources().getColor(R.color.txtblack));
            helpLabel.setTextColor(getResources().getColor(R.color.txtblack));

            mainLayout.setBackgroundColor(getResources().getColor(R.color.main_bg_white));
            startServiceText.setTextColor(getResources().getColor(R.color.colorWhite));
            showFloatingText.setTextColor(getResources().getColor(R.color.colorWhite));
            selectedAppsTitle.setTextColor(getResources().getColor(R.color.colorBlack));
            recyclerFrame.setBackgroundColor(getResources().getColor(R.color.main_bg_white));
            ((TextView) findViewById(R.id.text_no_apps)).setTextColor(getResources().getColor(R.color.sub_text_white));
            findViewById(R.id.see_all_apps).setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.see_all_white)));
            ((TextView) findViewById(R.id.text_see_all)).setTextColor(getResources().getColor(R.color.see_all_color));

        } else {

            // The dark theme mirrors the white one with dark tiles, white labels and the primary
            // colour on the "see all" button.
            androidIcon.setBackground(getResources().getDrawable(R.drawable.black_bg));
            themeIcon.setBackground(getResources().getDrawable(R.drawable.black_bg));
            helpIcon.setBackground(getResources().getDrawable(R.drawable.black_bg));
            androidLabel.setTextColor(getResources().getColor(R.color.txtwhite));
            themeLabel.setTextColor(getResources().getColor(R.color.txtwhite));
            helpLabel.setTextColor(getResources().getColor(R.color.txtwhite));

            mainLayout.setBackgroundColor(getResources().getColor(R.color.main_bg_black));
            startServiceText.setTextColor(getResources().getColor(R.color.colorWhite));
            showFloatingText.setTextColor(getResources().getColor(R.color.colorWhite));
            selectedAppsTitle.setTextColor(getResources().getColor(R.color.colorWhite));
            recyclerFrame.setBackgroundColor(getResources().getColor(R.color.main_bg_black));
            ((TextView) findViewById(R.id.text_no_apps)).setTextColor(getResources().getColor(R.color.sub_text_black));
            findViewById(R.id.see_all_apps).setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
            ((TextView) findViewById(R.id.text_see_all)).setTextColor(getResources().getColor(R.color.colorWhite));
        }
    }

    /**
     * Opens the app list in selection mode (CanSelect true) and closes this screen, which is built
     * again on return.
     */
    private void setupAddAppsButton() {
        findViewById(R.id.add_apps_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(getApplicationContext(), AppsListActivity.class);
                in.putExtra("CanSelect", true);
                startActivity(in);
                finish();
            }
        });
    }

    /**
     * Tells the floating view, through an implicit broadcast, to show or hide, and names this
     * activity as the sender. hideOrShow is "showFloatingView" or "hideFloatingView" wherever it
     * is called here.
     */
    public void sendFloatingViewBroadcast(String hideOrShow) {
        Intent i = new Intent("telvalin.easyscroller.UPDATE_FLOATING_VIEW");
        i.putExtra("COME_FROM_WITCH_ACTIVITY", MainActivity.class.getName());
        i.putExtra("FLOATING_VIEW_HIDE_OR_SHOW", hideOrShow);
        sendBroadcast(i);
    }

    /**
     * Finds a service by matching its fully qualified class name against each entry from
     * getRunningServices, with no limit on the count. It returns false when nothing matches.
     */
    private boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
