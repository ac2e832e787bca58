/*
 * Runnable that turns a raw list of ApplicationInfo objects into the first group of the app
 * manager screen. It hides the loading view. Then, if the list is non-empty and the screen is
 * present, it builds a type-0 group titled with the user_app string, appends it to the screen's
 * groups, refreshes the adapter and toggles group 0's expansion with animation. A second pass puts
 * the apps that carry a system flag into a separate list.
 */
package app.manager;

import android.content.pm.ApplicationInfo;
import android.view.View;

import com.sollevio.supercleanmastercleaner.R;

import java.util.ArrayList;
import java.util.List;

public class AppListUpdater implements Runnable {
    @Override
    public void run() {
        owner.manager.loadingView.setVisibility(View.GONE);

        if(apps.size() != 0){
            if(owner.manager != null){

                model.AppGroup appGroup = new model.AppGroup();
                appGroup.title = owner.manager.getString(R.string.user_app);
                appGroup.type = 0;
                List<ApplicationInfo> userapps=new ArrayList<ApplicationInfo>();
                int userAppCount = 0;

                for (int i = 0; i < apps.size(); i++) {
                    ApplicationInfo appInfo =  (ApplicationInfo) apps.get(i);
                    // Only this app's own package is left out, and system apps are not filtered,
                    // so userAppCount always equals userapps.size().
                    if(!appInfo.packageName.equals(owner.manager.getPackageName())){
                        userAppCount++;
                        userapps.add(appInfo);
                    }
                }
                appGroup.apps = userapps;
                appGroup.count = userAppCount;
                owner.manager.groups.add(appGroup);

                List<ApplicationInfo> sysapps=new ArrayList<ApplicationInfo>();
                for (int j = 0; j < apps.size(); j++) {
                    ApplicationInfo appInfo =  (ApplicationInfo) apps.get(j);
                    if(!AppUtils.isUserApp(appInfo)){
                        sysapps.add(appInfo);
                    }
                }
                owner.manager.adapter.notifyDataSetChanged();

                // Opening group 0 when it is closed and closing it when it is open makes each run
                // flip its state.
                if (owner.manager.listView.isGroupExpanded(0)) {
                    owner.manager.listView.collapseGroupWithAnimation(0);
                } else {
                    owner.manager.listView.expandGroupWithAnimation(0);
                }

            }
        }

    }

    public final ManagerCallback owner;
    public final List apps;

    public AppListUpdater(ManagerCallback owner, List apps) {

        this.owner = owner;
        this.apps = apps;
    }
}
