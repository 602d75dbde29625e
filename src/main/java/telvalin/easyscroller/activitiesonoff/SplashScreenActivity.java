/*
 * Shows a splash screen while a background task lists installed apps that have their own launch
 * icon, then opens TelvaLinStart once both that task and a 3-second timer are done. They may
 * finish in either order: readyToProceed works as a one-shot latch, so whichever finishes first
 * only sets it and the second one, finding it set, calls proceedToTelvaLinStart. onPostExecute and
 * the runnable of a Handler made in onCreate both run on the main thread, so the flag needs no
 * locking. The sorted list is stored in AppCache.cachedApps, each entry marked selected from a
 * boolean preference keyed by its package name.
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

import telvalin.easyscroller.Telvalin.AdHelper;
import telvalin.easyscroller.Telvalin.TelvaLinStart;
import telvalin.easyscroller.R;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import utils.AppCache;
import models.AppInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Shows the splash screen for at least 3 seconds while the list of launchable installed apps is
 * built, then opens TelvaLinStart.
 */
public class SplashScreenActivity extends AdHelper {
    /**
     * Filled on the background thread and only read again in onPostExecute, after that thread is
     * done.
     */
    public ArrayList<AppInfo> appList;
    public SharedPreferences prefs;
    public boolean readyToProceed;
    /** Set once the timer has run, so that a later resume does not count it a second time. */
    boolean timerDone;
    Handler handler;
    Runnable proceedRunnable;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // The completion callback is empty, so the splash never waits for Mobile Ads to finish
        // initializing.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        initialize();
    }



    private void initialize() {
        appList = new ArrayList<>();
        // Same preference file as SettingsActivity; here each app's selected flag is read under
        // its package name as the key.
        prefs = getSharedPreferences("EasyAutoScrollerForReadingSharePreference", MODE_PRIVATE);
        readyToProceed = false;
        new LoadInstalledAppsTask().execute();

        handler = new Handler();
        proceedRunnable = new Runnable() {
            @Override
            public void run() {
                // Set before any other step so that a resume after this point does not post the
                // timer again.
                timerDone = true;
                if (!readyToProceed) {
                    readyToProceed = true;
                    return;
                }
                proceedToTelvaLinStart();
            }
        };

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a pending timer so that a destroyed splash does not open TelvaLinStart from it.
        handler.removeCallbacks(proceedRunnable);
    }


    private void proceedToTelvaLinStart() {
        Intent intent = new Intent(SplashScreenActivity.this, TelvaLinStart.class);
        // NEW_TASK with CLEAR_TASK starts TelvaLinStart in a fresh task that holds nothing else,
        // and EXCLUDE_FROM_RECENTS keeps that task off the recent apps list.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.putExtra("FROM", "SplashScreen");
        startActivity(intent);
        finish();
    }


    @Override
    public void onResume() {
        super.onResume();
        // The delay restarts on every resume until it has run once; a pending one is replaced.
        handler.removeCallbacks(proceedRunnable);
        // 3000 ms from the latest resume; the first callback to run sets timerDone, which stops
        // any later posting.
        if (!timerDone) handler.postDelayed(proceedRunnable, 3000);
    }



    private class LoadInstalledAppsTask extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();

        }


        @Override
        public Void doInBackground(Void... voids) {
            PackageManager pm = getPackageManager();
            List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);

            for (ApplicationInfo applicationInfo : packages) {
                try {
                    // A second lookup with GET_PERMISSIONS fills requestedPermissions; packages
                    // that request no permissions leave it null and are skipped, as is this app
                    // itself.
                    PackageInfo pInfo = pm.getPackageInfo(applicationInfo.packageName, PackageManager.GET_PERMISSIONS);
                    if (pInfo.requestedPermissions != null && !pInfo.packageName.equals(getPackageName())) {
                        if (isLaunchableApp(SplashScreenActivity.this, pInfo)) {
                            String appName = pInfo.applicationInfo.loadLabel(pm).toString();
                            String packageName = pInfo.packageName;
                            // The logo resource id is stored, which is 0 for apps that declare no
                            // logo.
                            int iconId = pInfo.applicationInfo.logo;

                            AppInfo app = new AppInfo();
                            boolean selected = prefs.getBoolean(packageName, false);
                            app.setSelected(selected);
                            app.setName(appName);
                            app.setPackageName(packageName);
                            app.setIcon(iconId);
                            appList.add(app);
                        }
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }

            return null;
        }


        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // String.compareTo is case-sensitive, so a label such as "Zoom" sorts before "apple".
            Collections.sort(appList, new Comparator<AppInfo>() {
                @Override
                public int compare(AppInfo app1, AppInfo app2) {
                    return app1.getName().compareTo(app2.getName());
                }
            });
            // The list is stored before the isFinishing check, so it is cached even when no
            // activity opens.
            AppCache.cachedApps = appList;
            // A splash closed by the user opens nothing.
            if (isFinishing()) return;



            if (!readyToProceed) {
                readyToProceed = true;
                return;
            }
            proceedToTelvaLinStart();



        }





        /**
         * Keeps a package only if it has a launch intent whose icon differs from the platform
         * default. Labels containing "launcher" or "ui" after trimming and lowercasing are kept
         * only for non-system apps; "Build" contains "ui", so a system app with that label is
         * dropped, while a user-installed one is kept.
         */
        private boolean isLaunchableApp(Context context, PackageInfo packageInfo) {
            PackageManager pm = context.getPackageManager();
            Drawable defaultIcon = pm.getDefaultActivityIcon();

            try {
                Intent launchIntent = pm.getLaunchIntentForPackage(packageInfo.packageName);
                if (launchIntent != null) {
                    Drawable launchIcon = pm.getActivityIcon(launchIntent);
                    if (launchIcon != null && !defaultIcon.equals(launchIcon)) {
                        String appLabel = packageInfo.applicationInfo.loadLabel(pm).toString().trim().toLowerCase();
                        if (appLabel.contains("launcher") || appLabel.contains("ui")) {
                            return !isSystemApp(packageInfo);
                        } else return true;
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                // Package not found, ignore it
            }

            return false;
        }


        private boolean isSystemApp(PackageInfo packageInfo) {
            // A nonzero FLAG_SYSTEM bit marks an app on the system image.
            return (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        }


    }



}
