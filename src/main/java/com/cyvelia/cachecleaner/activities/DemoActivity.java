/*
 * Shows a promotion screen built from ad data stored in a local file. The file's JSON is parsed
 * with Gson, and its change-status part supplies the logo, description and button text. tvNavigate
 * opens that part's Play Store URL, and tvSkip opens MainActivity, marked as coming from this
 * screen, and finishes. Back closes the whole task.
 */
package com.cyvelia.cachecleaner.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.common.module.model.AdDataResponse;
import com.common.module.model.ChangeStatus;
import com.cyvelia.cachecleaner.R;
import com.cyvelia.cachecleaner.ads.CleanCompleteListener;
import com.cyvelia.cachecleaner.utils.FileStorageHelper;
import com.google.gson.Gson;

public class DemoActivity extends BaseActivity {

    @BindView(R.id.ivLogo)
    AppCompatImageView ivLogo;

    @BindView(R.id.tvName)
    AppCompatTextView tvName;

    @BindView(R.id.tvDescription)
    AppCompatTextView tvDescription;

    @BindView(R.id.tvNavigate)
    AppCompatTextView tvNavigate;
    /**
     * Kept from bindAdData so the navigate click can read the URL later.
     */
    AdDataResponse adData;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_demo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindAdData();
    }

    private void bindAdData() {
        String data = FileStorageHelper.readDataFile(this);
        adData = new Gson().fromJson(data, AdDataResponse.class);
        ChangeStatus changeStatus = adData.getChangeStatus();
        // Logo loading errors are caught and printed, so the rest of the screen still binds.
        try {
            Glide.with(this).load(changeStatus.getAppLogo())
                    .into(ivLogo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        tvDescription.setText(changeStatus.getDescription());
        // Button text may carry a name and a label separated by "##"
        if(changeStatus.getButtonText().split("##").length == 2) {
            // For example, "Hello##Open" shows "Hello" in tvName and "Open" on the button. Text
            // that splits into any other number of pieces goes entirely on the button.
            String[] split = changeStatus.getButtonText().split("##");
            tvName.setText(split[0]);
            tvNavigate.setText(split[1]);
        }else{
            tvNavigate.setText(changeStatus.getButtonText());
        }
    }


    /**
     * Does nothing for a null or empty URL; otherwise asks the system to view it. Any failure to
     * start, such as no app handling the link, is ignored.
     */
    private void openUrl(String playStoreUrl) {
        if (!TextUtils.isEmpty(playStoreUrl)) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(playStoreUrl));
                startActivity(intent);
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected CleanCompleteListener getCleanCompleteListener() {
        // This screen registers no clean-complete callback.
        return null;
    }

    @Override
    public void onBackPressed() {
        // Closes this activity and those below it in the task, leaving the app instead of
        // returning to an earlier screen.
        finishAffinity();
    }

    @OnClick({R.id.tvNavigate, R.id.tvSkip})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvNavigate:
                openUrl(adData.getChangeStatus().getPlayStoreUrl());

                break;
            case R.id.tvSkip:
                openMainActivity();
                break;
        }
    }

    private void openMainActivity() {
        Intent mainActivity = new Intent(this, MainActivity.class);
        // The extra tells MainActivity that it was opened from this screen.
        mainActivity.putExtra("comeFromDemo", true);
        startActivity(mainActivity);
        finish();
    }

    @OnClick(R.id.tvNavigate)
    public void onViewClicked() {
    }
}
