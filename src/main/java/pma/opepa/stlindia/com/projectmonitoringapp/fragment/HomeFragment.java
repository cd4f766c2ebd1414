/*
 * Runs a home screen that shows project counts, lets the user pick a financial year and then a
 * school to list that school's projects from the local database, and opens an inspection screen
 * for a chosen project. onCreateView starts FinancialYearTask, which either wires the year spinner
 * (year leads to GetSchoolListTask, school leads to a project-and-balance load) or, when a
 * delayed-project year came in the arguments, runs DelayedProjFinancialYearTask and
 * GetDelayedProjSchoolTask to preselect both spinners. The tasks share the fragment's lists, the
 * school id and one DataBaseHelper, and each stage fills state the next stage reads. Alongside
 * this it keeps a fused location fix for inspections, and it can download an update APK through
 * DownloadManager and start its install when the download-complete broadcast arrives. onResume
 * reconnects location, re-registers that receiver and refreshes the counts, while onStop and
 * onDestroy disconnect and unregister.
 */
package pma.opepa.stlindia.com.projectmonitoringapp.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.LocationSettingsStatusCodes;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pma.opepa.stlindia.com.projectmonitoringapp.R;
import pma.opepa.stlindia.com.projectmonitoringapp.activity.DelayedProjectsActivity;
import pma.opepa.stlindia.com.projectmonitoringapp.activity.InspectionActivity;
import pma.opepa.stlindia.com.projectmonitoringapp.adapter.ProjectListAdapter;
import pma.opepa.stlindia.com.projectmonitoringapp.helper.DataBaseHelper;
import pma.opepa.stlindia.com.projectmonitoringapp.model.DelayedProjectsModel;
import pma.opepa.stlindia.com.projectmonitoringapp.model.FinancialYear;
import pma.opepa.stlindia.com.projectmonitoringapp.model.ProjectCount;
import pma.opepa.stlindia.com.projectmonitoringapp.model.ProjectListModel;
import pma.opepa.stlindia.com.projectmonitoringapp.model.SchoolList;
import pma.opepa.stlindia.com.projectmonitoringapp.network.Sharedpref;
import pma.opepa.stlindia.com.projectmonitoringapp.utils.AppUtils;
import pma.opepa.stlindia.com.projectmonitoringapp.utils.OnProjectInspectionListner;
import pma.opepa.stlindia.com.projectmonitoringapp.utils.ProgressDialog;

/**
 * Serves as the click handler for the header views, as the fused location listener that receives
 * fixes, and as the inspection callback that ProjectListAdapter calls when a project is chosen.
 */
public class HomeFragment extends Fragment implements View.OnClickListener, LocationListener, OnProjectInspectionListner {

    /**
     * Request codes for permission and activity results. onRequestPermissionsResult and
     * onActivityResult branch on them, so each value must stay distinct from the others.
     */
    private static final int REQUEST_CODE_LOCATION = 201;
    private static final int INSTALL_PACKAGES_REQUESTCODE = 203;
    private static final int GET_UNKNOWN_APP_SOURCES = 204;
    /**
     * Passed to startResolutionForResult when the location settings dialog is shown;
     * onActivityResult restarts location on RESULT_OK for this code.
     */
    private static final int REQUEST_CHECK_SETTINGS = 1000;
    private static final int BROWSE_STORAGE_REQUEST_CODE = 202;

    /**
     * Uses the runtime class's simple name, so a subclass would log under its own name.
     */
    public final String TAG = getClass().getSimpleName();
    Context context;
    Sharedpref sharedpref;
    public Spinner sp_school, sp_finanYear;
    public RecyclerView recyclerView;
    public ArrayList<ProjectListModel> projectListModels;
    ArrayList<SchoolList> schoolListArrayList;
    DataBaseHelper dataBaseHelper;
    FragmentTransaction mFt;
    /**
     * Set from the year spinner when the chosen label matches a FinancialYear description, then
     * handed to GetSchoolListTask as its only parameter.
     */
    public long financialyearId;
    private FinancialYearTask financialYearTask;
    private DelayedProjFinancialYearTask delayedProjFinancialYearTask;
    private ProjectListModel selectedProjectModel;
    public ArrayList<DelayedProjectsModel> delayedProjectsModels;
    View view;
    /**
     * School labels bound to the school spinner. Background tasks append to it, and the main
     * thread then wraps it in a new adapter, so it must be emptied before a new load starts.
     */
    ArrayList<String> schoolArrayList;
    /**
     * Year labels for the year spinner: a "Select Year" placeholder at index 0, then descriptions
     * in financialYearArrayList order. The year listener relies on that offset when it checks
     * position != 0.
     */
    ArrayList<String> financilaYear;
    ArrayList<FinancialYear> financialYearArrayList;
    ArrayAdapter<String> arrayAdapter;
    public LinearLayout notProjectFoundLayout;
    public ProjectListAdapter adapter;
    public TextView tv_totProj, tv_OngProj, tv_completed, tv_PendProj;
    private TextView tv_main_name;
    /**
     * Values from the fragment arguments when the user arrives from delayed projects. A non-null
     * year switches FinancialYearTask to the preselect path. GetDelayedProjSchoolTask parses it
     * with Long.parseLong, so it must be a numeric id string. DelayedProjFinancialYearTask turns
     * it into a label.
     */
    private String delayedFinancialYear = null;
    private String delayedSchoolName = null;
    /**
     * Year label looked up for delayedFinancialYear and used to find its position in the year
     * spinner.
     */
    private String dpFinancialYr = null;
    private String delayedSchool_id = null;

