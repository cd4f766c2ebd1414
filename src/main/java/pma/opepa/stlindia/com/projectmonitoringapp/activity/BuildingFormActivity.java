/*
 * Runs one inspection form for a single project taken from the launching intent, and keeps its
 * data in activity fields that the callbacks and background tasks share. onCreate wires the views
 * and starts several background reads: the earliest allowed inspection date, the delay reasons for
 * the spinner, and a chain of ConstructionLevelData, then InspectionDetailsData, then
 * GetInspectedProgressData. The chain has to run in that order because each later step uses the
 * construction-level list or the totals loaded before it. The adapter reports the chosen level
 * through onClickLevel. Submit checks the entered amount against the withdrawn and balance totals
 * shown on screen, builds an InspectionDetail and hands it to SaveInspectionTask, while a separate
 * camera or gallery flow previews one photo.
 */
package pma.opepa.stlindia.com.projectmonitoringapp.activity;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import pma.opepa.stlindia.com.projectmonitoringapp.R;
import pma.opepa.stlindia.com.projectmonitoringapp.adapter.BuildingAdapter;
import pma.opepa.stlindia.com.projectmonitoringapp.helper.DataBaseHelper;
import pma.opepa.stlindia.com.projectmonitoringapp.model.ConstructionLevel;
import pma.opepa.stlindia.com.projectmonitoringapp.model.CostructionDisable;
import pma.opepa.stlindia.com.projectmonitoringapp.model.DelayReason;
import pma.opepa.stlindia.com.projectmonitoringapp.model.InspectionDetail;
import pma.opepa.stlindia.com.projectmonitoringapp.model.InspectionDetails;
import pma.opepa.stlindia.com.projectmonitoringapp.model.ProjectListModel;
import pma.opepa.stlindia.com.projectmonitoringapp.network.Sharedpref;
import pma.opepa.stlindia.com.projectmonitoringapp.utils.AppUtils;
import pma.opepa.stlindia.com.projectmonitoringapp.utils.RealPathUtil;
import pma.opepa.stlindia.com.projectmonitoringapp.utils.SetItemClickedData;

public class BuildingFormActivity extends AppCompatActivity implements SetItemClickedData {

    Toolbar toolbar;
    ArrayList<ConstructionLevel> constructionLevelArrayList;
    TextView constructionLevelTV, constructionLevelWithDrawnAmountTV, constructionLevelBalanceAmountTV, constructionLevelComplettionDateTV, totalProjectTV;
    RadioGroup constructionRadiogrp;
    RecyclerView buildingRecyclerView;
    BuildingAdapter buildingAdapter;
    Button submitBuildingBtn;
    public ProjectListModel projectListModel;
    /**
     * constructionID stays 0 until the adapter calls onClickLevel, and onSubmitInspectionData uses
     * 0 to mean no level has been chosen yet.
     */
    int workCategoryId, workDescriptionId, constructionID;
    EditText constructionLevelWithDrawnAmountET, constructionLevelRemarksET;
    LinearLayout constructionLevelYesLayout, constructionLevelNoLayout;
    EditText constructionLevelNoWithDrawnAmountET, constructionLevelNoRemarksET;
    String constructionLevelWithDrawnAmountValue;
    /**
     * constructionFundWithdrawnValue is "1" when the Yes radio is checked and "0" otherwise,
     * starting at "0". It decides which amount and remarks fields are validated and read at
     * submit.
     */
    String constructionFundWithdrawnValue = "0", inspectedDate;
    Sharedpref sharedpref;
    DataBaseHelper dataBaseHelper;
    ArrayList<InspectionDetails> inspectionDetailsArrayList;
    public ProgressBar progressBar;
    TextView projectSubmittedTV;
    int totalInspectedInProgressValue;
    Spinner constructionLevelSpinner;
    ArrayList<DelayReason> delayReasonArrayList;
    ArrayList<String> delayReasonList;
    String selectedReasonsValue;
    float balanceAmountValue;
    float withdrawnValue;
    private Location schoolLocation;
    EditText constructionLevelCompletionDateET;

