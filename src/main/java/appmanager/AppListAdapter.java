/*
 * Fills an expandable list from a list of AppGroup entries. Each group row shows the group's title
 * and its count field, and each child row shows one ApplicationInfo's icon and label, loaded from
 * the package manager at bind time. The groups list is held by reference, so the screen can fill
 * it after the adapter is set and then refresh the list.
 */
package appmanager;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollevio.supercleanmastercleaner.R;

import java.util.List;

import model.AppGroup;

/** Groups of installed apps, each row an app's icon and label. */
public class AppListAdapter extends BaseExpandableListAdapter {

    /** Implemented by app.manager.ManagerHolder, which ties the adapter to its screen. */
    public interface Listener {
    }

    public final Context context;
    public final List<AppGroup> groups;
    public final Listener listener;

    public AppListAdapter(Context context, List<AppGroup> groups, Listener listener) {
        this.context = context;
        this.groups = groups;
        this.listener = listener;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).apps.size();
    }

    @Override
    public AppGroup getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    /**
     * Both getters return the typed entries, not Object, so callers need no cast.
     */
    @Override
    public ApplicationInfo getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).apps.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.app_group, parent, false);
        }
        AppGroup group = getGroup(groupPosition);
        ((TextView) convertView.findViewById(R.id.app_group_title)).setText(group.title);
        ((TextView) convertView.findViewById(R.id.app_group_count)).setText(String.valueOf(group.count));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.app_item, parent, false);
        }
        ApplicationInfo app = getChild(groupPosition, childPosition);
        // Icon and label are loaded again on every bind, including binds of reused views.
        PackageManager pm = context.getPackageManager();
        ((ImageView) convertView.findViewById(R.id.app_icon)).setImageDrawable(app.loadIcon(pm));
        ((TextView) convertView.findViewById(R.id.app_label)).setText(app.loadLabel(pm));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning false means rows cannot be selected, so clicks on them are not reported as
        // child clicks by the list.
        return false;
    }
}
