/*
 * Records one inspection of a project's construction level on the device. The project and school
 * coordinates come from the launching intent, and background tasks load the construction levels,
 * delay reasons and earlier inspection totals from the local database. Those tasks run in a fixed
 * chain: ConstructionLevelData, then InspectionDetailsData, then GetInspectedProgressData, so each
 * step sees the lists the one before it filled. The user picks a level in the drawer through
 * onClickLevel, answers Yes or No, enters a cumulative amount and a date, and attaches a photo.
 * Submission passes through the button checks and onSubmitInspectionData, then SaveInspectionTask
 * writes the record through saveInspectionToLocalDb. Fields such as constructionID,
 * constructionFundWithdrawnValue, delayResonId and imageFilePath carry state between the
 * listeners, onClickLevel and onActivityResult.
 */
package pma.opepa.stlindia.com.projectmonitoringapp.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.github.dhaval2404.imagepicker.ImagePicker;
import com.google.android.material.navigation.NavigationView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.InputStreamBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.util.EntityUtils;

import pma.opepa.stlindia.com.projectmonitoringapp.R;
import pma.opepa.stlindia.com.projectmonitoringapp.adapter.BuildingAdapter;
import pma.opepa.stlindia.com.projectmonitoringapp.helper.DataBaseHelper;
import pma.opepa.stlindia.com.projectmonitoringapp.model.ConstructionLevel;
import pma.opepa.stlindia.com.projectmonitoringapp.model.CostructionDisable;
import pma.opepa.stlindia.com.projectmonitoringapp.model.DelayReason;
import pma.opepa.stlindia.com.projectmonitoringapp.model.DelayedProjectsModel;
import pma.opepa.stlindia.com.projectmonitoringapp.model.InspectionDetail;
import pma.opepa.stlindia.com.projectmonitoringapp.model.InspectionDetails;
import pma.opepa.stlindia.com.projectmonitoringapp.model.ProjectListModel;
import pma.opepa.stlindia.com.projectmonitoringapp.network.Sharedpref;
import pma.opepa.stlindia.com.projectmonitoringapp.utils.AppUtils;
import pma.opepa.stlindia.com.projectmonitoringapp.utils.SetItemClickedData;

public class InspectionActivity extends AppCompatActivity implements SetItemClickedData {

    /**
     * Levels for the project's work category and description. Its size is the maximum of the
     * progress bar and the denominator of the percentage shown in projectSubmittedTV.
     */
    ArrayList<ConstructionLevel> constructionLevelArrayList;
    ArrayList<InspectionDetails> inspectionDetailsArrayList;
    ArrayList<DelayReason> delayReasonArrayList;

    ArrayList<String> delayReasonList;
    /**
     * Rows from getConstructionDisable. The first element is shown as the current stage. The last
     * element's level id is compared with the last construction level to detect that every level
     * is done.
     */
    ArrayList<CostructionDisable> costructionDisableArrayList;
    public DelayedProjectsModel delayedProjectsModel;
    private Toolbar toolbar;

    private Location schoolLocation;
    private double schoolLatitude, schoolLongitude;

    TextView constructionLevelTV, constructionLevelWithDrawnAmountTV, constructionLevelBalanceAmountTV,
            constructionLevelComplettionDateTV, projectSubmittedTV, totalProjectTV;
    RadioGroup constructionRadiogrp;
    public RadioButton constructionYesRadiobtn, constructionNoRadiobtn;
    Spinner constructionLevelSpinner;
    EditText constructionLevelWithDrawnAmountET, constructionLevelRemarksET;
    EditText constructionLevelNoWithDrawnAmountET, constructionLevelNoRemarksET;
    EditText constructionLevelCompletionDateET, constrctionNoDate;
    String selectedReasonsValue;
    String constructionLevelCompletionDateValue;
    String constructionLevelWithDrawnAmountValue;
    String inspectedDate;
    Button submitBuildingBtn;
    public TextView txtCurrentStage;
    LinearLayout constructionLevelYesLayout, constructionLevelNoLayout;
    private ImageView imgThreeLines, imgScrollUp, imgScrollDown;
    BuildingAdapter buildingAdapter;
    RecyclerView buildingRecyclerView;
    public LinearLayoutManager linearLayoutManager;
    public DrawerLayout drawer;
    /**
     * The cumulative amount typed on submit, taken from the Yes or the No field. It is also passed
     * to insertLastINspection when the record is saved.
     */
    double enteredAmount;
    float enteredAmounYesValue;
    float enteredAmounNoValue;
    float withdrawnValue;
    float balanceAmountValue;
    /**
     * Filled by getSubmittedConstructionMaxId and used as the count of finished levels when
     * progress is drawn.
     */
    int totalInspectedInProgressValue;
    /**
     * Set only by onClickLevel. While it is 0, the photo buttons and onSubmitInspectionData refuse
     * to proceed.
     */
    int workCategoryId, workDescriptionId, constructionID;
    DataBaseHelper dataBaseHelper;
    public ProjectListModel projectListModel;
    Sharedpref sharedpref;
    public ProgressBar progressBar;
    String constructionFundWithdrawnValue = "";
    double lat, lng;


