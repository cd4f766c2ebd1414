/*
 * Checks the local database rules behind the home screen on the rows a sign-in and sync bring:
 * project counts per year, the school list per year, a baseline update without a date, and the
 * upgrade from schema version 1. The tests move rows with direct SQL, then read them back through
 * DataBaseHelper. assertCounts reads the counts row for year 2, and schoolIds also asserts that no
 * school appears twice.
 */
package pma.opepa.stlindia.com.projectmonitoringapp;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import pma.opepa.stlindia.com.projectmonitoringapp.helper.DataBaseHelper;
import pma.opepa.stlindia.com.projectmonitoringapp.model.InspectionDetail;
import pma.opepa.stlindia.com.projectmonitoringapp.model.ProjectCount;
import pma.opepa.stlindia.com.projectmonitoringapp.model.SchoolList;

import static org.junit.Assert.assertEquals;

/** The rules of the local database that the home screen rests on, on the data a sync brings. */
public class DataRulesTest extends AppTest {

    @Test
    public void projectCountsBucketByCategoryLevelAndReceipt() {
        // Signing in fills the database with the synced rows that every count and list below
        // depends on.
        DataBaseHelper db = new DataBaseHelper(signIn("blk_101", "pma@101"));
        // 9001 and 9002 not received, 9003 received at level 0: pending; 9004 (building) level 2; 9006 level 9
        assertCounts(db, "5", "1", "1", "3");
        // Moving 9003 from level 0 to 2 takes it from pending to started, while 9004 at level 8
        // stays started, giving started 2 and pending 2.
        setLevel(db, "9004", 8);
        setLevel(db, "9003", 2);
        assertCounts(db, "5", "2", "1", "2");
        // With 9004 at 9 and 9003 at 3, both join 9006 as completed (3), and with no started
        // project the started count comes back null rather than "0".
        setLevel(db, "9004", 9);
        setLevel(db, "9003", 3);
        assertCounts(db, "5", null, "3", "2");
    }

    @Test
    public void schoolListHoldsEachSchoolOfTheYearWithAnActiveReleaseOnce() {
        DataBaseHelper db = new DataBaseHelper(signIn("blk_101", "pma@101"));
        // Year 2 holds schools 3001 and 3002 and year 1 holds only 3003; setting record_status to
        // 0 on 9006's release empties year 1's list.
        assertEquals(Arrays.asList("3001", "3002"), schoolIds(db.getSchoolListBasedonUser("101", 2L)));
        assertEquals(Arrays.asList("3003"), schoolIds(db.getSchoolListBasedonUser("101", 1L)));
        db.getWritableDatabase().execSQL("update rel_amt_det set record_status = ? where project_id = ?", new Object[]{0, "9006"});
        assertEquals(new ArrayList<String>(), schoolIds(db.getSchoolListBasedonUser("101", 1L)));
    }

    @Test
    public void aBaselineUpdateWithoutADateTakesTheGivenDayAndIsSentAsThatDate() throws Exception {
        DataBaseHelper db = new DataBaseHelper(signIn("blk_101", "pma@101"));
        InspectionDetail inspection = new InspectionDetail();
        inspection.setFinyr_id("2");
        inspection.setProject_id("9004");
        inspection.setWork_id("501");
        inspection.setConstruction_level_id(3);
        inspection.setAmountWithdrawn("1");
        inspection.setCreated_by("blk_101");
        // The inspection row is inserted first; the baseline update is then given 2021-01-15
        // because the inspection carries no date of its own.
        db.insertInspectionDetails(inspection, 1, 1, 3, 0);
        assertEquals(true, db.updateMasterProjectBaseLine(inspection, 1, "2021-01-15", "blk_101"));
        // The three columns are joined with '|' so one comparison checks date, level 3 and
        // expended amount 3 together.
        assertEquals("2021-01-15|3|3", query(db, "select constrn_release_date || '|' || constrn_level_id || '|' || total_amount_expended"
                + " from master_project_baseline where project_id = ?", "9004"));
        // The first row queued for upload must carry the same date as the baseline.
        JSONObject sent = db.getInspectionDetails("blk_101").getJSONObject(0);
        assertEquals("2021-01-15", sent.getString("constrn_release_date"));
    }

    @Test
    public void aDatabaseOfTheFirstVersionIsRebuiltOnTheCurrentSchema() {
        Application app = RuntimeEnvironment.getApplication();
        // openOrCreateDatabase doesn't create missing folders, so the database folder is made
        // first.
        app.getDatabasePath("pma.db").getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("pma.db"), null);
        old.execSQL("create table tc_inspection_photo_upload (project_id integer)");
        old.setVersion(1);
        old.close();
        DataBaseHelper db = new DataBaseHelper(app);
        assertEquals("1", query(db, "select count(*) from pragma_table_info('tc_inspection_photo_upload') where name = ?", "inspection_loc"));
    }

    private static void setLevel(DataBaseHelper db, String projectId, int level) {
        db.getWritableDatabase().execSQL("update master_project_baseline set constrn_level_id = ? where project_id = ?",
                new Object[]{level, projectId});
    }

    private static void assertCounts(DataBaseHelper db, String total, String started, String completed, String pending) {
        // The first counts row for year 2 holds total, started, completed and pending as strings.
        ProjectCount count = db.getProjectCount(2L).get(0);
        assertEquals(Arrays.asList(total, started, completed, pending), Arrays.asList(count.getTotal_projects(),
                count.getProjects_started(), count.getProjects_completed(), count.getProjects_not_started()));
    }

    private static List<String> schoolIds(List<SchoolList> schools) {
        // A TreeSet drops duplicates and sorts the ids, so a size mismatch means a school appeared
        // twice, and the list compares independently of row order.
        TreeSet<String> ids = new TreeSet<>();
        for (SchoolList school : schools) {
            ids.add(school.getSchool_id());
        }
        assertEquals("each school once", ids.size(), schools.size());
        return new ArrayList<>(ids);
    }
}
