/*
 * Click handler attached to the logo once it loads on the card shown when failedAdIndex is 1. It
 * reads type and openLink through its owning load listener and opens them via AdUtils.openAd.
 */
package ads.bignative;

import android.view.View;

import action.AdAction;

import util.AdUtils;

public class QurekaLogoClickListener implements View.OnClickListener {
    public final QurekaLogoLoadListener owner;

    public QurekaLogoClickListener(QurekaLogoLoadListener owner) {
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
