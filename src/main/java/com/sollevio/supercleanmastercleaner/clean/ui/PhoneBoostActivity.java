/*
 * Scans for running-app caches, lists them in a one-group expandable list with checkboxes, and
 * starts a boost when the clean button is tapped. If the "BoostTime" stored in "CoolerPrefs" is
 * under three minutes old, onCreate goes straight to CooledActivity and finishes. Otherwise it
 * builds the message handler, the group map and the adapter, and then starts AppCacheScanTask with
 * a CacheScanListener for this activity. The handler turns scan-progress, scan-finished and
 * cleanup-finished messages into text and list updates, and on cleanup it opens BoostedActivity.
 * The item and group checkbox listeners keep the selection totals in checkedSize and
 * selectedTotal, using getSelectedSize.
 */
package com.sollevio.supercleanmastercleaner.clean.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.sollevio.supercleanmastercleaner.R;

import ads.AdManager;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;

import model.JunkCategory;
import model.JunkItem;

import boost.CacheScanListener;
import boost.BoostRunnable;

import task.AppCacheScanTask;

import util.Texts;

public class PhoneBoostActivity extends AppCompatActivity {

    /**
     * Hidden as soon as cleaning starts.
     */
    public LinearLayout cacheLayout;

    public boolean groupChecked = true;

    public TextView totalSizeText;

    public TextView progressMsgText;

    public Button cleanButton;

    public Animation floatAnimation;

    /**
     * Keyed by group position. getGroupCount and getGroup rely on the keys being 0 to size-1, and
     * only key 0 is filled here.
     */
    public HashMap<Integer, JunkCategory> groups;

    public BaseExpandableListAdapter junkAdapter;

    /**
     * Running sum of the sizes of group-0 items switched on through their own checkboxes; the
     * group checkbox resets it to 0.
     */
    public long checkedSize;

    /**
     * Set once the cleanup-finished message arrives.
     */
    public boolean cleanupDone = false;

    /**
     * Reset to false just before the scan check in onCreate, so the scan starts exactly once per
     * create.
     */
    public boolean scanStarted = false;

    /**
     * Equals getSelectedSize() plus checkedSize, recomputed after each checkbox change and shown
     * in the "Selected" text.
     */
    public long selectedTotal = 0;

    /**
     * Created only when a boost is allowed. Its no-argument constructor binds it to the main
     * thread that runs onCreate, so its messages can update views directly.
     */
    public Handler handler;

    public SharedPreferences prefs;

    /**
     * Hides the cache list, runs BoostRunnable on its own thread and stamps BoostTime at once. A
     * return within three minutes therefore skips to CooledActivity even while the boost is still
     * running.
     */
    class CleanClickListener implements View.OnClickListener {
        CleanClickListener() {
        }

        @Override
        public void onClick(View view) {
            PhoneBoostActivity.this.cacheLayout.setVisibility(View.GONE);
            new Thread(new BoostRunnable(PhoneBoostActivity.this)).start();
            SharedPreferences.Editor edit = PhoneBoostActivity.this.prefs.edit();
            edit.putLong("BoostTime", System.currentTimeMillis());
            edit.commit();
        }
    }

