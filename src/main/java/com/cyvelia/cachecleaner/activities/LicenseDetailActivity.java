/*
 * Shows a license page bundled in the app's assets inside a WebView under a toolbar titled with
 * the license credits string. After onCreate, setupViews sets the title, shows the back image,
 * adds side margins and colours the status bar on Lollipop and later. It then loads the page last.
 * Clicks on ivEnd go back.
 */
package com.cyvelia.cachecleaner.activities;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyvelia.cachecleaner.R;
import com.cyvelia.cachecleaner.ads.CleanCompleteListener;

public class LicenseDetailActivity extends BaseActivity {

    @BindView(R.id.wvAll)
    WebView wvAll;
    @BindView(R.id.tvToolbarTitle)
    AppCompatTextView tvToolbarTitle;
    @BindView(R.id.tbMain)
    Toolbar tbMain;
    @BindView(R.id.ivEnd)
    AppCompatImageView ivEnd;

    String assetFolder = "license";
    String pathSeparator = "/";

    @Override
    protected Integer getLayoutId() {
        return R.layout.comman_activity_webview_all;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupViews();
    }


    private void setupViews() {
        setToolbarTitle();
        ivEnd.setVisibility(View.VISIBLE);

        ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) wvAll.getLayoutParams();
        // Margins are in pixels: 20 on the left and right, none at top or bottom.
        marginParams.setMargins(20, 0, 20, 0);
        wvAll.setLayoutParams(marginParams);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        }
        setupWebView();
    }

    @Override
    protected CleanCompleteListener getCleanCompleteListener() {
        // Returns null, so this screen supplies no clean-complete callback.
        return null;
    }

    private void setToolbarTitle() {
        tvToolbarTitle.setText(getString(R.string.license_credits));
    }

    private void setupWebView() {
        // Passing true also clears the disk cache, so the asset page is read afresh.
        wvAll.clearCache(true);
        wvAll.getSettings().setBuiltInZoomControls(true);
        // The scale is in percent, so the page starts at 2 percent; with overview mode and a wide
        // viewport it opens zoomed out to fit, and built-in zoom lets the user enlarge it.
        wvAll.setInitialScale(2);
        wvAll.getSettings().setLoadWithOverviewMode(true);
        wvAll.getSettings().setUseWideViewPort(true);
        wvAll.loadUrl("file:///android_asset" + pathSeparator + assetFolder + pathSeparator + "license.html");
    }

    @OnClick(R.id.ivEnd)
    public void onViewClicked() {
        onBackPressed();
    }
}
