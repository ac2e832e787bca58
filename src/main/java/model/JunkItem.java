package model;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

/**
 * One row of a scan: an app (packageName, title, icon) or a file (name is its path), with its size.
 * A row with subItems is a parent; its sub items are rows with isChild set, shown while visible.
 */
public class JunkItem {
    public String packageName;
    public String title;
    public String name;
    public Drawable icon;
    public long size;
    public boolean checked = true;
    public boolean isChild;
    public boolean visible = true;
    public String tip;
    public ArrayList<JunkItem> subItems;
}
