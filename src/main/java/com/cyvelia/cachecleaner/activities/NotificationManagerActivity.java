/*
 * Lists notifications read from QueryClass, lets the user toggle a saved "enable" preference, and
 * deletes every loaded notification. On create it checks whether the app's listener service has
 * notification access. With access, it syncs the switch with the preference, builds the adapter
 * and loads the list. Without access, on API 22 and up, it opens the system access screen and
 * repeats that setup in onActivityResult once access is granted. Delete runs
 * DeleteNotificationsTask, which removes the loaded rows off the main thread, shows a two-second
 * clean animation, then opens ResultActivity with the count and finishes. The paused flag, kept by
 * onResume and onPause, decides whether that result screen is started.
 */
package com.cyvelia.cachecleaner.activities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.module.storage.AppPref;
import com.common.module.view.CustomRecyclerView;
import com.cyvelia.cachecleaner.R;
import com.cyvelia.cachecleaner.adapter.AllNotificationAdapter;
import com.cyvelia.cachecleaner.ads.CleanCompleteListener;
import com.cyvelia.cachecleaner.datalayers.model.NotificationModel;
import com.cyvelia.cachecleaner.datalayers.storage.QueryClass;
import com.cyvelia.cachecleaner.service.NotificationListenerService;
import com.cyvelia.cachecleaner.utils.AdUtils;

import java.util.ArrayList;
import java.util.Collections;

