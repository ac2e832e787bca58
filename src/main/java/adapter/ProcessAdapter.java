/*
 * Shows the apps of the optimize screen as a grid of square icons, one cell per entry of the apps
 * list, in list order. The adapter reads from the caller's list on each call, so changes to it
 * show after the next refresh.
 */
package adapter;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Grid cells of the optimize screen: one icon per app in apps, in list order.
 */
public class ProcessAdapter extends BaseAdapter {
    public Activity activity;
    public ArrayList<ApplicationInfo> apps;

    public ProcessAdapter(Activity activity, ArrayList<ApplicationInfo> apps) {
        this.activity = activity;
        this.apps = apps;
    }

    @Override
    public int getCount() {
        return this.apps.size();
    }

    @Override
    public Object getItem(int position) {
        return this.apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is always an ImageView built below, so the cast holds; only new cells
        // get their size set.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            // 48 density-independent pixels turned into pixels, e.g. a density of 2.0 gives a 96
            // by 96 cell.
            int size = (int) (48 * this.activity.getResources().getDisplayMetrics().density);
            imageView = new ImageView(this.activity);
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
        }
        ApplicationInfo applicationInfo = this.apps.get(position);
        imageView.setImageDrawable(applicationInfo.loadIcon(this.activity.getPackageManager()));
        // The label becomes the content description, so screen readers can name each icon.
        imageView.setContentDescription(applicationInfo.loadLabel(this.activity.getPackageManager()));
        return imageView;
    }
}