    Date date1 = null;
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    String constructionLevelCompletionDateValue;
    /**
     * delayResonId is sent with every submission. It starts at "0", goes back to "0" whenever Yes
     * is checked, and changes only when a real reason is picked in the spinner.
     */
    public String delayResonId = "0";
    float enteredAmounNoValue, enteredAmounYesValue;
    /**
     * calendar holds the earliest date the completion-date picker allows. It starts at today and
     * is moved back to the last inspection date or the project start date once
     * GetinspectionDateTask finishes.
     */
    public Calendar calendar;
    ArrayList<CostructionDisable> costructionDisableArrayList;
    /**
     * format renders picked dates as dd/MM/yyyy for the completion-date field. That text is
     * converted by AppUtils.changeDateFormat before it goes into the InspectionDetail.
     */
    SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
    double lat, lng;
    private double schoolLatitude, schoolLongitude;
    ImageView takephotBtn;


    /**
     * CAMERA_REQUEST and GALLERY_REQUEST are the request codes that onActivityResult uses to tell
     * the two photo sources apart.
     */
    protected static final int CAMERA_REQUEST = 0;
    protected static final int GALLERY_REQUEST = 1;
    private static final int REQUEST_ACESS_CAMERA = 2, REQUEST_ACESS_STORAGE = 3;
    private File file;
    /**
     * imageFilePath is set before the camera opens, because a capture written to EXTRA_OUTPUT
     * returns no path in its result intent. It is replaced with the resolved path after a gallery
     * pick.
     */
    private String imageFilePath;
    /**
     * progressStatus is the 1-based index of the last level tapped, used both as the progress-bar
     * value and as the numerator of the percentage.
     */
    private int progressStatus = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_building_form);

        calendar = Calendar.getInstance();

        // The project extra must be present, since the toolbar title below and every database
        // query read from it. A missing latitude or longitude extra defaults to 0.
        projectListModel = getIntent().getParcelableExtra("EXTRA_PROJECT");
        schoolLatitude = getIntent().getDoubleExtra("EXTRA_LATITUDE", 0);
        schoolLongitude = getIntent().getDoubleExtra("EXTRA_LONGITUDE", 0);


        schoolLocation = new Location("");
        schoolLocation.setLatitude(schoolLatitude);
        schoolLocation.setLongitude(schoolLongitude);

        dataBaseHelper = new DataBaseHelper(this);
        sharedpref = new Sharedpref(BuildingFormActivity.this);
        inspectionDetailsArrayList = new ArrayList<>();

        delayReasonArrayList = new ArrayList<>();
        delayReasonList = new ArrayList<>();
        costructionDisableArrayList = new ArrayList<>();
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(projectListModel.getCategory() + " Inspection");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        constructionLevelArrayList = new ArrayList<>();
        constructionLevelTV = findViewById(R.id.constructionLevelTV);
        constructionLevelWithDrawnAmountTV = findViewById(R.id.constructionLevelWithDrawnAmountTV);
        constructionLevelBalanceAmountTV = findViewById(R.id.constructionLevelBalanceAmountTV);
        constructionLevelComplettionDateTV = findViewById(R.id.constructionLevelComplettionDateTV);
        constructionRadiogrp = findViewById(R.id.constructionRadiogrp);
        constructionLevelSpinner = findViewById(R.id.constructionLevelSpinner);
        constructionLevelNoWithDrawnAmountET = findViewById(R.id.constructionLevelNoWithDrawnAmountET);
        constructionLevelNoRemarksET = findViewById(R.id.constructionLevelNoRemarksET);
        constructionLevelWithDrawnAmountET = findViewById(R.id.constructionLevelWithDrawnAmountET);
        constructionLevelRemarksET = findViewById(R.id.constructionLevelRemarksET);
        submitBuildingBtn = findViewById(R.id.submitBuildingBtn);
        constructionLevelYesLayout = findViewById(R.id.constructionLevelYesLayout);
        constructionLevelNoLayout = findViewById(R.id.constructionLevelNoLayout);
        buildingRecyclerView = findViewById(R.id.buildingRecyclerView);
        progressBar = findViewById(R.id.buildingformProgressBar);
        projectSubmittedTV = findViewById(R.id.projectSubmittedTV);
        totalProjectTV = findViewById(R.id.totalProjectTV);
        constructionLevelCompletionDateET = findViewById(R.id.constructionLevelCompletionDateET);
        takephotBtn = findViewById(R.id.takeImgbtn);

        // Loads the date the picker counts back to: the last inspection date if one exists,
        // otherwise the project start date.
        new GetinspectionDateTask().execute();

        takephotBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImage();
            }
        });


        // Yes shows the layout for the withdrawn amount and clears any delay reason. No shows the
        // other layout but keeps any reason already picked in the spinner.
        constructionRadiogrp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == R.id.constructionYesRadiobtn) {
                    delayResonId = "0";
                    constructionFundWithdrawnValue = "1";
                    constructionLevelYesLayout.setVisibility(View.VISIBLE);
                    constructionLevelNoLayout.setVisibility(View.GONE);


                } else if (i == R.id.constructionNoRadiobtn) {
                    constructionFundWithdrawnValue = "0";
                    constructionLevelYesLayout.setVisibility(View.GONE);
                    constructionLevelNoLayout.setVisibility(View.VISIBLE);


                }


            }
        });


        constructionLevelCompletionDateET.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The picker is bounded by openDatePicker, and the chosen day is shown as
                // dd/MM/yyyy in the completion-date field.
                openDatePicker(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                        Calendar selectedDate = Calendar.getInstance();
                        selectedDate.set(Calendar.YEAR, year);
                        selectedDate.set(Calendar.MONTH, monthOfYear);
                        selectedDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        constructionLevelCompletionDateET.setText(formatDate(selectedDate.getTimeInMillis()));
                    }
                });

            }
        });


        // Reads the delay reasons off the main thread. The spinner list is built only in
        // onPostExecute, so the UI is touched on the main thread.
        new AsyncTask<Void, Void, Void>() {

            @Override
            public Void doInBackground(Void... voids) {

                delayReasonArrayList = dataBaseHelper.getDelayReason();


                return null;
            }

            @Override
            public void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                // Position 0 is a placeholder label. Selecting it is ignored below, so
                // delayResonId keeps its previous value.
                delayReasonList.add("Select a Reason");
                for (DelayReason i : delayReasonArrayList) {
                    delayReasonList.add(i.getDelay_reason());
                }

// Creating adapter for spinner
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(BuildingFormActivity.this,
                        android.R.layout.simple_spinner_item, delayReasonList);

// attaching data adapter to spinner
                constructionLevelSpinner.setAdapter(dataAdapter);

                constructionLevelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                        String reason = adapterView.getSelectedItem().toString();
                        if (!reason.equals("Select a Reason")) {
                            selectedReasonsValue = reason;
                            // The loop maps the visible text back to an id without breaking early.
                            // If two reasons share the same text, the id of the last one wins.
                            for (DelayReason j : delayReasonArrayList) {
                                if (TextUtils.equals(j.getDelay_reason(), reason)) {
                                    delayResonId = j.getDelay_reason_id();
                                }

                            }

                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });


            }
        }.execute();


        String[] userArray = sharedpref.getUserId().split("_");
        String usericicon = userArray[1];

        // Starts the chain ConstructionLevelData, then InspectionDetailsData, then
        // GetInspectedProgressData. Each step launches the next from its onPostExecute.
        new ConstructionLevelData().execute();



        submitBuildingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both totals are filled only when InspectionDetailsData finds a record for this
                // project. If none is found they stay empty and submission stops here.
                if (TextUtils.isEmpty(constructionLevelWithDrawnAmountTV.getText().toString().trim())) {

                    Toast.makeText(BuildingFormActivity.this, "Withdrawn amount not found", Toast.LENGTH_SHORT).show();

                } else if (TextUtils.isEmpty(constructionLevelBalanceAmountTV.getText().toString().trim())) {

                    Toast.makeText(BuildingFormActivity.this, "Balance amount not found", Toast.LENGTH_SHORT).show();

                } else {

                    // Only the amount field for the selected radio option is required. The other
                    // field is ignored even if it holds text.
                    if ("1".equals(constructionFundWithdrawnValue)) {
                        if (TextUtils.isEmpty(constructionLevelWithDrawnAmountET.getText().toString())) {
                            Toast.makeText(BuildingFormActivity.this, "Please enter amount to be with drawn", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } else if ("0".equals(constructionFundWithdrawnValue)) {
                        if (TextUtils.isEmpty(constructionLevelNoWithDrawnAmountET.getText().toString())) {
                            Toast.makeText(BuildingFormActivity.this, "Please enter amount to be with drawn", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }

                    double withdrawnValue, balanceAmountValue, enteredAmountValue;

                    withdrawnValue = Double.parseDouble(constructionLevelWithDrawnAmountTV.getText().toString());
                    balanceAmountValue = Double.parseDouble(constructionLevelBalanceAmountTV.getText().toString().trim());

                    if ("1".equals(constructionFundWithdrawnValue))
                        enteredAmountValue = Double.parseDouble(constructionLevelWithDrawnAmountET.getText().toString().trim());
                    else
                        enteredAmountValue = Double.parseDouble(constructionLevelNoWithDrawnAmountET.getText().toString());


                    Log.v("FinalAmounts", enteredAmountValue +"//"+ withdrawnValue + "//" + balanceAmountValue);

                    // The entered figure is a new cumulative total. It must be greater than the
                    // amount already withdrawn, and the increase must fit within the balance. With
                    // withdrawn 1000 and balance 500, 1200 passes (increase 200), 1000 fails (not
                    // greater), and 1600 fails (increase 600 is more than 500).
                    if (enteredAmountValue <= withdrawnValue || (enteredAmountValue - withdrawnValue) > balanceAmountValue)
                        Toast.makeText(BuildingFormActivity.this, "Invalid Amount", Toast.LENGTH_SHORT).show();
                    else {
                        onSubmitInspectionData(enteredAmountValue, withdrawnValue, balanceAmountValue);
                    }


                }


            }
        });
    }

    /**
     * Runs a second round of checks, then copies project ids, amounts, dates, location and user
     * ids into one InspectionDetail. The record is passed to SaveInspectionTask, which reports the
     * outcome on the main thread.
     */
    public void onSubmitInspectionData(Double enteredAmountValue, Double withdrawnValue, Double balanceAmountValue) {


        constructionLevelWithDrawnAmountET.getText().toString().trim();


        //Check that a construction level has been chosen
        if (constructionID == 0) {
            Toast.makeText(getApplicationContext(), "Please click on construction level..", Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(constructionFundWithdrawnValue)) {
            Toast.makeText(getApplicationContext(), "Please Choose completion status Yes or No...", Toast.LENGTH_LONG).show();
        } else if ("1".equals(constructionFundWithdrawnValue) && TextUtils.isEmpty(constructionLevelWithDrawnAmountET.getText().toString())) {
            Toast.makeText(getApplicationContext(), "Amount withdrawn cannot be empty..", Toast.LENGTH_LONG).show();
        } else if ("0".equals(constructionFundWithdrawnValue) && TextUtils.isEmpty(constructionLevelNoWithDrawnAmountET.getText().toString())) {
            Toast.makeText(getApplicationContext(), "Amount withdrawn cannot be empty..", Toast.LENGTH_LONG).show();
        }

        else {

            InspectionDetail inspectionDetail = new InspectionDetail();
            inspectionDetail.setWork_id(projectListModel.getWorkId());
            inspectionDetail.setFinyr_id(projectListModel.getFinacialYearID());
            // The displayed dd/MM/yyyy text is converted here. If no date was picked, the field's
            // empty text is what gets passed to the converter.
            String constructionLevelCompletionDateValue = AppUtils.changeDateFormat(constructionLevelCompletionDateET.getText().toString());
            inspectionDetail.setInspection_date(constructionLevelCompletionDateValue);
            inspectionDetail.setDelay_reason_id(delayResonId);
            inspectionDetail.setProject_id(projectListModel.getProjectId());
            // amount_expended gets the previous cumulative total shown on screen, not the newly
            // entered one.
            inspectionDetail.setAmount_expended(constructionLevelWithDrawnAmountTV.getText().toString());
            inspectionDetail.setCreated_by(sharedpref.getUserId());
            inspectionDetail.setConstruction_level_id(constructionID);
            inspectionDetail.setSchool_latitude("" + schoolLocation.getLatitude());
            inspectionDetail.setSchool_longitude("" + schoolLocation.getLongitude());

            if ("1".equals(constructionFundWithdrawnValue))
                inspectionDetail.setRemarks(constructionLevelRemarksET.getText().toString());
            else
                inspectionDetail.setRemarks(constructionLevelNoRemarksET.getText().toString());


            // Only the increase is stored as the amount withdrawn. Entering 1200 against an
            // earlier 1000 stores 200.0, since the doubles are concatenated into a string.
            inspectionDetail.setAmountWithdrawn((enteredAmountValue - withdrawnValue) + "");
            inspectionDetail.setConst_level_status(constructionFundWithdrawnValue);


            inspectionDetail.setDelay_reason_id(delayResonId);
            //Modified values
            inspectionDetail.setModified_by(sharedpref.getUserId());
            // modified_on uses yyyy-MM-dd with the device's default time zone.
            String currentTime = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            inspectionDetail.setModified_on(currentTime);


            SaveInspectionTask saveInspectionTask = new SaveInspectionTask(inspectionDetail, BuildingFormActivity.this);
            saveInspectionTask.execute();



        }
    }



    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onClickLevel(String item, int workCatId, int workDescId, int constructionId, int position) {
        constructionLevelTV.setText(item);
        workCategoryId = workCatId;
        workDescriptionId = workDescId;
        constructionID = constructionId;





        // position is 0-based, so tapping the third of five levels gives progressStatus 3. The
        // float division then gives 3/5*100 = 60, which the int cast keeps as 60.
        progressStatus = position+1;

        int percentValueCalculation=(int)( (float)progressStatus/constructionLevelArrayList.size()*100);

        projectSubmittedTV.setText(percentValueCalculation+"");
        progressBar.setProgress(progressStatus);







    }


    /**
     * Opens a date picker that starts at today and only allows days from calendar (the last
     * inspection or project start) up to today.
     */
    public void openDatePicker(DatePickerDialog.OnDateSetListener mDateSetListener) {
        Calendar cal = Calendar.getInstance();

        DatePickerDialog dialog = new DatePickerDialog(
                this,
                mDateSetListener,
                cal.get(Calendar.YEAR),
                cal.get(Calendar.MONTH),
                cal.get(Calendar.DAY_OF_MONTH));

        Log.v("smdfjhsdb>>",calendar.get(Calendar.YEAR)+"//"+calendar.get(Calendar.MONTH)+"//"+calendar.get(Calendar.DAY_OF_MONTH));
        Log.v("smdfjhsdb>>>",cal.get(Calendar.YEAR)+"//"+cal.get(Calendar.MONTH)+"//"+cal.get(Calendar.DAY_OF_MONTH));

        // FOR DONT SELECT THE FUTURE DATE
        dialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
        // The maximum is the current moment, so future dates cannot be picked.
        dialog.getDatePicker().setMaxDate(cal.getTimeInMillis());

        dialog.show();
    }


    public String formatDate(long l) {
        return format.format(new Date(l));
    }

    private String formatDateToSave(long time) {
        return dateFormat.format(new Date(time));
    }


    public boolean saveInspectionToLocalDb(InspectionDetail inspectionDetail) {
        return false;
    }


    /**
     * Shows overall progress from the highest submitted construction id stored for this project,
     * work and financial year, treating that id as a count of completed levels.
     */
    private class GetInspectedProgressData extends AsyncTask<Void, Void, Void> {


        @Override
        public Void doInBackground(Void... voids) {

            totalInspectedInProgressValue = dataBaseHelper.getSubmittedConstructionMaxId(projectListModel.getProjectId(),
                    projectListModel.getWorkId(), projectListModel.getFinacialYearID());


            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);



            // With 3 levels done out of 5 this shows 60. If the level list is empty, float
            // division by zero gives NaN or Infinity, and the int cast turns these into 0 or
            // Integer.MAX_VALUE.
            int completedPercentageValue = (int) (((float) totalInspectedInProgressValue / constructionLevelArrayList.size()) * 100);
            projectSubmittedTV.setText(completedPercentageValue+"");
            progressBar.setProgress(totalInspectedInProgressValue);
        }
    }


    /**
     * Runs saveInspectionToLocalDb off the main thread and reports its boolean result back on the
     * main thread.
     */
    private class SaveInspectionTask extends AsyncTask<Void, Void, Boolean> {

        private InspectionDetail inspectionDetail;
        private WeakReference<BuildingFormActivity> weakReference;
        String message;

        public SaveInspectionTask(InspectionDetail inspectionDetail, BuildingFormActivity activity) {

            this.inspectionDetail = inspectionDetail;
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public Boolean doInBackground(Void... voids) {

            return saveInspectionToLocalDb(inspectionDetail);

        }

        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);


            // true shows a success toast and closes the form. false leaves the form open so the
            // values can be corrected.
            if (result) {

                Toast.makeText(BuildingFormActivity.this, "Inspection submitted successfully", Toast.LENGTH_SHORT).show();
                finish();

            } else {

                Toast.makeText(BuildingFormActivity.this, "Please enter proper amount", Toast.LENGTH_SHORT).show();
            }


        }
    }


    /**
     * Loads the stored inspection summary for this project, scheme, financial year and work. Only
     * the first row's totals and last inspection date are used.
     */
    private class InspectionDetailsData extends AsyncTask<Void, Void, Void> {


        @Override
        public Void doInBackground(Void... voids) {

            inspectionDetailsArrayList = dataBaseHelper.getInspectiondetails(projectListModel.getProjectId(), projectListModel.getSchemeId(),
                    projectListModel.getFinacialYearID(), projectListModel.getWorkId());


            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // With no rows, the totals stay blank, and the submit button refuses with a "not
            // found" message.
            if (inspectionDetailsArrayList.size() != 0) {


                constructionLevelWithDrawnAmountTV.setText("" + inspectionDetailsArrayList.get(0).getTotalWithdrawnAmount());
                constructionLevelBalanceAmountTV.setText("" + inspectionDetailsArrayList.get(0).getBalanceAmount());
                constructionLevelComplettionDateTV.setText(inspectionDetailsArrayList.get(0).getLastInspectionDate());


                balanceAmountValue = inspectionDetailsArrayList.get(0).getBalanceAmount();
                withdrawnValue = inspectionDetailsArrayList.get(0).getTotalWithdrawnAmount();


            }
            // The progress step is started whether or not any rows were found, so the bar still
            // reflects submitted levels.
            new GetInspectedProgressData().execute();

        }
    }


    /**
     * Loads the construction levels for this project's work category and description, and shows
     * them in a horizontal list backed by BuildingAdapter.
     */
    private class ConstructionLevelData extends AsyncTask<Void, Void, Void> {


        @Override
        public Void doInBackground(Void... voids) {

            constructionLevelArrayList = dataBaseHelper.getConstructionLevelListData(projectListModel.getWorkCatId(), projectListModel.getWorkDescId());


            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);


            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(BuildingFormActivity.this, LinearLayout.HORIZONTAL, false);
            // stackFromEnd lays the items out against the end edge, and scrollToPosition(0) then
            // brings the first level into view.
            linearLayoutManager.setStackFromEnd(true);
            buildingRecyclerView.setLayoutManager(linearLayoutManager);
            buildingRecyclerView.setHasFixedSize(true);
            buildingRecyclerView.scrollToPosition(0);
            buildingAdapter = new BuildingAdapter(BuildingFormActivity.this, constructionLevelArrayList, totalInspectedInProgressValue, costructionDisableArrayList);
            buildingRecyclerView.setAdapter(buildingAdapter);


            // The bar's maximum is the number of levels, so progress values are level counts
            // rather than percentages.
            progressBar.setMax(constructionLevelArrayList.size());

            totalProjectTV.setText(constructionLevelArrayList.size()+"");

            // The summary step is started only after the level list exists, because the progress
            // step it launches divides by that list's size.
            new InspectionDetailsData().execute();

        }
    }


    /**
     * Finds the earliest allowed inspection date on a background thread, using a fresh
     * DataBaseHelper there, and copies it into calendar on the main thread.
     */
    private class GetinspectionDateTask extends AsyncTask<String, Void, String> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... strings) {
            DataBaseHelper dataBaseHelper= new DataBaseHelper(BuildingFormActivity.this);
            String inspectedDate = dataBaseHelper.inspectedDateAvl(projectListModel);
            // An empty result means no earlier inspection exists, so the project start date is
            // used instead.
            if (TextUtils.isEmpty(inspectedDate))
                 inspectedDate = dataBaseHelper.getStartDateOfProject(projectListModel);
            return inspectedDate;
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);

            if (!TextUtils.isEmpty(s)) {
                // A value with a time part is cut at the first space, leaving a year-month-day
                // text split on dashes.
                if (AppUtils.containsSpace(s))
                    s = s.split(" ")[0];

                String[] startDateSplit = s.split("-");
                // The parts are read as year, month, day in that order, so the text must hold at
                // least three numeric dash-separated fields.
                int day = Integer.parseInt(startDateSplit[2]);
                int month = Integer.parseInt(startDateSplit[1]);
                int year = Integer.parseInt(startDateSplit[0]);


                calendar.set(Calendar.DAY_OF_MONTH,day);
                // Calendar months are 0-based, so a stored month of 4 becomes Calendar.MONTH 3.
                calendar.set(Calendar.MONTH, month-1);
                calendar.set(Calendar.YEAR,year);

                Log.v("smdfjhsdb>",calendar.get(Calendar.YEAR)+"//"+calendar.get(Calendar.MONTH)+"//"+calendar.get(Calendar.DAY_OF_MONTH));


            }
        }
    }



    /**
     * Offers the camera or the gallery. Each choice first checks the runtime permission it needs
     * on Android 6.0 and above, and asks for it instead of going on when it is missing.
     */
    public void selectImage() {
        AlertDialog.Builder builder = new AlertDialog.Builder(BuildingFormActivity.this, R.style.MyDialogTheme);
        builder.setTitle("Select option!");
        builder.setPositiveButton("Camera", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int which) {
                // Below Android 6.0, permissions are granted at install time, so no runtime check
                // is made.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    takePicture();
                } else {
                    if (AppUtils.checkPermission(Manifest.permission.CAMERA, BuildingFormActivity.this))
                        takePicture();
                    else {
                        AppUtils.requestPermission(BuildingFormActivity.this, new String[]{Manifest.permission.CAMERA}, REQUEST_ACESS_CAMERA);
                    }
                }
            }
        });

        builder.setNegativeButton("Gallery", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    browsePicture();
                } else {
                    if (AppUtils.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, BuildingFormActivity.this))
                        browsePicture();
                    else {
                        AppUtils.requestPermission(BuildingFormActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_ACESS_STORAGE);
                    }
                }

            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * The camera path needs storage permission as well as camera permission before the capture
     * file is created. Both requests use the same request code.
     */
    public void takePicture() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            handleCamera();
        } else {
            if (AppUtils.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, BuildingFormActivity.this))
                handleCamera();
            else {
                AppUtils.requestPermission(BuildingFormActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_ACESS_CAMERA);
            }
        }
    }

    public void browsePicture() {

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
        intent.setType("image/*");
        intent.putExtra("return_data", true);
        startActivityForResult(intent, GALLERY_REQUEST);
    }

    /**
     * Creates a file for the capture and passes a FileProvider URI for it, so the camera app
     * writes the full-size image there. If no camera app can handle the intent, nothing happens.
     */
    private void handleCamera() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            Uri photoURI = null;
            try {
                photoFile = createImageFile();

                imageFilePath = photoFile.getAbsolutePath();
                // The FileProvider authority comes from a string resource and must match the
                // provider declared in the manifest, or getUriForFile throws.
                photoURI = FileProvider.getUriForFile(this, getString(R.string.file_provider_authority), photoFile);
            } catch (IOException ex) {
                // If the file cannot be created, the camera is not opened and the error is only
                // logged.
                Log.e("TakePicture", ex.getMessage());
                return;
            }
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            startActivityForResult(takePictureIntent, CAMERA_REQUEST);
        }

    }


    /**
     * Creates an empty .jpg in the app's own external Pictures folder. createTempFile adds a
     * unique part between the timestamped prefix and the suffix, so two captures in the same
     * second still get different files.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = "IMG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        imageFilePath = image.getAbsolutePath();
        return image;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == GALLERY_REQUEST) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    Uri imageBrowsed = data.getData();


                    // The content URI is turned into a filesystem path. An empty result leaves the
                    // preview and file unchanged.
                    imageFilePath = RealPathUtil.getRealPathFromURI_API19(this, imageBrowsed);
                    Log.v("", "");

                    if (!TextUtils.isEmpty(imageFilePath)) {

                        Glide.with(this).load(imageFilePath).into(takephotBtn);
                        file = new File(imageFilePath);

                        Log.v("MYFILES>>", "File Name : " + file.getName());

                    }

                } else {
                    // error
                    Toast.makeText(getApplicationContext(), "Cancelled", Toast.LENGTH_SHORT).show();
                }
            } else if (resultCode == RESULT_CANCELED) {
                Toast.makeText(getApplicationContext(), "Cancelled", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == CAMERA_REQUEST) {
            if (resultCode == RESULT_OK) {
                // A successful capture returns no data intent to rely on, so the path stored by
                // createImageFile is the only link to the photo.
                if (!TextUtils.isEmpty(imageFilePath)) {
                    Glide.with(this).load(imageFilePath).into(takephotBtn);

                    file = new File(imageFilePath);

                    Log.v("MYFILES>>", "File Name : " + file.getName());
                }
            } else if (resultCode == RESULT_CANCELED) {
                Toast.makeText(getApplicationContext(), "Cancelled", Toast.LENGTH_SHORT).show();
            }
        }
    }



}
