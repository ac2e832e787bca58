/*
 * Sets up the app manager list. The adapter is created over the screen's own groups list, which is
 * still empty, so the loader's result can be added to that same list later and shown through the
 * adapter. Loading starts only after the list view has its adapter.
 */
package com.sollevio.supercleanmastercleaner.clean.ui;

import android.os.Bundle;
import android.view.View;

import com.sollevio.supercleanmastercleaner.R;
import com.sollevio.supercleanmastercleaner.clean.widgets.AnimatedExpandableListView;

import java.util.ArrayList;

import app.manager.ManagerCallback;
import app.manager.ManagerHolder;
import appmanager.AppListAdapter;
import appmanager.AppLoader;
import model.AppGroup;

/**
 * App manager screen: shows the loading view while AppLoader reads the installed apps, then
 * AppListUpdater fills and opens the user-app group.
 */
public class fmAppManager extends androidx.appcompat.app.AppCompatActivity {

    public View loadingView;
    public ArrayList<AppGroup> groups = new ArrayList<>();
    public AppListAdapter adapter;
    public AnimatedExpandableListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_manager);
        loadingView = findViewById(R.id.app_loading);
        listView = (AnimatedExpandableListView) findViewById(R.id.app_list);
        // The adapter keeps a reference to groups rather than a copy, so later changes to the list
        // reach it.
        adapter = new AppListAdapter(this, groups, new ManagerHolder(this));
        listView.setAdapter(adapter);
        // The load runs asynchronously, so onCreate returns at once and the list fills once the
        // installed apps are read.
        new AppLoader(new ManagerCallback(this)).execute();
    }
}
