/*
 * Checks that starting from the launcher reaches the home screen showing the device's RAM and
 * storage use, and that ads consent is recorded.
 */
package com.cyvelia.cachecleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.common.module.storage.AppPref;
import com.cyvelia.cachecleaner.activities.MainActivity;

import org.junit.Test;

public class StartTest extends AppTest {

    @Test
    public void launcherReachesHomeWithDeviceFigures() throws Exception {
        MainActivity home = Device.launchToHome();

        // 3 GB of 4 GB RAM used, 48 GB of 64 GB storage used.
        assertEquals("75 %", Device.text(home, R.id.tvPercentRam));
        // Each percentage is used over total: 3/4 and 48/64 both give 75 %.
        assertEquals("3 GB / 4 GB", Device.text(home, R.id.tvSizeOfRam));
        assertEquals("75 %", Device.text(home, R.id.tvPercentRom));
        assertEquals("48 GB / 64 GB", Device.text(home, R.id.tvSizeOfRom));
        // The consent server answers that the user is outside the EEA.
        assertTrue(AppPref.getInstance(home).getValue("ADS_CONSENT_SET_KEY", false));
    }
}
