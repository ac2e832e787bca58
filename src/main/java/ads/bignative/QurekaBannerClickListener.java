/*
 * Click handler that the banner's load listener attaches for the card shown when failedAdIndex is
 * 1. It builds an AdAction from the owner's type and openLink and passes it to AdUtils.openAd.
 */
package ads.bignative;

import android.view.View;

import action.AdAction;

import util.AdUtils;

public class QurekaBannerClickListener implements View.OnClickListener {
    public final QurekaBannerLoadListener owner;

    public QurekaBannerClickListener(QurekaBannerLoadListener owner) {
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
