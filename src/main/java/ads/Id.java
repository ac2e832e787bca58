/*
 * Exposes the view ids of the ad layouts under the ads package. Each field copies the R.id value
 * of the same name, so code can use ads.Id in place of R.id, and the values change only when R
 * does.
 */
package ads;

import app.R;

/**
 * The ad SDK's view ids (the values of R.id).
 */
public final class Id {
    /**
     * Several personal-ad ids come in pairs, one plain and one with a Center suffix, for the two
     * placements of the same ad.
     */
    public static final int Personalad_app_icon = R.id.Personalad_app_icon;
    public static final int Personalad_app_iconCenter = R.id.Personalad_app_iconCenter;
    public static final int adBannerQureka = R.id.adBannerQureka;
    public static final int adDescQureka = R.id.adDescQureka;
    public static final int adInstallBtn0Qureka = R.id.adInstallBtn0Qureka;
    public static final int adInstallBtnQureka = R.id.adInstallBtnQureka;
    public static final int adPersonalCloseBtn = R.id.adPersonalCloseBtn;
    public static final int adPersonalCloseBtnCenter = R.id.adPersonalCloseBtnCenter;
    public static final int adPersonalDescription = R.id.adPersonalDescription;
    public static final int adPersonalDescriptionCenter = R.id.adPersonalDescriptionCenter;
    public static final int adPersonalInstallBtn = R.id.adPersonalInstallBtn;
    public static final int adPersonalInstallBtnCenter = R.id.adPersonalInstallBtnCenter;
    public static final int adPlayGameFullScreen = R.id.adPlayGameFullScreen;
    public static final int adSubTitleQureka = R.id.adSubTitleQureka;
    public static final int adTitleFullScreen = R.id.adTitleFullScreen;
    public static final int adTitleadQurekaTitle = R.id.adTitleadQurekaTitle;
    public static final int ad_starsPersonal = R.id.ad_starsPersonal;
    public static final int ad_starsPersonalCenter = R.id.ad_starsPersonalCenter;
    /**
     * This Center id has no plain partner among these fields.
     */
    public static final int cvPersonalImageIconCenter = R.id.cvPersonalImageIconCenter;
    public static final int cvTopAd = R.id.cvTopAd;
    public static final int ivClose = R.id.ivClose;
    public static final int ivFullImage = R.id.ivFullImage;
    public static final int ivLogo = R.id.ivLogo;
    public static final int ivLogoFullScreen = R.id.ivLogoFullScreen;
    public static final int llGameQurekaWithBanner = R.id.llGameQurekaWithBanner;
    public static final int llPersonalAd = R.id.llPersonalAd;
    public static final int llPersonalAdCenter = R.id.llPersonalAdCenter;
    public static final int llQurekaWithInterstitial = R.id.llQurekaWithInterstitial;
    public static final int llTopFullscreen = R.id.llTopFullscreen;
    public static final int tvTimer = R.id.tvTimer;
}
