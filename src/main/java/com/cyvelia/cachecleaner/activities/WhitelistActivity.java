/*
 * Lets the user mark installed apps in the whitelist table. LoadAppsTask reads every stored app
 * off the main thread while the animation view is shown, and counts those already selected. It
 * then swaps to the main view and builds the adapter. Each check or uncheck writes 1 or 0 for that
 * package to the table at once and updates the selection label, which is hidden at zero.
 */
package com.cyvelia.cachecleaner.activities;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.common.module.view.CustomRecyclerView;
import com.cyvelia.cachecleaner.R;
import com.cyvelia.cachecleaner.ads.CleanCompleteListener;
import com.cyvelia.cachecleaner.adapter.WhiteListAdapter;
import com.cyvelia.cachecleaner.datalayers.model.AppDetails;
import com.cyvelia.cachecleaner.datalayers.storage.TableAppWhitelist;

import java.util.ArrayList;

public class WhitelistActivity extends BaseActivity {

    @BindView(R.id.tvToolbarTitle)
    AppCompatTextView tvToolbarTitle;
    @BindView(R.id.ivEnd)
    AppCompatImageView ivEnd;
    @BindView(R.id.tvSelectionItem)
    AppCompatTextView tvSelectionItem;
    @BindView(R.id.llEmptyViewMain)
    LinearLayout llEmptyViewMain;
    @BindView(R.id.rvLargeFileList)
    CustomRecyclerView rvLargeFileList;
    @BindView(R.id.lavClean)
    LottieAnimationView lavClean;
    @BindView(R.id.rlAds)
    RelativeLayout rlAds;
    @BindView(R.id.llMainView)
    LinearLayout llMainView;
    @BindView(R.id.llCleanAnimationView)
    RelativeLayout llCleanAnimationView;
    @BindView(R.id.pbProgress)
    ProgressBar pbProgress;

    /**
     * Created in loadData before the task starts, because doInBackground reads it.
     */
    TableAppWhitelist whitelistTable;

    /**
     * Replaced by the loaded list in doInBackground; the adapter is built only afterwards, so it
     * receives that list.
     */
    ArrayList<AppDetails> appList = new ArrayList<>();
    /**
     * Starts at the number of stored selected apps, then moves by one per check change. For
     * example, 3 stored, one unchecked and two checked gives 4.
     */
    int selectedCount = 0;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_white_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loadData();
    }

    /**
     * Setup RecyclerView and adapter
     */
    private void setupRecyclerView() {
        // Built from onPostExecute, so it exists only after loading has finished.
        WhiteListAdapter appListAdapter = new WhiteListAdapter(appList, this) {
            @Override
            public void onItemChecked(int position, boolean isChecked) {

                //Increase selection count or decrease according to item checked status
                appList.get(position).setSelected(isChecked);
                // The selection flag, the table row and the count change together, so the list,
                // the stored whitelist and the label agree.
                if (isChecked) {
                    whitelistTable.updateData(appList.get(position).getPackageName(), 1);
                    selectedCount++;
                } else {
                    selectedCount--;
                    whitelistTable.updateData(appList.get(position).getPackageName(), 0);

                }
                //Show selected item  count & hide/show some view

                tvSelectionItem.setText(String.format(getString(R.string.d_selected), selectedCount));
                if (selectedCount == 0) {
                    tvSelectionItem.setVisibility(View.GONE);
                } else {
                    tvSelectionItem.setVisibility(View.VISIBLE);
                }
            }
        };

        //set adapter
        rvLargeFileList.setAdapter(appListAdapter);
    }

    private void loadData() {
        ivEnd.setVisibility(View.VISIBLE);
        tvToolbarTitle.setText(R.string.manage_apps);

        whitelistTable = new TableAppWhitelist(this);

        new LoadAppsTask().execute();
    }

    @OnClick(R.id.ivEnd)
    public void onViewClicked() {
        onBackPressed();
    }

    @Override
    protected CleanCompleteListener getCleanCompleteListener() {
        // Returns null, so this screen supplies no CleanCompleteListener.
        return null;
    }

    @SuppressLint("StaticFieldLeak")
    class LoadAppsTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before loading; the animation container replaces the main
            // view until onPostExecute swaps them back.
            llCleanAnimationView.setVisibility(View.VISIBLE);
            llMainView.setVisibility(View.GONE);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The cast requires getAllAppDetails to return an ArrayList. Counting here sets
            // selectedCount before onPostExecute shows it.
            appList = (ArrayList<AppDetails>) whitelistTable.getAllAppDetails();
            for (AppDetails appDetails : appList) {
                if (appDetails.isSelected())
                    selectedCount++;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            llCleanAnimationView.setVisibility(View.GONE);
            llMainView.setVisibility(View.VISIBLE);
            //Show selected item count
            tvSelectionItem.setText(String.format(getString(R.string.d_selected), selectedCount));

            if (selectedCount == 0) {
                tvSelectionItem.setVisibility(View.GONE);
            } else {
                tvSelectionItem.setVisibility(View.VISIBLE);
            }

            setupRecyclerView();
        }
    }
}
