package model;

import android.content.pm.ApplicationInfo;

import java.util.List;

/** A titled group of installed apps on the app manager screen. */
public class AppGroup {
    public String title;
    public int type;
    public List<ApplicationInfo> apps;
    public int count;
}
