package com.cyvelia.cachecleaner;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/**
 * Base of the app's tests: the stand-in server runs and the device has its RAM and storage
 * figures.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected StandInServer server;

    @Before
    public void startDevice() throws Exception {
        server = Device.startServer();
        Device.setFigures();
    }

    @After
    public void stopServer() {
        server.stop();
    }
}
