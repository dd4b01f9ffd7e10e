/*
 * Before each test, startDevice starts the server, sets the device's RAM and storage figures, and
 * empties the shared storage folder. It then resets the static state and cached database
 * references that would otherwise leak between tests, and fixes billing to not purchased.
 * stopServer ends the server after each test. A subclass calls serve between these to switch the
 * server to another folder of answers.
 */
package com.cyvelia.cachecleaner;

import java.io.File;
import java.nio.file.Files;

import com.android.billingclient.api.BillingClient;
import com.cyvelia.cachecleaner.service.CleanerAccessibilityService;
import com.cyvelia.cachecleaner.utils.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import standin.StandInServer;

/**
 * Base of the app's tests: the stand-in server runs and the device has its RAM and storage
 * figures.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    protected StandInServer server;
    /**
     * Static, so it outlives each test instance; it is created once, on first use.
     */
    private static File storage;

    /**
     * Removes children before their parent, because File.delete fails on a folder that is not
     * empty; failures are ignored.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    @Before
    public void startDevice() throws Exception {
        server = Device.startServer();
        Device.setFigures();
        // Shared storage where a device has it; Robolectric's own folder is named external-cache.
        // One folder serves the whole run, as the FileProvider keeps the root it first saw.
        if (storage == null) {
            storage = new File(Files.createTempDirectory("device").toFile(), "storage/emulated/0");
        }
        // Emptied and recreated each time, so files from an earlier test never show up in the next
        // one.
        delete(storage);
        storage.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        // Statics outlive one test's application under Robolectric.
        AppConfig.consent = null;
        AppConfig.sessionActive = false;
        CleanerAccessibilityService.clearCacheRunning = false;
        CleanerAccessibilityService.storageOpened = false;
        // The app keeps one database connection for its process; each test has its own database.
        for (String field : new String[]{"QueryClass.sInstance", "DBHelper.writableDb"}) {
            java.lang.reflect.Field shared = Class.forName("com.cyvelia.cachecleaner.datalayers.storage."
                    + field.split("\\.")[0]).getDeclaredField(field.split("\\.")[1]);
            // Opens private fields; set with a null target writes the static value.
            shared.setAccessible(true);
            shared.set(null, null);
        }
        // Every test starts with no purchase made.
        BillingClient.setAnswerForTest(BillingClient.NOT_PURCHASED);
    }

    /**
     * Restarts the stand-in server with the answers of the given folder.
     */
    protected void serve(File answers) throws Exception {
        // Stops first so Device.SERVER_PORT is free for the new server.
        server.stop();
        server = StandInServer.start(Device.SERVER_PORT, answers);
    }

    @After
    public void stopServer() {
        server.stop();
    }
}