public class NotificationManagerActivity extends BaseActivity implements AllNotificationAdapter.NotificationClickListener {
   @BindView(R.id.llCleanAnimationView)
   LinearLayout llCleanAnimationView;
   @BindView(R.id.ivEnd)
   AppCompatImageView ivEnd;
   @BindView(R.id.rvNotifications)
   CustomRecyclerView rvNotifications;
   @BindView(R.id.rlButton)
   RelativeLayout rlButton;
   @BindView(R.id.swEnable)
   Switch swEnable;
   @BindView(R.id.tvToolbarTitle)
   AppCompatTextView tvToolbarTitle;
   @BindView(R.id.tvSizeOfSelectedFile)
   AppCompatTextView tvSizeOfSelectedFile;
   @BindView(R.id.llEmptyViewMain)
   LinearLayout llEmptyViewMain;
   @BindView(R.id.pbProgress)
   ProgressBar pbProgress;
   @BindView(R.id.btnDelete)
   AppCompatButton btnDelete;
   @BindView(R.id.llMainView)
   LinearLayout llMainView;
   private AllNotificationAdapter adapter;
   /**
    * Last value read from the "enable" preference by updateSwitchState, which defaults to true
    * when the preference was never saved.
    */
   boolean enabled;
   /**
    * Writes the switch state to the "enable" preference. updateSwitchState installs it after
    * setting the switch, and the lambda in onCreate, which writes the same key, later replaces it.
    */
   CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
      public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
         NotificationManagerActivity.this.appPref.setValue("enable", isChecked);
      }
   };
   private QueryClass queryClass;
   private ArrayList<NotificationModel> notifications = new ArrayList<>();
   /**
    * Ties the settings screen launched in onCreate to its result in onActivityResult.
    */
   private final int requestCode = 2000;
   /**
    * True between onPause and onResume. goToResult reads it so that ResultActivity and the ad are
    * not started while the activity is in the background.
    */
   boolean paused = false;
   AppPref appPref;

   @Override
   protected Integer getLayoutId() {
      return R.layout.activity_notification_menagement;
   }

   /**
    * The bound views are used right after super.onCreate, so they must already be bound by then.
    */
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.queryClass = QueryClass.getInstance(this);
      this.appPref = AppPref.getInstance(this);
      this.ivEnd.setVisibility(View.VISIBLE);
      this.tvToolbarTitle.setText(this.getString(R.string.notification_cleaner));
      // With access already granted, the list is set up now. Otherwise nothing is loaded until the
      // settings screen returns with access granted.
      if (this.isListenerEnabled()) {
         this.updateSwitchState();
      } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
         this.startActivityForResult(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS), this.requestCode);
      }

      // Replaces whatever listener updateSwitchState installed. Both write the same "enable" key,
      // so toggling behaves the same either way.
      this.swEnable.setOnCheckedChangeListener(null);
      this.swEnable.setOnCheckedChangeListener((buttonView, isChecked) -> {
         this.saveEnabled(buttonView, isChecked);
      });
   }

   private void saveEnabled(CompoundButton buttonView, boolean isChecked) {
      this.appPref.setValue("enable", isChecked);
   }

   /**
    * Order matters: the adapter must exist before loadNotifications, because loadNotifications
    * hands the list to it.
    */
   private void updateSwitchState() {
      this.enabled = this.appPref.getValue("enable", true);
      if (this.enabled) {
         this.tvSizeOfSelectedFile.setText(R.string.notification_enable);
      } else {
         this.tvSizeOfSelectedFile.setText(R.string.notification_disable);
      }

      // The listener is detached while the switch is set from the preference, so restoring the
      // saved value does not run a listener that writes it back.
      this.swEnable.setOnCheckedChangeListener(null);
      this.swEnable.setChecked(this.enabled);
      this.swEnable.setOnCheckedChangeListener(this.checkedChangeListener);
      this.setupAdapter();
      this.loadNotifications();
   }

   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // Only the request started in onCreate counts, and only if access was actually granted.
      // Returning without granting leaves the list unloaded.
      if (this.requestCode == requestCode && this.isListenerEnabled()) {
         this.updateSwitchState();
         // setChecked(true) runs with checkedChangeListener attached by updateSwitchState, so
         // granting access also saves "enable" as true. The switch is shown even if
         // loadNotifications just hid it for an empty list.
         this.swEnable.setVisibility(View.VISIBLE);
         this.swEnable.setChecked(true);
      }

   }

   // True when this app's listener service is granted notification access.
   private boolean isListenerEnabled() {
      ComponentName cn = new ComponentName(this, NotificationListenerService.class);
      // The secure setting holds the granted listener components as flattened names joined by
      // colons. A substring match on this app's flattened name decides access, and a null setting
      // means none is granted.
      String flat = Settings.Secure.getString(this.getContentResolver(), "enabled_notification_listeners");
      return flat != null && flat.contains(cn.flattenToString());
   }

   @Override
   public void onNotificationClick(int position, NotificationModel notification) {
      try {
         // getLaunchIntentForPackage yields null for a package with no launcher entry. Any failure
         // from starting the intent is swallowed, so such a click does nothing.
         this.startActivity(this.getPackageManager().getLaunchIntentForPackage(notification.getPackage_name()));
      } catch (Exception ignored) {
      }

   }

   /**
    * A null context falls back to this activity. The dialog can be dismissed with Back but not by
    * touching outside it.
    */
   private ProgressDialog showProgressDialog(Context context) {
      if (context == null) {
         context = this;
      }

      ProgressDialog progressDialog = new ProgressDialog(context);
      progressDialog.setMessage("");
      progressDialog.setCancelable(true);
      progressDialog.setCanceledOnTouchOutside(false);
      progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
      progressDialog.show();
      return progressDialog;
   }

   /**
    * Runs entirely on the main thread, and the progress dialog opened here is cancelled within the
    * same call. Rows are handed to the adapter, read back, sorted with
    * NotificationModel.sortByTime, read back again and set once more. this.notifications ends as
    * the list taken from the adapter, and that list is what DeleteNotificationsTask deletes and
    * goToResult counts.
    */
   public void loadNotifications() {
      ProgressDialog pd = this.showProgressDialog(this);
      this.notifications = this.queryClass.getAllNotifications();
      this.adapter.setNotifications(this.notifications);
      this.dismissDialog(pd);
      this.notifications = this.adapter.getNotifications();
      Collections.sort(this.notifications, NotificationModel.sortByTime);
      this.notifications = this.adapter.getNotifications();
      this.rvNotifications.setEmptyData("No notification found", false);
      this.adapter.setNotifications(this.notifications);
      // With no rows, the delete button, switch and status text are hidden, leaving the empty view
      // registered in setupAdapter.
      if (this.notifications.isEmpty()) {
         this.btnDelete.setVisibility(View.GONE);
         this.swEnable.setVisibility(View.GONE);
         this.tvSizeOfSelectedFile.setVisibility(View.GONE);
      }

   }

   /**
    * Null-safe, and it cancels only a dialog that is still showing.
    */
   private void dismissDialog(ProgressDialog progressDialog) {
      if (progressDialog != null && progressDialog.isShowing()) {
         progressDialog.cancel();
      }

   }

   private void setupAdapter() {
      // The adapter starts with the current list, which is empty on the first call, and reports
      // clicks to this activity through onNotificationClick.
      this.adapter = new AllNotificationAdapter(this, this.notifications, this);
      this.rvNotifications.setAdapter(this.adapter);
      this.rvNotifications.setEmptyView(this.llEmptyViewMain);
   }

   protected void onStart() {
      super.onStart();
   }

   public void onDestroy() {
      super.onDestroy();
   }

   protected void onResume() {
      super.onResume();
      this.paused = false;
   }

   protected void onPause() {
      super.onPause();
      this.paused = true;
   }

   private void goToResult() {
      // The list is not cleared after deleting, so size is the number of rows just removed. For
      // example, 5 loaded rows give size 5 and an interstitial, while 0 rows give size 0 and no
      // ad.
      long size = this.notifications.size();
      Intent intent = new Intent(this, ResultActivity.class);
      intent.putExtra("size", size);
      intent.putExtra("screenName", "Notification");
      // While paused, neither ResultActivity nor the ad starts, but the activity still finishes.
      if (!this.paused) {
         this.startActivity(intent);
         if (size > 0L) {
            AdUtils.showInterstitialAd(this);
         }
      }

      this.finish();
   }

   /**
    * One handler for all three bound clicks, told apart by view id.
    */
   @OnClick({R.id.btnDelete, R.id.ivEnd, R.id.rlButton})
   public void onViewClicked(View view) {
      int id = view.getId();
      // The task gets an empty argument array, and deleteSelected never reads its params.
      if (id == R.id.btnDelete) {
         (new NotificationManagerActivity.DeleteNotificationsTask()).execute(new String[0]);
      } else if (id == R.id.ivEnd) {
         this.onBackPressed();
      } else if (id == R.id.rlButton) {
         this.openWhitelist();
      }

   }

   private void openWhitelist() {
      this.startActivity(new Intent(this, WhitelistActivity.class));
   }

   /**
    * Back does not call super. Leaving goes through finishAfterTransition and the exit ad.
    */
   public void onBackPressed() {
      ActivityCompat.finishAfterTransition(this);
      AdUtils.showInterstitialAd(this);
   }

   @Override
   protected CleanCompleteListener getCleanCompleteListener() {
      return null;
   }

   /**
    * Non-static inner task whose callbacks reach the activity's views and list directly.
    * onPreExecute and onPostExecute run on the main thread, and deleteSelected runs on the
    * background thread through doInBackground.
    */
   @SuppressLint({"StaticFieldLeak"})
   class DeleteNotificationsTask extends AsyncTask<String, Void, String> {
      // Swaps the main view for the clean animation before deleting starts.
      protected void onPreExecute() {
         super.onPreExecute();
         NotificationManagerActivity.this.llCleanAnimationView.setVisibility(View.VISIBLE);
         NotificationManagerActivity.this.llMainView.setVisibility(View.GONE);
      }

      protected String deleteSelected(String... params) {
         // Removes every row in the loaded list by its _id, reading the activity's list from the
         // background thread.
         for (NotificationModel notificationModel : NotificationManagerActivity.this.notifications) {
            NotificationManagerActivity.this.queryClass.deleteFromNotification(notificationModel.get_id());
         }

         return null;
      }

      // result is always null here, because deleteSelected returns null.
      protected void onPostExecute(String result) {
         showCountdownThenExit(result);
      }

      protected void showCountdownThenExit(final String result) {
         // If the activity is already finishing, nothing follows. Otherwise a 2000 ms timer with
         // 1000 ms ticks holds the animation for about two seconds, and its ticks do nothing.
         if (!NotificationManagerActivity.this.isFinishing()) {
            (new CountDownTimer(2000L, 1000L) {
               public void onTick(long millisUntilFinished) {
               }

               public void onFinish() {
                  // Skips navigation if the bound view field has been cleared, as unbind does.
                  if (NotificationManagerActivity.this.llCleanAnimationView != null) {
                     // goToResult finishes the activity, and only then is the animation hidden.
                     NotificationManagerActivity.this.goToResult();
                     NotificationManagerActivity.this.llCleanAnimationView.setVisibility(View.GONE);
                  }

               }
            }).start();
         }
      }

      protected String doInBackground(String... params) {
         return this.deleteSelected(params);
      }
   }
}