    @Override
    public void onBackPressed() {
        getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_phone_boost);
        this.prefs = getSharedPreferences("CoolerPrefs", MODE_PRIVATE);
        AdManager.getInstance(this).showNativeBanner((ViewGroup) findViewById(R.id.native_container), AdManager.BOOST_NATIVE_ID, "");
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        this.floatAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.floatbuttonanim);
        // Assigned before the Texts calls that follow in this method.
        Texts.context = getApplicationContext();
        this.selectedTotal = 0L;
        this.totalSizeText = (TextView) findViewById(R.id.total_size);
        this.progressMsgText = (TextView) findViewById(R.id.progress_msg);
        this.cleanButton = (Button) findViewById(R.id.do_junk_clean);
        this.cacheLayout = (LinearLayout) findViewById(R.id.cachee);
        this.cacheLayout.setVisibility(View.VISIBLE);
        // Boost again only if the last boost is more than three minutes old
        if (System.currentTimeMillis() - getSharedPreferences("CoolerPrefs", MODE_PRIVATE).getLong("BoostTime", 0L) > 180000) {
            // 4114: scan progress, 4115: scan finished, 4352: cleanup finished
            this.handler = new Handler() {
                @Override
                public void handleMessage(Message message) {
                    super.handleMessage(message);
                    int what = message.what;
                    // A scan-progress message carries a JunkItem in obj; the handler shows its
                    // package name and the total of the checked groups. The scan-finished message
                    // reads group 0's size as it stands when the message arrives.
                    if (what != 4114) {
                        if (what == 4115) {
                            PhoneBoostActivity.this.cleanButton.startAnimation(PhoneBoostActivity.this.floatAnimation);
                            PhoneBoostActivity.this.junkAdapter.notifyDataSetChanged();
                            JunkCategory category = PhoneBoostActivity.this.groups.get(0);
                            PhoneBoostActivity.this.totalSizeText.setText(Texts.formatSize(PhoneBoostActivity.this, category.size));
                            PhoneBoostActivity.this.progressMsgText.setText("Selected: " + Texts.formatSize(PhoneBoostActivity.this, category.size));
                            PhoneBoostActivity.this.cleanButton.setVisibility(View.VISIBLE);
                            return;
                        } else if (what != 4352) {
                            return;
                        } else {
                            PhoneBoostActivity.this.cleanupDone = true;
                            PhoneBoostActivity.this.progressMsgText.setText("Process Cleanup completed");
                            PhoneBoostActivity.this.totalSizeText.setText(Texts.formatSize(PhoneBoostActivity.this, 0L));
                            // Zeroing the sizes and dropping the item lists makes getChildrenCount
                            // report 0 for each group before the list refreshes and
                            // BoostedActivity replaces this screen.
                            for (JunkCategory group : PhoneBoostActivity.this.groups.values()) {
                                group.size = 0L;
                                group.items = null;
                            }
                            PhoneBoostActivity.this.junkAdapter.notifyDataSetChanged();
                            Intent intent = new Intent(PhoneBoostActivity.this, BoostedActivity.class);
                            intent.putExtra("Done", "Boost");
                            PhoneBoostActivity.this.startActivity(intent);
                            PhoneBoostActivity.this.finish();
                        }
                    } else {
                        PhoneBoostActivity.this.progressMsgText.setText("Scanning: " + ((JunkItem) message.obj).packageName);
                        long selectedSize = PhoneBoostActivity.this.getSelectedSize();
                        PhoneBoostActivity.this.totalSizeText.setText(Texts.formatSize(PhoneBoostActivity.this, selectedSize));
                    }
                }
            };
            // The clean listener is wired only in this branch; the other branch finishes the
            // activity.
            this.cleanButton.setOnClickListener(new CleanClickListener());
            this.scanStarted = false;
            this.cleanupDone = false;
            this.groups = new HashMap<>();
            // A single group for process entries, starting with an empty list that the scan can
            // fill.
            JunkCategory processGroup = new JunkCategory();
            processGroup.title = Texts.getString(R.string.process_clean);
            processGroup.items = new ArrayList();
            this.groups.put(0, processGroup);
            final ExpandableListView junkList = (ExpandableListView) findViewById(R.id.junk_list);
            // No default expand arrows are drawn for children or groups.
            junkList.setChildIndicator(null);
            junkList.setGroupIndicator(null);
            junkList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
                    JunkItem item = (JunkItem) PhoneBoostActivity.this.junkAdapter.getChild(groupPosition, childPosition);
                    // This reduces to !isChild && tip == null. A header without a tip toggles
                    // its sub-items. An item with a tip shows it. A sub-item without a tip does
                    // nothing.
                    if (!item.isChild && (item.isChild || item.tip == null)) {
                        // Toggle visibility of the sub-items that follow this item
                        int childrenCount = PhoneBoostActivity.this.junkAdapter.getChildrenCount(groupPosition);
                        // Walks the items right after the header and stops at the first one that
                        // is not a sub-item. For example, with items [A, a1, a2, B] and A clicked,
                        // a1 and a2 are toggled and the walk stops at B. Hidden items render as
                        // the item_null layout in getChildView.
                        for (int i = childPosition + 1; i < childrenCount; i++) {
                            JunkItem child = (JunkItem) PhoneBoostActivity.this.junkAdapter.getChild(groupPosition, i);
                            if (!child.isChild) {
                                break;
                            }
                            child.visible = !child.visible;
                            junkList.setChildIndicator(null);
                        }
                        PhoneBoostActivity.this.junkAdapter.notifyDataSetChanged();
                        // Returning false reports the click as not handled.
                        return false;
                    } else if (item.tip != null) {
                        Toast.makeText(PhoneBoostActivity.this, item.tip, Toast.LENGTH_SHORT).show();
                        return false;
                    } else {
                        return false;
                    }
                }
            });
            BaseExpandableListAdapter adapter = new BaseExpandableListAdapter() {

                @Override
                public long getChildId(int groupPosition, int childPosition) {
                    // All ids are 0 and hasStableIds is false, so the list does not track rows by
                    // id.
                    return 0L;
                }

                @Override
                public long getGroupId(int groupPosition) {
                    return 0L;
                }

                @Override
                public boolean hasStableIds() {
                    return false;
                }

                @Override
                public boolean isChildSelectable(int groupPosition, int childPosition) {
                    return true;
                }

                @Override
                public int getGroupCount() {
                    return PhoneBoostActivity.this.groups.size();
                }

                @Override
                public int getChildrenCount(int groupPosition) {
                    // A null item list, as after cleanup, counts as no children.
                    if (PhoneBoostActivity.this.groups.get(groupPosition).items != null) {
                        return PhoneBoostActivity.this.groups.get(groupPosition).items.size();
                    }
                    return 0;
                }

                @Override
                public Object getGroup(int groupPosition) {
                    return PhoneBoostActivity.this.groups.get(groupPosition);
                }

                @Override
                public Object getChild(int groupPosition, int childPosition) {
                    return PhoneBoostActivity.this.groups.get(groupPosition).items.get(childPosition);
                }

                @Override
                public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
                    // A fresh view is inflated on every call. Because of that, the checkbox
                    // listener below is tied to this one item, with no recycled view carrying an
                    // older item.
                    final JunkItem item = PhoneBoostActivity.this.groups.get(groupPosition).items.get(childPosition);
                    if (!item.visible) {
                        return LayoutInflater.from(PhoneBoostActivity.this).inflate(R.layout.item_null, null);
                    }
                    View inflate = LayoutInflater.from(PhoneBoostActivity.this).inflate(R.layout.level1_item_list, null);
                    TextView junkType = (TextView) inflate.findViewById(R.id.junk_type);
                    TextView junkSize = (TextView) inflate.findViewById(R.id.junk_size);
                    CheckBox checkBox = (CheckBox) inflate.findViewById(R.id.mchecked);
                    ImageView imageView = (ImageView) inflate.findViewById(R.id.icon_id);
                    junkType.setText(item.title);
                    junkSize.setText(Texts.formatSize(PhoneBoostActivity.this, item.size));
                    // The checked state is set before the listener is attached, so drawing a row
                    // never fires the listener or changes the totals.
                    checkBox.setChecked(item.checked);
                    imageView.setImageDrawable(item.icon);
                    try {
                        // This replaces item.icon with the installed app's icon. If the package
                        // is gone, the catch keeps item.icon.
                        imageView.setImageDrawable(PhoneBoostActivity.this.getApplicationContext().getPackageManager().getApplicationIcon(item.packageName));
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                            item.checked = isChecked;
                            if (groupPosition == 0) {
                                // Only group-0 items feed checkedSize. For example, with
                                // checkedSize at 0, checking a 500-byte item gives 500, and
                                // unchecking it gives 0 again.
                                PhoneBoostActivity.this.checkedSize = isChecked ? PhoneBoostActivity.this.checkedSize + item.size : PhoneBoostActivity.this.checkedSize - item.size;
                            }
                            PhoneBoostActivity.this.junkAdapter.notifyDataSetInvalidated();
                            long baseSize = PhoneBoostActivity.this.getSelectedSize();
                            if (item.checked) {
                                // For example, a checked group of size 2000 plus a checkedSize of
                                // 500 gives a selectedTotal of 2500.
                                PhoneBoostActivity.this.selectedTotal = baseSize + PhoneBoostActivity.this.checkedSize;
                                PhoneBoostActivity.this.progressMsgText.setText("Selected: " + Texts.formatSize(PhoneBoostActivity.this.getApplicationContext(), PhoneBoostActivity.this.selectedTotal));
                                return;
                            }
                            PhoneBoostActivity.this.selectedTotal = baseSize + PhoneBoostActivity.this.checkedSize;
                            PhoneBoostActivity.this.progressMsgText.setText("Selected: " + Texts.formatSize(PhoneBoostActivity.this.getApplicationContext(), PhoneBoostActivity.this.selectedTotal));
                        }
                    });
                    return inflate;
                }

                @Override
                public View getGroupView(final int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
                    GroupViewHolder holder;
                    // Reuses group rows through GroupViewHolder, unlike getChildView, which
                    // inflates a new view each time.
                    if (view == null) {
                        view = LayoutInflater.from(PhoneBoostActivity.this).inflate(R.layout.group_null, null);
                        holder = new GroupViewHolder();
                        holder.groupIcon = (ImageView) view.findViewById(R.id.icon_group_id);
                        holder.groupName = (TextView) view.findViewById(R.id.package_name);
                        holder.groupSize = (TextView) view.findViewById(R.id.package_size);
                        holder.groupCheckBox = (CheckBox) view.findViewById(R.id.mcb_cat);
                        view.setTag(holder);
                    } else {
                        holder = (GroupViewHolder) view.getTag();
                    }
                    final JunkCategory category = PhoneBoostActivity.this.groups.get(groupPosition);
                    holder.groupName.setText(category.title);
                    holder.groupCheckBox.setChecked(category.checked);
                    holder.groupSize.setText(Texts.formatSize(PhoneBoostActivity.this, category.size));
                    holder.groupIcon.setImageDrawable(category.icon);
                    holder.groupCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                            if (groupPosition == 0) {
                                PhoneBoostActivity.this.groupChecked = isChecked;
                                // Every item in group 0 follows the group's state, and checkedSize
                                // goes back to 0. If the item list is empty, the loop body never
                                // runs and checkedSize keeps its value.
                                for (JunkItem item : PhoneBoostActivity.this.groups.get(0).items) {
                                    item.checked = isChecked;
                                    PhoneBoostActivity.this.checkedSize = 0;
                                }
                            }
                            category.checked = isChecked;
                            PhoneBoostActivity.this.junkAdapter.notifyDataSetInvalidated();
                            long baseSize = PhoneBoostActivity.this.getSelectedSize();
                            if (category.checked) {
                                PhoneBoostActivity.this.selectedTotal = baseSize + PhoneBoostActivity.this.checkedSize;
                                PhoneBoostActivity.this.progressMsgText.setText("Selected: " + Texts.formatSize(PhoneBoostActivity.this.getApplicationContext(), PhoneBoostActivity.this.selectedTotal));
                                return;
                            }
                            PhoneBoostActivity.this.selectedTotal = baseSize + PhoneBoostActivity.this.checkedSize;
                            PhoneBoostActivity.this.progressMsgText.setText("Selected: " + Texts.formatSize(PhoneBoostActivity.this.getApplicationContext(), PhoneBoostActivity.this.selectedTotal));
                        }
                    });
                    return view;
                }
            };
            this.junkAdapter = adapter;
            junkList.setAdapter(adapter);
            // Group 0 starts expanded, so items show as they arrive.
            junkList.expandGroup(0);
            if (!this.scanStarted) {
                this.scanStarted = true;
                // The scan reports back through a CacheScanListener that is given this activity.
                new AppCacheScanTask(new CacheScanListener(this)).execute();
                return;
            }
            return;
        }
        // Reached only when the last boost is under three minutes old. For example, a BoostTime
        // 100000 ms ago is not above 180000, so the user goes to CooledActivity and this activity
        // finishes.
        Intent intent2 = new Intent(this, CooledActivity.class);
        intent2.putExtra("Done", "Boosted");
        startActivity(intent2);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Caches a group row's views in the row's tag, so a reused row skips findViewById.
     */
    public static class GroupViewHolder {
        public ImageView groupIcon;
        public TextView groupName;
        public TextView groupSize;
        public CheckBox groupCheckBox;
    }

    // Total size of all checked groups.
    public long getSelectedSize() {
        // Item-level choices are not included here; callers add checkedSize themselves. With no
        // checked group, this returns 0.
        long size = 0;
        for (JunkCategory category : groups.values()) {
            if (category.checked) {
                size += category.size;
            }
        }
        return size;
    }
}