    /**
     * Latest fix, from getLastLocation or from update callbacks. It stays null until the first
     * fix, and validateAndInspectProject then starts the inspection without coordinates.
     */
    public Location location;
    private Button delayProjectBtn;

    public LocationRequest locationRequest;
    /**
     * Keeps the host context for the background tasks, adapters and intents used throughout the
     * fragment.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }


    /**
     * Expects a non-null arguments bundle. If the fragment is created without one, args.getString
     * throws NullPointerException here. The download receiver is registered both here and in
     * onResume.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        cityName = args.getString("CITYNAME");
        cityId = args.getString("locationId");
        delayedFinancialYear = args.getString("FINANCIAL_YEAR");
        delayedSchoolName = args.getString("SCHOOL_NAME");
        delayedSchool_id = args.getString("SCHOOL_ID");
        Log.v(TAG,"HomeFragment delayedFinancialYear ==" +delayedFinancialYear);
        Log.v(TAG,"HomeFragment delayedSchoolName ==" +delayedSchoolName);
        Log.v(TAG,"HomeFragment  delayedSchool_id ==" +delayedSchool_id);

        // When permission is missing, checkLocationPermission has already asked for it, and the
        // REQUEST_CODE_LOCATION result is what starts location in that case.
        if (checkLocationPermission()) {
            startFusedLocation();
        }

        // Listens for DownloadManager completions so onComplete can start the APK install after
        // redirectStore enqueues the download.
        getActivity().registerReceiver(onComplete,
                new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        downloadManager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);


    }

    /**
     * From API 26 on, the user must allow this app to install packages. If that is already allowed
     * it installs at once. Otherwise it requests permission, and a denial opens the
     * unknown-sources settings screen, whose return through GET_UNKNOWN_APP_SOURCES calls this
     * method again to re-check. Below API 26 it goes straight to installApk.
     */
    private void processInstalling() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (getActivity().getPackageManager().canRequestPackageInstalls()) {
                installApk();
            } else {
                AppUtils.requestPermission(this, new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES}, INSTALL_PACKAGES_REQUESTCODE);
            }
        } else {
            installApk();
        }
    }

    /**
     * Reads this package's version name and code into appid, versionName and verCode and puts them
     * into a local JSON object. A missing package or a JSON error is only printed, and the fields
     * then keep their earlier values.
     */
    public void installApk() {


        try {
            JSONObject version = new JSONObject();
            appid = "pma.opepa.stlindia.com.projectmonitoringapp";
            PackageInfo packageInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);

            versionName = packageInfo.versionName;
            verCode = packageInfo.versionCode;

            Log.v("dskfhsdfn>>", appid + "//" + versionName + "//" + verCode);

            version.put("appid", appid);
            version.put("versionname", versionName);
            version.put("versioncode", verCode);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    private String appid;
    private String versionName;
    private int verCode;
    public String updateFilePath;



    /**
     * Shows the update prompt. On "Update", redirectStore runs at once below API 23 or when
     * storage permission is held. Otherwise permission is requested, and the
     * BROWSE_STORAGE_REQUEST_CODE handler retries with the updateFilePath field rather than this
     * argument, so the retry happens only when that field is non-empty.
     */
    public void showAlertForversionControl(final String filePath) {


        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),R.style.MyDialogTheme);
        builder.setTitle("New version available").setMessage("Please, update app to new version to continue.").setPositiveButton("Update", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    //Do not need to check the permission
                    redirectStore(filePath);
                } else {
                    if (AppUtils.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, getActivity())) {
                        //If you have already permitted the permission
                        redirectStore(filePath);
                    } else {
                        AppUtils.requestPermission(HomeFragment.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, BROWSE_STORAGE_REQUEST_CODE);
                    }
                }
                dialog.dismiss();
            }
        }).setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();

    }

    /**
     * Fetched from the system in onCreate and again in onResume; used to enqueue the download and
     * to read the MIME type of a finished one.
     */
    public DownloadManager downloadManager;

    private Uri download_Uri;

    /**
     * Download id returned by enqueue for the update request.
     */
    private long refid;

    /**
     * Prepares the PMAAPK folder on external storage and enqueues the download of updateUrl into
     * it. The result is picked up later by the onComplete receiver rather than by this method.
     */
    public void redirectStore(String updateUrl) {
        File folder = new File(Environment.getExternalStorageDirectory() +
                "/" + "PMAAPK");

        if (!folder.exists()) {

            //folder doesn't exist.., lets create it...
            folder.mkdirs();


        } else if (folder.isDirectory()) {
            // folder exists, remove the previously downloaded files
            String[] children = folder.list();
            // Only plain files and empty subfolders are removed, because File.delete fails on a
            // directory that still has children.
            for (String child : children) {
                new File(folder, child).delete();
            }

            if (folder.exists()) {
                folder.mkdirs();
            }
        }

        download_Uri = Uri.parse(updateUrl);
        DownloadManager.Request request = new DownloadManager.Request(download_Uri);
        // Allows Wi-Fi or mobile data but not roaming; the download stays visible in the system
        // Downloads list.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        request.setAllowedOverRoaming(false);
        request.setTitle("Downloading");
        request.setDescription(getString(R.string.app_name) + " Downloading");
        request.setVisibleInDownloadsUi(true);

        // Saves to PMAAPK/<app_name>.apk under the public external storage root.
        request.setDestinationInExternalPublicDir("PMAAPK", getString(R.string.app_name) + ".apk");

        refid = downloadManager.enqueue(request);

    }

    /**
     * Runs on each ACTION_DOWNLOAD_COMPLETE broadcast while registered. It posts a "Download
     * completed" notification, launches the package installer for PMAAPK/PMA.apk, then unregisters
     * itself in finally, so it acts once per registration until onResume registers it again.
     */
    BroadcastReceiver onComplete = new BroadcastReceiver() {
        public void onReceive(Context ctxt, Intent intent) {

            //Fetching the download id received with the broadcast
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            // The id is the completed download's id from the broadcast, or -1 when the extra is
            // absent; it is passed on to getMimeTypeForDownloadedFile.
            Log.e("INSIDE", "" + id);
            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(getActivity())
                            .setSmallIcon(R.drawable.ic_opepalogo)
                            .setContentTitle(getString(R.string.app_name))
                            .setContentText("Download completed");
            NotificationManager mNotificationManager =
                    (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
            // From API 26 on, a notification needs a channel or it is not shown. Creating a
            // channel with an existing id leaves the existing channel in place.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                String channelId = getString(R.string.default_notification_channel_id);
                // Create a notification channel for newer device
                String channelDescription = "PMA";
                NotificationChannel notificationChannel =
                        new NotificationChannel(channelId, channelDescription, NotificationManager.IMPORTANCE_DEFAULT);

                mNotificationManager.createNotificationChannel(notificationChannel);
                mBuilder.setChannelId(channelId);
            }
            mBuilder.setAutoCancel(true);
            mBuilder.setPriority(NotificationCompat.PRIORITY_MAX);

            // A fixed id means each new completion notification replaces the previous one instead
            // of stacking.
            int mNotificationId = 0;
            mNotificationManager.notify(mNotificationId, mBuilder.build());


            File folder = new File(Environment.getExternalStorageDirectory(),
                    "PMAAPK");

            File apkFile = new File(folder, "PMA.apk");


            try {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Intent install = new Intent(Intent.ACTION_INSTALL_PACKAGE);
                    Uri apkUri = FileProvider.getUriForFile(getActivity().getApplicationContext(), getString(R.string.file_provider_authority), apkFile);
                    install.setDataAndType(apkUri, downloadManager.getMimeTypeForDownloadedFile(id));
                    install.setData(apkUri);
                    install.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    getActivity().startActivity(install);

                } else {
                    try {
                        // Below API 24 the installer opens the raw file, so it is made
                        // world-readable first; a failure there is printed and the install is
                        // still attempted.
                        apkFile.setReadable(true, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Intent install = new Intent(Intent.ACTION_INSTALL_PACKAGE);
                    install.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_NEW_TASK
                    );
                    install.putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true);
                    install.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // Up to API 23 the MIME type is fixed to the APK type. Above that, it is the
                    // type DownloadManager recorded for this download id.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                        install.setDataAndType(Uri.fromFile(new File(folder + "/" + "PMA.apk")), "application/vnd.android.package-archive");
                    } else {
                        install.setDataAndType(Uri.fromFile(new File(folder + "/" + "PMA.apk")),
                                downloadManager.getMimeTypeForDownloadedFile(id));
                    }

                    getActivity().startActivity(install);


                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Unregistering in finally happens whether the installer started or threw. The
                // catch covers the case where onDestroy already unregistered the receiver.
                try {
                    getActivity().unregisterReceiver(onComplete);

                } catch (Exception e) {
                    // receiver may already be unregistered
                }
                Toast.makeText(getActivity(), "Please go to the PMAAPK folder and install the latest downloded version", Toast.LENGTH_LONG).show();
            }


        }
    };

    /**
     * Both default to 0.0, so the getters return 0.0 until onLocationChanged stores a real fix.
     */
    private Double fusedLatitude = 0.0;
    private Double fusedLongitude = 0.0;

    /**
     * Requests the fine location permission if it has not been granted yet.
     * Returns true when location updates can be started right away.
     */
    private boolean checkLocationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_CODE_LOCATION);
                return false;
            }
        }
        return true;
    }

    /**
     * Built once by startFusedLocation. onResume reconnects it, and onStop and onDestroy
     * disconnect it.
     */
    public GoogleApiClient googleApiClient;

    /**
     * Builds the client only on the first call; later calls just reconnect. The work happens in
     * onConnected. If the GPS provider is off, registerRequestUpdate checks settings and may show
     * the enable dialog. With either location permission held, the last known fix is read and
     * forwarded to onLocationChanged. Continuous updates are requested only through
     * registerRequestUpdate.
     */
    private void startFusedLocation() {

        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(getActivity())
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                        @Override
                        public void onConnected(@Nullable Bundle bundle) {
                            Log.v("", "");
                            final LocationManager manager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
                            if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                                registerRequestUpdate(HomeFragment.this);

                            }

                            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                                location = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);

                                if (location != null) {
                                    onLocationChanged(location);
                                }
                            }
                        }

                        @Override
                        public void onConnectionSuspended(int i) {
                            Log.v("Connection supendend", "" + i);
                        }
                    })
                    .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                        @Override
                        public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
                            Log.v("Connection failed", connectionResult.getErrorMessage());
                            if (googleApiClient != null)
                                googleApiClient.connect();
                        }
                    }).build();
            googleApiClient.connect();
        } else
            googleApiClient.connect();


    }


    /**
     * Asks for high-accuracy updates every 1000 ms and checks the device settings first.
     * setAlwaysShow(true) makes the settings dialog appear without a "never" choice. On SUCCESS,
     * updates go to listener; a SecurityException from a revoked permission is caught and printed.
     * On RESOLUTION_REQUIRED the settings dialog opens. On SETTINGS_CHANGE_UNAVAILABLE nothing
     * more is done.
     */
    public void registerRequestUpdate(final LocationListener listener) {
        locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY); // Setting the priority of the request
        locationRequest.setInterval(1000); // Set the update interval to 1 second

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        builder.setAlwaysShow(true);

        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());

        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult locationSettingsResult) {

                final Status status = locationSettingsResult.getStatus();
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        // All location settings are satisfied. The client can initialize location
                        // requests here.
                        Log.d(TAG, "All location settings are satisfied.");
                        try {
                            LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, listener);
                        } catch (SecurityException e) {

                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        // Location settings are not satisfied. But could be fixed by showing the user
                        // a dialog.
                        Log.i(TAG, "Location settings are not satisfied. Show the user a dialog to " +
                                "upgrade location settings ");

                        try {
                            // Show the dialog by calling startResolutionForResult(), and check the result
                            // in onActivityResult().
                            status.startResolutionForResult(getActivity(), REQUEST_CHECK_SETTINGS);
                        } catch (IntentSender.SendIntentException e) {
                            Log.d(TAG, "PendingIntent unable to execute request.");
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        // Location settings are not satisfied. However, we have no way to fix the
                        // settings so we won't show the dialog.
                        Log.d(TAG, "Location settings are inadequate, and cannot be " +
                                "fixed here. Dialog not created.");
                        break;
                }
            }
        });
    }

    /**
     * Ignores null fixes, so location and the stored latitude and longitude keep their last
     * non-null values.
     */
    @Override
    public void onLocationChanged(Location location) {

        if (location != null) {
            this.location = location;
            setFusedLatitude(location.getLatitude());
            setFusedLongitude(this.location.getLongitude());
        }
    }

    public void setFusedLatitude(double lat) {
        fusedLatitude = lat;
        Log.v("", "" + fusedLatitude);
    }

    public void setFusedLongitude(double lon) {
        fusedLongitude = lon;
        Log.v("", "" + fusedLongitude);
    }

    public double getFusedLatitude() {
        return fusedLatitude;
    }

    public double getFusedLongitude() {
        return fusedLongitude;
    }

    /**
     * Binds the views, creates fresh lists, a DataBaseHelper and a Sharedpref each time the view
     * is created, then starts FinancialYearTask. setEventListenerToViews must run after the
     * lookups because it uses the bound views.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {


        view = inflater.inflate(R.layout.activity_main, container, false);

        delayProjectBtn =(Button)view.findViewById(R.id.delay_projects_btn);
        Animation anim = new AlphaAnimation(1.0f, 0.0f);
        anim.setDuration(200);
        anim.setInterpolator(new LinearInterpolator());
        anim.setRepeatCount(Animation.INFINITE);
        anim.setRepeatMode(Animation.REVERSE);





        tv_main_name = (TextView) view.findViewById(R.id.tv_main_name);
        tv_totProj = (TextView) view.findViewById(R.id.tv_tot_project);
        tv_OngProj = (TextView) view.findViewById(R.id.tv_ongoing);
        tv_completed = (TextView) view.findViewById(R.id.tv_completed);
        tv_PendProj = (TextView) view.findViewById(R.id.tv_pending);
        sp_school = (Spinner) view.findViewById(R.id.sp_school);
        sp_finanYear = (Spinner) view.findViewById(R.id.sp_finanYear);
        notProjectFoundLayout = (LinearLayout) view.findViewById(R.id.notProjectFoundLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.rc_project_list);

        projectListModels = new ArrayList<ProjectListModel>();
        schoolListArrayList = new ArrayList<SchoolList>();
        schoolArrayList = new ArrayList<String>();
        financilaYear = new ArrayList<String>();
        dataBaseHelper = new DataBaseHelper(getActivity());
        sharedpref = new Sharedpref(getActivity());
        locationId = sharedpref.getLocation();

        setEventListenerToViews();

        financialYearTask = new FinancialYearTask();
        // Since API 11, plain execute runs tasks one at a time on a serial executor. The thread
        // pool lets the year load run without waiting behind other serial tasks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            financialYearTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            financialYearTask.execute();

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    /**
     * The receiver may already have unregistered itself after a download, so that exception is
     * swallowed before the superclass call.
     */
    @Override
    public void onDestroy() {
        if (googleApiClient != null)
            googleApiClient.disconnect();
        try {
            getActivity().unregisterReceiver(onComplete);
        } catch (Exception e) {
            // receiver may already be unregistered
        }
        super.onDestroy();
    }

     /**
      * Registers this fragment for clicks on the header views and shows the city name from the
      * arguments. onClick acts only on the delayed-projects button, so the other views' clicks do
      * nothing.
      */
     private void setEventListenerToViews() {

        tv_main_name.setOnClickListener(this);
        tv_totProj.setOnClickListener(this);
        tv_OngProj.setOnClickListener(this);
        tv_PendProj.setOnClickListener(this);
        delayProjectBtn.setOnClickListener(this);
        tv_main_name.setText(cityName);
    }


    long locationId;


    /**
     * Opens DelayedProjectsActivity; any other id falls through the switch with no action.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delay_projects_btn:
                startActivity(new Intent(context, DelayedProjectsActivity.class));
                break;
        }
    }

    String cityId, cityName;


    /**
     * Stores the model so the permission-result handler can continue with it later. With
     * permission granted or below API 23, location starts and validation runs at once. Because
     * connect is asynchronous, validation may still see an older or null location, and the
     * coordinates are then left out.
     */
    @Override
    public void onProjectINspect(ProjectListModel model) {
        this.selectedProjectModel = model;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            startFusedLocation();
            validateAndInspectProject(selectedProjectModel);
        } else {
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                // Permission already granted
                startFusedLocation();
                validateAndInspectProject(selectedProjectModel);
            } else {
                //The user has not permitted permission
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_CODE_LOCATION);
            }
        }
    }

    /**
     * Handles location in the if and the install and storage codes in the switch. The codes are
     * distinct, so at most one branch acts per result. An empty grantResults, as when the request
     * is interrupted, counts as a denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == REQUEST_CODE_LOCATION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startFusedLocation();
                validateAndInspectProject(selectedProjectModel);
            } else {
                Toast.makeText(getActivity(), "App need Location permision", Toast.LENGTH_SHORT).show();
            }
        }

        switch (requestCode) {

            case INSTALL_PACKAGES_REQUESTCODE:

                if ((grantResults.length > 0) && (grantResults[0]
                        == PackageManager.PERMISSION_GRANTED)) {
                    installApk();
                } else {
                    // A denied install permission opens the system unknown-sources screen. Its
                    // return comes back through GET_UNKNOWN_APP_SOURCES, which re-runs
                    // processInstalling.
                    Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                    startActivityForResult(intent, GET_UNKNOWN_APP_SOURCES);
                }
                break;
            case BROWSE_STORAGE_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //If the result is agreed
                    if (!TextUtils.isEmpty(updateFilePath)) {
                        redirectStore(updateFilePath);
                    }

                } else {
                    Toast.makeText(getActivity(), "App need Storage permision to download new version Application", Toast.LENGTH_SHORT).show();
                }
                break;
        }

    }

    /**
     * Written on the background thread in validateAndInspectProject and read back in its
     * onPostExecute.
     */
    public String dateOfRecive = "";

    /**
     * Looks up the project's receive date in the database off the main thread. Inspection is
     * blocked only when both the model's date and the stored date are null or empty. For example,
     * if the model has "" and the database returns a date, the inspection still opens.
     * InspectionActivity gets the model, plus coordinates when a fix exists.
     */
    private void validateAndInspectProject(final ProjectListModel projectModel) {



        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                DataBaseHelper dataBaseHelper1 = new DataBaseHelper(context);
                dateOfRecive = dataBaseHelper1.checkProjectDateOfRecive(projectModel.getProjectId());
                dataBaseHelper1.close();

                return dateOfRecive;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                if (TextUtils.isEmpty(projectModel.getDateOfRecieve()) && TextUtils.isEmpty(dateOfRecive)) {
                    Toast.makeText(context, "Project not yet started!", Toast.LENGTH_SHORT).show();
                    return;
                }

                Intent inspectionIntent = new Intent(context, InspectionActivity.class);
                inspectionIntent.putExtra("EXTRA_PROJECT", projectModel);
                if (location != null) {
                    inspectionIntent.putExtra("EXTRA_LATITUDE", location.getLatitude());
                    inspectionIntent.putExtra("EXTRA_LONGITUDE", location.getLongitude());
                    Log.d(TAG, "onPostExecute: "+location.getLatitude()+"//"+location.getLongitude());
                }
                context.startActivity(inspectionIntent);

            }
        }.execute();

    }

    /**
     * True only when the client exists and reports itself connected.
     */
    public boolean isGoogleApiClientConnected() {
        return googleApiClient != null && googleApiClient.isConnected();
    }

    /**
     * Disconnecting here pairs with the reconnect in onResume, so the client is connected only
     * while the fragment is visible.
     */
    @Override
    public void onStop() {
        stopFusedLocation();

        super.onStop();
    }

    private void stopFusedLocation() {
        if (googleApiClient != null)
            googleApiClient.disconnect();

    }

    /**
     * Runs on every return to the screen: reconnects location if a client was built, re-registers
     * the download receiver and recounts projects.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (googleApiClient != null) {
            googleApiClient.connect();
        }
        getActivity().registerReceiver(onComplete,
                new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        downloadManager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);

        new GetTotalCountOfProject(HomeFragment.this).execute();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Any result from the unknown-sources screen goes back through processInstalling, which
        // re-checks canRequestPackageInstalls instead of relying on the result code.
        if (requestCode == GET_UNKNOWN_APP_SOURCES) {
            processInstalling();
        } else if (requestCode == REQUEST_CHECK_SETTINGS) {
            final LocationSettingsStates states = LocationSettingsStates.fromIntent(data);
            switch (resultCode) {
                // After the user enables location, reconnecting makes onConnected read the last
                // known fix again.
                case Activity.RESULT_OK:
                    // All required changes were successfully made
                    startFusedLocation();
                    break;
                case Activity.RESULT_CANCELED:
                    // The user was asked to change settings, but chose not to
                    states.isGpsUsable();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Preselects the delayed project's school and loads its projects. The user id must contain an
     * underscore, because the part after the first one is used as the user name; "a_b" gives "b",
     * and an id with no underscore throws ArrayIndexOutOfBoundsException. delayedSchool_id is
     * replaced by the id looked up from delayedSchoolName. Unlike GetSchoolListTask, this list has
     * no "Select School" placeholder.
     */
    private class GetDelayedProjSchoolTask extends AsyncTask<Long, Void, Void> {

        Long fincyr_id = null;

        @Override
        protected Void doInBackground(Long... longs) {

            String userName = sharedpref.getUserId();
            String[] usrName = userName.split("_");
            String usr_name = usrName[1];

            fincyr_id = Long.parseLong(delayedFinancialYear);
            schoolListArrayList = dataBaseHelper.getSchoolListBasedonUser(usr_name, fincyr_id);

            delayedSchool_id = dataBaseHelper.getSchoolId(delayedSchoolName);
            Log.v(TAG,"GetDelayedProjSchoolTask  :delayedSchool_id --" +delayedSchool_id);

            for (SchoolList schoolName : schoolListArrayList) {
                schoolArrayList.add(schoolName.getSchool_name());
            }




            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            String school_name = delayedSchoolName;
            Log.v(TAG,"GetDelayedProjSchoolTask school_name:-- "+school_name);

            // No selection listener is attached in this path, so the list stays the one for the
            // preselected school and year. getPosition returns -1 when the name is absent from the
            // list.
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context, R.layout.support_simple_spinner_dropdown_item, schoolArrayList);
            arrayAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
            sp_school.setAdapter(arrayAdapter);
            sp_school.setSelection(arrayAdapter.getPosition(school_name));

            if(! TextUtils.isEmpty(delayedSchool_id)) {

                new AsyncTask<Void, Void, JSONArray>() {
                    @Override
                    protected JSONArray doInBackground(Void... voids) {
                        // Loads the projects, then builds one balance entry for each project, in
                        // the same order, so the results can be matched to projectListModels by
                        // index.
                        projectListModels = dataBaseHelper.getConstructionLevelBySchoolId(delayedSchool_id, fincyr_id);
                        dataBaseHelper.close();
                        JSONArray bmConsLvl = new JSONArray();
                        if (projectListModels != null && projectListModels.size() > 0) {
                            DataBaseHelper dataBaseHelper1 = new DataBaseHelper(context);
                            for (ProjectListModel model : projectListModels) {
                                // one entry a project, in the list's order: its baseline, or null without one
                                JSONArray own = dataBaseHelper1.getbalanceAmnt(model.getProjectId(), model.getFinacialYearID(), model.getWorkId(), model.getSchemeId());
                                bmConsLvl.put(own != null ? own.optJSONObject(0) : null);

                                Log.v("bMConsLvl", String.valueOf(own));
                            }
                            dataBaseHelper1.close();

                        }

                        return bmConsLvl;
                    }

                    @Override
                    protected void onPostExecute(JSONArray jsonArray) {
                        super.onPostExecute(jsonArray);
                        float bmc = 0;
                        int cl = 0;
                        JSONObject obj = new JSONObject();
                        // Entry i applies to project i. A null entry or a missing key throws
                        // JSONException, which is caught, so that project keeps its own values.
                        // The values are copied only when either one is non-zero: balance 0 with
                        // level 0 leaves the model unchanged, while balance 1500.5 with level 0
                        // sets both.
                        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                            try {
                                obj = jsonArray.getJSONObject(i);
                                bmc = (float) obj.getDouble("balance_amount");
                                cl = obj.getInt("constrn_level_id");
                                if(bmc != 0 ||cl!=0) {
                                    projectListModels.get(i).setBalance_amount(bmc);
                                    projectListModels.get(i).setCurrent_inspection(cl);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                        // A new layout manager and adapter are installed on each load. The adapter
                        // calls back into onProjectINspect through this fragment.
                        recyclerView.setLayoutManager(new LinearLayoutManager(context));

                        adapter = new ProjectListAdapter(context, projectListModels);

                        recyclerView.setAdapter(adapter);
                        notProjectFoundLayout.setVisibility(View.GONE);

                        adapter.setInspectionListen(HomeFragment.this);


                    }
                }.execute();

            }
        }
    }

    /**
     * Turns the delayed year id into its label and selects that label in the year spinner. It then
     * starts GetDelayedProjSchoolTask. It runs only after FinancialYearTask has filled
     * financilaYear, so the label can be found among the listed years.
     */
    private class DelayedProjFinancialYearTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.v("Inside","FinancialYearTask");
        }

        @Override
        protected String doInBackground(Void... voids) {

            DataBaseHelper dataBaseHelper1  = new DataBaseHelper(context);
            dpFinancialYr =dataBaseHelper1.getFinanacilaYear(delayedFinancialYear);
            Log.v(TAG,"DelayedProjFinancialYear dpFinancialYr :--"+dpFinancialYr);
            dataBaseHelper1.close();

            return dpFinancialYr;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);



            // A null label stops the chain here: the spinner keeps the adapter set by
            // FinancialYearTask, and no schools or projects are loaded.
            if(s != null) {
                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context, R.layout.support_simple_spinner_dropdown_item,financilaYear);
                arrayAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
                sp_finanYear.setAdapter(arrayAdapter);


                if(s != null) {
                    int finanyearpostion = arrayAdapter.getPosition(s);
                    sp_finanYear.setSelection(finanyearpostion);

                    new GetDelayedProjSchoolTask().execute();

                }


            }
        }
    }

    /**
     * Loads all financial years into financialYearArrayList off the main thread. On the main
     * thread it builds the year labels and chooses between the delayed-project preselect path and
     * the interactive year listener.
     */
    private class FinancialYearTask extends AsyncTask<Void, Void, ArrayList<FinancialYear>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.v("Inside","FinancialYearTask");
        }

        @Override
        protected ArrayList<FinancialYear> doInBackground(Void... voids) {
            DataBaseHelper dataBaseHelper1  = new DataBaseHelper(context);
             financialYearArrayList = dataBaseHelper1.getmasterFinanacilaYear();
            dataBaseHelper1.close();
            return financialYearArrayList;
        }

        @Override
        protected void onPostExecute(ArrayList<FinancialYear> financialYears) {
            super.onPostExecute(financialYears);

            // The placeholder is added even when no years come back. In that case no adapter is
            // set and the spinner stays empty.
            financilaYear.add("Select Year");
            if (financialYears != null && financialYears.size() > 0) {

                for (FinancialYear year : financialYearArrayList) {
                    financilaYear.add(year.getYear_desc());
                }
                Log.v("FinancialYearTask-", "financilaYear" + financialYears);
                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context, R.layout.support_simple_spinner_dropdown_item,financilaYear);
                arrayAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
                sp_finanYear.setAdapter(arrayAdapter);

                if(delayedFinancialYear != null){

                    delayedProjFinancialYearTask = new DelayedProjFinancialYearTask();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                        delayedProjFinancialYearTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    else
                        delayedProjFinancialYearTask.execute();
                }
                else {

                    // Spinner also reports its initial selection, so the placeholder branch runs
                    // once at start and hides the school spinner and project list until a real
                    // year is picked.
                    sp_finanYear.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                            String finanYear = parent.getSelectedItem().toString();
                            Log.v("checkedyear", "-->" + finanYear);
                            if ("Select Year".equalsIgnoreCase(finanYear)) {
                                sp_school.setVisibility(View.GONE);
                                projectListModels.clear();//add to clear to existing items
                                recyclerView.setVisibility(View.GONE);
                                notProjectFoundLayout.setVisibility(View.VISIBLE);

                            }
                            // Index 0 is the placeholder; any other index is a real year, matched
                            // by description. For example, with years X and Y, the labels are
                            // "Select Year", X, Y, and position 2 resolves to Y's id.
                            if (position != 0) {
                                projectListModels.clear();
                                sp_school.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.VISIBLE);
                                notProjectFoundLayout.setVisibility(View.GONE);

                                // Each year whose description equals the label starts its own
                                // school task, so two years with the same description would both
                                // append to the same list.
                                for (FinancialYear year : financialYearArrayList) {
                                    if (year.getYear_desc().equals(finanYear)) {
                                        financialyearId = year.getYear_id();
                                        Log.v("", "" + financialyearId);
                                        // emptied before the task that fills it starts
                                        schoolArrayList.removeAll(schoolArrayList);
                                        new GetSchoolListTask().execute(financialyearId);
                                    }

                                }
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                }


            }
        }
    }

    /**
     * Loads the user's schools for the given year into schoolListArrayList and adds their labels
     * after a "Select School" placeholder. The user id must contain an underscore, as in
     * GetDelayedProjSchoolTask. The year is kept in fincyr_id so the project query uses the year
     * that produced this school list.
     */
    private class GetSchoolListTask extends AsyncTask<Long, Void, Void> {
        Long fincyr_id = null;

        @Override
        protected Void doInBackground(Long... longs) {
            String userName = sharedpref.getUserId();
            String[] usrName = userName.split("_");
            String usr_name = usrName[1];
            fincyr_id = longs[0];
            schoolListArrayList = dataBaseHelper.getSchoolListBasedonUser(usr_name, longs[0]);
            schoolArrayList.add("Select School");
            for (SchoolList schoolName : schoolListArrayList) {
                schoolArrayList.add(schoolName.getSchool_name());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);


            // A new adapter and listener replace the previous ones after each year change, so the
            // listener always matches names against the newest schoolListArrayList.
            arrayAdapter = new ArrayAdapter<String>(context, R.layout.support_simple_spinner_dropdown_item, schoolArrayList);
            arrayAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
            sp_school.setAdapter(arrayAdapter);

            sp_school.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    String sklName = parent.getSelectedItem().toString();

                    // The placeholder clears the list and shows the empty layout. Position 0 is
                    // always the placeholder, so the branch below handles only real schools.
                    if ("Select School".equals(sklName)) {
                        projectListModels.clear();//add to clear to existing items
                        recyclerView.setVisibility(View.GONE);
                        notProjectFoundLayout.setVisibility(View.VISIBLE);

                    }
                    if (position != 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        notProjectFoundLayout.setVisibility(View.GONE);
                        schoolName = sklName;
                        // The last school whose name matches wins. schoolId is a field, so when
                        // nothing matches it keeps the id from an earlier selection.
                        for (SchoolList school : schoolListArrayList) {
                            if (school.getSchool_name().equals(schoolName)) {
                                schoolId = school.getSchool_id();

                            }

                        }


                        // The project load starts only for a non-empty id, so nothing is loaded
                        // before the first successful match.
                        if (!TextUtils.isEmpty(schoolId)) {

                            new AsyncTask<Void, Void, JSONArray>() {
                                @Override
                                protected JSONArray doInBackground(Void... voids) {
                                    // Same load as in the delayed path: the projects, then one
                                    // balance entry per project in list order, matched back by
                                    // index in onPostExecute.
                                    projectListModels = dataBaseHelper.getConstructionLevelBySchoolId(schoolId, fincyr_id);
                                    dataBaseHelper.close();
                                    JSONArray bmConsLvl = new JSONArray();
                                    if (projectListModels != null && projectListModels.size() > 0) {
                                        DataBaseHelper dataBaseHelper1 = new DataBaseHelper(context);
                                        for (ProjectListModel model : projectListModels) {
                                            // one entry a project, in the list's order: its baseline, or null without one
                                            JSONArray own = dataBaseHelper1.getbalanceAmnt(model.getProjectId(), model.getFinacialYearID(), model.getWorkId(), model.getSchemeId());
                                            bmConsLvl.put(own != null ? own.optJSONObject(0) : null);

                                            Log.v("bMConsLvl", String.valueOf(own));
                                        }
                                        dataBaseHelper1.close();

                                    }

                                    return bmConsLvl;
                                }

                                @Override
                                protected void onPostExecute(JSONArray jsonArray) {
                                    super.onPostExecute(jsonArray);
                                    float bmc = 0;
                                    int cl = 0;
                                    JSONObject obj = new JSONObject();
                                    // A null entry or missing key skips that project through the
                                    // caught JSONException. The values are applied only when the
                                    // balance or the level is non-zero.
                                    for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                                        try {
                                            obj = jsonArray.getJSONObject(i);
                                            bmc = (float) obj.getDouble("balance_amount");
                                            cl = obj.getInt("constrn_level_id");
                                            if(bmc != 0 ||cl!=0) {
                                                projectListModels.get(i).setBalance_amount(bmc);
                                                projectListModels.get(i).setCurrent_inspection(cl);
                                            }

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                    }
                                    // The list and the empty layout were already shown and hidden
                                    // when the school was selected, so this step only installs the
                                    // new adapter and the inspection callback.
                                    recyclerView.setLayoutManager(new LinearLayoutManager(context));

                                    adapter = new ProjectListAdapter(context, projectListModels);

                                    recyclerView.setAdapter(adapter);

                                    adapter.setInspectionListen(HomeFragment.this);

                                }
                            }.execute();
                        }
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
    }

    /**
     * Id and name of the last school resolved by the school listener; they are read by the project
     * load it starts.
     */
    String schoolId;

    String schoolName;

    /**
     * Counts projects for the location stored in preferences, while a progress dialog is showing,
     * and writes the results into the four count views. The results are applied only while the
     * weak reference still returns the fragment.
     */
    private class GetTotalCountOfProject extends AsyncTask<Void, Void, ArrayList<ProjectCount>> {


        private ProgressDialog progressDialog;
        private WeakReference<HomeFragment> fragmentWeakReference;

        public GetTotalCountOfProject(HomeFragment fragment) {
            fragmentWeakReference = new WeakReference<HomeFragment>(fragment);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            try {
                // This ProgressDialog is the app's own utils class. If creating or showing it
                // fails, the error is printed, the count still runs, and the null check in
                // onPostExecute skips the dismiss.
                progressDialog = new ProgressDialog(getActivity());
                progressDialog.setMessage("Showing count...");
                progressDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        protected ArrayList<ProjectCount> doInBackground(Void... voids) {
            DataBaseHelper dataBaseHelper1 = new DataBaseHelper(context);
            ArrayList<ProjectCount> projectCounts = dataBaseHelper1.getProjectCount(sharedpref.getLocation());
            dataBaseHelper1.close();

            return projectCounts;
        }

        @Override
        protected void onPostExecute(ArrayList<ProjectCount> projectCounts) {
            super.onPostExecute(projectCounts);
            if (fragmentWeakReference.get() != null) {
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
                if (projectCounts != null) {

                    // Each row overwrites all four views, so when several rows come back the last
                    // one is shown. A null field shows "0": total "12" with started null shows 12
                    // and 0.
                    for (ProjectCount count : projectCounts) {
                        tv_totProj.setText(count.getTotal_projects() != null ? count.getTotal_projects() : "0");
                        tv_OngProj.setText(count.getProjects_started() != null ? count.getProjects_started() : "0");
                        tv_completed.setText(count.getProjects_completed() != null ? count.getProjects_completed() : "0");
                        tv_PendProj.setText(count.getProjects_not_started() != null ? count.getProjects_not_started() : "0");
                    }

                }
            }

        }
    }
}
