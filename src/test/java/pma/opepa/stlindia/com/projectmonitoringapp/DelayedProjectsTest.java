/*
 * Drives the delayed-projects screen from the home screen's button. One test backdates project
 * 9004's inspection to make it late, checks its planned end date and days of delay, then taps
 * inspect on project 9003. That tap must close the list and reopen home on 9003's financial year
 * and school with that school's projects shown. The other test clears every receive date and
 * expects an empty list.
 */
package pma.opepa.stlindia.com.projectmonitoringapp;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import pma.opepa.stlindia.com.projectmonitoringapp.activity.DelayedProjectsActivity;
import pma.opepa.stlindia.com.projectmonitoringapp.activity.HomeActivity;
import pma.opepa.stlindia.com.projectmonitoringapp.fragment.HomeFragment;
import pma.opepa.stlindia.com.projectmonitoringapp.helper.DataBaseHelper;
import pma.opepa.stlindia.com.projectmonitoringapp.model.ProjectListModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class DelayedProjectsTest extends AppTest {

    @Test
    public void inspectOnADelayedProjectOpensHomeOnItsYearAndSchool() {
        HomeActivity home = signIn("blk_101", "pma@101");
        // inspected 249 days ago; planned from 2020-09-05 to 2021-05-02, 239 days
        new DataBaseHelper(home).getWritableDatabase().execSQL("update master_project_baseline set constrn_release_date ="
                + " date('now', '-249 days') || ' 10:00:00' where project_id = ?", new Object[]{"9004"});
        home.findViewById(R.id.delay_projects_btn).performClick();
        DelayedProjectsActivity delayed = follow(home, DelayedProjectsActivity.class).get();
        RecyclerView rows = delayed.findViewById(R.id.rc_delayed_projects);
        // Rows bind after the list loads, so the test waits for an adapter and at least one
        // laid-out child.
        waitFor(() -> rows.getAdapter() != null && rows.getChildCount() > 0);
        assertEquals(3, rows.getAdapter().getItemCount());
        TextView inspect = null;
        String plannedEndAndDelay = null;
        // Only laid-out children are searched, so projects 9004 and 9003 must be among the visible
        // rows.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if ("9004".equals(((TextView) rows.getChildAt(i).findViewById(R.id.delayed_project_id)).getText().toString())) {
                plannedEndAndDelay = ((TextView) rows.getChildAt(i).findViewById(R.id.plan_end_date)).getText() + "|"
                        + ((TextView) rows.getChildAt(i).findViewById(R.id.no_of_days_delayed)).getText();
            }
            if ("9003".equals(((TextView) rows.getChildAt(i).findViewById(R.id.delayed_project_id)).getText().toString())) {
                assertEquals("Upper Primary School Riverside", ((TextView) rows.getChildAt(i).findViewById(R.id.delayed_schoolName)).getText().toString());
                inspect = rows.getChildAt(i).findViewById(R.id.delayed_project_inspection);
            }
        }
        // Stays null, and fails here, if no row for 9004 was laid out.
        assertEquals("2021-05-02|10", plannedEndAndDelay);
        // inspect is null, and this throws, if no row for 9003 was found.
        inspect.performClick();
        assertTrue(delayed.isFinishing());

        // follow builds the activity that the delayed screen started, so its intent extras can be
        // checked.
        HomeActivity again = follow(delayed, HomeActivity.class).get();
        assertEquals("2", again.getIntent().getStringExtra("FINANCIAL_YEAR"));
        assertEquals("3002", again.getIntent().getStringExtra("SCHOOL_ID"));
        // The fragment and its adapter appear after start-up, so both are polled before reading
        // spinners and cards.
        waitFor(() -> homeFragment(again) != null && homeFragment(again).recyclerView.getAdapter() != null);
        HomeFragment fragment = homeFragment(again);
        assertEquals("2020-21", fragment.sp_finanYear.getSelectedItem());
        assertEquals("Upper Primary School Riverside", fragment.sp_school.getSelectedItem());
        assertEquals(View.GONE, fragment.notProjectFoundLayout.getVisibility());
        assertEquals(2, fragment.recyclerView.getAdapter().getItemCount());
        for (ProjectListModel project : fragment.projectListModels) {
            assertEquals("3002", project.getSchoolId());
            // Each card belongs to school 3002; 9003's balance is 3 and the other card's is 10,
            // compared with a delta of 0.
            assertEquals("9003".equals(project.getProjectId()) ? 3 : 10, project.getBalance_amount(), 0);
        }
    }

    @Test
    public void noReceivedProjectListsNothing() {
        HomeActivity home = signIn("blk_101", "pma@101");
        // Clearing date_of_receive on every release leaves no received project.
        new DataBaseHelper(home).getWritableDatabase().execSQL("update rel_amt_det set date_of_receive = ?", new Object[]{""});
        home.findViewById(R.id.delay_projects_btn).performClick();
        DelayedProjectsActivity delayed = follow(home, DelayedProjectsActivity.class).get();
        RecyclerView rows = delayed.findViewById(R.id.rc_delayed_projects);
        // Only the adapter is awaited, since an empty list never lays out a child.
        waitFor(() -> rows.getAdapter() != null);
        assertEquals(0, rows.getAdapter().getItemCount());
    }
}
