/*
 * Drives the inspection form of InspectionActivity, opened from a home card or built directly with
 * a project extra. The first test walks a full valid submit with a simulated GPS fix and then
 * syncs. It checks the stored level rows, baseline totals, photo and upload state, and what the
 * server received. The other tests check the refusal messages and that a first inspection fills in
 * the lower levels. pickLevel, takePhoto and openForm repeat the drawer tap, the photo pick and
 * the form start.
 */
package pma.opepa.stlindia.com.projectmonitoringapp;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import pma.opepa.stlindia.com.projectmonitoringapp.activity.HomeActivity;
import pma.opepa.stlindia.com.projectmonitoringapp.activity.InspectionActivity;
import pma.opepa.stlindia.com.projectmonitoringapp.constatnts.ProjectCostant;
import pma.opepa.stlindia.com.projectmonitoringapp.fragment.HomeFragment;
import pma.opepa.stlindia.com.projectmonitoringapp.helper.DataBaseHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class InspectionTest extends AppTest {

    /**
     * Joins level status, current-stage flag and delay reason with '|' so one string such as
     * "1|0|0" checks a level row.
     */
    private static final String LEVEL_ROW = "select const_level_status || '|' || curr_inspn_stage || '|' || delay_reason_id"
            + " from tc_inspection_details where project_id = ? and construction_level_id = ?";

    @Test
    public void aValidInspectionIsStoredWithTheHostLocationAndSynced() {
        Application app = RuntimeEnvironment.getApplication();
        // Location and storage permissions, an enabled GPS provider and a fix are set before
        // sign-in, so the home fragment can take the site position.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location site = new Location(LocationManager.GPS_PROVIDER);
        site.setLatitude(20.2961);
        site.setLongitude(85.8245);
        site.setTime(System.currentTimeMillis());
        shadowOf(locationManager).simulateLocation(site);

        HomeActivity home = signIn("blk_101", "pma@101");
        HomeFragment fragment = homeFragment(home);
        // The fragment's location arrives after start-up; the stored coordinates below come from
        // this fix.
        waitFor(() -> fragment.location != null);
        RecyclerView cards = showProjects(fragment, "2020-21", "Upper Primary School Riverside");
        card(cards, "9004").findViewById(R.id.img_inspect).performClick();
        InspectionActivity form = follow(home, InspectionActivity.class).get();
        // Waits for the form to load the project's balance of 10.0 before any input.
        waitFor(() -> "10.0".equals(text(form, R.id.constructionLevelBalanceAmountTV)));
        assertEquals("2.0", text(form, R.id.constructionLevelWithDrawnAmountTV));
        // Choosing Roof casting makes level 4 the current stage.
        pickLevel(form, "Roof casting");
        assertEquals("Roof casting (4)", text(form, R.id.txtCurrentStage));
        form.findViewById(R.id.constructionYesRadiobtn).performClick();
        assertEquals(View.VISIBLE, form.findViewById(R.id.constructionLevelYesLayout).getVisibility());
        // Entering 5 against the 2 already withdrawn adds 3.
        type(form, R.id.constructionLevelWithDrawnAmountET, "5");
        // Month 0 is January in Android's date picker, giving 2021-01-15.
        pickDate(form, R.id.constructionLevelCompletionDateET, 2021, 0, 15);
        takePhoto(form, R.id.takeImgbtn, "blk_101_roof.jpg");
        form.findViewById(R.id.submitBuildingBtn).performClick();
        waitFor(form::isFinishing);
        assertEquals("Inspection submitted successfully", ShadowToast.getTextOfLatestToast());

        DataBaseHelper db = new DataBaseHelper(home);
        // Level 3 is now recorded as passed and level 4 as the current stage, with no delay reason
        // on either.
        assertEquals("1|0|0", query(db, LEVEL_ROW, "9004", "3"));
        assertEquals("1|1|0", query(db, LEVEL_ROW, "9004", "4"));
        // Expended 3 = 5 entered − 2 withdrawn before; the coordinates are the simulated fix.
        assertEquals("3|20.2961|85.8245|2021-01-15", query(db, "select amount_expended || '|' || school_latitude || '|' || school_longitude"
                + " || '|' || substr(inspection_date, 1, 10) from tc_inspection_details where construction_level_id = 4"));
        // The baseline moves to level 4 with total 5 and balance 7, that is 10 − 3.
        assertEquals("4|5|7", query(db, "select constrn_level_id || '|' || total_amount_expended || '|' || balance_amount"
                + " from master_project_baseline where project_id = ?", "9004"));
        assertEquals("blk_101_roof.jpg", query(db, "select photo_url from tc_inspection_photo_upload where project_id = ?", "9004"));

        // After sync the server holds one photo row and nothing remains to send locally.
        syncIn(home);
        assertEquals(1, SERVER.rows("tc_inspection_photo_upload").size());
        assertEquals(0, db.getInspectionDetails("blk_101").length());
        JsonObject sent = row(SERVER.rows("tc_inspection_details"), "construction_level_id", "4");
        assertEquals("20.2961", sent.get("school_latitude").getAsString());
        assertEquals(5.0, row(SERVER.rows("master_project_baseline"), "project_id", "9004").get("total_amount_expended").getAsDouble(), 0);
        // The inspection id the server received must match the local level-4 row, which is found
        // through its null upload_status.
        assertEquals(sent.get("inspection_id").getAsString(),
                query(db, "select inspection_id from tc_inspection_details where construction_level_id = 4 and upload_status is null"));
    }

    @Test
    public void submitRulesRefuseAMissingLevelBadAmountsMissingDateAndPhoto() {
        // The form is built directly on project 9004 of school 3002, skipping the home screen's
        // cards.
        InspectionActivity form = openForm(signIn("blk_101", "pma@101"), "3002", "9004");
        waitFor(() -> "10.0".equals(text(form, R.id.constructionLevelBalanceAmountTV)));
        View submit = form.findViewById(R.id.submitBuildingBtn);
        // Answering Yes before a level is chosen is refused, and the radio button stays unchecked.
        form.findViewById(R.id.constructionYesRadiobtn).performClick();
        assertEquals("Please select construction level", ShadowToast.getTextOfLatestToast());
        assertFalse(((RadioButton) form.findViewById(R.id.constructionYesRadiobtn)).isChecked());

        pickLevel(form, "Roof casting");
        form.findViewById(R.id.constructionYesRadiobtn).performClick();
        pickDate(form, R.id.constructionLevelCompletionDateET, 2021, 0, 15);
        // below the 2 already withdrawn, and an increase of 11 over the balance of 10
        for (String amount : new String[]{"1", "13"}) {
            type(form, R.id.constructionLevelWithDrawnAmountET, amount);
            submit.performClick();
            assertEquals("Invalid Amount", ShadowToast.getTextOfLatestToast());
        }
        // 12 raises the amount by 10, exactly the balance, so the amount passes and the photo
        // check is reached.
        type(form, R.id.constructionLevelWithDrawnAmountET, "12");
        submit.performClick();
        assertEquals("Please take a photo.", ShadowToast.getTextOfLatestToast());

        // The No branch without a completion date is refused as well.
        form.findViewById(R.id.constructionNoRadiobtn).performClick();
        type(form, R.id.constructionLevelNoWithDrawnAmountET, "2");
        submit.performClick();
        assertEquals("Please enter level completion date", ShadowToast.getTextOfLatestToast());
        // None of the refused submits stored a level above 2.
        assertEquals("2", query(new DataBaseHelper(form), "select max(construction_level_id) from tc_inspection_details"));
    }

    @Test
    public void aFirstInspectionFillsInTheLevelsBelowItAsPassed() {
        // Project 9003 starts with a balance of 3.0 and no inspection above the levels the sync
        // brought.
        InspectionActivity form = openForm(signIn("blk_101", "pma@101"), "3002", "9003");
        waitFor(() -> "3.0".equals(text(form, R.id.constructionLevelBalanceAmountTV)));
        pickLevel(form, "Finishing");
        form.findViewById(R.id.constructionNoRadiobtn).performClick();
        type(form, R.id.constructionLevelNoWithDrawnAmountET, "1");
        pickDate(form, R.id.constrctionNoDate, 2021, 0, 15);
        Spinner reasons = form.findViewById(R.id.constructionLevelSpinner);
        // The delay reasons load after the form opens, so the test waits until Land dispute is in
        // the list.
        waitFor(() -> indexOf(reasons, "Land dispute") > 0);
        reasons.setSelection(indexOf(reasons, "Land dispute"), false);
        // The selection listener sets delayResonId; "2" is the id stored in delay_reason_id below.
        waitFor(() -> "2".equals(form.delayResonId));
        form.findViewById(R.id.constructionYesRadiobtn).performClick();
        form.findViewById(R.id.constructionNoRadiobtn).performClick();
        takePhoto(form, R.id.takeNoImgbtn, "blk_101_toilet.jpg");
        form.findViewById(R.id.submitBuildingBtn).performClick();
        waitFor(form::isFinishing);

        DataBaseHelper db = new DataBaseHelper(form);
        // Levels 1 and 2 below Finishing are filled in as passed; level 3 is not complete, is the
        // current stage, and carries reason 2.
        assertEquals("1|0|0", query(db, LEVEL_ROW, "9003", "1"));
        assertEquals("1|0|0", query(db, LEVEL_ROW, "9003", "2"));
        assertEquals("0|1|2", query(db, LEVEL_ROW, "9003", "3"));
    }

    private static InspectionActivity openForm(HomeActivity home, String schoolId, String projectId) {
        // project builds the extra from the database row of the given school and project.
        Intent intent = new Intent(home, InspectionActivity.class)
                .putExtra(ProjectCostant.EXTRA_PROJECT, project(new DataBaseHelper(home), schoolId, projectId));
        return Robolectric.buildActivity(InspectionActivity.class, intent).setup().get();
    }

    /** Taps a construction level in the form's drawer, scrolling the list to it. */
    private static void pickLevel(InspectionActivity form, String level) {
        RecyclerView levels = form.findViewById(R.id.buildingRecyclerView);
        waitFor(() -> levels.getAdapter() != null && levels.getChildCount() > 0);
        // Only laid-out items have views, so each position is scrolled into view and awaited
        // before its name is read.
        for (int i = 0; i < levels.getAdapter().getItemCount(); i++) {
            int position = i;
            levels.scrollToPosition(position);
            waitFor(() -> levels.getLayoutManager().findViewByPosition(position) != null);
            View item = levels.getLayoutManager().findViewByPosition(position);
            if (level.equals(((TextView) item.findViewById(R.id.constructionName)).getText().toString())) {
                item.performClick();
                break;
            }
        }
        // The chosen level must show in the form's level label before the caller goes on.
        waitFor(() -> level.equals(text(form, R.id.constructionLevelTV)));
    }

    /** Answers the image pick that the photo button starts with a picked file. */
    private static void takePhoto(InspectionActivity form, int button, String fileName) {
        form.findViewById(button).performClick();
        // The photo button must start a GET_CONTENT pick for images, checked before the result is
        // sent.
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        // The returned file sits in PmaMedia under external storage, and its name is what
        // photo_url records.
        File photo = new File(new File(Environment.getExternalStorageDirectory(), "PmaMedia"), fileName);
        // receiveResult delivers RESULT_OK with the file URI to the form as the answer to that
        // pick.
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }
}
