/*
 * Settings screen that sends taps on its rows to rating, sharing, licenses, ad consent, ad-free
 * purchase, privacy policy, update check and back navigation. Row visibility is set from AppPref
 * flags in initViews and again in onComplete, so the two must agree when a flag is added. The
 * consent and privacy rows depend on the cached AppConfig.consent. When it is absent, the row
 * starts a fetch through inherited BaseActivity helpers instead of acting directly. Each action
 * that needs the network checks connectivity first and shows the connection dialog otherwise.
 */
package com.cyvelia.cachecleaner.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.module.activity.PrivacyPolicyActivity;
import com.common.module.storage.AppPref;
import com.cyvelia.cachecleaner.R;
import com.cyvelia.cachecleaner.ads.CleanCompleteListener;
import com.cyvelia.cachecleaner.ads.ErrorListener;
import com.cyvelia.cachecleaner.application.BaseApplication;
import com.cyvelia.cachecleaner.utils.AdUtils;
import com.cyvelia.cachecleaner.utils.AppUtils;
import com.cyvelia.cachecleaner.utils.DialogHelper;
import com.cyvelia.cachecleaner.utils.AppConfig;
import com.module.utils.Utils;

/**
 * Settings screen. getCleanCompleteListener returns this activity as its CleanCompleteListener,
 * and onError continues the privacy-policy flow.
 */
public class SettingActivity extends BaseActivity implements CleanCompleteListener, ErrorListener {

    /**
     * Filled by SettingActivity_ViewBinding and set back to null by its unbind, so these are
     * usable only while the binding is in place.
     */
    @BindView(R.id.llRateApp)   LinearLayout llRateApp;
    @BindView(R.id.llShareApp)  LinearLayout llShareApp;
    @BindView(R.id.llLicenses)  LinearLayout llLicenses;
    @BindView(R.id.llConsent)   LinearLayout llConsent;
    @BindView(R.id.llInApp)     LinearLayout llInApp;
    @BindView(R.id.llPrivacy)   LinearLayout llPrivacy;
    @BindView(R.id.rlAds)       RelativeLayout rlAds;
    @BindView(R.id.ivEnd)       AppCompatImageView ivEnd;
    @BindView(R.id.tvToolbarTitle) AppCompatTextView tvToolbarTitle;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    /**
     * Set up the toolbar and hide the options that don't apply to this user
     */
    private void initViews() {
        ivEnd.setVisibility(View.VISIBLE);
        tvToolbarTitle.setText(getString(R.string.settings));
        ivEnd.setImageResource(R.drawable.ic_back);

        // The consent and in-app rows are hidden when ads are already removed or the install did
        // not come from the store. The consent row is then hidden again for non-EEA users, so it
        // stays visible only when ads are not removed, the install is from the store and the user
        // is in the EEA. For example, a store install in the EEA with ads removed shows neither
        // row.
        if (AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false) || !AppPref.getInstance(this)
                .getValue("IS_FROM_PLAY_STORE", false)) {
            llConsent.setVisibility(View.GONE);
            llInApp.setVisibility(View.GONE);
        }

        if (!AppPref.getInstance(this).getValue("EEA_USER", false)) {
            llConsent.setVisibility(View.GONE);
        }

        // The banner is loaded on every start; onComplete later re-reads REMOVE_ADS_KEY and either
        // hides rlAds or loads the banner again.
        AdUtils.loadBannerAd(rlAds, this);
    }

    /**
     * llCheckUpdate has no bound field, only this click handler. A new row needs its id here and a
     * matching case below, or its taps reach no action.
     */
    @OnClick({R.id.llRateApp, R.id.llShareApp, R.id.llLicenses, R.id.llConsent, R.id.llInApp, R.id.llPrivacy, R.id.ivEnd, R.id.llCheckUpdate})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.llRateApp:
                // The dialog is given onRateAppClicked as its callback, which opens the app's
                // store listing.
                Utils.showRateAppDialog(this, this::onRateAppClicked);

                break;

            case R.id.llShareApp:
                AppUtils.shareApp(this, getString(R.string.share_app_message));
                break;

            case R.id.llLicenses:
                openLicenses();
                break;

            case R.id.llConsent:
                if (AppUtils.isNetworkConnected(this)) {
                    // Nothing happens once ads are removed. Otherwise the cached consent is shown
                    // directly, or it is fetched first while AppConfig.consent is still null.
                    if (!AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)) {
                        if (AppConfig.consent == null) {
                            fetchConsent(this);
                        } else {
                            showConsentDialog(true, this, AppConfig.consent);
                        }
                    }
                } else {
                    DialogHelper.showInternetConnectionDialog(this);
                }
                break;

            case R.id.llInApp:
                if (AppUtils.isNetworkConnected(this)) {
                    Utils.showDialogBuyAdFree(this, this::onInAppPurchaseClicked);
                } else {
                    DialogHelper.showInternetConnectionDialog(this);
                }
                break;

            // The privacy policy URL comes from AppConfig.consent, so the consent data is
            // requested first when it is missing. onError then opens the page. Nothing happens
            // while BaseApplication.isPurchased is set.
            case R.id.llPrivacy:
                if (AppUtils.isNetworkConnected(this)) {
                    if (!BaseApplication.isPurchased) {
                        if (AppConfig.consent == null) {
                            fetchPrivacyPolicy(this);
                        } else {
                            openPrivacyPolicy();
                        }
                    }
                } else {
                    DialogHelper.showInternetConnectionDialog(this);
                }
                break;

            case R.id.ivEnd:
                onBackPressed();
                break;

            case R.id.llCheckUpdate:
                DialogHelper.showUpdateCheckDialog(this);
                break;
        }
    }


    /**
     * On Rate App clicked
     */
    private void onRateAppClicked(View view) {
        AppUtils.openAppInPlayStore(this);
    }


    /**
     * On In App purchase clicked
     *
     * @param view - the clicked view
     */
    private void onInAppPurchaseClicked(View view) {
        startPurchase();
    }


    /**
     * Open Privacy Policy
     */
    private void openPrivacyPolicy() {
        Intent intent = new Intent(this, PrivacyPolicyActivity.class);
        // Reads the URL through the cached consent chain, so AppConfig.consent must be set before
        // this runs; the llPrivacy case calls it directly only when consent is non-null.
        intent.putExtra("url", AppConfig.consent.getData().getAccount().getUrlPp());
        startActivity(intent);
    }

    /**
     * Open Licences
     */
    private void openLicenses() {
        openActivity(new Intent(this, LicenseDetailActivity.class));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button goes back, and the item is still passed to the superclass, whose result
        // is returned.
        if (item.getItemId() == android.R.id.home)
            super.onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected CleanCompleteListener getCleanCompleteListener() {
        return this;
    }

    @Override
    public void onComplete() {
        // Re-reads REMOVE_ADS_KEY after the callback. With the flag set, the banner container and
        // consent row are hidden; otherwise the banner is loaded again.
        if(AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)){
            rlAds.setVisibility(View.GONE);
            llConsent.setVisibility(View.GONE);
        } else {
            AdUtils.loadBannerAd(rlAds, this);
        }

        // The in-app row is hidden by a separate check. A pending purchase only adds its own
        // dialog and leaves the rows as they are.
        if(AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)){
            llInApp.setVisibility(View.GONE);
        }

        if(AppPref.getInstance(this).getValue("IS_PURCHASE_PENDING", false))
            DialogHelper.showAdFreePendingDialog(this);
    }

    //Called back after the consent data for the privacy policy has been requested
    @Override
    public void onError() {
        openPrivacyPolicy();
    }
}