    private ImageView takeImgbtn;
    private ImageView takeNoImgbtn;
    Date date1 = null;
    /**
     * "0" means no delay. It is reset by the Yes button and set from the spinner by the No button
     * or a spinner selection. saveInspectionToLocalDb computes a completion date only when this is
     * "0" or empty.
     */
    public String delayResonId = "0";
    /**
     * yyyy-MM-dd pattern used by formatDateToSave.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Stays empty until a level is clicked in the drawer. The Yes/No listener checks it before
     * accepting an answer.
     */
    public String constructionLvl = "";

    protected static final int CAMERA_REQUEST = 0;
    private static final int REQUEST_ACESS_CAMERA = 201;
    /**
     * Non-empty is the photo check in onSubmitInspectionData. It is set by createImageFile and
     * then replaced in onActivityResult by the string of the returned content URI.
     */
    private String imageFilePath;
    /**
     * Name of the last returned image. A file record is written with the inspection only when this
     * is non-empty.
     */
    private String imageFileName;
    private String imgLocation;
    private File file;
    /**
     * One-based position of the clicked level, used as the progress bar value.
     */
    private int progressStatus = 0;
    Geocoder geocoder;
    List<Address> addresses;
    /**
     * Starts at the current time. GetinspectionDateTask then moves it to the last inspection or
     * project start date, and openDatePicker uses it as the earliest selectable day.
     */
    public Calendar calendar;
    private TextView txtProjectId, txtSchoolNameId, txtFYr, txtSubCat;

