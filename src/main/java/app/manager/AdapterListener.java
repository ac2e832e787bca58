package app.manager;

import android.view.View;
import android.widget.CheckBox;

import com.sollevio.supercleanmastercleaner.clean.model.GroupItem;
import com.sollevio.supercleanmastercleaner.clean.ui.CleanActivity;

import entity.CleanItem;

/**
 * Check box clicks of the trash clean list. A group's box sets all its rows; a row's box sets
 * that row, and its group counts as checked while every row is.
 */
public class AdapterListener implements View.OnClickListener {
    public final CleanActivity activity;

    public AdapterListener(CleanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        int[] position = (int[]) view.getTag();
        boolean checked = ((CheckBox) view).isChecked();
        GroupItem group = activity.groups.get(position[0]);
        if (position[1] < 0) {
            for (CleanItem item : group.items) {
                item.checked = checked;
            }
        } else {
            group.items.get(position[1]).checked = checked;
            for (CleanItem item : group.items) {
                checked &= item.checked;
            }
        }
        group.checked = checked;
        activity.adapter.notifyDataSetChanged();
    }
}
