package com.sollevio.supercleanmastercleaner.clean.model;

import java.util.List;

import entity.CleanItem;

/**
 * One group of the trash clean list. Type 0 holds files that are deleted one by one, type 1 the
 * app caches that are cleared together.
 */
public class GroupItem {
    public String title;
    public long size;
    public boolean checked;
    public int type;
    public List<CleanItem> items;
}
