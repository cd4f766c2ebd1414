/*
 * Lets the user record two dates for the project passed in the intent and saves them without
 * blocking the screen. onCreate reads the parcelled ProjectListModel and sets up the database
 * helper and preferences before any click can run a task. It fills the header, ties each date
 * field to openDatePicker and ties the button to a check that both fields are filled.
 * StartProjectTask then saves in doInBackground and reports back on the main thread, closing the
 * screen only when the save worked.
 */
package pma.opepa.stlindia.com.projectmonitoringapp.activity;

import android.app.DatePickerDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import pma.opepa.stlindia.com.projectmonitoringapp.R;
import pma.opepa.stlindia.com.projectmonitoringapp.helper.DataBaseHelper;
import pma.opepa.stlindia.com.projectmonitoringapp.model.ProjectListModel;
import pma.opepa.stlindia.com.projectmonitoringapp.network.Sharedpref;

import static pma.opepa.stlindia.com.projectmonitoringapp.constatnts.ProjectCostant.EXTRA_PROJECT;

/**
 * Starts a project: records the date the funds were received on its release rows and creates its
 * baseline from the start date.
 */
public class ActionFormActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private TextView txtProjectId, txtSchoolNameId, txtSubCat;
    EditText dateOfReceiveET, startDateET;
    Button submitStartBtn;
    /**
     * Set once in onCreate and read again by StartProjectTask for the project id and the baseline
     * insert.
     */
    public ProjectListModel projectListModel;
    DataBaseHelper dataBaseHelper;
    Sharedpref sharedpref;

    /**
     * The date fields show this format, which AppUtils.changeDateFormat reads when saving.
     */
    SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action_form);
        // The screen needs EXTRA_PROJECT; the toolbar and header lines below read this model
        // straight away.
        projectListModel = getIntent().getParcelableExtra(EXTRA_PROJECT);
        dataBaseHelper = new DataBaseHelper(ActionFormActivity.this);
        sharedpref = new Sharedpref(ActionFormActivity.this);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The title joins the category and "Start", so a category of "Building" shows "Building
        // Start".
        toolbar.setTitle(projectListModel.getCategory() + " " + "Start");
        setSupportActionBar(toolbar);

        txtProjectId = (TextView) findViewById(R.id.txtProjectId);
        txtSchoolNameId = (TextView) findViewById(R.id.txtSchoolNameId);
        txtSubCat = (TextView) findViewById(R.id.txtSubCat);
        txtProjectId.setText(projectListModel.getProjectId());
        // A school named "Central" with id "42" shows as "Central(42)".
        txtSchoolNameId.setText(projectListModel.getSchoolName() + "(" + projectListModel.getSchoolId() + ")");
        txtSubCat.setText(projectListModel.getWorkDesc());

        dateOfReceiveET = (EditText) findViewById(R.id.dateOfReceiveET);
        startDateET = (EditText) findViewById(R.id.startDateET);
        submitStartBtn = (Button) findViewById(R.id.submitStartBtn);

        dateOfReceiveET.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDatePicker(dateOfReceiveET);
            }
        });
        startDateET.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDatePicker(startDateET);
            }
        });

        submitStartBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are trimmed, so a field holding only spaces counts as empty.
                String dateOfReceive = dateOfReceiveET.getText().toString().trim();
                String startDate = startDateET.getText().toString().trim();
                // The checks run in order, so only the first missing date is reported on each tap.
                if (TextUtils.isEmpty(dateOfReceive)) {
                    Toast.makeText(ActionFormActivity.this, "Please select the date the funds were received", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(startDate)) {
                    Toast.makeText(ActionFormActivity.this, "Please select the start date", Toast.LENGTH_SHORT).show();
                    return;
                }
                // An AsyncTask can execute only once, so each tap builds a new task holding the
                // dates read at that moment.
                new StartProjectTask(dateOfReceive, startDate).execute();
            }
        });
    }

    /**
     * Any day up to today can be picked; the field then shows it with the current time of day.
     */
    public void openDatePicker(final EditText field) {
        // The current moment sets both the picker's first selection and its upper limit.
        Calendar c = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                Calendar picked = Calendar.getInstance();
                // The picker gives a zero-based month and Calendar.set also takes one, so no
                // adjustment is needed; hour, minute and second keep the values from getInstance.
                picked.set(year, month, dayOfMonth);
                field.setText(format.format(picked.getTime()));
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        // With the maximum set to now, days after today cannot be chosen.
        dialog.getDatePicker().setMaxDate(c.getTimeInMillis());
        dialog.show();
    }

    private class StartProjectTask extends AsyncTask<Void, Void, Boolean> {

        private final String dateOfReceive, startDate;

        StartProjectTask(String dateOfReceive, String startDate) {
            this.dateOfReceive = dateOfReceive;
            this.startDate = startDate;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // The user id is read at run time on the background thread, not when the screen
            // opened.
            String userId = sharedpref.getUserId();
            // This boolean decides both whether a baseline may be added and what the user is told.
            boolean updated = dataBaseHelper.updateStartProjectData(dateOfReceive, userId, projectListModel.getProjectId());
            // A project keeps the one baseline it already has.
            if (updated && TextUtils.isEmpty(dataBaseHelper.checkProjectIdOnBaseLine(projectListModel.getProjectId()))) {
                dataBaseHelper.insertprojectBaseline(userId, projectListModel, startDate);
            }
            // Only the release update's result comes back; the outcome of the baseline insert does
            // not change it.
            return updated;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // On success the screen closes and returns to the previous one; on failure it stays
            // open with both dates still filled, so the user can tap again.
            if (result) {
                Toast.makeText(ActionFormActivity.this, "Project started successfully", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                Toast.makeText(ActionFormActivity.this, "Please try again", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
