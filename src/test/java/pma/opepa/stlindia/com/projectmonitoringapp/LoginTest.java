/*
 * Drives LoginActivity and the home screen it opens. A good sign-in must store the user id and
 * location, fill the user and financial-year tables, and show the block name on home. The other
 * tests cover the field checks, a wrong password, a missing network, a server error and a server
 * that doesn't answer. In each failing case the stored user id stays empty. withServer swaps the
 * test server for the length of a block.
 */
package pma.opepa.stlindia.com.projectmonitoringapp;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;

import pma.opepa.stlindia.com.projectmonitoringapp.activity.HomeActivity;
import pma.opepa.stlindia.com.projectmonitoringapp.activity.LoginActivity;
import pma.opepa.stlindia.com.projectmonitoringapp.helper.DataBaseHelper;
import pma.opepa.stlindia.com.projectmonitoringapp.network.Sharedpref;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTest {

    @Test
    public void loginSavesTheUserSyncsAndShowsHome() {
        HomeActivity home = signIn("blk_101", "pma@101");
        Sharedpref pref = new Sharedpref(home);
        assertEquals("blk_101", pref.getUserId());
        // The location id saved at login is 201.
        assertEquals(201L, (long) pref.getLocation());
        assertEquals("Asha", new DataBaseHelper(home).getUserInfo("blk_101").get(0).getfName());
        // The sync brings two financial years.
        assertEquals(2, new DataBaseHelper(home).getmasterFinanacilaYear().size());
        assertEquals("Central Block", text(home, R.id.tv_main_name));
    }

    @Test
    public void emptyFieldsWrongPasswordAndNoNetworkGiveTheirMessages() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With both fields empty, the email field gets an error instead of a toast.
        login.findViewById(R.id.email_sign_in_button).performClick();
        assertNotNull(((EditText) login.findViewById(R.id.email)).getError());
        type(login, R.id.password, "pma@101");
        login.findViewById(R.id.email_sign_in_button).performClick();
        // A password alone is refused with a username toast.
        assertEquals("Enter Username", ShadowToast.getTextOfLatestToast());
        type(login, R.id.email, "blk_101");
        type(login, R.id.password, "");
        login.findViewById(R.id.email_sign_in_button).performClick();
        assertEquals("Enter Password", ShadowToast.getTextOfLatestToast());

        type(login, R.id.password, "wrong");
        login.findViewById(R.id.email_sign_in_button).performClick();
        // A wrong password ends with "Failed" only after the server answers, so the toast is
        // polled; no user id is saved.
        waitFor(() -> "Failed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", new Sharedpref(login).getUserId());

        // With no active network the request isn't made, so the message is asserted without
        // waiting.
        shadowOf((ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        login.findViewById(R.id.email_sign_in_button).performClick();
        assertEquals("Please check Internet Connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aServerErrorOrNoAnswerEndsTheRequestWithItsMessage() throws IOException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.email, "blk_101");
        type(login, R.id.password, "pma@101");
        // A 500 answer must end the request with its toast and close the progress dialog.
        withServer(answering(500, "", new ArrayList<>()), () -> {
            login.findViewById(R.id.email_sign_in_button).performClick();
            waitFor(() -> "Server error Please wait".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        });
        // With no server the request fails as a connection problem, and the dialog is closed
        // again.
        withServer(null, () -> {
            login.findViewById(R.id.email_sign_in_button).performClick();
            waitFor(() -> "Please check Internet Connection".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        });
        assertEquals("", new Sharedpref(login).getUserId());
    }
}
