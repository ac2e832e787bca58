package entity;

import android.graphics.drawable.Drawable;

/**
 * One row of the trash clean list: an app's cache (packageName, no path) or a file (path).
 */
public class CleanItem {
    public String packageName;
    public String name;
    public Drawable icon;
    public long size;
    public int type;
    public String path;
    public boolean checked;

    public CleanItem(String packageName, String name, Drawable icon, long size, int type, String path, boolean checked) {
        this.packageName = packageName;
        this.name = name;
        this.icon = icon;
        this.size = size;
        this.type = type;
        this.path = path;
        this.checked = checked;
    }
}
