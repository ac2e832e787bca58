package com.pesonal.adsdk;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ad SDK's app-open ad manager (an ad network service that can't run here): only the list of
 * activity names it keeps, which FailedInterstitial adds itself to.
 */
public class AppOpenManager {
    public static List<String> activityNames = new ArrayList<>();
}
