/*
 * Checks the splash screen's routing: with no saved user id it opens the login screen after a
 * delay, and with one it opens the home screen and its home fragment.
 */
package pma.opepa.stlindia.com.projectmonitoringapp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import pma.opepa.stlindia.com.projectmonitoringapp.activity.HomeActivity;
import pma.opepa.stlindia.com.projectmonitoringapp.activity.LoginActivity;
import pma.opepa.stlindia.com.projectmonitoringapp.activity.SplashActivity;
import pma.opepa.stlindia.com.projectmonitoringapp.network.Sharedpref;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTest {

    @Test
    public void splashOpensLoginWithoutSavedUserAndHomeWithOne() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Three seconds in, the splash is still showing; one more second lets its delay end and
        // the login screen start.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertFalse(splash.isFinishing());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        follow(splash, LoginActivity.class);
        assertTrue(splash.isFinishing());

        // Saving a user id before a fresh splash switches its target to the home screen.
        new Sharedpref(splash).saveUserId("blk_101");
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        HomeActivity home = follow(again, HomeActivity.class).get();
        waitFor(() -> homeFragment(home) != null);
    }
}
