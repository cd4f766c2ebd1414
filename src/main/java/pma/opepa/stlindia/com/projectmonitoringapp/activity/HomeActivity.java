/*
 * Runs the signed-in home screen. A navigation drawer swaps fragments into one container, and two
 * background chains run beside it. The sync chain goes SyncOutData, then sendDatatoServer; on a
 * "Success" status it either wipes local data for sign-out or pulls fresh master tables through
 * SynInDataTask and getSyncNewData. The Sync In menu item first uploads stored photos with
 * UploadPhotoTask. The update chain goes processInstalling, installApk, checkNewVersionAvialable,
 * showAlertForversionControl and redirectStore, and ends in the onComplete receiver. All steps
 * share one progressDialog and the dataBaseHelper field, and OkHttp callbacks move toasts and
 * fragment changes onto the UI thread.
 */
package pma.opepa.stlindia.com.projectmonitoringapp.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.InputStreamBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pma.opepa.stlindia.com.projectmonitoringapp.R;
import pma.opepa.stlindia.com.projectmonitoringapp.constatnts.ProjectCostant;
import pma.opepa.stlindia.com.projectmonitoringapp.fragment.ABoutUsFragment;
import pma.opepa.stlindia.com.projectmonitoringapp.fragment.HomeFragment;
import pma.opepa.stlindia.com.projectmonitoringapp.fragment.ProfileFragment;
import pma.opepa.stlindia.com.projectmonitoringapp.helper.DataBaseHelper;
import pma.opepa.stlindia.com.projectmonitoringapp.network.Sharedpref;
import pma.opepa.stlindia.com.projectmonitoringapp.utils.AppUtils;
import pma.opepa.stlindia.com.projectmonitoringapp.utils.ProgressDialog;

/**
 * Activity that owns the drawer, the sync chain and the update download. Results of requests made
 * with the request-code constants below are handled in onRequestPermissionsResult and
 * onActivityResult.
 */
