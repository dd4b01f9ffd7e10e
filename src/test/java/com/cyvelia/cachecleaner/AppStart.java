/*
 * Starts the app with Device.launchToHome, then prints the class name of the home screen and each
 * text Device.texts finds on it, one per indented line. Nothing is asserted, so the test fails
 * only if the launch throws.
 */
package com.cyvelia.cachecleaner;

import com.cyvelia.cachecleaner.activities.MainActivity;

import org.junit.Test;

/**
 * Starts the app in its host, Robolectric, from its launcher (see README), and prints the screen
 * it reaches and what that screen shows.
 */
public class AppStart extends AppTest {

    @Test
    public void start() throws Exception {
        MainActivity home = Device.launchToHome();
        System.out.println("Screen: " + home.getClass().getSimpleName());
        for (String text : Device.texts(home)) {
            System.out.println("  " + text);
        }
    }
}
