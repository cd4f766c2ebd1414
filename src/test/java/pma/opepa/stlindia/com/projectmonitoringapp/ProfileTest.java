/*
 * Drives the profile and about screens through the real activities under Robolectric, against the
 * test server that AppTest exposes as SERVER. The first test reads the signed-in user's profile
 * from the home drawer and edits it in EditProfileActivity. It then follows the change into the
 * local database, back to the home header and up to the server on sync. The second test checks
 * that the edit form refuses a blank first name or email, and the third reads the about screen.
 */
package pma.opepa.stlindia.com.projectmonitoringapp;

import android.Manifest;
import android.content.Intent;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import pma.opepa.stlindia.com.projectmonitoringapp.activity.EditProfileActivity;
import pma.opepa.stlindia.com.projectmonitoringapp.activity.HomeActivity;
import pma.opepa.stlindia.com.projectmonitoringapp.constatnts.ProjectCostant;
import pma.opepa.stlindia.com.projectmonitoringapp.helper.DataBaseHelper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ProfileTest extends AppTest {

    @Test
    public void myProfileShowsTheUserAndAnEditIsStoredShownAndSynced() throws Exception {
        HomeActivity home = signIn("blk_101", "pma@101");
        showDrawerItem(home, R.id.item_profile);
        // The profile fills in after the drawer item is chosen, so the test polls for the name
        // instead of reading it at once.
        waitFor(() -> "Asha Mohanty".equals(text(home, R.id.fname)));
        assertEquals("asha.mohanty@example.org", text(home, R.id.emailId));
        assertEquals("9000000101", text(home, R.id.contactNo));

        home.findViewById(R.id.editprofilebtn).performClick();
        EditProfileActivity edit = follow(home, EditProfileActivity.class).get();
        // The edit form splits the stored name: the first name field holds only the first word and
        // the last name field holds the rest.
        waitFor(() -> "Asha".equals(text(edit, R.id.edtFname)));
        assertEquals("Mohanty", text(edit, R.id.edtLname));
        type(edit, R.id.edtFname, "Asha Rani");
        type(edit, R.id.edtDesig, "Junior Engineer");
        edit.findViewById(R.id.saveProfileBtn).performClick();
        waitFor(edit::isFinishing);
        // Saving stores one user-detail row for this user, which is what the later sync sends.
        assertEquals(1, new DataBaseHelper(home).getUserDetails("blk_101").length());

        // Cycling the home activity through pause, stop and resume makes it read the profile
        // again, so the header shows the new first name joined to the unchanged last name.
        homeController.pause().stop().restart().start().resume();
        waitFor(() -> "Asha Rani Mohanty".equals(text(home, R.id.fname)));

        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        syncIn(home);
        assertEquals("Asha Rani", SERVER.user("blk_101").get("first_name").getAsString());
        assertEquals("Junior Engineer", SERVER.user("blk_101").get("desig").getAsString());
    }

    @Test
    public void anEmptyFirstNameOrEmailSavesNothing() throws Exception {
        HomeActivity home = signIn("blk_101", "pma@101");
        // The edit screen is started directly with the user id extra, skipping the drawer and the
        // edit button.
        Intent intent = new Intent(home, EditProfileActivity.class).putExtra(ProjectCostant.USER_ID, "blk_101");
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class, intent).setup().get();
        waitFor(() -> "Asha".equals(text(edit, R.id.edtFname)));
        type(edit, R.id.edtFname, "");
        edit.findViewById(R.id.saveProfileBtn).performClick();
        assertEquals("Please enter first name", ShadowToast.getTextOfLatestToast());
        type(edit, R.id.edtFname, "Asha");
        type(edit, R.id.edtEmail, "");
        edit.findViewById(R.id.saveProfileBtn).performClick();
        assertEquals("Please enter email", ShadowToast.getTextOfLatestToast());
        // Neither refused save leaves a user-detail row behind.
        assertEquals(0, new DataBaseHelper(home).getUserDetails("blk_101").length());
    }

    @Test
    public void aboutShowsTheNameAndVersion() {
        HomeActivity home = signIn("blk_101", "pma@101");
        showDrawerItem(home, R.id.item_about);
        // The about view is added after the item is chosen, so the test waits for it to exist
        // before reading its texts.
        waitFor(() -> home.findViewById(R.id.tv_about_name) != null);
        assertEquals("PMA", text(home, R.id.tv_about_name));
        assertEquals("Version 1.0", text(home, R.id.tv_about_version));
    }

    private static void showDrawerItem(HomeActivity home, int item) {
        // Hands the menu item straight to the activity's navigation listener, as a tap on the
        // drawer would, without opening the drawer.
        home.onNavigationItemSelected(((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(item));
    }
}
