/*
 * Runs a settings screen with two switches. One starts or stops a floating overlay service, and
 * the other only has its state saved to preferences. Turning the service switch on leads the user
 * through overlay permission and then accessibility permission, using dialogs that open system
 * settings with request codes 103 and 105. onActivityResult handles each return and either moves
 * on to the next dialog or starts the service. A background task loads the selected apps, sorts
 * them by name and shows at most five. The shared flag serviceDisabledByUser tells the switch
 * listener whether an unchecked switch came from a refused permission step, in which case the
 * running services are left alone.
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
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.AppsAdapter;
import telvalin.easyscroller.Telvalin;
import telvalin.easyscroller.R;
import telvalin.easyscroller.floatigbutton.OverlayShowingService;
import telvalin.easyscroller.notification.NotificationAccessibilityService;
import telvalin.easyscroller.notification.NotificationService;
import models.AppInfo;
import utils.AppCache;
import utils.AppRepository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Serves as the checked-change listener for both switches, which bindViews registers, so every
 * setChecked call that changes a switch's state runs onCheckedChanged.
 */
public class SubMActivity extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener {

    public Switch serviceSwitch;
    private Switch selectedAppsSwitch;
    public SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    private LinearLayout mainLayout;
    private TextView startServiceText;
    private TextView floatingViewText;
    private TextView selectedAppsTitle;
    private FrameLayout recyclerFrameLayout;
    public RecyclerView appsRecyclerView;
    public AppsAdapter appsAdapter;
    public ProgressBar loadingProgress;
    public ArrayList<AppInfo> appList = new ArrayList<>();
    /**
     * Holds whichever permission dialog was created last, so onActivityResult can dismiss it once
     * the user returns from settings.
     */
    public AlertDialog permissionDialog;
    /**
     * Set to true just before the switch is unchecked after a refused or cancelled permission, so
     * the unchecked path only stores false and does not stop services. It is reset to false
     * whenever the service is started.
     */
    public boolean serviceDisabledByUser = false;
    /**
     * Read from preferences in applyTheme and passed to AppsAdapter so list rows match the screen
     * colours.
     */
    public String themeName= "ThemeWhite";
    /**
     * Taken from the "FROM" extra and replaced with "SplashScreen" when missing, so the
     * equalsIgnoreCase checks in onCheckedChanged never see null.
     */
    private String fromSource;