    /**
     * Display pattern for picked dates. AppUtils.changeDateFormat converts this text before it is
     * stored in the record.
     */
    SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
    /**
     * "Y" or "N" records which photo button started the picker, so the result is shown in the
     * matching ImageView.
     */
    public String imageFlag = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inspection);
        // Must exist before GetinspectionDateTask runs, because that task only adjusts its fields.
        calendar = Calendar.getInstance();
        // The project is read right away for the toolbar title, so the activity cannot open
        // without this extra.
        projectListModel = getIntent().getParcelableExtra("EXTRA_PROJECT");
        // Missing coordinate extras fall back to 0.
        schoolLatitude = getIntent().getDoubleExtra("EXTRA_LATITUDE", 0);
        schoolLongitude = getIntent().getDoubleExtra("EXTRA_LONGITUDE", 0);
        /**
         * CREATE SCHOOL LOCATION INSTANCE
         */
        schoolLocation = new Location("");
        schoolLocation.setLatitude(schoolLatitude);
        schoolLocation.setLongitude(schoolLongitude);

        /**
         * Initialize the location for taken image
         */

        geocoder = new Geocoder(this, Locale.getDefault());

        // One reverse-geocoded address is requested. An IOException is printed and ignored, so the
        // screen still opens when the lookup fails.
        try {
            addresses = geocoder.getFromLocation(schoolLocation.getLatitude(), schoolLocation.getLongitude(), 1);
            imgLocation = "28.4936\u00b0 N";
        } catch (IOException e) {
            e.printStackTrace();
        }


        dataBaseHelper = new DataBaseHelper(InspectionActivity.this);
        sharedpref = new Sharedpref(InspectionActivity.this);

        constructionYesRadiobtn = (RadioButton) findViewById(R.id.constructionYesRadiobtn);
        constructionNoRadiobtn = (RadioButton) findViewById(R.id.constructionNoRadiobtn);

        inspectionDetailsArrayList = new ArrayList<>();
        delayReasonArrayList = new ArrayList<>();
        delayReasonList = new ArrayList<>();
        costructionDisableArrayList = new ArrayList<>();

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // For example, a category "Building" gives the title "Building Inspection".
        toolbar.setTitle(projectListModel.getCategory() + " " + "Inspection");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        txtProjectId = (TextView) findViewById(R.id.txtProjectId);
        txtSchoolNameId = (TextView) findViewById(R.id.txtSchoolNameId);

        txtProjectId.setText(projectListModel.getProjectId());
        // The school name is followed by its id in brackets, for example "Name(12)".
        txtSchoolNameId.setText(projectListModel.getSchoolName() + "(" + projectListModel.getSchoolId() + ")");

        txtFYr = (TextView) findViewById(R.id.txtFYr);
        txtSubCat = (TextView) findViewById(R.id.txtSubCat);
        txtFYr.setText(projectListModel.getYear());
        txtSubCat.setText(projectListModel.getWorkDesc());
        txtCurrentStage = (TextView) findViewById(R.id.txtCurrentStage);

        // The drawer holds the list of construction levels that onClickLevel responds to.
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout_inspection);    //Navigation Drawer

        imgThreeLines = (ImageView) findViewById(R.id.imgThreeLines);
        imgThreeLines.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.closeDrawer(GravityCompat.START);
                } else {
                    drawer.openDrawer(GravityCompat.START);
                }
            }
        });

        constructionLevelArrayList = new ArrayList<>();

        constructionLevelTV = (TextView) findViewById(R.id.constructionLevelTV);
        constructionLevelWithDrawnAmountTV = (TextView) findViewById(R.id.constructionLevelWithDrawnAmountTV);
        constructionLevelBalanceAmountTV = (TextView) findViewById(R.id.constructionLevelBalanceAmountTV);
        constructionLevelComplettionDateTV = (TextView) findViewById(R.id.constructionLevelComplettionDateTV);
        constructionRadiogrp = (RadioGroup) findViewById(R.id.constructionRadiogrp);
        constructionLevelSpinner = (Spinner) findViewById(R.id.constructionLevelSpinner);
        constructionLevelNoWithDrawnAmountET = (EditText) findViewById(R.id.constructionLevelNoWithDrawnAmountET);
        constructionLevelNoRemarksET = (EditText) findViewById(R.id.constructionLevelNoRemarksET);
        constructionLevelWithDrawnAmountET = (EditText) findViewById(R.id.constructionLevelWithDrawnAmountET);
        constructionLevelRemarksET = (EditText) findViewById(R.id.constructionLevelRemarksET);
        submitBuildingBtn = (Button) findViewById(R.id.submitBuildingBtn);

        constructionLevelYesLayout = (LinearLayout) findViewById(R.id.constructionLevelYesLayout);
        constructionLevelNoLayout = (LinearLayout) findViewById(R.id.constructionLevelNoLayout);

        takeImgbtn = (ImageView) findViewById(R.id.takeImgbtn);
        takeNoImgbtn = (ImageView) findViewById(R.id.takeNoImgbtn);

        NavigationView smallNavigationView = (NavigationView) findViewById(R.id.smallNavView);

        imgScrollUp = (ImageView) smallNavigationView.findViewById(R.id.imgScrollUp);
        imgScrollDown = (ImageView) smallNavigationView.findViewById(R.id.imgScrollDown);
        buildingRecyclerView = (RecyclerView) smallNavigationView.findViewById(R.id.buildingRecyclerView);

        linearLayoutManager = new LinearLayoutManager(InspectionActivity.this, LinearLayoutManager.VERTICAL, false);

        // Items are laid out from the bottom of the drawer list.
        linearLayoutManager.setStackFromEnd(true);
        buildingRecyclerView.setLayoutManager(linearLayoutManager);
        buildingRecyclerView.addItemDecoration(new DividerItemDecoration(InspectionActivity.this, LinearLayout.VERTICAL));

        progressBar = (ProgressBar) findViewById(R.id.buildingformProgressBar);
        projectSubmittedTV = (TextView) findViewById(R.id.projectSubmittedTV);
        totalProjectTV = (TextView) findViewById(R.id.totalProjectTV);
        constructionLevelCompletionDateET = (EditText) findViewById(R.id.constructionLevelCompletionDateET);
        constrctionNoDate = (EditText) findViewById(R.id.constrctionNoDate);

        // Started before any date field can be tapped. Until it finishes, calendar is still "now",
        // so a picker opened early allows only today.
        new GetinspectionDateTask().execute();
        // A level must be chosen before Yes or No counts. Without one, the user is warned, the
        // drawer is toggled so a level can be picked, both buttons are cleared and the flag is
        // emptied, so later checks see no answer.
        constructionRadiogrp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (TextUtils.isEmpty(constructionLvl)) {
                    constructionRadiogrp.invalidate();
                    Toast.makeText(InspectionActivity.this, "Please select construction level", Toast.LENGTH_SHORT).show();
                    if (drawer.isDrawerOpen(GravityCompat.START)) {
                        drawer.closeDrawer(GravityCompat.START);
                    } else {
                        drawer.openDrawer(GravityCompat.START);
                    }
                    constructionYesRadiobtn.setChecked(false);
                    constructionNoRadiobtn.setChecked(false);
                    constructionFundWithdrawnValue = "";

                } else {
                    switch (checkedId) {
                        case R.id.constructionYesRadiobtn:
                            // Choosing Yes resets the delay reason to "0", meaning no delay.
                            // Choosing No takes the reason the spinner shows again.
                            delayResonId = "0";
                            constructionFundWithdrawnValue = "1";
                            constructionLevelYesLayout.setVisibility(View.VISIBLE);
                            constructionLevelNoLayout.setVisibility(View.GONE);
                            constructionYesRadiobtn.setChecked(true);
                            constructionNoRadiobtn.setChecked(false);
                            break;

                        case R.id.constructionNoRadiobtn:
                            // Spinner position 0 is the "Select a Reason" prompt, so the list
                            // index is one lower. For example, position 2 reads
                            // delayReasonArrayList element 1. With the prompt selected, the
                            // current delayResonId is kept.
                            if (constructionLevelSpinner.getSelectedItemPosition() > 0) {
                                delayResonId = delayReasonArrayList.get(constructionLevelSpinner.getSelectedItemPosition() - 1).getDelay_reason_id();
                            }
                            // "0" marks the level as not complete. The submit handler then
                            // requires the No amount field and the No completion date.
                            constructionFundWithdrawnValue = "0";
                            constructionLevelYesLayout.setVisibility(View.GONE);
                            constructionLevelNoLayout.setVisibility(View.VISIBLE);
                            constructionYesRadiobtn.setChecked(false);
                            constructionNoRadiobtn.setChecked(true);
                            break;
                    }
                }
            }
        });


        constructionLevelCompletionDateET.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDatePicker(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                        // Only year, month and day are replaced, so the stored text keeps the
                        // current time of day.
                        Calendar c = Calendar.getInstance();
                        c.set(Calendar.YEAR, year);
                        c.set(Calendar.MONTH, monthOfYear);
                        c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        constructionLevelCompletionDateET.setText(formatDate(c.getTimeInMillis()));
                    }
                });
            }
        });

        constrctionNoDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDatePicker(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                        Calendar c = Calendar.getInstance();
                        c.set(Calendar.YEAR, year);
                        c.set(Calendar.MONTH, monthOfYear);
                        c.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                        constrctionNoDate.setText(formatDate(c.getTimeInMillis()));
                    }
                });
            }
        });

        // Loads delay reasons off the main thread, then fills the spinner with the prompt first,
        // followed by each reason in database order.
        new AsyncTask<Void, Void, Void>() {


            @Override
            protected Void doInBackground(Void... voids) {
                delayReasonArrayList = dataBaseHelper.getDelayReason();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                delayReasonList.add("Select a Reason");
                for (DelayReason delayReason : delayReasonArrayList) {
                    delayReasonList.add(delayReason.getDelay_reason());
                }
                constructionLevelSpinner.setAdapter(new ArrayAdapter<String>(InspectionActivity.this, R.layout.support_simple_spinner_dropdown_item, delayReasonList));
                constructionLevelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        String reasonType = adapterView.getSelectedItem().toString();

                        // Choosing the prompt changes nothing. A real reason is matched by its
                        // text, and if two reasons share a text, the last match in the list sets
                        // delayResonId.
                        if (!reasonType.equals("Select a Reason")) {
                            selectedReasonsValue = reasonType;

                            for (DelayReason delayReason : delayReasonArrayList) {
                                if (TextUtils.equals(delayReason.getDelay_reason(), reasonType)) {
                                    delayResonId = delayReason.getDelay_reason_id();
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

        String userName = sharedpref.getUserId();
        // The user id must contain "_", because part [1] is read. An id without it throws when
        // indexed.
        String[] sid = userName.split("_");
        userName = sid[1];

        // Starts the chain ConstructionLevelData → InspectionDetailsData →
        // GetInspectedProgressData.
        new ConstructionLevelData().execute();

        submitBuildingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String completionDate = constrctionNoDate.getText().toString().trim();
                // Both amount labels are filled only by InspectionDetailsData from an earlier
                // detail row, so a project with no such row cannot be submitted.
                if (TextUtils.isEmpty(constructionLevelWithDrawnAmountTV.getText().toString().trim())) {
                    Toast.makeText(InspectionActivity.this, "Withdrawn amount not found", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (TextUtils.isEmpty(constructionLevelBalanceAmountTV.getText().toString().trim())) {
                    Toast.makeText(InspectionActivity.this, "Balance amount not found", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The amount field checked depends on the answer: "0" uses the No layout field and
                // "1" uses the Yes layout field.
                if ("0".equals(constructionFundWithdrawnValue)) {
                    if (TextUtils.isEmpty(constructionLevelNoWithDrawnAmountET.getText().toString())) {
                        Toast.makeText(InspectionActivity.this, "Please enter amount to be with drawn", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else if ("1".equals(constructionFundWithdrawnValue)) {
                    if (TextUtils.isEmpty(constructionLevelWithDrawnAmountET.getText().toString())) {
                        Toast.makeText(InspectionActivity.this, "Please enter amount to be with drawn", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                // Only the No answer requires its completion date here.
                if ("0".equals(constructionFundWithdrawnValue)) {
                    if (TextUtils.isEmpty(completionDate)) {
                        Toast.makeText(InspectionActivity.this, "Please enter level completion date", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }


                double totalWithdrawnAmount = Double.parseDouble(constructionLevelWithDrawnAmountTV.getText().toString());
                double balance = Double.parseDouble(constructionLevelBalanceAmountTV.getText().toString().trim());
                if ("1".equals(constructionFundWithdrawnValue)) {
                    String enteredNumber = constructionLevelWithDrawnAmountET.getText().toString().trim();
                    enteredAmount = Double.parseDouble(enteredNumber);


                } else if ("0".equals(constructionFundWithdrawnValue)) {
                    enteredAmount = Double.parseDouble(constructionLevelNoWithDrawnAmountET.getText().toString());
                } else {
                    // Reached when neither Yes nor No is chosen, so constructionFundWithdrawnValue
                    // is empty.
                    Toast.makeText(InspectionActivity.this, "Please select Withdrawn Amount", Toast.LENGTH_SHORT).show();
                    return;
                }
                Log.v("FinalAmounts", enteredAmount + "//" + totalWithdrawnAmount + "//" + balance);
                // The entered amount is a running total. It may not fall below what was already
                // withdrawn, and the increase may not exceed the balance. With withdrawn 5000 and
                // balance 3000: 7000 passes (increase 2000), 9000 fails (increase 4000), and 4000
                // fails (below 5000).
                if (enteredAmount < totalWithdrawnAmount || (enteredAmount - totalWithdrawnAmount) > balance) {
                    Toast.makeText(InspectionActivity.this, "Invalid Amount", Toast.LENGTH_SHORT).show();
                    return;
                }

                onSubmitInspectionData(enteredAmount, totalWithdrawnAmount, balance, constructionFundWithdrawnValue, completionDate);

            }
        });


        imgScrollDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls one item past the last visible one. The bound keeps the target inside
                // the list.
                int itemCount = buildingRecyclerView.getAdapter().getItemCount();
                if (itemCount > 0) {

                    int pos = linearLayoutManager.findLastVisibleItemPosition();
                    if (pos < itemCount) {
                        linearLayoutManager.smoothScrollToPosition(buildingRecyclerView, null, pos + 1);
                    }
                }
            }
        });

        imgScrollUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves to the item before the first fully visible one, and does nothing at the
                // top.
                int pos = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                if (pos > 0) {
                    linearLayoutManager.smoothScrollToPosition(buildingRecyclerView, null, pos - 1);
                }
            }
        });


        takeImgbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A photo is attached to a specific level, so one must be chosen first.
                if (constructionID != 0) {
                    imageFlag = "Y";
                    selectImage();
                } else {
                    Toast.makeText(InspectionActivity.this, "Please select Construction level", Toast.LENGTH_SHORT).show();
                }
            }
        });

        takeNoImgbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (constructionID != 0) {
                    imageFlag = "N";
                    selectImage();
                } else {
                    Toast.makeText(InspectionActivity.this, "Please select Construction level", Toast.LENGTH_SHORT).show();
                }
            }
        });


        if (!drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }
    }

    /**
     * The picker crops and limits the image to 1080 by 1080. Both this launch and handleCamera use
     * request code 101, so either result is handled by the same case in onActivityResult.
     */
    public void selectImage() {
        ImagePicker.Companion.with(InspectionActivity.this)
                .crop()	    			//Crop image
                .maxResultSize(1080, 1080)	//Final image resolution will be less than 1080 x 1080
                .start(101);

        handleCamera();



    }


    /**
     * Handles camera where images is saved natively
     */
    private void handleCamera() {
        // The target file is created before launch, and its content URI from FileProvider is
        // passed as the output location. If the file cannot be created, nothing is launched.
        Intent captureIntent = new Intent();
        if (captureIntent.resolveActivity(getPackageManager()) != null) {
            File file = createImageFile();
            if (file == null) {
                return;
            }
            imageFilePath = file.getAbsolutePath();
            Uri photoUri = FileProvider.getUriForFile(InspectionActivity.this, getString(R.string.file_provider_authority), file);
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            startActivityForResult(captureIntent, 101);
        }
    }

    /**
     * Creating an image file to be saved in local directory
     *
     * @return {@link File}
     */
    private File createImageFile() {
        // Create an image file name
        String username = sharedpref.getUserId();
        // The user id plus "_" becomes the temp-file prefix. File.createTempFile throws
        // IllegalArgumentException for a prefix shorter than three characters.
        username = username + "_";

        String imageFileName = username;
        // The PmaMedia folder under external storage is created on first use. The result of mkdirs
        // is not checked, so a missing folder surfaces as the IOException below.
        String dir = Environment.getExternalStorageDirectory() + "/PmaMedia";
        File file = new File(dir);
        File imageFile = null;
        if (!file.exists()) {
            // have the object build the directory structure, if needed.
            file.mkdirs();
        }
        try {
            // createTempFile adds a unique number between the prefix and ".jpg", so repeated
            // captures do not overwrite each other.
            imageFile = File.createTempFile(
                    imageFileName,  /* prefix */
                    ".jpg",         /* suffix */
                    file      /* directory */
            );
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        imageFilePath = imageFile.getAbsolutePath();
        return imageFile;
    }

    /**
     * Returns false only for an empty string. A null argument throws.
     */
    public static boolean testLocation(String text) {
        boolean flag=true;
        if(text.isEmpty()) {
            flag=false;
        }
        return flag;
    }
    /**
     * True only for a positive count.
     */
    public static boolean testConstructionLevel(int constructionNoValue) {
        boolean flag=false;
        if(constructionNoValue>0) {
            flag=true;
        }
        return flag;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        // The toolbar's up arrow closes the screen. Other items report that they were not handled.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return false;
    }

    /**
     * Checks the same state again in order and shows the first failure: no level, no Yes/No
     * answer, an empty amount for the chosen answer, or no photo path. Only when all pass is an
     * InspectionDetail built and handed to SaveInspectionTask.
     */
    public void onSubmitInspectionData(Double enteredAumount, Double totalAmount, Double balance, String fundWithDraw, String constructionFinish) {
        String yesAmount = constructionLevelWithDrawnAmountET.getText().toString().trim();
        if (constructionID == 0) {
            Toast.makeText(getApplicationContext(), "Please click on construction level..", Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(constructionFundWithdrawnValue)) {
            Toast.makeText(getApplicationContext(), "Please Choose completion status Yes or No...", Toast.LENGTH_LONG).show();
        } else if ("1".equals(constructionFundWithdrawnValue)
                && TextUtils.isEmpty(constructionLevelWithDrawnAmountET.getText().toString())) {
            Toast.makeText(getApplicationContext(), "Amount withdrawn cannot be empty..", Toast.LENGTH_LONG).show();
        } else if ("0".equals(constructionFundWithdrawnValue)
                && TextUtils.isEmpty(constructionLevelNoWithDrawnAmountET.getText().toString())) {
            Toast.makeText(getApplicationContext(), "Amount withdrawn cannot be empty..", Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(imageFilePath)) {
            Toast.makeText(InspectionActivity.this, "Please take a photo.", Toast.LENGTH_SHORT).show();
        } else {

            InspectionDetail inspectionDetail = new InspectionDetail();
            inspectionDetail.setWork_id(projectListModel.getWorkId());
            inspectionDetail.setFinyr_id(projectListModel.getFinacialYearID());
            // Yes takes its date from the Yes layout field, and No uses the date already checked
            // by the submit handler.
            if ("1".equals(fundWithDraw)) {
                inspectionDetail.setInspection_date(AppUtils.changeDateFormat(constructionLevelCompletionDateET.getText().toString()));
            } else {
                inspectionDetail.setInspection_date(AppUtils.changeDateFormat(constructionFinish));
            }
            inspectionDetail.setDelay_reason_id(delayResonId);
            inspectionDetail.setProject_id(projectListModel.getProjectId());
            // The amount expended is the previous total shown in the label, not the newly entered
            // figure.
            inspectionDetail.setAmount_expended(constructionLevelWithDrawnAmountTV.getText().toString());
            inspectionDetail.setCreated_by(sharedpref.getUserId());
            inspectionDetail.setConstruction_level_id(constructionID);
            inspectionDetail.setSchool_latitude(schoolLocation.getLatitude() + "");
            inspectionDetail.setSchool_longitude(schoolLocation.getLongitude() + "");
            inspectionDetail.setConstructionFundWithdrawnValue(constructionFundWithdrawnValue);

            if ("1".equals(constructionFundWithdrawnValue)) {
                inspectionDetail.setRemarks(constructionLevelRemarksET.getText().toString());
            } else {
                inspectionDetail.setRemarks(constructionLevelNoRemarksET.getText().toString());
            }

            // Stores only the increase, as a double string. For example, 7000.0 − 5000.0 gives
            // "2000.0".
            inspectionDetail.setAmountWithdrawn((enteredAumount - totalAmount) + "");
            inspectionDetail.setConst_level_status(constructionFundWithdrawnValue);
            inspectionDetail.setDelay_reason_id(delayResonId);
            inspectionDetail.setModified_by(sharedpref.getUserId());
            inspectionDetail.setModified_on(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));

            // The save runs through saveInspectionToLocalDb on a background thread.
            new SaveInspectionTask(inspectionDetail, InspectionActivity.this).execute();
        }
    }

    /**
     * Runs inside SaveInspectionTask.doInBackground, so it must not touch views. It returns true
     * only when the stage update and the final inspection insert both succeed.
     */
    private boolean saveInspectionToLocalDb(InspectionDetail inspectionDetail) {

        boolean result = false;
        Date date = new Date();
        String today = new SimpleDateFormat("yyyy-MM-dd").format(date);


        Date eDate = null;
        // A completion date is computed only when there is no delay reason. Otherwise eDate stays
        // null when passed on. An unparsable date falls back to today.
        if ("0".equals(inspectionDetail.getDelay_reason_id()) || TextUtils.isEmpty(inspectionDetail.getDelay_reason_id())) {
            try {
                eDate = !(inspectionDetail.getInspection_date() == "") ? new SimpleDateFormat("yyyy-MM-dd").parse(inspectionDetail.getInspection_date()) : new SimpleDateFormat("yyyy-MM-dd").parse(today);
            } catch (ParseException e) {
                e.printStackTrace();
                try {
                    eDate = new SimpleDateFormat("yyyy-MM-dd").parse(today);
                } catch (ParseException e1) {
                    e1.printStackTrace();
                }
            }
        }
        // Create the intermediate level records so that levels are submitted in order
        Map<String, Object> inspected = dataBaseHelper.checkInspectedProject(inspectionDetail.getProject_id(), "1");

        // Fills in a row for each level skipped before the chosen one. With no inspected row,
        // levels 1 up to chosen−1 are added. If the last inspected level is 2 and level 5 is
        // chosen, rows for 3 and 4 are added. The map's "construction_level_id" must hold an
        // Integer for the cast.
        if (inspected.isEmpty()) {
            for (int i = 1; i < inspectionDetail.getConstruction_level_id(); i++) {
                dataBaseHelper.insertInspectionDetails(inspectionDetail, 1, 1, i, 0);
            }
        } else {
            for (int i = (int) inspected.get("construction_level_id") + 1; i < inspectionDetail.getConstruction_level_id(); i++) {
                dataBaseHelper.insertInspectionDetails(inspectionDetail, 1, 1, i, 0);
            }
        }


        // The final record is inserted only when this stage update reports success, and the image
        // record only after that insert.
        boolean isUpdated = dataBaseHelper.updateconstructionStage(0, inspectionDetail.getProject_id(), 1);

        if (isUpdated) {

            result = dataBaseHelper.insertLastINspection(inspectionDetail, 1, 1, eDate, sharedpref.getUserId(), enteredAmount);

            if (result) {
                Log.v("Inspection>>", "Inserted Successfully ");
                if (!TextUtils.isEmpty(imageFileName)) {
                    boolean fileStatus = dataBaseHelper.saveFile(projectListModel, inspectionDetail, constructionID, imageFileName, sharedpref.getUserId(), "0");
                    if (fileStatus) {
                        Log.v("Image>>", "File saved Successfully ");
                    }
                }
            }
        }

        // The project's baseline is updated only after a successful insert.
        if (result) {
            if (dataBaseHelper.updateMasterProjectBaseLine(inspectionDetail, 1, today, sharedpref.getUserId())) {
                Log.v("Success", "sucess");
            }
        }

        // Closes the activity's shared helper after each save attempt.
        dataBaseHelper.close();
        return result;
    }

    @Override
    public void onClickLevel(String levelName, int catId, int descId, int constructionId, int position) {


        this.constructionLvl = levelName;
        constructionLevelTV.setText(levelName);
        workCategoryId = catId;
        workDescriptionId = descId;
        constructionID = constructionId;

        progressStatus = position + 1;
        float progressFraction = (float) progressStatus / constructionLevelArrayList.size();
        projectSubmittedTV.setText((int) (progressFraction * 100) + "");
        progressBar.setProgress(progressStatus);
        String str = levelName + " (" + constructionId + ")";
        txtCurrentStage.setText(str);

        Log.v("TAGCNSTLVL", "CNSTLVL" + str);

        // After a pick the drawer is normally open, so this closes it.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            drawer.openDrawer(GravityCompat.START);
        }

    }

    public void openDatePicker(DatePickerDialog.OnDateSetListener listener) {
        // The dialog opens on today's date. Days before the last inspection or project start date
        // held in calendar are disabled, and no future day can be chosen.
        Calendar c = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(this,
                listener,
                c.get(Calendar.YEAR),
                c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH));
        Log.v("smdfjhsdb>>", calendar.get(Calendar.YEAR) + "//" + calendar.get(Calendar.MONTH) + "//" + calendar.get(Calendar.DAY_OF_MONTH));
        Log.v("smdfjhsdb>>>", c.get(Calendar.YEAR) + "//" + c.get(Calendar.MONTH) + "//" + c.get(Calendar.DAY_OF_MONTH));
        dialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
        dialog.getDatePicker().setMaxDate(c.getTimeInMillis());
        dialog.show();
    }

    /**
     * Produces the dd/MM/yyyy HH:mm:ss display text written into the date fields.
     */
    public String formatDate(long date) {
        return format.format(new Date(date));

    }

    /**
     * Produces the yyyy-MM-dd form from epoch milliseconds.
     */
    private String formatDateToSave(long date) {
        return dateFormat.format(new Date(date));

    }

    @Override
    public void onBackPressed() {
        // The first back press only closes an open drawer.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode){
            // Handles both the picker and the capture launch. The returned URI string replaces
            // imageFilePath, the image is shown in the Yes or No view chosen by imageFlag, and the
            // last path segment becomes imageFileName.
            case 101 :

                if(resultCode == Activity.RESULT_OK){

                    if(data != null) {
                        imageFilePath = data.getData().toString();
                        if (!TextUtils.isEmpty(imageFilePath)) {
                            Glide.with(this).load(imageFilePath).into("N".equals(imageFlag) ? takeNoImgbtn : takeImgbtn);
                            file = new File(imageFilePath);
                            imageFileName=file.getName();
                            Log.v("MYFILES>>", "File Name : " + file.getName());

                        }
                    }else{
                        Toast.makeText(this,"Cancelled",Toast.LENGTH_SHORT).show();
                    }

                }else if(resultCode == Activity.RESULT_CANCELED){
                    Toast.makeText(this,"Cancelled",Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                // Other request codes only report a cancel.
                if (resultCode == Activity.RESULT_CANCELED) {
                    Toast.makeText(this,"Cancelled",Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Method to upload file
     *
     * @param fileName - Name sent for the uploaded file
     * @param f        - File which needs to upload
     */
    private void uploadFile(File f, String fileName) {

        FileInputStream in = null;
        try {
            in = new FileInputStream(f);

            DefaultHttpClient client = new DefaultHttpClient(new BasicHttpParams());
            HttpPost post = new HttpPost("http://203.0.113.87:8080/PMA/rest/sync/upload");
            MultipartEntity reqEntity = new MultipartEntity();
            reqEntity.addPart("file", new InputStreamBody(in, fileName));
            post.setEntity(reqEntity);
            HttpResponse response = client.execute(post);
            int statusCode = response.getStatusLine().getStatusCode();
            String responseBody = EntityUtils.toString(response.getEntity(), "UTF-8");
            System.out.println("[" + statusCode + "] " + responseBody);
        } catch (ClientProtocolException e) {
            System.err.println("Unable to make connection");
            e.printStackTrace();
        } catch (IOException e) {
            System.err.println("Unable to read file");
            e.printStackTrace();
        } finally {
            try {
                if (in != null) in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads earlier inspection figures for this project, scheme, year and work. Only the first row
     * is used.
     */
    private class InspectionDetailsData extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {

            inspectionDetailsArrayList = dataBaseHelper.getInspectiondetails(projectListModel.getProjectId(), projectListModel.getSchemeId(),
                    projectListModel.getFinacialYearID(), projectListModel.getWorkId());
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // With no rows, the amount labels stay empty, and the submit handler then blocks
            // submission.
            if (inspectionDetailsArrayList.size() != 0) {
                constructionLevelWithDrawnAmountTV.setText(inspectionDetailsArrayList.get(0).getTotalWithdrawnAmount() + "");
                constructionLevelBalanceAmountTV.setText(inspectionDetailsArrayList.get(0).getBalanceAmount() + "");
                constructionLevelComplettionDateTV.setText(inspectionDetailsArrayList.get(0).getLastInspectionDate());
                balanceAmountValue = inspectionDetailsArrayList.get(0).getBalanceAmount();
                withdrawnValue = inspectionDetailsArrayList.get(0).getTotalWithdrawnAmount();

            }
            // Runs after constructionLevelArrayList is loaded, because the progress percentage
            // divides by its size.
            new GetInspectedProgressData().execute();
        }
    }

    /**
     * Draws overall progress and ends the screen when every level is done.
     */
    private class GetInspectedProgressData extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {

            totalInspectedInProgressValue = dataBaseHelper.getSubmittedConstructionMaxId(projectListModel.getProjectId(),
                    projectListModel.getWorkId(), projectListModel.getFinacialYearID());
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // The highest submitted level id is used as the number of finished levels. For
            // example, 4 of 10 levels shows "40".
            float progressFraction = (float) totalInspectedInProgressValue / constructionLevelArrayList.size();
            projectSubmittedTV.setText((int) (progressFraction * 100) + "");
            progressBar.setProgress(totalInspectedInProgressValue);

            try {
                // When the last level of the list is also the last finished level, a dialog that
                // cannot be cancelled sends the user back. With either list empty, the index −1
                // throws, which is caught, so no dialog is shown.
                int lastLevelId = constructionLevelArrayList.get(constructionLevelArrayList.size() - 1).getCnstrn_level_id();
                int inspectedValue = costructionDisableArrayList.get((costructionDisableArrayList.size() - 1)).getConstruction_level_id();
                if (lastLevelId == inspectedValue) {
                    new AlertDialog.Builder(InspectionActivity.this, R.style.MyDialogTheme)
                            .setCancelable(false)
                            .setTitle("The construction level is completed ")
                            .setMessage("To see the current status, please go back & press Menu icon -> Home->Select Year -> Select School")
                            .setPositiveButton("Goback", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    finish();
                                }
                            }).create().show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * Loads the level list and the finished-level rows off the main thread. It then builds the
     * drawer adapter, sets the progress maximum and total, and starts InspectionDetailsData.
     */
    private class ConstructionLevelData extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {

            constructionLevelArrayList = dataBaseHelper.getConstructionLevelListData(projectListModel.getWorkCatId(), projectListModel.getWorkDescId());
            testConstructionLevel(constructionLevelArrayList.size());

            costructionDisableArrayList = dataBaseHelper.getConstructionDisable(projectListModel.getProjectId(),
                    projectListModel.getWorkCatId(), projectListModel.getWorkDescId());

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            buildingRecyclerView.setHasFixedSize(true);
            buildingRecyclerView.scrollToPosition(0);

            // Built before GetInspectedProgressData runs, so the adapter receives
            // totalInspectedInProgressValue as it stands at this point.
            buildingAdapter = new BuildingAdapter(InspectionActivity.this, constructionLevelArrayList, totalInspectedInProgressValue, costructionDisableArrayList);

            buildingRecyclerView.setAdapter(buildingAdapter);

            progressBar.setMax(constructionLevelArrayList.size());
            totalProjectTV.setText(constructionLevelArrayList.size() + "");

            // The first finished-level row is shown as the current stage when any exist.
            if ((costructionDisableArrayList != null) && (costructionDisableArrayList.size() > 0)) {
                txtCurrentStage.setText(costructionDisableArrayList.get(0).getConstruction_level() + " (" + costructionDisableArrayList.get(0).getConstruction_level_id() + ")");
            }

            new InspectionDetailsData().execute();

        }
    }

    /**
     * Finds the earliest date the pickers may allow: the last inspection date, or the project
     * start date when no inspection is recorded. It uses its own helper instance.
     */
    private class GetinspectionDateTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... args) {

            DataBaseHelper dataBaseHelper = new DataBaseHelper(InspectionActivity.this);
            String strInspecDate = dataBaseHelper.inspectedDateAvl(projectListModel);
            if (TextUtils.isEmpty(strInspecDate)) {
                strInspecDate = dataBaseHelper.getStartDateOfProject(projectListModel);
            }
            return strInspecDate;
        }

        @Override
        protected void onPostExecute(String strInspecDate) {
            super.onPostExecute(strInspecDate);

            if (!TextUtils.isEmpty(strInspecDate)) {

                // Any time part after a space is dropped, so the text is read as year-month-day.
                if (AppUtils.containsSpace(strInspecDate)) {
                    strInspecDate = strInspecDate.split(" ")[0];
                }
                String splitDate[] = strInspecDate.split("-");
                int dayOfMonth = Integer.parseInt(splitDate[2]);
                int monthOfYear = Integer.parseInt(splitDate[1]);
                int year = Integer.parseInt(splitDate[0]);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // Calendar months are zero-based, so a stored month 7 becomes Calendar value 6.
                calendar.set(Calendar.MONTH, monthOfYear - 1);
                calendar.set(Calendar.YEAR, year);
                Log.v("smdfjhsdb>", calendar.get(Calendar.YEAR) + "//" + calendar.get(Calendar.MONTH) + "//" + calendar.get(Calendar.DAY_OF_MONTH));
            }

        }
    }

    /**
     * Runs the local save off the main thread. On success the screen closes, and on failure it
     * stays open so the user can correct the entry.
     */
    private class SaveInspectionTask extends AsyncTask<Void, Void, Boolean> {

        private InspectionDetail inspectionDetail;
        private WeakReference<InspectionActivity> weakReference;
        String message;

        public SaveInspectionTask(InspectionDetail inspectionDetail, InspectionActivity inspectionActivity) {
            this.inspectionDetail = inspectionDetail;
            this.weakReference = new WeakReference<InspectionActivity>(inspectionActivity);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            return saveInspectionToLocalDb(inspectionDetail);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            // A false result covers every failed database step in saveInspectionToLocalDb, not
            // only a bad amount.
            if (result) {
                Toast.makeText(InspectionActivity.this, "Inspection submitted successfully", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                Toast.makeText(InspectionActivity.this, "Please enter proper amount", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
