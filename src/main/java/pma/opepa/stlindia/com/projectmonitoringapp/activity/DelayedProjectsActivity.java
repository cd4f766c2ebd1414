/*
 * Loads the delayed-project rows from DataBaseHelper.getDelayedProjects on a background thread and
 * shows them in a vertical list. The activity acts as the adapter's listener. When a row is
 * inspected, it opens HomeActivity with that row's year, school name and school id and with the
 * sync flag set to false. It then finishes so that Back does not return to this list.
 */
package pma.opepa.stlindia.com.projectmonitoringapp.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import pma.opepa.stlindia.com.projectmonitoringapp.R;
import pma.opepa.stlindia.com.projectmonitoringapp.adapter.DelayedProjectAdapter;
import pma.opepa.stlindia.com.projectmonitoringapp.helper.DataBaseHelper;
import pma.opepa.stlindia.com.projectmonitoringapp.model.DelayedProjectsModel;
import pma.opepa.stlindia.com.projectmonitoringapp.utils.DelayedProjectListner;

import static pma.opepa.stlindia.com.projectmonitoringapp.constatnts.ProjectCostant.EXTRA_IS_SYNC;
import static pma.opepa.stlindia.com.projectmonitoringapp.constatnts.ProjectCostant.FINANCIAL_YEAR;
import static pma.opepa.stlindia.com.projectmonitoringapp.constatnts.ProjectCostant.SCHOOL_ID;
import static pma.opepa.stlindia.com.projectmonitoringapp.constatnts.ProjectCostant.SCHOOL_NAME;

/**
 * Lists the received projects with their planned dates. A row's Inspect opens the home screen on
 * that project's year and school.
 */
public class DelayedProjectsActivity extends AppCompatActivity implements DelayedProjectListner {

    /**
     * Gets its layout manager in onCreate, but has no adapter until DelayedProjectsTask ends.
     */
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delayed_projects);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Delayed Projects");
        setSupportActionBar(toolbar);

        recyclerView = (RecyclerView) findViewById(R.id.rc_delayed_projects);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Started after the layout manager is set, so the adapter attached in onPostExecute can
        // lay out rows at once.
        new DelayedProjectsTask().execute();
    }

    @Override
    public void onDelayedProjectInsepction(DelayedProjectsModel model) {
        // The three extras are read from the tapped row's model, so HomeActivity opens on that
        // project's year and school.
        Intent intent = new Intent(DelayedProjectsActivity.this, HomeActivity.class);
        intent.putExtra(FINANCIAL_YEAR, model.getFinyr_id());
        intent.putExtra(SCHOOL_NAME, model.getSchool_name());
        intent.putExtra(SCHOOL_ID, model.getSchool_id());
        intent.putExtra(EXTRA_IS_SYNC, false);
        startActivity(intent);
        // Closing this screen removes it from the back stack, so leaving the home screen does not
        // return to this list.
        finish();
    }

    private class DelayedProjectsTask extends AsyncTask<Void, Void, ArrayList<DelayedProjectsModel>> {

        @Override
        protected ArrayList<DelayedProjectsModel> doInBackground(Void... voids) {
            // Runs off the main thread with its own helper, so the query does not block the
            // screen.
            return new DataBaseHelper(DelayedProjectsActivity.this).getDelayedProjects();
        }

        @Override
        protected void onPostExecute(ArrayList<DelayedProjectsModel> delayedProjectsModels) {
            super.onPostExecute(delayedProjectsModels);
            // The listener is set before the adapter is attached, so every row's Inspect reaches
            // onDelayedProjectInsepction.
            DelayedProjectAdapter adapter = new DelayedProjectAdapter(DelayedProjectsActivity.this, delayedProjectsModels);
            adapter.setDelayedInspectionListner(DelayedProjectsActivity.this);
            recyclerView.setAdapter(adapter);
        }
    }
}
