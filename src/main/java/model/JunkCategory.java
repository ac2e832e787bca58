package model;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

/** A group of scan rows under one title, with their total size. */
public class JunkCategory {
    public String title;
    public Drawable icon;
    public long size;
    public boolean checked = true;
    public ArrayList<JunkItem> items = new ArrayList<>();
}