    /**
     * The dialog cannot be cancelled by touching outside it. The positive button opens
     * accessibility settings, and the result comes back under request code 105. The negative
     * button marks the service as disabled by the user and unchecks the switch.
     */
    private void showAccessibilityPermissionDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.accessibility_permission));
        builder.setMessage(getResources().getString(R.string.perm_msg_enableAccessibility))
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.perm_dialog_go_to_settings), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        openAccessibilitySettings(getApplicationContext());
                    }
                })
                .setNegativeButton(getResources().getString(R.string.perm_dialog_cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        // The flag must be set before setChecked(false), because that call runs
                        // onCheckedChanged at once and reads the flag to decide whether to stop
                        // services.
                        serviceDisabledByUser = true;
                        serviceSwitch.setChecked(false);
                    }
                });

        permissionDialog = builder.create();
        // AlertDialog buttons exist only once the dialog is shown, so they are tinted in onShow
        // rather than right after create().
        permissionDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                permissionDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorAccent));
                permissionDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorAccent));
            }
        });
        permissionDialog.show();
    }
    /**
     * Must run after setContentView. Listeners are attached here, before applyTheme restores the
     * saved states, so that restoring a checked service switch goes through the enable path.
     */
    private void bindViews() {
        serviceSwitch = findViewById(R.id.switch_service_enable);
        selectedAppsSwitch = findViewById(R.id.switch_selected_apps_enable);
        appsRecyclerView= findViewById(R.id.recycler_apps_list);

        mainLayout= findViewById(R.id.linear_main_layout);
        startServiceText= findViewById(R.id.txt_start_service);
        floatingViewText= findViewById(R.id.txt_show_floating_view);
        recyclerFrameLayout= findViewById(R.id.frame_layout_recycler);

        loadingProgress= findViewById(R.id.txt_loading);
        selectedAppsTitle= findViewById(R.id.txt_selected_apps_title);


        serviceSwitch.setOnCheckedChangeListener(this);
        selectedAppsSwitch.setOnCheckedChangeListener(this);

    }
    /**
     * Compares each running service's class name with the given class. It returns false when
     * nothing matches, including when the list is empty.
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

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
        switch (buttonView.getId()) {
            case R.id.switch_service_enable:
                if (checked) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // When a permission is missing, a dialog is shown and nothing is put in
                        // the editor. The switch stays checked until the dialog's buttons or
                        // onActivityResult settle it.
                        if (!AppCache.hasOverlayPermission(this)) {
                            showOverlayPermissionDialog();
                        } else if (!AppCache.isAccessibilityServiceEnabled(this, NotificationAccessibilityService.class)) {
                            showAccessibilityPermissionDialog();
                        } else {
                            if (fromSource.equalsIgnoreCase("Settings")||fromSource.equalsIgnoreCase("PrivacyPolicy")||fromSource.equalsIgnoreCase("Instruction")){
                                // The running-service guard keeps a switch that is checked again,
                                // for example by onActivityResult after it has already started the
                                // service, from sending another show command or rewriting the
                                // preference.
                                if (!isServiceRunning(OverlayShowingService.class)) {
                                    startService(new Intent(this, OverlayShowingService.class));
                                    sendFloatingViewCommand("showFloatingView");
                                    serviceDisabledByUser = false;
                                    prefsEditor.putBoolean("SWITCH_SERVICE_ENABLE", true);
                                }
                            }
                                else {
                                    if (!isServiceRunning(OverlayShowingService.class)) {
                                        startService(new Intent(this, OverlayShowingService.class));
                                        sendFloatingViewCommand("showFloatingView");
                                        serviceDisabledByUser = false;
                                        prefsEditor.putBoolean("SWITCH_SERVICE_ENABLE", true);
                                    }
                                }
                        }
                        // Leaves the switch and falls through to apply(), which commits
                        // "SWITCH_SERVICE_ENABLE" if a branch above put it.
                        break;
                    }


                } else {
                    // An uncheck caused by a refused permission only records false. An uncheck by
                    // the user, a notification click or the toggle broadcast also stops both
                    // services and hides the floating view.
                    if (serviceDisabledByUser) {
                        prefsEditor.putBoolean("SWITCH_SERVICE_ENABLE", false);
                    } else {
                        stopService(new Intent(this, OverlayShowingService.class));
                        stopService(new Intent(this, NotificationService.class));
                        sendFloatingViewCommand("hideFloatingView");
                        prefsEditor.putBoolean("SWITCH_SERVICE_ENABLE", false);
                    }
                    break;
                }
                break;

            // This switch has no side effect here beyond persisting its state.
            case R.id.switch_selected_apps_enable:
                if (checked) {

                    prefsEditor.putBoolean("SWITCH_SELECTED_APPS_ENABLE", true);
                } else {

                    prefsEditor.putBoolean("SWITCH_SELECTED_APPS_ENABLE", false);

                }
                break;

            default:
                // An unknown id returns before apply(), since nothing was put.
                return;
        }
        // apply() writes asynchronously. Each case above puts at most one key, so only that key is
        // committed.
        prefsEditor.apply();
    }
    /**
     * Shown first in the enable chain. The positive button opens the system overlay-permission
     * screen, and the result returns under request code 103.
     */
    private void showOverlayPermissionDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.overlay_permission));
        builder.setMessage(getResources().getString(R.string.perm_msg_enableOverlayLegacyPermission))
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.perm_dialog_go_to_settings), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The "package:" URI makes the settings screen open on this app's entry.
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:" + getApplicationContext().getPackageName()));
                        startActivityForResult(intent, 103);

                    }
                })
                .setNegativeButton(getResources().getString(R.string.perm_dialog_cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        serviceDisabledByUser = true;
                        serviceSwitch.setChecked(false);

                    }
                });

        permissionDialog = builder.create();
        permissionDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                permissionDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorAccent));
                permissionDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorAccent));

            }
        });
        permissionDialog.show();
    }

    /**
     * doInBackground replaces appList with the repository's selected apps off the main thread.
     * onPreExecute and onPostExecute run on the UI thread and update the views around that load.
     */
    private class LoadAppsTask extends AsyncTask<Void, Void, Void> {

        @Override
        public Void doInBackground(Void... params) {
            appList = AppRepository.getInstance().getSelectedApps();
            return null;
        }
        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Sorts by getName() with plain String compareTo, so uppercase letters come before
            // lowercase ones. For example, "Zoom" sorts before "app".
            Collections.sort(appList, new Comparator<AppInfo>() {
                @Override
                public int compare(AppInfo s1, AppInfo s2) {
                    return s1.getName().compareTo(s2.getName());
                }
            });
            // Only the first run that finishes creates and attaches the adapter. Runs started
            // later from onResume find appsAdapter set and skip this block.
            if (appsAdapter == null) {
                // Shows a preview of at most five apps. With 8 apps, the first 5 by name are
                // copied into a new ArrayList, so the adapter does not hold a subList view backed
                // by appList. With 5 or fewer, the adapter gets appList itself.
                if (appList.size() > 5) {
                    appsAdapter = new AppsAdapter(SubMActivity.this, new ArrayList<>(appList.subList(0, 5)),themeName,false);
                } else {
                    appsAdapter = new AppsAdapter(SubMActivity.this, appList,themeName,false);
                }
                appsRecyclerView.setLayoutManager(new LinearLayoutManager(SubMActivity.this));
                appsRecyclerView.setAdapter(appsAdapter);
            }
            // When the list is empty, the "no apps" text is shown, the "see all" link is hidden
            // and layout passes on the RecyclerView are suppressed.
            if (appList.size() <= 0) {
                findViewById(R.id.txt_no_search).setVisibility(View.VISIBLE);
                findViewById(R.id.see_all_apps).setVisibility(View.GONE);
                appsRecyclerView.suppressLayout(true);
            } else {
                findViewById(R.id.txt_no_search).setVisibility(View.GONE);
                findViewById(R.id.see_all_apps).setVisibility(View.VISIBLE);
            }
            // The "see all" link opens the app list in read-only mode (CanSelect false), shows an
            // interstitial and finishes this screen.
            findViewById(R.id.see_all_apps).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), AppsListActivity.class);
                    intent.putExtra("CanSelect", false);
                    startActivity(intent);
                    Telvalin.AdHelper.showInterstitial(SubMActivity.this);
                    finish();

                }
            });

            loadingProgress.setVisibility(View.GONE);
        }

        /**
         * Both the "see all" link and the empty text are hidden while loading, so neither shows
         * stale state before onPostExecute decides.
         */
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            findViewById(R.id.see_all_apps).setVisibility(View.GONE);
            findViewById(R.id.txt_no_search).setVisibility(View.GONE);
            loadingProgress.setVisibility(View.VISIBLE);
        }

    }
    /**
     * Opens the same app list but with CanSelect true, so apps can be picked, and finishes this
     * screen like the "see all" link does.
     */
    private void initAddAppsButton() {
        findViewById(R.id.add_apps_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getApplicationContext(), AppsListActivity.class);
                intent.putExtra("CanSelect",true);
                startActivity(intent);
                Telvalin.AdHelper.showInterstitial(SubMActivity.this);
                finish();

            }
        });
    }
    /**
     * Restoring the switch states fires onCheckedChanged whenever a saved state differs from the
     * current one. Any theme name other than "ThemeWhite" (ignoring case) gets the dark colours,
     * and both themes use the same switch track.
     */
    private void applyTheme() {
        if (prefs.getBoolean("SWITCH_SERVICE_ENABLE",false)){
            serviceSwitch.setChecked(true);
        }else {
            serviceSwitch.setChecked(false);
        }
        if (prefs.getBoolean("SWITCH_SELECTED_APPS_ENABLE",false)){
            selectedAppsSwitch.setChecked(true);
        }else {
            selectedAppsSwitch.setChecked(false);
        }
        themeName=prefs.getString("LAST_SELECTED_APP_THEME", "ThemeWhite");
            if (themeName.equalsIgnoreCase("ThemeWhite")) {
                mainLayout.setBackgroundColor(getResources().getColor(R.color.main_bg_white));
                startServiceText.setTextColor(getResources().getColor(R.color.colorWhite));
                floatingViewText.setTextColor(getResources().getColor(R.color.colorWhite));
                selectedAppsTitle.setTextColor(getResources().getColor(R.color.colorBlack));
                recyclerFrameLayout.setBackgroundColor(getResources().getColor(R.color.offwhite));
                serviceSwitch.setTrackResource(R.drawable.switch_track_selector);
                selectedAppsSwitch.setTrackResource(R.drawable.switch_track_selector);
                ((TextView)findViewById(R.id.text_no_apps)).setTextColor(getResources().getColor(R.color.sub_text_white));
             } else {
                mainLayout.setBackgroundColor(getResources().getColor(R.color.main_bg_black));
                startServiceText.setTextColor(getResources().getColor(R.color.colorWhite));
                floatingViewText.setTextColor(getResources().getColor(R.color.colorWhite));
                selectedAppsTitle.setTextColor(getResources().getColor(R.color.colorWhite));
                recyclerFrameLayout.setBackgroundColor(getResources().getColor(R.color.main_bg_black));
                serviceSwitch.setTrackResource(R.drawable.switch_track_selector);
                 selectedAppsSwitch.setTrackResource(R.drawable.switch_track_selector);
                ((TextView)findViewById(R.id.text_no_apps)).setTextColor(getResources().getColor(R.color.sub_text_black));
            }


    }

    /**
     * The order matters. Preferences and fromSource must be set before bindViews and applyTheme,
     * because restoring a checked switch runs onCheckedChanged, which uses prefsEditor and
     * fromSource.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_main);
        prefs = getSharedPreferences("EasyAutoScrollerForReadingSharePreference", MODE_PRIVATE);
        prefsEditor = prefs.edit();

        fromSource = getIntent().getStringExtra("FROM");
        if (fromSource == null) {
            fromSource = "SplashScreen";
        }
        bindViews();
        applyTheme();


        // Runs only on a fresh launch, not on recreation. A launch from the notification with
        // "NotiClick" set unchecks the service switch, which stops the services unless
        // serviceDisabledByUser is set, and then closes the screen.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                boolean isNotificationClicked = extras.getBoolean("NotiClick");
                if (isNotificationClicked) {
                    serviceSwitch.setChecked(false);
                    finish();
                }
            }
        }

        // The load starts even if finish() was called above. finish() does not stop the rest of
        // onCreate.
        new LoadAppsTask().execute();

        // On the first launch the flag is stored as false before redirecting, so the instruction
        // screen opens this way only once.
        if (prefs.getBoolean("ONLY_FIRST_TIME", true)) {
            prefsEditor.putBoolean("ONLY_FIRST_TIME", false);
            prefsEditor.apply();

            Intent intent = new Intent(this, InstructionActivity.class);
            intent.putExtra("INTENT_FROM", "MainOnlyOneTime");
            startActivity(intent);
            finish();
        }

        initAddAppsButton();

        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(toggleReceiver, new IntentFilter("TOGGLE_BCST_RECVR"));

    }

    @Override
    public void onDestroy() {
        // Any exception from unregistering, such as the receiver not being registered, is printed
        // instead of thrown, so destruction finishes.
        super.onDestroy();
        try {
            unregisterReceiver(toggleReceiver);
        } catch (Exception e) {
            System.out.println("Broadcast"+e);
        }

    }
    /**
     * Unchecking here goes through onCheckedChanged. With serviceDisabledByUser false, this stops
     * both services and hides the floating view.
     */
    BroadcastReceiver toggleReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            serviceSwitch.setChecked(false);
        }
    };


    @Override
    public void onResume() {
        super.onResume();

        if (!appsRecyclerView.isComputingLayout() && appsAdapter != null && appList!=null) {
            new LoadAppsTask().execute();
        }
    }
    /**
     * Tries a vendor-specific accessibility action first and falls back to the standard
     * accessibility settings. If neither resolves, it shows a toast and returns without launching
     * anything.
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
        // The service component, as "package/class", is passed under the settings
        // fragment-argument keys, both directly and inside a bundle, so settings screens that read
        // them can point at this service.
        final String COMPONENT_NAME = ":settings:fragment_args_key";
        String myService = context.getPackageName() + "/" + NotificationAccessibilityService.class.getName();

        Bundle bundle = new Bundle();
        bundle.putString(COMPONENT_NAME, myService);

        intent.putExtra(COMPONENT_NAME, myService);
        intent.putExtra(":settings:show_fragment_args", bundle);

        startActivityForResult(intent, 105);
    }
    /**
     * Broadcasts a show or hide command to the floating view. The sender is labelled with
     * MainActivity's class name, not this class's name.
     */
    public void sendFloatingViewCommand(String command) {
        Intent intent = new Intent("telvalin.easyscroller.UPDATE_FLOATING_VIEW");
        intent.putExtra("COME_FROM_WITCH_ACTIVITY", MainActivity.class.getName());
        intent.putExtra("FLOATING_VIEW_HIDE_OR_SHOW", command);
        sendBroadcast(intent);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode == RESULT_OK && requestCode == 103) {
            // The overlay dialog is closed before the accessibility one takes the field.
            if (permissionDialog != null) permissionDialog.dismiss();
            // Moves to the second step of the enable chain.
            showAccessibilityPermissionDialog();
        } else if (resultCode == RESULT_OK && requestCode == 105) {
            // setChecked(true) comes after startService, so onCheckedChanged finds the service
            // running and skips starting it again.
            startService(new Intent(this, OverlayShowingService.class));
            sendFloatingViewCommand("showFloatingView");
            serviceDisabledByUser = false;
            serviceSwitch.setChecked(true);
            prefsEditor.putBoolean("SWITCH_SERVICE_ENABLE", true);
            prefsEditor.apply();
            if (permissionDialog == null) return;
            permissionDialog.dismiss();
        }else {
            // With overlay permission granted, the accessibility dialog is shown next. The block
            // below may dismiss it right away if accessibility is already enabled too.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (AppCache.hasOverlayPermission(this)){
                     showAccessibilityPermissionDialog();
                } else {
                    // The flag is set first, so the resulting uncheck only stores false and leaves
                    // the services running.
                    serviceDisabledByUser = true;
                    serviceSwitch.setChecked(false);
                }
            }
            // This runs on every API level. If both permissions are on, it starts the overlay and
            // closes any open permission dialog; otherwise the switch is cleared as user-disabled.
            if (AppCache.hasOverlayPermission(this)
                    && AppCache.isAccessibilityServiceEnabled(this, NotificationAccessibilityService.class)) {

                    startService(new Intent(this, OverlayShowingService.class));
                    sendFloatingViewCommand("showFloatingView");
                    serviceDisabledByUser = false;
                    serviceSwitch.setChecked(true);
                    prefsEditor.putBoolean("SWITCH_SERVICE_ENABLE", true);
                    prefsEditor.apply();
                    if (permissionDialog != null) {
                        permissionDialog.dismiss();
                    }

            } else {
                serviceDisabledByUser = true;
                serviceSwitch.setChecked(false);
            }
            // Only results outside the two RESULT_OK cases reach the superclass handler.
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        startActivity(new Intent(this,MainActivity.class));

        finish();
    }

}
