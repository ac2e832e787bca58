/*
 * Binds the trash clean list: each GroupItem becomes a group row with its title and formatted
 * size, and each of its CleanItem entries becomes a child row with icon, name and size. The
 * adapter keeps no check state of its own. It copies each item's checked flag into the check box
 * at bind time and tags the box with its position, so the shared click listener can find the item
 * and write the new state back. Sizes are formatted through Texts.formatSize with the activity as
 * context.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollevio.supercleanmastercleaner.R;
import com.sollevio.supercleanmastercleaner.clean.model.GroupItem;
import com.sollevio.supercleanmastercleaner.clean.ui.CleanActivity;

import java.util.ArrayList;

import entity.CleanItem;

import util.Texts;

/**
 * Groups and rows of the trash clean list. Each check box carries its position {group, child}
 * (child -1 for the group's own box) and hands its clicks to the listener.
 */
public class CleanAdapter extends BaseExpandableListAdapter {
    public final CleanActivity activity;
    public final ArrayList<GroupItem> groups;
    public final View.OnClickListener listener;

    public CleanAdapter(CleanActivity activity, ArrayList<GroupItem> groups, View.OnClickListener listener) {
        this.activity = activity;
        this.groups = groups;
        this.listener = listener;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group's items list must be non-null, or counting its children fails.
        return groups.get(groupPosition).items.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).items.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The child id is only its index within the group, so rows of different groups share ids.
        // This is allowed because hasStableIds returns false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // The ids are positions, not item identities, so the list must not rely on them across
        // data changes.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Views are inflated only when the list has none to reuse. Every field below is set
            // again on each bind, so a reused view shows none of its old row.
            convertView = LayoutInflater.from(activity).inflate(R.layout.group_list, parent, false);
        }
        GroupItem group = groups.get(groupPosition);
        ((TextView) convertView.findViewById(R.id.package_name)).setText(group.title);
        ((TextView) convertView.findViewById(R.id.package_size)).setText(Texts.formatSize(activity, group.size));
        // The group's own box gets child index -1. This is how the click listener tells a group
        // box from a row box.
        bindCheckBox((CheckBox) convertView.findViewById(R.id.mcb_cat), group.checked, groupPosition, -1);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.level1_item_list, parent, false);
        }
        CleanItem item = groups.get(groupPosition).items.get(childPosition);
        ((ImageView) convertView.findViewById(R.id.icon_id)).setImageDrawable(item.icon);
        ((TextView) convertView.findViewById(R.id.junk_type)).setText(item.name);
        ((TextView) convertView.findViewById(R.id.junk_size)).setText(Texts.formatSize(activity, item.size));
        // The row's box carries its real group and child indexes, e.g. {2, 0} for the first row of
        // the third group.
        bindCheckBox((CheckBox) convertView.findViewById(R.id.mchecked), item.checked, groupPosition, childPosition);
        return convertView;
    }

    /**
     * Binding sets the checked state before attaching the listener. The state is set each time the
     * view is reused, so a recycled box always matches the item it now shows.
     */
    public void bindCheckBox(CheckBox checkBox, boolean checked, int groupPosition, int childPosition) {
        checkBox.setChecked(checked);
        // A fresh array is made on each bind, so a recycled box never carries the position of the
        // row it showed before.
        checkBox.setTag(new int[]{groupPosition, childPosition});
        checkBox.setOnClickListener(listener);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
