/*
 * Click handler attached to the logo after it loads. It reads type and openLink through its owning
 * load listener and opens them with that listener's activity via AdUtils.openAd.
 */
package ads.bignative;

import android.view.View;

import action.AdAction;

import util.AdUtils;

public class PredchampLogoClickListener implements View.OnClickListener {
    public final PredchampLogoLoadListener owner;

    public PredchampLogoClickListener(PredchampLogoLoadListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        AdAction ad = new AdAction();
        ad.type = owner.adData.type; //type
        ad.openLink = owner.adData.openLink; //open link
        AdUtils.openAd(owner.activity,ad);
    }
}