public class HomeActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    FragmentTransaction fragmentTransaction;
    private TextView person_name, person_id;
    private Bundle bundle;
    String cityName, lname, fname, userId;
    Long contactNo, locationId;
    Sharedpref sharedpref;
    private String versionName;
    private int verCode;
    private String appid;
    /**
     * One dialog serves every task and network callback. Each stage sets its own message and shows
     * it, and the next stage dismisses it before showing it again, so the chain shows one spinner
     * whose text changes per stage.
     */
    public ProgressDialog progressDialog;
    Boolean checkForOnce = false;
    /**
     * SyncOutData, getSyncNewData and sendDatatoServer each reassign this field to a new helper
     * and close that helper when their step is done.
     */
    DataBaseHelper dataBaseHelper;
    OkHttpClient client = new OkHttpClient();
    String json = null;
    /**
     * Read from the EXTRA_IS_SYNC intent extra, false by default. When true, onCreate skips the
     * first HomeFragment, the download receiver registration and the update check.
     */
    private boolean isSync;
    /**
     * Copied from the launching intent's extras. financialYear and schoolName are passed only to
     * the HomeFragment built in onCreate.
     */
    private String financialYear = null,schoolName = null, school_id = null;
    /**
     * Request codes that route results: 203 for the install-packages request, 204 for the
     * unknown-sources settings screen, 205 for storage before the photo upload and 202 for storage
     * before the APK download.
     */
    private static final int INSTALL_PACKAGES_REQUESTCODE = 203;
    public DownloadManager downloadManager;
    private static final int GET_UNKNOWN_APP_SOURCES = 204;
    /**
     * Download URL from the last version check. It is kept so the download can resume in
     * onRequestPermissionsResult once storage permission arrives, when the dialog's local filepath
     * is no longer in reach.
     */
    public String updateFilePath;
    /**
     * Id returned by DownloadManager.enqueue in redirectStore for the APK download.
     */
    private long refid;
    private Uri download_Uri;
    private static final int REQUEST_ACCESS_STORAGE = 205;
    private static final int BROWSE_STORAGE_REQUEST_CODE = 202;
    private static final int REQUEST_CHECK_SETTINGS = 1000 ;
    private TextView mTev_number;

    /**
     * Order matters here. sharedpref must exist before the names and user id are read, and
     * downloadManager must be assigned before processInstalling can lead to redirectStore, which
     * enqueues through it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        isSync = getIntent().getBooleanExtra("EXTRA_IS_SYNC", false);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        dataBaseHelper = new DataBaseHelper(this);
        sharedpref = new Sharedpref(this);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // syncState matches the toolbar's drawer icon to the drawer's current open or closed
        // state.
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        View headerView = navigationView.getHeaderView(0);
        person_name = (TextView) headerView.findViewById(R.id.tv_name);
        person_id = (TextView) headerView.findViewById(R.id.tv_id);

        Intent intent = getIntent();

         /* Fetching Data from Sharedpref */
        sharedpref.getEmail();
        // cityName joins first and last name with a space. For example, "A" and "B" give "A B"; a
        // name that is null appears as the text "null".
        fname=sharedpref.getFname();
        lname=sharedpref.getLname();
        locationId=sharedpref.getLocation();
        sharedpref = new Sharedpref(this);
        userId=sharedpref.getUserId();
        cityName=fname+" "+lname;
        Log.v("Home", "UserId->>" + userId+"-City-"+cityName+locationId);
        setTitle("Home");

        Intent data = getIntent();
        // getExtras() returns null when the intent carries no extras, so the screen that opens
        // this activity must always supply them or this line throws.
        financialYear = data.getExtras().getString("FINANCIAL_YEAR");
        schoolName = data.getExtras().getString("SCHOOL_NAME");
        school_id = data.getExtras().getString("SCHOOL_ID");

        if (!isSync) {
            fragmentTransaction = getSupportFragmentManager().beginTransaction();
            Bundle bundle = new Bundle();
            bundle.putString("CITYNAME", cityName);
            // String.valueOf on a null Long yields the text "null", so the fragment gets "null"
            // rather than no value when no location is stored.
            bundle.putString("locationId", String.valueOf(locationId));
            bundle.putString("FINANCIAL_YEAR", financialYear);
            bundle.putString("SCHOOL_NAME", schoolName);

            HomeFragment homeFragment = new HomeFragment();
            homeFragment.setArguments(bundle);
            fragmentTransaction.replace(R.id.replace, homeFragment);
            fragmentTransaction.commit();

            // Registers for finished downloads so onComplete can hand the new APK to the
            // installer. onStop unregisters it and onResume registers it again.
            registerReceiver(onComplete, new IntentFilter(
                    DownloadManager.ACTION_DOWNLOAD_COMPLETE));
            downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);

            // The update check runs only with internet. processInstalling first makes sure this
            // app may install packages.
            if (AppUtils.checkInternet(HomeActivity.this)) {
                processInstalling();
            }
        }
        person_id.setText(userId);


        // Loads the bundled document.json asset into json as UTF-8 text. The buffer is sized from
        // available() and filled with one read; an IOException is printed and leaves json null.
        try {
            InputStream is = getAssets().open("document.json");

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();


        }


        if(!checkForOnce){
            checkForOnce = true;
        }

        // With no connection, only a toast is shown. When online and logged in, SyncOutData(false)
        // starts the push-then-pull sync without any user action.
        if (!isOnline()) {

            Toast.makeText(getApplicationContext(), "Sorry You have no internet connection....", Toast.LENGTH_LONG).show();

        } else if(sharedpref.isLoggedin()){

            new SyncOutData(false,HomeActivity.this).execute();
        }
    }

    /**
     * Reads three arrays from the response text and passes each to its insert method. All three
     * getJSONArray calls run before any insert, so a missing key throws JSONException, which is
     * printed, and nothing is written. The insert results are not checked.
     */
    private void insertALlDatatoLocalDb(String result) {

        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONArray realocation = jsonObject.getJSONArray("re_allocation_master_project");
            JSONArray school = jsonObject.getJSONArray("master_school");
            JSONArray project = jsonObject.getJSONArray("master_project");

            dataBaseHelper.insertNewreallocationDataToLocalDB(realocation);
            dataBaseHelper.insertNewmasterSchoolDataToLocalDB(school);
            dataBaseHelper.insertNewmasterprojectDataToLocalDB(project);
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first; only with the drawer shut does it pop a fragment or
        // leave the screen.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        // Sync In. From M on, reading the photos needs storage permission. When it is missing, the
        // upload starts from the permission result in onRequestPermissionsResult instead of here.
        if (id == R.id.SyncIn) {

            try {


                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!AppUtils.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, this)) {
                        AppUtils.requestPermission(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_ACCESS_STORAGE);
                    } else {

                        if (isOnline()) {
                            new UploadPhotoTask(HomeActivity.this).execute();
                        } else {
                            Toast.makeText(getApplicationContext(), "Sorry You have no internet connection....", Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    if (isOnline()) {
                        new UploadPhotoTask(HomeActivity.this).execute();
                    } else {
                        Toast.makeText(getApplicationContext(), "Sorry You have no internet connection....", Toast.LENGTH_LONG).show();
                    }
                }


            } catch (Exception e) {
                e.printStackTrace();
            }


        }


        // The super result is returned for every item, SyncIn included.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Uploads every file in the PmaMedia folder on external storage, then starts
     * SyncOutData(false). One Sync In tap therefore runs photos up, records up and fresh master
     * data down, in that order.
     */
    private class UploadPhotoTask extends AsyncTask<Void, Void, Void> {

        /**
         * Checked in onPostExecute only to decide whether the chain goes on to SyncOutData.
         */
        WeakReference<HomeActivity> weakReference;

        public UploadPhotoTask(HomeActivity homeActivity) {
            weakReference = new WeakReference<HomeActivity>(homeActivity);
        }

        @Override
        public void onPreExecute() {

            super.onPreExecute();
            progressDialog.setMessage("Uploading Photos...");
            progressDialog.show();
        }

        @Override
        public Void doInBackground(Void... params) {

            try {


                File file = new File(Environment.getExternalStorageDirectory() + "/PmaMedia");
                if (file.exists()) {
                    File[] files = file.listFiles();
                    Log.d("Files", "Size: " + files.length);
                    if (files != null) {
                        if (files.length > 0) {
                            // Each file is uploaded in its own try, so a failed upload is printed
                            // and the loop moves on. uploadFile deletes a file only after a 200
                            // reply, so failed files stay for the next Sync In.
                            for (File s : files) {
                                try {
                                    uploadFile(s, s.getName());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The spinner is dismissed before SyncOutData shows it again with its own message. The
            // chain continues only while the activity reference is still set.
            if (weakReference.get() != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                new SyncOutData(false,HomeActivity.this).execute();
            }

        }
    }

    /**
     * The request codes are distinct, so each call to this method enters at most one of the three
     * branches.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == REQUEST_ACCESS_STORAGE) {

            // Both outcomes start UploadPhotoTask. An empty grantResults, as from an interrupted
            // request, counts as denied, and only the granted path checks connectivity first.
            if (grantResults.length == 0 || grantResults[0] == PackageManager.PERMISSION_DENIED) {

                new UploadPhotoTask(HomeActivity.this).execute();

            } else {

                if (isOnline()) {
                    new UploadPhotoTask(HomeActivity.this).execute();
                } else {
                    Toast.makeText(getApplicationContext(), "Sorry You have no internet connection....", Toast.LENGTH_LONG).show();
                }


            }
        }

        if(requestCode == INSTALL_PACKAGES_REQUESTCODE) {

            // If granted, the version check runs. Otherwise the system screen for allowing
            // installs from this app opens; its return reaches onActivityResult with code 204,
            // which runs processInstalling again.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                installApk();

            } else {
                Intent unknownSourceIntent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                startActivityForResult(unknownSourceIntent, GET_UNKNOWN_APP_SOURCES);

            }
        }

        if(requestCode == BROWSE_STORAGE_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // updateFilePath was set by checkNewVersionAvialable before the update dialog
                // appeared. If it is empty, no download starts.
                if(!TextUtils.isEmpty(updateFilePath)){
                    redirectStore(updateFilePath);


                }

            } else {

                Toast.makeText(HomeActivity.this, "App need Storage permision to download new version Application",
                        Toast.LENGTH_SHORT).show();

            }
        }

    }



    /**
     * Returns true while the active network is connected or still connecting, and false when there
     * is no active network. It says nothing about whether the server can be reached.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return (netInfo != null && netInfo.isConnectedOrConnecting());
    }

    /**
     * Each screen item pops the top back-stack entry, then replaces the container and adds the new
     * fragment under its title. Starting from the first Home, opening Profile gives the stack [My
     * Profile]; opening About next pops it and gives [About], so the stack holds at most one
     * entry.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.item_home) {

            setTitle("Home");
            getSupportFragmentManager().popBackStack();

            fragmentTransaction = getSupportFragmentManager().beginTransaction();
            // Unlike the bundle built in onCreate, this Home bundle carries only CITYNAME and
            // locationId.
            Bundle bundle = new Bundle();
            bundle.putString("CITYNAME", cityName);
            bundle.putString("locationId", String.valueOf(locationId));

            HomeFragment homeFragment = new HomeFragment();
            homeFragment.setArguments(bundle);
            fragmentTransaction.replace(R.id.replace, homeFragment);
            fragmentTransaction.addToBackStack("Home");


            fragmentTransaction.commit();


        } else if (id == R.id.item_profile) {

            setTitle("My Profile");
            getSupportFragmentManager().popBackStack();

            fragmentTransaction = getSupportFragmentManager().beginTransaction();
            Bundle bundle = new Bundle();
            bundle.putString("CITYNAME", cityName);

            ProfileFragment homeFragment = new ProfileFragment();
            homeFragment.setArguments(bundle);
            fragmentTransaction.replace(R.id.replace, homeFragment);
            fragmentTransaction.addToBackStack("My Profile");
            fragmentTransaction.commit();


        } else if (id == R.id.item_support) {
            // Support has no screen of its own; only the drawer is closed.
        } else if (id == R.id.item_about) {

            setTitle("About");
            getSupportFragmentManager().popBackStack();

            fragmentTransaction = getSupportFragmentManager().beginTransaction();
            Bundle bundle = new Bundle();
            bundle.putString("CITYNAME", cityName);

            ABoutUsFragment homeFragment = new ABoutUsFragment();
            homeFragment.setArguments(bundle);
            fragmentTransaction.replace(R.id.replace, homeFragment);
            fragmentTransaction.addToBackStack("About");
            fragmentTransaction.commit();




        } else if (id == R.id.item_signOut) {


            // check internet connection and set out all the data in server side
            if (AppUtils.checkInternet(HomeActivity.this)) {


                AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
                builder.setCancelable(false);//Do not go back ground in the ALert
                builder.setTitle("Sign Out");
                builder.setMessage("Are you sure want to sign Out");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                            // Sign-out pushes local changes first. The local wipe and the move to
                            // LoginActivity happen in sendDatatoServer only after the server
                            // answers "Success", so a failed sync leaves the user signed in with
                            // data intact.
                            new SyncOutData(true, HomeActivity.this).execute();

                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // User cancelled the dialog.dismiss the alert box
                        dialog.dismiss();
                    }
                });

                builder.create()
                        .show();



            } else {
                Toast.makeText(HomeActivity.this, "Please check Internet Connection", Toast.LENGTH_SHORT).show();
            }


        }

        // Every item, including Support and any unhandled id, closes the drawer and reports the
        // selection as handled.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }


    /**
     * Collects, off the UI thread, the local project ids and released ids that go in the fetch
     * request, then hands them to getSyncNewData on the UI thread.
     */
    private class SynInDataTask extends AsyncTask<String, Void, JSONObject> {

        private WeakReference<HomeActivity> homeActivityWeakReference;

        ArrayList<String> projectIdJList = null;
        ArrayList<String> releaseIdList = null;
        JSONObject reqestData = null;

        public SynInDataTask(HomeActivity homeActivity) {

            homeActivityWeakReference = new WeakReference<HomeActivity>(homeActivity);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("Fetching data...");
            progressDialog.show();
            // reqestData is created on the UI thread before doInBackground fills it, so
            // onPostExecute gets a non-null object even if a JSONException stops the filling
            // part-way.
            reqestData = new JSONObject();

        }

        @Override
        public JSONObject doInBackground(String... aVoid) {

            try {
                DataBaseHelper helper = new DataBaseHelper(HomeActivity.this);
                projectIdJList = helper.getReleaseProjects();
                releaseIdList = helper.getReleasedIds();


                Log.v("projectIdJList-->", "" + projectIdJList);

                Log.v("releaseIdList-->", "" + releaseIdList);
                reqestData.put("userid", sharedpref.getUserId());

                // Gson writes each list as JSON text, for example ["12","15"]. Reparsing that text
                // gives an org.json JSONArray that can be placed inside reqestData.
                String projectIdJString = new Gson().toJson(projectIdJList);
                String releaseIdJString = new Gson().toJson(releaseIdList);
                JSONArray projectIdsArray = new JSONArray(projectIdJString);
                JSONArray releaseIdArray = new JSONArray(releaseIdJString);

                reqestData.put("projectIds", projectIdsArray);
                reqestData.put("releaseIds", releaseIdArray);

                helper.close();

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return reqestData;
        }

        @Override
        public void onPostExecute(JSONObject aVoid) {
            super.onPostExecute(aVoid);

            if (homeActivityWeakReference.get() != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // getSyncNewData shows the dialog again at once, so dismissing it here only resets
                // it between stages.
                getSyncNewData(aVoid);
            }
        }
    }

    //     get new SyncUp Data
    public void getSyncNewData(JSONObject requestDataObj) {
        // Posts the user id and both id lists to FETCH_URL and loads the reply into the local
        // tables. The call is asynchronous: this method returns at once and the Callback runs on
        // an OkHttp worker thread, which is why UI work below goes through runOnUiThread.
        Log.v("SyncNewDataRequest-->", "I/P->" + requestDataObj.toString());
        progressDialog.setMessage("Fetching data...");
        progressDialog.show();
        // Connect, read and write may each take up to 300 seconds before the call fails into
        // onFailure.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(300, TimeUnit.SECONDS)
                .readTimeout(300, TimeUnit.SECONDS)
                .writeTimeout(300, TimeUnit.SECONDS)
                .build();

        // optJSONArray returns null for a missing key, and org.json's put with a null value
        // removes the key, so a missing id list is simply left out of the request.
        JSONArray projectids = requestDataObj.optJSONArray("projectIds");
        JSONArray releaseids = requestDataObj.optJSONArray("releaseIds");
        JSONObject req_json_obj = new JSONObject();
        try {
            req_json_obj.put("userid",  sharedpref.getUserId());
            req_json_obj.put("projectIds", projectids);
            req_json_obj.put("releaseIds", releaseids);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        final Request request = new Request.Builder()
                .url(ProjectCostant.FETCH_URL)
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), req_json_obj.toString()))
                .build();

        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {

                // On failure the spinner is closed and no message is shown to the user.
                call.cancel();


                if(progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
            }


            @Override
            public void onResponse(Call call, Response response)
                    throws IOException {

                String json = response.body().string();


                // Only a 200 reply with a non-empty body is parsed; any other reply just closes
                // the spinner.
                if(response.code() == 200){

                    if(!TextUtils.isEmpty(json)) {
                        try {
                            JSONObject jsonObject = new JSONObject(json);

                            // All sixteen arrays are read before the first insert. A reply missing
                            // any key throws, shows the exception text in a toast and writes
                            // nothing.
                            JSONArray realocation = jsonObject.getJSONArray("re_allocation_master_project");
                            JSONArray school = jsonObject.getJSONArray("master_school");
                            JSONArray project = jsonObject.getJSONArray("master_project");
                            JSONArray scheme = jsonObject.getJSONArray("master_scheme");
                            JSONArray mstwork = jsonObject.getJSONArray("master_work");
                            JSONArray mstworkdesc = jsonObject.getJSONArray("master_work_desc");
                            JSONArray reason = jsonObject.getJSONArray("master_delay_reasons");
                            JSONArray timeline = jsonObject.getJSONArray("master_construction_timeline");
                            JSONArray masterbaseline = jsonObject.getJSONArray("master_project_baseline");
                            JSONArray rel_amt_det = jsonObject.getJSONArray("rel_amt_det");
                            JSONArray master_fisyr = jsonObject.getJSONArray("master_fisyr");
                            JSONArray inspection = jsonObject.getJSONArray("tc_inspection_details");
                            JSONArray workcatg = jsonObject.getJSONArray("master_workcatg");
                            JSONArray district = jsonObject.getJSONArray("master_district");
                            JSONArray block = jsonObject.getJSONArray("master_block");
                            JSONArray cnstrntimeline = jsonObject.getJSONArray("cnstrn_timeline");

                            // Each insert result is only logged. A failed table does not stop the
                            // tables after it.
                            dataBaseHelper = new DataBaseHelper(HomeActivity.this);

                            if (dataBaseHelper.insertNewreallocationDataToLocalDB(realocation)) {
                                Log.v("Sync>>", "Realocation_Success");
                            } else {
                                Log.v("Sync>>", "Realocation_Failed");
                            }
                            if (dataBaseHelper.insertNewmasterSchoolDataToLocalDB(school)) {
                                Log.v("Sync>>", "Master_school_Success");
                            } else {
                                Log.v("Sync>>", "Master_school_Failed");
                            }
                            if (dataBaseHelper.insertNewmasterprojectDataToLocalDB(project)) {
                                Log.v("Sync>>", "Master_Project_Success");
                            } else {
                                Log.v("Sync>>", "Master_Project_Failed");
                            }
                            if (dataBaseHelper.insertNewmasterSchemaDataToLocalDB(scheme)) {
                                Log.v("Sync>>", "Master_scheme_Success");
                            } else {
                                Log.v("Sync>>", "Master_scheme_Failed");
                            }
                            if (dataBaseHelper.insertNewmasterworkDataToLocalDB(mstwork)) {
                                Log.v("Sync>>", "Master_Work_Success");
                            } else {
                                Log.v("Sync>>", "Master_Work_Failed");
                            }
                            if (dataBaseHelper.insertNewmasterworkDescDataToLocalDB(mstworkdesc)) {
                                Log.v("Sync>>", "Master_Work_desc_Success");
                            } else {
                                Log.v("Sync>>", "Master_Work_desc_Failed");
                            }
                            if (dataBaseHelper.insertNewmasterDelayReasonDataToLocalDB(reason)) {
                                Log.v("Sync>>", "Master_delay_Reason_Success");
                            } else {
                                Log.v("Sync>>", "Master_delay_Reason_Failed");
                            }
                            if (dataBaseHelper.insertNewmastertTimelineDataToLocalDB(timeline)) {
                                Log.v("Sync>>", "Master-Constrictiontimelijne_Success");
                            } else {
                                Log.v("Sync>>", "Master-Constrictiontimelijne_Failed");
                            }
                            if (dataBaseHelper.insertNewmasterprojectBaselineDataToLocalDB(masterbaseline)) {
                                Log.v("Sync>>", "master_project_baseline_Success");
                            } else {
                                Log.v("Sync>>", "master_project_baseline_Failed");
                            }
                            if (dataBaseHelper.insertNewmasterRelAmountDataToLocalDB(rel_amt_det)) {
                                Log.v("Sync>>", "relase_amnt_details_Success");
                            } else {
                                Log.v("Sync>>", "relase_amnt_details_Failed");
                            }
                            if (dataBaseHelper.insertNewmasterFinaceyrDataToLocalDB(master_fisyr)) {
                                Log.v("Sync>>", "FYyr_Success");
                            } else {
                                Log.v("Sync>>", "FYyr_Failed");
                            }
                            if (dataBaseHelper.insertNewmasterInspectionDetailsDataToLocalDB(inspection)) {
                                Log.v("Sync>>", "tc_inspection_Success");
                            } else {
                                Log.v("Sync>>", "tc_inspection_Failed");
                            }
                            if (dataBaseHelper.insertNewmasterWorkCategoryDataToLocalDB(workcatg)) {
                                Log.v("Sync>>", "Workcat_Success");
                            } else {
                                Log.v("Sync>>", "Workcat_Failed");
                            }
                            if (dataBaseHelper.insertNewmasterDistrictDataToLocalDB(district)) {
                                Log.v("Sync>>", "distric_Success");
                            } else {
                                Log.v("Sync>>", "distric_Failed");
                            }
                            if (dataBaseHelper.insertNewmasterBlockDataToLocalDB(block)) {
                                Log.v("Sync>>", "block_Success");
                            } else {
                                Log.v("Sync>>", "block_Failed");
                            }


                            if (dataBaseHelper.insertNewmastercnstrnTimelineJsonarrayDataToLocalDB(cnstrntimeline)) {
                                Log.v("Sync>>", "cunstr_timeline_Success");
                            } else {
                                Log.v("Sync>>", "cunstr_timeline_Failed");
                            }


                            // Back on the UI thread, the logged-in flag is cleared and a new
                            // HomeFragment replaces the current one, so the home screen is rebuilt
                            // after the inserts.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    sharedpref.setLoggedInStatus(false);

                                    fragmentTransaction = getSupportFragmentManager().beginTransaction();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("CITYNAME", cityName);
                                    bundle.putString("locationId", String.valueOf(locationId));

                                    HomeFragment homeFragment = new HomeFragment();
                                    homeFragment.setArguments(bundle);
                                    fragmentTransaction.replace(R.id.replace, homeFragment);
                                    fragmentTransaction.commit();



                                }
                            });


                        } catch (Exception e) {
                            e.printStackTrace();


                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();
                                }
                            });

                        }finally {
                            // Runs whether parsing succeeded or not, so the spinner always closes
                            // and the helper is closed once inserts are done or abandoned.
                            if(progressDialog.isShowing()){
                                progressDialog.dismiss();
                            }

                            if(dataBaseHelper != null){
                                dataBaseHelper.close();
                            }
                        }
                    }else{
                        if(progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                    }
                }else{
                    if(progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }

                }
            }
        });
    }

    /**
     * Reads the user's project, inspection, user and photo records from the local database in the
     * background and bundles them into jsonRequestObject. isLogout is passed through unchanged to
     * sendDatatoServer, which uses it to choose between a local wipe and a pull of new data.
     */
    private class SyncOutData extends AsyncTask<Void,Void,Void>{

        private boolean isLogout;
        private WeakReference<HomeActivity> syncOutDataWeakReference;

        JSONArray projectDetailsjsonArrayData = null, inspectionDetailsjsonArrayData = null, userDetailsJsonArr = null,tcInspectionPhotoDetails = null;

        JSONObject jsonRequestObject = new JSONObject();
        public SyncOutData(boolean isLogout,HomeActivity homeActivity){

            this.isLogout = isLogout;
            syncOutDataWeakReference = new WeakReference<HomeActivity>(homeActivity);

        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("Retriving data...");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... aVoid) {

            try
            {

                try{
                    // If one read throws JSONException, the later reads are skipped and their
                    // arrays stay null. The finally block closes the helper in every case.
                    dataBaseHelper = new DataBaseHelper(HomeActivity.this);

                    //                            (0) Project Details
                    projectDetailsjsonArrayData = dataBaseHelper.getProjectDetails(sharedpref.getUserId());

                    inspectionDetailsjsonArrayData = dataBaseHelper.getInspectionDetails(sharedpref.getUserId());

                    userDetailsJsonArr = dataBaseHelper.getUserDetails(sharedpref.getUserId());

                    tcInspectionPhotoDetails = dataBaseHelper.getTcPhotoDetails();
                }catch(JSONException e){
                    e.printStackTrace();
                }finally{

                    if (dataBaseHelper != null)
                    {
                        dataBaseHelper.close();
                    }
                }



            // put with a null array removes the key, so a section whose read failed is absent from
            // the request.
            jsonRequestObject.put("project_baseline", projectDetailsjsonArrayData);


            jsonRequestObject.put("inspection_details", inspectionDetailsjsonArrayData);



            jsonRequestObject.put("user_details", userDetailsJsonArr);


            jsonRequestObject.put("userid", sharedpref.getUserId());

            jsonRequestObject.put("tc_inspection_photo_upload", tcInspectionPhotoDetails);
            }catch (JSONException e){
            e.printStackTrace();
        }



            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);


            if(syncOutDataWeakReference.get() != null){
                if(progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                // The weak reference is passed on so the network callback can check that the
                // activity is still there.
                sendDatatoServer(jsonRequestObject,isLogout,syncOutDataWeakReference);
            }

        }
    }

    // send data to server
    public JSONObject sendDatatoServer(JSONObject control, boolean isLogout, WeakReference<HomeActivity> homeActivityWeakReference) {

        // Posts the bundled records to SAVE_URL and acts on the status field of the reply. Only a
        // 200 reply whose status equals "Success" records the sync and moves on; other statuses
        // show a server-error toast, non-200 replies only close the spinner, and network failures
        // show a connection toast.
        progressDialog.setMessage("Syncing data...");
        progressDialog.show();

        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(300, TimeUnit.SECONDS)
                .readTimeout(300, TimeUnit.SECONDS)
                .writeTimeout(300, TimeUnit.SECONDS)
                .build();


        final Request request = new Request.Builder()
                .url(ProjectCostant.SAVE_URL)
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), control.toString()))
                .build();

        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                Log.v("Error", "Error" + e.getMessage());
                progressDialog.dismiss();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(HomeActivity.this, "Please check Internet Connection", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // The reply is read and handled only while the activity reference is still set.
                if (homeActivityWeakReference.get() != null) {
                    String json = response.body().string();

                    if(progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }

                    if (response.code() == 200) {

                        try {
                            JSONObject json_response = new JSONObject(json);
                            // getString throws when status is absent. The JSONException is then
                            // printed, no toast appears, and nothing is marked as synced.
                            String control_response = json_response.getString("status");

                            if ("Success".equals(control_response)) {

                                dataBaseHelper = new DataBaseHelper(HomeActivity.this);



                                // The arrays passed here are taken from the request that was sent,
                                // not read again, so only records that were part of this upload
                                // reach the update methods.
                                dataBaseHelper.updateSyncedDataProjectDetails(control.optJSONArray("project_baseline"));
                                dataBaseHelper.updateSyncedDataInspectionDetails(control.optJSONArray("inspection_details"));
                                dataBaseHelper.updateTcinpsectionPhotoUploadstatus();


                                dataBaseHelper.close();

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(HomeActivity.this, "Data succesfully synced to server....", Toast.LENGTH_LONG).show();


                                        // Sign-out deletes all local tables and clears the "PMA"
                                        // preferences, then opens LoginActivity and finishes this
                                        // screen.
                                        if (isLogout) {
                                            dataBaseHelper = new DataBaseHelper(HomeActivity.this);
                                            dataBaseHelper.deleteAll();
                                            dataBaseHelper.close();


                                            SharedPreferences.Editor preferences = getSharedPreferences("PMA", MODE_PRIVATE).edit();
                                            preferences.clear();
                                            preferences.apply();

                                            Intent intent = new Intent(HomeActivity.this, LoginActivity.class);
                                            startActivity(intent);
                                            finish();
                                        }else {
                                            // When not signing out, the upload is complete and the
                                            // pull stage begins.
                                            new SynInDataTask(HomeActivity.this).execute();
                                        }
                                    }
                                });
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(HomeActivity.this, "Server error Please wait", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }




                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                }
            }
            }
        );

        // Returns the request object at once; the server's answer is handled only in the callbacks
        // above.
        return control;
    }

    /**
     * Sends one file as a multipart part named "file" to UPLOAD_URL with a blocking call, so it
     * must run off the UI thread, as UploadPhotoTask does. The file is deleted only when the reply
     * is 200 and the file still exists; any other status keeps it for a later upload.
     */
    public void uploadFile(File sourceFileUri, String fileName) {
        try {
            FileInputStream fileInputStream = new FileInputStream(sourceFileUri);

            DefaultHttpClient httpClient = new DefaultHttpClient(new BasicHttpParams());
            HttpPost httpPost = new HttpPost(
                    ProjectCostant.UPLOAD_URL);

            MultipartEntity mpEntity = new MultipartEntity();
            mpEntity.addPart("file", new InputStreamBody(fileInputStream,fileName));


            httpPost.setEntity(mpEntity);
            HttpResponse response = httpClient.execute(httpPost);
            int statusCode = response.getStatusLine().getStatusCode();

            // The reply body is read in full and printed after the status, in the form "[status]
            // body".
            final String response_str = EntityUtils.toString(response.getEntity(),"UTF-8");//"UTF-8"
            System.out.println("[" + statusCode + "] " + response_str);

            if (statusCode == 200 && sourceFileUri.exists()) {

                sourceFileUri.delete();
            }

            try {

                // The input stream is closed after the request finishes, and errors from closing
                // are ignored.
                fileInputStream.close();


            } catch (IOException e) {
            }

        } catch (ClientProtocolException e) {
            System.err.println("Unable to make connection");
            e.printStackTrace();

        } catch (IOException e) {
            System.err.println("Unable to read file");
            e.printStackTrace();

        }

    }

    @Override
    public void onStop() {

        try {
            // unregisterReceiver throws when the receiver is not registered, for example after
            // onComplete has already unregistered itself, so that exception is swallowed.
            unregisterReceiver(onComplete);

        } catch (Exception e) {
        }
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers again the receiver that onStop removed and refreshes downloadManager, so a
        // download that finishes while the screen is visible still reaches onComplete.
        registerReceiver(onComplete, new IntentFilter(
                DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
    }

    private void processInstalling() {
        // Before O there is no per-app install permission, so the version check runs at once. From
        // O on, canRequestPackageInstalls shows whether the user allowed installs; if not, a
        // request is made with code 203, and a denial leads to the settings screen and back here
        // through onActivityResult.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            installApk();
        } else {
            if (getPackageManager().canRequestPackageInstalls()) {
                installApk();
            } else {
                AppUtils.requestPermission(this, new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES}, INSTALL_PACKAGES_REQUESTCODE);
            }
        }
    }

    public void installApk() {
        try {
            // Reports the running version to the server: the fixed appid plus versionName and
            // versionCode from PackageManager. checkNewVersionAvialable decides whether to offer a
            // download; the install itself starts later in onComplete.
            JSONObject control = new JSONObject();

            appid = "pma.opepa.stlindia.com.projectmonitoringapp";

            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = pInfo.versionName;
            verCode = pInfo.versionCode;
            Log.v("dskfhsdfn>>", "" + appid + "//" + versionName + "//" + verCode);
            control.put("appid", appid);
            control.put("versionname", versionName);
            control.put("versioncode", verCode);
            checkNewVersionAvialable(control);


        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Posts a "Download completed" notification, checks the PMAAPK/PMA.apk file and starts the
     * system installer. Notification id 0 is reused, so a later completion replaces the earlier
     * notification.
     */
    BroadcastReceiver onComplete = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            // The finished download's id, or -1 when the extra is absent. It is used only to ask
            // DownloadManager for the file's MIME type.
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            Log.e("INSIDE", "" + id);
            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(HomeActivity.this)
                    .setSmallIcon(R.drawable.ic_opepalogo)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText("Download completed");

            NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // From O, a notification needs a channel. Creating a channel with an id that already
            // exists does not add a second one, so repeating this on each completion does no harm.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String channelId = getString(R.string.default_notification_channel_id);
                NotificationChannel channel = new NotificationChannel(channelId,
                        "PMA",
                        NotificationManager.IMPORTANCE_DEFAULT);
               // configure the notification channel
                mNotificationManager.createNotificationChannel(channel);
                mBuilder.setChannelId(channelId);
            }

            mBuilder.setAutoCancel(true);
            mBuilder.setPriority(NotificationCompat.PRIORITY_MAX);

            mNotificationManager.notify(0, mBuilder.build());

            // From Android 7 the downloaded APK is handed to the installer through the FileProvider
            File toInstall = new File(new File(Environment.getExternalStorageDirectory(), "PMAAPK"), "PMA.apk");
            try {
                // Returning here still runs the finally block, so the receiver is unregistered and
                // the PMAAPK toast appears even when no installer opens.
                if (!isUpdateForThisApp(toInstall)) {
                    return;
                }
                // From N the installer gets a FileProvider content URI along with read permission.
                // Below N a file URI is used, after the file is made readable by all, since a file
                // URI carries no grant.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Intent intent1 = new Intent(Intent.ACTION_INSTALL_PACKAGE);
                    Uri apkUri = FileProvider.getUriForFile(getApplicationContext(),
                            getString(R.string.file_provider_authority),
                            toInstall);
                    intent1.setDataAndType(apkUri, downloadManager.getMimeTypeForDownloadedFile(id));
                    intent1.setData(apkUri);
                    intent1.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(intent1);
                } else {
                    try {
                        toInstall.setReadable(true, false);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    Intent intent1 = new Intent(Intent.ACTION_INSTALL_PACKAGE);
                    intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                            Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent1.putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true);
                    intent1.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                        intent1.setDataAndType(Uri.fromFile(toInstall), "application/vnd.android.package-archive");
                    } else {
                        intent1.setDataAndType(Uri.fromFile(toInstall), downloadManager.getMimeTypeForDownloadedFile(id));
                    }
                    startActivity(intent1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    // The receiver unregisters itself after one completion. onResume registers it
                    // again the next time the screen comes to the front.
                    unregisterReceiver(onComplete);
                } catch (Exception e) {
                    // ignore exception
                }
                // This toast appears on every path, whether the installer was launched or failed.
                Toast.makeText(HomeActivity.this, "Please go to the PMAAPK folder and install the latest downloded version", Toast.LENGTH_LONG).show();
            }
        }
    };

    // the installer only accepts an update of this package when it carries the same signing certificate
    private boolean isUpdateForThisApp(File apk) {
        // True only when the path is an existing regular file whose archive info can be parsed and
        // whose package name equals this app's. A file that cannot be parsed gives null info and
        // false.
        if (apk == null || !apk.isFile()) {
            return false;
        }
        PackageInfo archiveInfo = getPackageManager().getPackageArchiveInfo(apk.getAbsolutePath(), 0);
        return archiveInfo != null && getPackageName().equals(archiveInfo.packageName);
    }

    //    check version control
    private void checkNewVersionAvialable(JSONObject control) {


        // Posts the version JSON to CHECK_NEW_VERSION. Only a 200 reply with status "1" and a
        // non-empty filepath leads anywhere: the path is stored in updateFilePath and the update
        // dialog is shown on the UI thread. Every other reply, parse error or failure is only
        // logged or ignored.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(300, TimeUnit.SECONDS)
                .readTimeout(300, TimeUnit.SECONDS)
                .writeTimeout(300, TimeUnit.SECONDS)
                .build();


        final Request request = new Request.Builder()
                .url(ProjectCostant.CHECK_NEW_VERSION)
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), control.toString()))
                .build();

        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                Log.v("Error>>", "Error is " + e.getMessage());


            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                try {

                    String json = response.body().string();
                    if (response.code() == 200) {
                        JSONObject json_response = new JSONObject(json);
                        String control_response = json_response.getString("status");

                        if ("1".equals(control_response)) {

                            if (json_response.has("filepath")) {

                                final String filepath = json_response.getString("filepath");
                                if (!TextUtils.isEmpty(filepath)) {

                                    // Stored before the dialog appears so the permission branch of
                                    // onRequestPermissionsResult can start the download without
                                    // the dialog's local copy.
                                    updateFilePath = filepath;
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {

                                            showAlertForversionControl(filepath);
                                        }
                                    });
                                }
                            }
                        }


                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }


        });
    }

    public void showAlertForversionControl(final String filepath) {

        // "Update" starts the download, asking first for storage permission on M and later; "No,
        // thanks" only closes the dialog and the app keeps running.
        new AlertDialog
                .Builder(this,R.style.MyDialogTheme).setTitle("New version available")
                .setMessage("Please, update app to new version to continue.")
                .setPositiveButton("Update", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {


                        // Reads as SDK_INT >= M. Below M, storage access is granted at install, so
                        // the download starts directly.
                        if (!(Build.VERSION.SDK_INT < Build.VERSION_CODES.M)) {

                            if (!AppUtils.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, HomeActivity.this)) {
                                // Once granted, the download resumes from
                                // onRequestPermissionsResult with code 202, using updateFilePath.
                                AppUtils.requestPermission(HomeActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, BROWSE_STORAGE_REQUEST_CODE);

                            } else {
                                {
                                    redirectStore(filepath);

                                }
                            }
                        } else {

                            redirectStore(filepath);

                        }

                        dialog.dismiss();
                    }
                })
                .setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()

                .show();
    }

    public void redirectStore(String updateUrl) {

        // Creates the PMAAPK folder on external storage, or empties it if it exists, so earlier
        // files are gone before the new APK arrives. The download is then enqueued over Wi-Fi or
        // mobile data but not while roaming, into PMAAPK/<app name>.apk, and its completion
        // reaches onComplete through the broadcast.
        File myNewFolder = new File(Environment.getExternalStorageDirectory() + "/PMAAPK");
        if (!myNewFolder.exists()) {
            myNewFolder.mkdirs();//make folder
        } else if (myNewFolder.isDirectory()) {

            //if folder exist delete all file
            String[] children = myNewFolder.list();
            // Only direct children are deleted. A subfolder with files inside fails to delete and
            // stays in place.
            for (int i = 0; i < children.length; i++) {
                new File(myNewFolder, children[i]).delete();
            }
            if (myNewFolder.exists()) {
                myNewFolder.mkdirs();

            }
        }
        download_Uri = Uri.parse(updateUrl); // URL of the new APK
        DownloadManager.Request request = new DownloadManager.Request(download_Uri);
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        request.setAllowedOverRoaming(false);
        request.setTitle("Downloading");
        request.setDescription(getString(R.string.app_name) + " Downloading");
        request.setVisibleInDownloadsUi(true);
        request.setDestinationInExternalPublicDir("PMAAPK", getString(R.string.app_name) + ".apk");
        // downloadManager must already be set here; it is assigned in onCreate when isSync is
        // false and in every onResume.
        refid = downloadManager.enqueue(request);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On return from the unknown-sources settings screen, processInstalling checks
        // canRequestPackageInstalls again whatever resultCode says. If installs are still not
        // allowed, it asks again.
        if (requestCode == GET_UNKNOWN_APP_SOURCES) {
            processInstalling();
        }
    }
}
