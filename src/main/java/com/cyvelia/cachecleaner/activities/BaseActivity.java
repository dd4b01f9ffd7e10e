/*
 * Sets up every screen and runs the ad consent and ad-free purchase flows on behalf of its
 * subclasses. onCreate lays out and binds the screen, stores the screen size, then starts
 * checkConsent, whose server reply arrives later on the main thread. The reply either records
 * consent, shows the consent dialog, or reports straight to the screen's listener. The consent,
 * selection and ad calls all go through api(), which delivers callbacks on the main thread so they
 * can touch views. Consent choices, the purchase and the EEA flag are kept in AppPref, so a later
 * screen can skip the request.
 */
package com.cyvelia.cachecleaner.activities;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.util.DisplayMetrics;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.android.billingclient.api.BillingClient;
import com.common.module.model.AdDataResponse;
import com.common.module.model.Consent;
import com.common.module.model.ConsentResponse;
import com.common.module.storage.AppPref;
import com.cyvelia.cachecleaner.R;
import com.cyvelia.cachecleaner.ads.CleanCompleteListener;
import com.cyvelia.cachecleaner.ads.ErrorListener;
import com.cyvelia.cachecleaner.application.BaseApplication;
import com.cyvelia.cachecleaner.datalayers.retrofit.ApiInterface;
import com.cyvelia.cachecleaner.datalayers.serverad.OnAdLoaded;
import com.cyvelia.cachecleaner.utils.AppConfig;
import com.cyvelia.cachecleaner.utils.AppUtils;
import com.cyvelia.cachecleaner.utils.DialogHelper;
import com.cyvelia.cachecleaner.utils.FileStorageHelper;
import com.cyvelia.cachecleaner.utils.PermissionDialogHelper;
import com.google.gson.Gson;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Base of every screen: sets the layout and binds its views, records the screen size for dialogs,
 * and runs the ad consent check, the ad-free purchase and the calls to the consent and ad server.
 * The screen's CleanCompleteListener hears once consent or a purchase has settled.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Protected and non-final, so a subclass may replace the list before asking for permissions.
     */
    protected String[] requiredPermissions = {READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE};

    /**
     * Created in onCreate and released in onDestroy; onDestroy assumes onCreate got as far as
     * binding.
     */
    private Unbinder unbinder;
    /**
     * Set for ad-free and pending-purchase users: the consent form is not shown at start.
     */
    private boolean skipConsentForm;

    /**
     * Called once, in onCreate. The layout must contain every view the subclass's generated
     * binding requires, or binding throws.
     */
    protected abstract Integer getLayoutId();

    /**
     * Read again each time notifyComplete runs. It may return null, and then nothing is told.
     */
    protected abstract CleanCompleteListener getCleanCompleteListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Binding has to follow setContentView, because it searches the content view that call
        // creates.
        unbinder = ButterKnife.bind(this);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Pixel sizes go into shared static fields, and each new screen overwrites them.
        AppConfig.screenWidth = metrics.widthPixels;
        AppConfig.screenHeight = metrics.heightPixels;
        // Runs on every screen creation. Its result arrives only after onCreate has returned.
        checkConsent();
    }

    @Override
    protected void onDestroy() {
        // Releases the bound views before the activity finishes its own teardown.
        unbinder.unbind();
        super.onDestroy();
    }

    protected void skipSplashDelay() {
        // checkConsent reads the flag only when its reply is posted to the main thread. Setting it
        // in a subclass's onCreate after super.onCreate therefore still stops the form.
        skipConsentForm = true;
    }

    protected void openActivity(Intent intent) {
        startActivity(intent);
    }

    protected void showMessage(String message, boolean longDuration) {
        Toast.makeText(this, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    /**
     * Explains a denied permission. Allow asks again, or opens the app's settings once the system
     * no longer shows its prompt; the result returns under requestCode.
     */
    protected void showPermissionDeniedDialog(int requestCode, String title, String message, String[] permissions) {
        PermissionDialogHelper.hideDialog();
        // The second listener is empty, so declining only closes the dialog and nothing is
        // requested.
        PermissionDialogHelper.showPermissionDialog(this, title, message, view -> {
            if (!PermissionDialogHelper.shouldShowRationale(this, permissions)) {
                AppUtils.openAppSettings(this, requestCode);
            } else {
                PermissionDialogHelper.requestPermissions(this, permissions, requestCode);
            }
        }, view -> {
        });
    }

    protected boolean hasUsageAccess(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // Only MODE_ALLOWED counts as access; MODE_DEFAULT, MODE_IGNORED and MODE_ERRORED all give
        // false.
        return appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
                context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }

    /**
     * Fetches the server's ad data, which DemoActivity shows; isStatusChanged records whether it
     * promotes an app.
     */
    protected void loadAds(OnAdLoaded onAdLoaded) {
        // An HTTP error response has a null body and takes the same false path as a network
        // failure.
        api().getServerAdsUsingAppKey(getPackageName()).enqueue(new Callback<AdDataResponse>() {
            @Override
            public void onResponse(Call<AdDataResponse> call, Response<AdDataResponse> response) {
                AdDataResponse adData = response.body();
                if (adData == null) {
                    onAdLoaded.adLoad(false);
                    return;
                }
                // The JSON is written before adLoad(true) fires, so a listener that reads the file
                // finds the new data.
                FileStorageHelper.writeDataFile(BaseActivity.this, new Gson().toJson(adData));
                AppPref.getInstance(BaseActivity.this).setValue("isStatusChanged", adData.getChangeStatus() != null);
                onAdLoaded.adLoad(true);
            }

            @Override
            public void onFailure(Call<AdDataResponse> call, Throwable t) {
                onAdLoaded.adLoad(false);
            }
        });
    }

    /**
     * Buys the ad-free version. A purchase sets REMOVE_ADS_KEY, a pending one IS_PURCHASE_PENDING;
     * either way the screen's listener hears of it.
     */
    protected void startPurchase() {
        // Any state other than PURCHASED or PENDING writes nothing.
        BillingClient.launchPurchase(this, "remove_ads", state -> {
            AppPref pref = AppPref.getInstance(this);
            if (state == BillingClient.PURCHASED) {
                pref.setValue("REMOVE_ADS_KEY", true);
                pref.setValue("IS_PURCHASE_PENDING", false);
                BaseApplication.isPurchased = true;
            } else if (state == BillingClient.PENDING) {
                pref.setValue("IS_PURCHASE_PENDING", true);
            }
            // Runs for every state, including failed or cancelled ones, so the screen is always
            // told once the billing flow returns.
            notifyComplete();
        });
    }

    protected void fetchConsent(CleanCompleteListener listener) {
        // Shows a cancellable form. If the fetch fails, only the connection dialog appears and the
        // listener is never called.
        loadConsent(consent -> showConsentDialog(true, listener, consent));
    }

    /**
     * Fetches the consent data, which holds the privacy policy's URL, then hands on to onError.
     */
    protected void fetchPrivacyPolicy(ErrorListener listener) {
        loadConsent(consent -> listener.onError());
    }

    /**
     * Offers personalised ads, non-personalised ads or the ad-free purchase, and records the choice.
     */
    protected void showConsentDialog(boolean cancelable, CleanCompleteListener listener, Consent consent) {
        // The privacy-policy URL fills the message's placeholder. The remove-ads button does not
        // call the given listener: its result reaches the screen's listener through startPurchase
        // instead.
        new AlertDialog.Builder(this)
                .setTitle(R.string.user_consent)
                .setMessage(getString(R.string.consent_message, consent.getData().getAccount().getUrlPp()))
                .setCancelable(cancelable)
                .setPositiveButton(R.string.personalized_ads, (dialog, which) -> recordConsent(false, listener))
                .setNegativeButton(R.string.non_personalized_ads, (dialog, which) -> recordConsent(true, listener))
                .setNeutralButton(R.string.remove_ads, (dialog, which) -> startPurchase())
                .show();
    }

    private void recordConsent(boolean nonPersonalized, CleanCompleteListener listener) {
        // The choice is stored locally before the server is told. A failed post therefore still
        // counts as consent, and checkConsent will not ask again.
        AppPref pref = AppPref.getInstance(this);
        pref.setValue("ADS_CONSENT_SET_KEY", true);
        pref.setValue("SHOW_NON_PERSONALIZE_ADS_KEY", nonPersonalized);
        // The request body sends the package name and the choice, for example {packageName,
        // nonPersonalized: true} when the user picks non-personalised ads.
        HashMap<String, Object> selection = new HashMap<>();
        selection.put("packageName", getPackageName());
        selection.put("nonPersonalized", nonPersonalized);
        // Both callbacks are empty, so the server's reply, or a failure, changes nothing.
        api().postSelection(selection).enqueue(new Callback<ConsentResponse>() {
            @Override
            public void onResponse(Call<ConsentResponse> call, Response<ConsentResponse> response) {
            }

            @Override
            public void onFailure(Call<ConsentResponse> call, Throwable t) {
            }
        });
        // Called at once, without waiting for the post to finish.
        listener.onComplete();
    }

    /**
     * Asks the consent server when online and neither consent nor the ad-free purchase is
     * recorded. Outside the EEA consent is recorded at once; in the EEA the form asks for it.
     */
    private void checkConsent() {
        AppPref pref = AppPref.getInstance(this);
        // Offline or already settled: this returns without calling notifyComplete, so the screen's
        // listener hears nothing on this path.
        if (!AppUtils.isNetworkConnected(this) || pref.getValue("ADS_CONSENT_SET_KEY", false)
                || pref.getValue("REMOVE_ADS_KEY", false)) {
            return;
        }
        api().getConsent(consentQuery()).enqueue(new Callback<Consent>() {
            @Override
            public void onResponse(Call<Consent> call, Response<Consent> response) {
                Consent consent = response.body();
                if (consent == null || consent.getData() == null) {
                    notifyComplete();
                    return;
                }
                // The reply is kept globally for later use of the consent data.
                AppConfig.consent = consent;
                if (!consent.getData().isEea()) {
                    // Outside the EEA, consent is stored at once, so the next screen creation
                    // returns early above.
                    pref.setValue("ADS_CONSENT_SET_KEY", true);
                    notifyComplete();
                } else {
                    // EEA_USER is set now, but ADS_CONSENT_SET_KEY only once a choice is made.
                    // Every new screen asks the server again until the user picks an option.
                    pref.setValue("EEA_USER", true);
                    if (skipConsentForm) {
                        notifyComplete();
                    } else {
                        // Not cancellable here: the user must pick one of the three buttons.
                        showConsentDialog(false, BaseActivity.this::notifyComplete, consent);
                    }
                }
            }

            @Override
            public void onFailure(Call<Consent> call, Throwable t) {
                // A failed request still notifies the screen, so it never waits on the consent
                // server.
                notifyComplete();
            }
        });
    }

    /**
     * Called only when a consent reply with data has arrived.
     */
    private interface ConsentReceiver {
        void onConsent(Consent consent);
    }

    /**
     * Unlike checkConsent, a failure or an empty reply shows the internet-connection dialog and
     * never calls the receiver.
     */
    private void loadConsent(ConsentReceiver receiver) {
        api().getConsent(consentQuery()).enqueue(new Callback<Consent>() {
            @Override
            public void onResponse(Call<Consent> call, Response<Consent> response) {
                if (response.body() == null || response.body().getData() == null) {
                    DialogHelper.showInternetConnectionDialog(BaseActivity.this);
                    return;
                }
                AppConfig.consent = response.body();
                receiver.onConsent(AppConfig.consent);
            }

            @Override
            public void onFailure(Call<Consent> call, Throwable t) {
                DialogHelper.showInternetConnectionDialog(BaseActivity.this);
            }
        });
    }

    /**
     * The same query, holding only the package name, serves both consent requests.
     */
    private HashMap<String, Object> consentQuery() {
        HashMap<String, Object> query = new HashMap<>();
        query.put("packageName", getPackageName());
        return query;
    }

    private void notifyComplete() {
        CleanCompleteListener listener = getCleanCompleteListener();
        if (listener != null) {
            listener.onComplete();
        }
    }

    private ApiInterface api() {
        // Each call builds a new client against the base URL in string resources. The callback
        // executor posts every reply to the main thread.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(getString(R.string.server_base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainHandler::post)
                .build()
                .create(ApiInterface.class);
    }
}
