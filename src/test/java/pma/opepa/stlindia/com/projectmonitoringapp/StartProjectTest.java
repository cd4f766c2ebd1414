/*
 * Tests the start step of a project. The start form on a project card records the date the funds
 * were received and the start date, and this creates the project's baseline row. The first test
 * goes from the card through the form, the local tables, the refreshed card, the inspection screen
 * and a sync. The others open the form directly through startForm and check a refused submit and a
 * repeated start.
 */
package pma.opepa.stlindia.com.projectmonitoringapp;

import android.Manifest;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import pma.opepa.stlindia.com.projectmonitoringapp.activity.ActionFormActivity;
import pma.opepa.stlindia.com.projectmonitoringapp.activity.HomeActivity;
import pma.opepa.stlindia.com.projectmonitoringapp.activity.InspectionActivity;
import pma.opepa.stlindia.com.projectmonitoringapp.constatnts.ProjectCostant;
import pma.opepa.stlindia.com.projectmonitoringapp.helper.DataBaseHelper;
import pma.opepa.stlindia.com.projectmonitoringapp.model.ProjectListModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartProjectTest extends AppTest {

    /**
     * Counts the baseline rows for one project; it shows that a refused start adds none and that a
     * second start adds no second row.
     */
    private static final String BASELINES = "select count(*) from master_project_baseline where project_id = ?";

    @Test
    public void startOnACardStoresTheReceiptAndBaselineThatTheNextSyncSends() {
        HomeActivity home = signIn("blk_101", "pma@101");
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RecyclerView cards = showProjects(homeFragment(home), "2020-21", "Govt. High School Central");
        card(cards, "9001").findViewById(R.id.img_start).performClick();
        ActionFormActivity form = follow(home, ActionFormActivity.class).get();
        assertEquals("9001", text(form, R.id.txtProjectId));
        // DatePicker months count from zero, so month 11 is stored as month 12 in the checks
        // below.
        pickDate(form, R.id.dateOfReceiveET, 2020, 11, 1);
        pickDate(form, R.id.startDateET, 2020, 11, 3);
        form.findViewById(R.id.submitStartBtn).performClick();
        waitFor(form::isFinishing);

        DataBaseHelper db = new DataBaseHelper(home);
        // The stored receive date and the planned start date carry a time after the date, so only
        // their start is compared; the planned end date is a bare date.
        assertTrue(db.checkProjectDateOfRecive("9001").startsWith("2020-12-01 "));
        assertTrue(query(db, "select planned_st_date from master_project_baseline where project_id = ?", "9001").startsWith("2020-12-03 "));
        assertEquals("2021-08-30", query(db, "select planned_end_date from master_project_baseline where project_id = ?", "9001"));

        // Rebinding the cards makes them read the new start from the database; the status and
        // button text change only after that.
        cards.getAdapter().notifyDataSetChanged();
        waitFor(() -> "NC".equals(((TextView) card(cards, "9001").findViewById(R.id.statusprojtv)).getText().toString()));
        assertEquals("Started", ((TextView) card(cards, "9001").findViewById(R.id.img_start)).getText().toString());
        card(cards, "9001").findViewById(R.id.img_inspect).performClick();
        InspectionActivity inspection = follow(home, InspectionActivity.class).get();
        // The inspection screen fills in its amounts after opening, hence the wait; the whole
        // balance of 10.0 is still unspent.
        waitFor(() -> "10.0".equals(text(inspection, R.id.constructionLevelBalanceAmountTV)));
        assertEquals("0.0", text(inspection, R.id.constructionLevelWithDrawnAmountTV));

        syncIn(home);
        // The sync sends both the release row with its receive date and the baseline row with its
        // balance.
        assertTrue(row(SERVER.rows("rel_amt_det"), "project_id", "9001").get("date_of_receive").getAsString().startsWith("2020-12-01 "));
        assertEquals(10.0, row(SERVER.rows("master_project_baseline"), "project_id", "9001").get("balance_amount").getAsDouble(), 0);
    }

    @Test
    public void anEmptyDateSavesNothing() {
        HomeActivity home = signIn("blk_101", "pma@101");
        DataBaseHelper db = new DataBaseHelper(home);
        ActionFormActivity form = startForm(home, project(db, "3001", "9001"));
        pickDate(form, R.id.startDateET, 2020, 11, 3);
        form.findViewById(R.id.submitStartBtn).performClick();
        // With only the start date picked, the receive date is reported missing.
        assertEquals("Please select the date the funds were received", ShadowToast.getTextOfLatestToast());
        // Clearing the start date and picking the receive date reverses the case.
        type(form, R.id.startDateET, "");
        pickDate(form, R.id.dateOfReceiveET, 2020, 11, 1);
        form.findViewById(R.id.submitStartBtn).performClick();
        assertEquals("Please select the start date", ShadowToast.getTextOfLatestToast());
        // An empty string from the lookup means no receive date was stored for the project.
        assertEquals("", db.checkProjectDateOfRecive("9001"));
        assertEquals("0", query(db, BASELINES, "9001"));
    }

    @Test
    public void aSecondStartKeepsTheOneBaseline() {
        HomeActivity home = signIn("blk_101", "pma@101");
        DataBaseHelper db = new DataBaseHelper(home);
        ProjectListModel project = project(db, "3001", "9001");
        for (int day = 1; day <= 2; day++) {
            ActionFormActivity form = startForm(home, project);
            // Both dates move by one day on each run, so the second run's values are the ones left
            // in the database.
            pickDate(form, R.id.dateOfReceiveET, 2020, 11, day);
            pickDate(form, R.id.startDateET, 2020, 11, day);
            form.findViewById(R.id.submitStartBtn).performClick();
            waitFor(form::isFinishing);
        }
        // There is still one baseline row after two starts, and the receive date comes from the
        // second run's day.
        assertEquals("1", query(db, BASELINES, "9001"));
        assertTrue(db.checkProjectDateOfRecive("9001").startsWith("2020-12-02 "));
    }

    private static ActionFormActivity startForm(HomeActivity home, ProjectListModel project) {
        // The project model travels as the form's extra; setup creates, starts and resumes the
        // form before it is returned.
        Intent intent = new Intent(home, ActionFormActivity.class).putExtra(ProjectCostant.EXTRA_PROJECT, project);
        return Robolectric.buildActivity(ActionFormActivity.class, intent).setup().get();
    }
}
