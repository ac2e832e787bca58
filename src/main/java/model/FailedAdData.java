package model;

import action.AdAction;

/**
 * One fallback ad read from the "EXTRA_DATA" preference; logo and banners are comma-separated links.
 */
public class FailedAdData extends AdAction {
    public String title;
    public String subtitle;
    public String banners;
    public String logo;
    public String description;
    public String callToAction;
}
