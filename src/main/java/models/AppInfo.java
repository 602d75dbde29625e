/*
 * Plain mutable holder for one app's label, package name, int icon value and selected flag, with a
 * getter and setter for each and no checks.
 */
package models;

/**
 * One launchable installed app: its label, package name, logo resource id and whether the user
 * picked it for the floating panel.
 */
public class AppInfo {
    private String name;
    private String packageName;
    private int icon;
    /**
     * Defaults to false. AppsAdapter sets it on each tick, and AppRepository reads it to build the
     * selected list.
     */
    private boolean selected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
