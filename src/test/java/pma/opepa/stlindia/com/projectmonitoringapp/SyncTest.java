/*
 * Tests the home screen's sync and sign-out flows and the home list they feed. A sync uploads
 * media from the external PmaMedia folder, then saves the rows still marked for upload, then
 * fetches by the ids it holds. The tests check what reaches the server, what is cleared locally,
 * and what is kept when the server fails, refuses or is absent. Other tests check the project
 * cards and counts on the home fragment, and that sign-out syncs before it empties the app's data.
 * addPhoto and addPendingInspection share one photo name, so the stored photo row points at the
 * file the sync uploads.
 */
package pma.opepa.stlindia.com.projectmonitoringapp;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import pma.opepa.stlindia.com.projectmonitoringapp.activity.HomeActivity;
import pma.opepa.stlindia.com.projectmonitoringapp.activity.LoginActivity;
import pma.opepa.stlindia.com.projectmonitoringapp.adapter.ProjectListAdapter;
import pma.opepa.stlindia.com.projectmonitoringapp.fragment.HomeFragment;
import pma.opepa.stlindia.com.projectmonitoringapp.helper.DataBaseHelper;
import pma.opepa.stlindia.com.projectmonitoringapp.model.InspectionDetail;
import pma.opepa.stlindia.com.projectmonitoringapp.model.ProjectListModel;
import pma.opepa.stlindia.com.projectmonitoringapp.network.Sharedpref;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SyncTest extends AppTest {

    @Test
    public void syncUploadsTheMediaThenSavesThePendingRowsAndFetches() throws Exception {
        HomeActivity home = signIn("blk_101", "pma@101");
        File photo = addPhoto(home);
        DataBaseHelper db = new DataBaseHelper(home);
        addPendingInspection(db);
        // A pending baseline row created by another user, with upload_status 1, so the test can
        // check that this user's sync leaves it pending.
        db.getWritableDatabase().execSQL("insert into master_project_baseline (project_id, finyr_id, work_id, created_by,"
                + " record_status, upload_status) values (?, ?, ?, ?, 1, 1)", new Object[]{"9001", "2", "501", "blk_102"});

        syncIn(home);
        // The other user's row keeps its flag of 1 after the sync.
        assertEquals("1", query(db, "select upload_status from master_project_baseline where created_by = ?", "blk_102"));
        // After a successful upload the local photo is deleted, and the server holds a file of the
        // same name, which its photo row also names.
        assertFalse(photo.exists());
        assertTrue(new File(SERVER.getUploadDir(), "blk_101_site.jpg").exists());
        assertEquals("blk_101_site.jpg", SERVER.rows("tc_inspection_photo_upload").get(0).getAsJsonObject().get("photo_url").getAsString());
        // The server received the pending inspection for project 9003 as inspection id 3.
        assertEquals("3", row(SERVER.rows("tc_inspection_details"), "project_id", "9003").get("inspection_id").getAsString());
        assertEquals("", query(db, "select modified_by from tc_inspection_details where inspection_id = 3"));

        List<String> requests = new CopyOnWriteArrayList<>();
        // withServer swaps in a server that answers every request with the given status and body
        // and records each request: the text before its first space names the call and the rest
        // holds the JSON body. The copy-on-write list lets waitFor stream over it while requests
        // are still being added.
        withServer(answering(200, "{\"status\":\"Success\"}", requests), () -> {
            shadowOf(home).clickMenuItem(R.id.SyncIn);
            waitFor(() -> requests.stream().anyMatch(request -> request.contains("sync/fetch")));
        });
        String fetched = requests.stream().filter(request -> request.contains("sync/fetch")).findFirst().get();
        // Everything after the first space is the fetch request's JSON body.
        JSONObject fetch = new JSONObject(fetched.split(" ", 2)[1]);
        // The ids are sorted first, so the check does not depend on the order in which the app
        // lists them.
        assertEquals(Arrays.asList("9001", "9002", "9003", "9004", "9006"), sorted(fetch.getJSONArray("projectIds")));
        assertEquals(Arrays.asList("7001", "7002", "7003", "7004", "7006"), sorted(fetch.getJSONArray("releaseIds")));
    }

    @Test
    public void aFailedOrRefusedSyncKeepsThePhotoAndTheDataAndSaysSo() throws Exception {
        HomeActivity home = signIn("blk_101", "pma@101");
        File photo = addPhoto(home);
        DataBaseHelper db = new DataBaseHelper(home);
        addPendingInspection(db);

        List<String> requests = new CopyOnWriteArrayList<>();
        // Even when the upload gets a 500, the sync goes on to send its save; the wait also needs
        // the progress dialog hidden, so the failure is fully handled before the checks.
        withServer(answering(500, "", requests), () -> {
            shadowOf(home).clickMenuItem(R.id.SyncIn);
            waitFor(() -> requests.stream().anyMatch(request -> request.contains("sync/save")) && !home.progressDialog.isShowing());
        });
        // The upload is the first request, and its failure leaves the local photo in place.
        assertTrue(requests.get(0).contains("sync/upload"));
        assertTrue(photo.exists());

        // With no server at all, the sync reports the missing connection and closes its progress
        // dialog.
        withServer(null, () -> {
            shadowOf(home).clickMenuItem(R.id.SyncIn);
            waitFor(() -> "Please check Internet Connection".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(home.progressDialog.isShowing());
        });

        // A save answered with status Failed during sign-out stops the sign-out: the activity
        // stays open, the user id stays saved and the pending inspection row stays.
        withServer(answering(200, "{\"status\":\"Failed\"}", new ArrayList<>()), () -> {
            MenuItem signOut = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(R.id.item_signOut);
            home.onNavigationItemSelected(signOut);
            ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitFor(() -> "Server error Please wait".equals(ShadowToast.getTextOfLatestToast()));
        });
        assertFalse(home.isFinishing());
        assertEquals("blk_101", new Sharedpref(home).getUserId());
        assertEquals(1, db.getInspectionDetails("blk_101").length());
    }

    @Test
    public void aRecycledCardShowsItsOwnProjectsStartAndInspect() {
        HomeActivity home = signIn("blk_101", "pma@101");
        DataBaseHelper db = new DataBaseHelper(home);
        // Moves project 9004's level-2 inspection rows to level 9; with that, the card for 9004
        // shows status C and both actions done.
        db.getWritableDatabase().execSQL("update tc_inspection_details set construction_level_id = 9 where project_id = ? and construction_level_id = 2",
                new Object[]{"9004"});
        ProjectListAdapter adapter = new ProjectListAdapter(home, new ArrayList<>(Arrays.asList(project(db, "3002", "9004"), project(db, "3001", "9001"))));
        // One view holder is bound to two positions in turn, as a recycled view would be.
        ProjectListAdapter.MyProjectViewHolder card = adapter.onCreateViewHolder(new FrameLayout(home), 0);
        adapter.onBindViewHolder(card, 0);
        waitFor(() -> "C".equals(card.statusprojtv.getText().toString()));
        assertEquals("Started", card.img_start.getText().toString());
        assertEquals("Inspected", card.img_inspect.getText().toString());

        adapter.onBindViewHolder(card, 1);
        // The second binding must replace every state the first one left: status P, the start
        // button back to Start and enabled, and the inspect button enabled and labelled Inspect
        // again.
        waitFor(() -> "P".equals(card.statusprojtv.getText().toString()) && card.img_inspect.isEnabled());
        assertEquals("Start", card.img_start.getText().toString());
        assertTrue(card.img_start.isEnabled());
        assertEquals("Inspect", card.img_inspect.getText().toString());
    }

    @Test
    public void homeShowsTheUserCountsYearsSchoolsAndCards() {
        HomeActivity home = signIn("blk_101", "pma@101");
        HomeFragment fragment = homeFragment(home);
        // The counts arrive after the fragment loads; the five projects split into one ongoing,
        // one completed and three pending.
        waitFor(() -> "5".equals(fragment.tv_totProj.getText().toString()));
        assertEquals("Central Block", text(home, R.id.tv_main_name));
        assertEquals("1", fragment.tv_OngProj.getText().toString());
        assertEquals("1", fragment.tv_completed.getText().toString());
        assertEquals("3", fragment.tv_PendProj.getText().toString());
        assertEquals(3, fragment.sp_finanYear.getAdapter().getCount());
        // Before a school is chosen, the not-found layout is shown.
        assertEquals(View.VISIBLE, fragment.notProjectFoundLayout.getVisibility());

        RecyclerView cards = showProjects(fragment, "2020-21", "Upper Primary School Riverside");
        assertEquals(3, fragment.sp_school.getAdapter().getCount());
        assertEquals(2, cards.getAdapter().getItemCount());
        for (ProjectListModel project : fragment.projectListModels) {
            // Project 9003 has a balance of 3.0 and no inspection yet; every other project in the
            // list has 10.0 and is at inspection 2.
            assertEquals("9003".equals(project.getProjectId()) ? "3.0|0" : "10.0|2", project.getBalance_amount() + "|" + project.getCurrent_inspection());
        }
        waitFor(() -> "NC".equals(((TextView) card(cards, "9004").findViewById(R.id.statusprojtv)).getText().toString()));
        assertEquals("Started", ((TextView) card(cards, "9004").findViewById(R.id.img_start)).getText().toString());
    }

    @Test
    public void signOutSyncsThenEmptiesTheDatabaseAndPreferences() {
        HomeActivity home = signIn("blk_101", "pma@101");
        addPendingInspection(new DataBaseHelper(home));
        MenuItem signOut = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(R.id.item_signOut);
        home.onNavigationItemSelected(signOut);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming sign-out syncs first, so the server holds three inspection rows, the pending
        // one among them, before the local tables and the saved user id are emptied.
        follow(home, LoginActivity.class);
        assertTrue(home.isFinishing());
        assertEquals(3, SERVER.rows("tc_inspection_details").size());
        assertEquals(0, new DataBaseHelper(home).getmasterFinanacilaYear().size());
        assertEquals("", new Sharedpref(home).getUserId());
    }

    @Test
    public void uploadFlagsAreClearedOnlyAfterASuccessfulSave() throws Exception {
        HomeActivity home = signIn("blk_101", "pma@101");
        DataBaseHelper db = new DataBaseHelper(home);
        addPendingInspection(db);

        JSONObject unreadable = new JSONObject().put("userid", "blk_101").put("inspection_details", "not rows");
        // This payload's inspection_details is a string rather than rows, and its save must leave
        // the pending inspection and its photo row flagged.
        home.sendDatatoServer(unreadable, false, new WeakReference<>(home));
        waitFor(() -> !home.progressDialog.isShowing());
        assertEquals(1, db.getInspectionDetails("blk_101").length());
        assertEquals(1, db.getTcPhotoDetails().length());

        JSONObject pending = new JSONObject().put("userid", "blk_101")
                .put("inspection_details", db.getInspectionDetails("blk_101"))
                .put("tc_inspection_photo_upload", db.getTcPhotoDetails());
        // A well-formed payload built from the pending rows; once its save succeeds a new home
        // screen follows, and both pending sets are empty.
        awaitNewHomeScreen(home, () -> home.sendDatatoServer(pending, false, new WeakReference<>(home)));
        assertEquals(0, db.getTcPhotoDetails().length());
        assertEquals(0, db.getInspectionDetails("blk_101").length());
    }

    private static List<String> sorted(org.json.JSONArray ids) throws Exception {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < ids.length(); i++) {
            list.add(ids.getString(i));
        }
        // A null comparator sorts by natural order; the ids share one length, so string order
        // matches numeric order.
        list.sort(null);
        return list;
    }

    /** A photo in the external PmaMedia folder, from which a sync uploads it. */
    private static File addPhoto(HomeActivity home) throws IOException {
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File media = new File(Environment.getExternalStorageDirectory(), "PmaMedia");
        media.mkdirs();
        File photo = new File(media, "blk_101_site.jpg");
        // The three bytes are arbitrary, because the tests look only at the file's name and
        // whether it exists.
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        return photo;
    }

        /** An inspection and its photo row, stored as the inspection form stores them. */
    private static void addPendingInspection(DataBaseHelper db) {
        InspectionDetail inspection = new InspectionDetail();
        inspection.setFinyr_id("2");
        inspection.setProject_id("9003");
        inspection.setWork_id("502");
        inspection.setInspection_date("2020-12-20 10:00:00");
        inspection.setCreated_by("blk_101");
        db.insertInspectionDetails(inspection, 1, 1, 1, 0);
        // The photo row is tied to the same project and inspection and names the file that
        // addPhoto writes.
        db.saveFile(project(db, "3002", "9003"), inspection, 1, "blk_101_site.jpg", "blk_101", "0");
    }
}
