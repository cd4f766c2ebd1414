package pma.opepa.stlindia.com.projectmonitoringapp;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import pma.opepa.stlindia.com.projectmonitoringapp.helper.DataBaseHelper;
import pma.opepa.stlindia.com.projectmonitoringapp.model.ProjectCount;
import pma.opepa.stlindia.com.projectmonitoringapp.model.SchoolList;

import static org.junit.Assert.assertEquals;

/** The rules of the local database that the home screen rests on, on the data a sync brings. */
public class DataRulesTest extends AppTest {

    @Test
    public void projectCountsBucketByCategoryLevelAndReceipt() {
        DataBaseHelper db = new DataBaseHelper(signIn("blk_101", "pma@101"));
        // 9001 and 9002 not received, 9003 received at level 0: pending; 9004 (building) level 2; 9006 level 9
        assertCounts(db, "5", "1", "1", "3");
        setLevel(db, "9004", 8);
        setLevel(db, "9003", 2);
        assertCounts(db, "5", "2", "1", "2");
        setLevel(db, "9004", 9);
        setLevel(db, "9003", 3);
        assertCounts(db, "5", null, "3", "2");
    }

    @Test
    public void schoolListHoldsEachSchoolOfTheYearWithAnActiveReleaseOnce() {
        DataBaseHelper db = new DataBaseHelper(signIn("blk_101", "pma@101"));
        assertEquals(Arrays.asList("3001", "3002"), schoolIds(db.getSchoolListBasedonUser("101", 2L)));
        assertEquals(Arrays.asList("3003"), schoolIds(db.getSchoolListBasedonUser("101", 1L)));
        db.getWritableDatabase().execSQL("update rel_amt_det set record_status = ? where project_id = ?", new Object[]{0, "9006"});
        assertEquals(new ArrayList<String>(), schoolIds(db.getSchoolListBasedonUser("101", 1L)));
    }

    private static void setLevel(DataBaseHelper db, String projectId, int level) {
        db.getWritableDatabase().execSQL("update master_project_baseline set constrn_level_id = ? where project_id = ?",
                new Object[]{level, projectId});
    }

    private static void assertCounts(DataBaseHelper db, String total, String started, String completed, String pending) {
        ProjectCount count = db.getProjectCount(2L).get(0);
        assertEquals(Arrays.asList(total, started, completed, pending), Arrays.asList(count.getTotal_projects(),
                count.getProjects_started(), count.getProjects_completed(), count.getProjects_not_started()));
    }

    private static List<String> schoolIds(List<SchoolList> schools) {
        TreeSet<String> ids = new TreeSet<>();
        for (SchoolList school : schools) {
            ids.add(school.getSchool_id());
        }
        assertEquals("each school once", ids.size(), schools.size());
        return new ArrayList<>(ids);
    }
}
