/*
 * Lists apps in a RecyclerView, either for picking them (the "CanSelect" extra is true or absent)
 * or as a read-only view of the already selected ones. onCreate reads the intent and preferences,
 * binds the views, applies the saved theme, then runs LoadAppsTask. The task takes its list from
 * the repository's selected apps in read-only mode, from a fresh PackageManager scan after a
 * refresh tap, or else from AppCache.cachedApps. onPostExecute sorts the list by name and then
 * either builds the adapter and search box or hands the new list to the existing adapter.
 * Searching filters appList into a separate list for the adapter, so appList always keeps the full
 * set.
 */
package telvalin.easyscroller.activitiesonoff;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import telvalin.easyscroller.R;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;

import utils.AppCache;
import utils.AppRepository;
import adapters.AppsAdapter;
import models.AppInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AppsListActivity extends AppCompatActivity {

    public RecyclerView recyclerApps;
    public ArrayList<AppInfo> appList = new ArrayList<>();
    public TextView loadingText;
    public EditText searchEdit;
    /**
     * Defaults to true; initState overwrites it from the intent before initViews and LoadAppsTask
     * read it.
     */
    public boolean canSelect = true;
    public boolean keyboardVisible = false;
    /**
     * Set by the refresh button and read by LoadAppsTask in the background; cleared in
     * onPostExecute once a refresh has replaced the list in an existing adapter.
     */
    public boolean refreshing = false;
    public String theme = "ThemeWhite";
    public AppsAdapter adapter;
    public SharedPreferences prefs;
    private TextView titleText;
    private ImageView refreshButton;
    private LinearLayout mainLayout;
    /**
     * Must run after initState, because the title text and the refresh button's visibility depend
     * on canSelect.
     */
    private void initViews() {
        titleText = findViewById(R.id.txtname);
        refreshButton = findViewById(R.id.action_refresh);
        if (canSelect) {
            titleText.setText(getResources().getString(R.string.select_apps));
            refreshButton.setVisibility(View.VISIBLE);
        } else {
            titleText.setText(getResources().getString(R.string.selected_apps));
            refreshButton.setVisibility(View.GONE);
        }
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag makes the next LoadAppsTask rescan installed packages instead of
                // reading the cache.
                refreshing = true;

                // Halts any fling in progress before the list's data is replaced.
                recyclerApps.stopScroll();
                // The reload starts 300 ms after the tap, posted on the thread that handled the
                // click.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        new LoadAppsTask().execute();
                    }
                }, 300);
            }
        });
        recyclerApps = findViewById(R.id.recycler_apps_list);
        loadingText = findViewById(R.id.txt_loading);
        searchEdit = findViewById(R.id.search_apps);
        mainLayout = findViewById(R.id.main_layout);
    }
    /**
     * With no extras, or no "CanSelect" key, the list stays in picking mode. The keyboard listener
     * keeps keyboardVisible current for onBackPressed.
     */
    private void initState() {
        if (getIntent().getExtras() != null)
            canSelect = getIntent().getExtras().getBoolean("CanSelect", true);
        prefs = getSharedPreferences("EasyAutoScrollerForReadingSharePreference", MODE_PRIVATE);
        KeyboardVisibilityEvent.setEventListener(this, new KeyboardVisibilityEventListener() {
            @Override
            public void onVisibilityChanged(boolean visible) {
                keyboardVisible = visible;
            }
        });
    }
    /**
     * Needs prefs from initState and mainLayout from initViews, which is why onCreate calls it
     * third. Any stored value other than "ThemeWhite" (compared case-insensitively) takes the dark
     * branch.
     */
    private void applyTheme() {
        theme = prefs.getString("LAST_SELECTED_APP_THEME", "ThemeWhite");
        if (theme.equalsIgnoreCase("ThemeWhite")) {
            mainLayout.setBackgroundColor(getResources().getColor(R.color.main_bg_white));
            AppCache.applyLightTheme(null, this);
            TextView noAppsText = findViewById(R.id.text_no_apps);
            noAppsText.setTextColor(getResources().getColor(R.color.sub_text_white));
        } else {
            mainLayout.setBackgroundColor(getResources().getColor(R.color.blackbg));
            AppCache.applyDarkTheme(this);
            TextView noAppsText = findViewById(R.id.text_no_apps);
            noAppsText.setTextColor(getResources().getColor(R.color.sub_text_black));
        }
    }
    private boolean isSystemApp(PackageInfo pInfo) {
        return (pInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    /**
     * Matches a case-insensitive substring of each name: the query "MA" keeps both "Maps" and
     * "Gmail". An empty query matches every app, so clearing the box restores the full list. It
     * needs adapter to exist, which holds because setupSearch is only called after the adapter is
     * built.
     */
    public void filterApps(CharSequence query) {
        ArrayList<AppInfo> filteredList = new ArrayList<>();
        for (AppInfo app : appList) {
            if (app.getName().toLowerCase().contains(query.toString().toLowerCase())){
                filteredList.add(app);
            }
        }
        if (filteredList.size() ==0){
            findViewById(R.id.txt_no_search).setVisibility(View.VISIBLE);
        }else {
            findViewById(R.id.txt_no_search).setVisibility(View.GONE);
        }
        adapter.updateList(filteredList);
    }
    public void setupSearch() {
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                filterApps(text);
                Drawable[] compoundDrawables = searchEdit.getCompoundDrawables();
                // Index 2 is the right-hand drawable. It is the clear icon, shown only while there
                // is text; the refresh button hides during a search and, read-only, stays hidden.
                if (text.length() > 0) {
                    compoundDrawables[2].setAlpha(255);
                    refreshButton.setVisibility(View.GONE);
                } else {
                    compoundDrawables[2].setAlpha(0);
                    refreshButton.setVisibility(canSelect ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // Posted so the clear icon is hidden at start, before any text has been typed.
        searchEdit.post(new Runnable() {
            @Override
            public void run() {
                Drawable[] compoundDrawables = searchEdit.getCompoundDrawables();
                compoundDrawables[2].setAlpha(0);
            }
        });
        searchEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A tap on the right-hand drawable clears the search text
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // A release within one icon width of the field's right edge counts as a tap on
                    // the clear icon; returning true consumes that touch.
                    if (event.getRawX() >= (searchEdit.getRight() - searchEdit.getCompoundDrawables()[2].getBounds().width())) {
                        // Setting empty text fires onTextChanged, which refilters to the full list
                        // and hides the icon again.
                        searchEdit.setText("");
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Three cases: with an empty search it hides the keyboard, opens SubMActivity and finishes;
     * with text and the keyboard shown it only hides the keyboard; with text and no keyboard it
     * clears the search.
     */
    @Override
    public void onBackPressed() {
        if (searchEdit.getText().toString().isEmpty()){
            AppCache.hideKeyboard(this,searchEdit);

            startActivity(new Intent(this,SubMActivity.class));
            finish();
        }else {
            if (keyboardVisible){
                AppCache.hideKeyboard(this,searchEdit);
            }else {
                searchEdit.setText("");
            }
        }
    }

    /**
     * initState, initViews and applyTheme must run in this order, since each reads state that the
     * one before it sets.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apps_list);
        initState();
        initViews();
        applyTheme();
        new LoadAppsTask().execute();
    }

    /**
     * An app counts only if it has a launch intent whose icon exists and is not equal to the
     * package manager's default activity icon. A system app whose label contains "launcher" or
     * "ui" is rejected; a label such as "System UI" matches, and so does "Guide". A
     * NameNotFoundException falls through to false.
     */
    private boolean isLaunchableApp(Context context, PackageInfo packageInfo) {
        PackageManager packageManager = context.getPackageManager();
        Drawable defaultActivityIcon = packageManager.getDefaultActivityIcon();

        try {
            Intent launchIntent = packageManager.getLaunchIntentForPackage(packageInfo.packageName);
            if (launchIntent != null) {
                Drawable activityIcon = packageManager.getActivityIcon(launchIntent);
                if (activityIcon != null && !defaultActivityIcon.equals(activityIcon)) {
                    // System apps labelled as launchers or UI components are left out
                    if (packageInfo.applicationInfo.loadLabel(packageManager).toString().trim().toLowerCase().contains("launcher") ||
                            packageInfo.applicationInfo.loadLabel(packageManager).toString().trim().toLowerCase().contains("ui")) {
                        if (isSystemApp(packageInfo)) {
                            return false;
                        }
                    }
                    return true;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
        }

        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_refresh_button, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs each time the menu is prepared, re-enabling the refresh item and giving it the refresh
     * icon tinted with colorPrimary.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.action_refresh).setEnabled(true);
        Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_round_refresh_list_24, null);
        drawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTint(drawable, getResources().getColor(R.color.colorPrimary));
        menu.findItem(R.id.action_refresh).setIcon(drawable);
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * doInBackground only reassigns appList; every view change happens in onPreExecute and
     * onPostExecute, which run on the UI thread.
     */
    private class LoadAppsTask extends AsyncTask<Void, Void, Void> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            loadingText.setVisibility(View.VISIBLE);
        }

        @Override
        public Void doInBackground(Void... voids) {
            if (!canSelect) {
                appList = AppRepository.getInstance().getSelectedApps();
            } else if (refreshing) {
                // Filled as a new list, so the adapter and the search keep reading the old one until
                // onPostExecute hands this one on.
                ArrayList<AppInfo> rescanned = new ArrayList<>();
                PackageManager pManager = getPackageManager();
                // Each installed package is checked separately, so a package that vanishes
                // mid-scan is only logged and the loop goes on.
                List<ApplicationInfo> installedApps = pManager.getInstalledApplications(PackageManager.GET_META_DATA);
                for (ApplicationInfo installedApp : installedApps) {
                    try {
                        PackageInfo packInfo = pManager.getPackageInfo(installedApp.packageName, PackageManager.GET_PERMISSIONS);
                        // Keeps apps that request at least one permission, are not this app, and
                        // pass isLaunchableApp.
                        if (packInfo.requestedPermissions != null && !packInfo.packageName.equals(getPackageName()) &&
                                isLaunchableApp(AppsListActivity.this, packInfo)) {
                            String name = packInfo.applicationInfo.loadLabel(pManager).toString();
                            String packageName = packInfo.packageName;
                            // Stores the application's logo resource id, which is 0 when the app
                            // declares no logo.
                            int appIcon = packInfo.applicationInfo.logo;
                            AppInfo appInfo = new AppInfo();
                            // The stored preference keyed by package name decides whether the app
                            // shows as selected; packages never saved default to unselected.
                            appInfo.setSelected(prefs.getBoolean(packageName, false));
                            appInfo.setName(name);
                            appInfo.setPackageName(packageName);
                            appInfo.setIcon(appIcon);
                            if (canSelect) {
                                rescanned.add(appInfo);
                            } else {
                                if (appInfo.isSelected()) {
                                    rescanned.add(appInfo);
                                }
                            }
                        }
                    } catch (PackageManager.NameNotFoundException e1) {
                        e1.printStackTrace();
                    }
                }
                appList = rescanned;
            } else {
                appList = AppCache.cachedApps;
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Sorts appList in place with String.compareTo, which is case-sensitive: "Zoom" sorts
            // before "camera" because uppercase letters come first.
            Collections.sort(appList, new Comparator<AppInfo>() {
                public int compare(AppInfo one, AppInfo other) {
                    return one.getName().compareTo(other.getName());
                }
            });
            loadingText.setVisibility(View.GONE);
            // A refresh reuses the adapter built on the first load; only the first load creates
            // the adapter and calls setupSearch, so the text listener is attached once. A refresh
            // tapped before that load ends is left to its own task.
            if (refreshing && adapter != null) {
                refreshing = false;
                adapter.updateList(appList);
                // Stores the rescanned list as the cache, so a later non-refresh load reads it
                // instead of the older scan.
                AppCache.cachedApps = appList;
            } else {
                recyclerApps.setLayoutManager(new LinearLayoutManager(AppsListActivity.this));
                adapter = new AppsAdapter(AppsListActivity.this, appList, theme, canSelect);
                recyclerApps.setAdapter(adapter);
                setupSearch();
            }
        }
    }
}
