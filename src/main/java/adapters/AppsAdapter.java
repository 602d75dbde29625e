/*
 * Binds a list of AppInfo models to RecyclerView rows: onCreateViewHolder inflates item_app and
 * keeps its three views in AppViewHolder, and onBindViewHolder fills them from the model at that
 * position. The row's text colour follows the theme string given at construction. The check box
 * appears only when canSelect is set. A tick writes both to the shared AppInfo object and to the
 * app's SharedPreferences file, so the same instance held in the cache stays in step with what was
 * stored. updateList swaps the backing list and redraws every row.
 */
package adapters;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import models.AppInfo;
import telvalin.easyscroller.R;

/**
 * Rows of app icon and name in the theme's colours. When canSelect, each row has a check box that
 * stores the choice under the app's package name, the key the splash screen reads back and the
 * accessibility service matches against the foreground app.
 */
public class AppsAdapter extends RecyclerView.Adapter<AppsAdapter.AppViewHolder> {

    private final Context context;
    /**
     * Not final: updateList replaces the reference, and rows are always read from whichever list
     * is current at bind time.
     */
    private ArrayList<AppInfo> apps;
    /**
     * Compared case-insensitively with "ThemeWhite"; every other value gives white text.
     */
    private final String theme;
    private final boolean canSelect;

    public AppsAdapter(Context context, ArrayList<AppInfo> apps, String theme, boolean canSelect) {
        this.context = context;
        this.apps = apps;
        this.theme = theme;
        this.canSelect = canSelect;
    }

    /**
     * notifyDataSetChanged rebinds every visible row and recomputes the count, because no finer
     * change notice is given.
     */
    public void updateList(ArrayList<AppInfo> apps) {
        this.apps = apps;
        notifyDataSetChanged();
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AppViewHolder(LayoutInflater.from(context).inflate(R.layout.item_app, parent, false));
    }

    @Override
    public void onBindViewHolder(AppViewHolder holder, int position) {
        final AppInfo app = apps.get(position);
        // The icon comes from the installed package, not from AppInfo's icon field. A package no
        // longer installed throws NameNotFoundException and gets the system's default activity
        // icon instead.
        PackageManager pm = context.getPackageManager();
        try {
            holder.icon.setImageDrawable(pm.getApplicationIcon(app.getPackageName()));
        } catch (PackageManager.NameNotFoundException e) {
            holder.icon.setImageDrawable(pm.getDefaultActivityIcon());
        }
        holder.name.setText(app.getName());
        holder.name.setTextColor(context.getResources().getColor(
                theme.equalsIgnoreCase("ThemeWhite") ? R.color.txtblack : R.color.txtwhite));
        // GONE rather than INVISIBLE, so read-only rows give up the box's space.
        holder.check.setVisibility(canSelect ? View.VISIBLE : View.GONE);
        // The recycled row's old listener is dropped before its state is restored.
        holder.check.setOnCheckedChangeListener(null);
        // Set while no listener is attached, so restoring a recycled row's state writes nothing to
        // preferences.
        holder.check.setChecked(app.isSelected());
        holder.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The model is updated first so that a rebind after scrolling shows the new state.
                // The preference key is the package name, and apply() writes it asynchronously.
                app.setSelected(isChecked);
                context.getSharedPreferences("EasyAutoScrollerForReadingSharePreference", Context.MODE_PRIVATE)
                        .edit().putBoolean(app.getPackageName(), isChecked).apply();
            }
        });
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    static class AppViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;
        final CheckBox check;

        AppViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.img_app_icon);
            name = itemView.findViewById(R.id.txt_app_name);
            check = itemView.findViewById(R.id.chk_app_select);
        }
    }
}
