/*
 * Runs the login screen. A sign-in click checks for a connection and non-empty fields, then posts
 * the credentials as JSON through OkHttp. On a 2xx reply whose parsed status is 1, the user fields
 * go into Sharedpref. The UserDetails task then writes the response to the database and, if that
 * succeeds, opens HomeActivity. OkHttp calls back on a worker thread, so every dialog, toast and
 * AsyncTask start is posted with runOnUiThread. The logResponse field carries the parsed reply
 * from the network callback to those UI-thread steps and to UserDetails.
 */
package pma.opepa.stlindia.com.projectmonitoringapp.activity;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import pma.opepa.stlindia.com.projectmonitoringapp.R;
import pma.opepa.stlindia.com.projectmonitoringapp.constatnts.ProjectCostant;
import pma.opepa.stlindia.com.projectmonitoringapp.helper.DataBaseHelper;
import pma.opepa.stlindia.com.projectmonitoringapp.model.LogInResponse;
import pma.opepa.stlindia.com.projectmonitoringapp.model.LoginRequest;
import pma.opepa.stlindia.com.projectmonitoringapp.network.BaseApiService;
import pma.opepa.stlindia.com.projectmonitoringapp.network.RetrofitClient;
import pma.opepa.stlindia.com.projectmonitoringapp.network.Sharedpref;
import pma.opepa.stlindia.com.projectmonitoringapp.utils.AppUtils;
import pma.opepa.stlindia.com.projectmonitoringapp.utils.ProgressDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity {

    private EditText userName, password;
    private final String TAG = "LoginActivity";
    private Button signButton;
    SQLiteDatabase sqLiteDatabase;
    DataBaseHelper dataBaseHelper;
    Headers headersToken;
    /**
     * Written on the OkHttp worker thread in checkLoginRequest, then read by UI-thread runnables
     * and by UserDetails.doInBackground.
     */
    LogInResponse logResponse;
    /**
     * Starts empty and is replaced only by the authorization header value received in getToken.
     */
    String authToken = "";
    Sharedpref sharedpref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        userName = (EditText) findViewById(R.id.email);
        password = (EditText) findViewById(R.id.password);
        signButton = findViewById(R.id.email_sign_in_button);
        sharedpref = new Sharedpref(this);
        dataBaseHelper = new DataBaseHelper(this);

        signButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Called on the UI thread on every click, before connectivity or field checks.
                sqLiteDatabase = dataBaseHelper.getWritableDatabase();

                String username = userName.getText().toString().trim();
                String pass = password.getText().toString().trim();

                // The connectivity check comes first. When offline, the only feedback is this
                // toast, even if the fields are empty.
                if (AppUtils.checkInternet(LoginActivity.this)) {


                    // Values are trimmed first, so input of only spaces counts as empty. Both
                    // empty shows inline errors on both fields, while exactly one empty shows a
                    // toast instead.
                    if (username.isEmpty() && pass.isEmpty()) {
                        userName.setError("Please enter username");
                        password.setError("Please entere password");
                    } else if (username.isEmpty()) {
                        Toast.makeText(LoginActivity.this, "Enter Username", Toast.LENGTH_SHORT).show();
                    } else if (pass.isEmpty()) {
                        Toast.makeText(LoginActivity.this, "Enter Password", Toast.LENGTH_SHORT).show();
                    } else if (!username.isEmpty() && !pass.isEmpty()) {
                        try {
                            LoginRequest loginRequest = new LoginRequest();

                            // The server expects these exact keys, e.g. userId "abc" and passWord
                            // "xyz" becomes {"userId":"abc","passWord":"xyz"}.
                            JsonObject requestObject = new JsonObject();
                            requestObject.addProperty("userId", username);
                            requestObject.addProperty("passWord", pass);

                            // Returns at once because the request is enqueued, so the click
                            // handler never blocks on the network.
                            checkLoginRequest(requestObject.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    Toast.makeText(LoginActivity.this, "Please check Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Posts the request through the Retrofit service and reads only the response headers, since
     * the body type is Void. On a 2xx reply it stores the authorization header through Sharedpref.
     */
    private void getToken(JsonObject loginRequestObject) {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Request login...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        BaseApiService baseApiService = RetrofitClient.getRetrofit().create(BaseApiService.class);

        Call<Void> tokenCall = baseApiService.LogInResponseCall(loginRequestObject);
        tokenCall.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    headersToken = response.headers();

                    // OkHttp returns null for a missing header, so in that case null is what
                    // saveToken receives.
                    authToken = response.headers().get("authorization");
                    Log.v(TAG, "Token received");
                    sharedpref.saveToken(authToken);
                } else {
                    Toast.makeText(LoginActivity.this, "Server Error!!!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Log.e(TAG, "Error" + t.getLocalizedMessage());
            }
        });
    }

    /**
     * Shows a dialog that outside touches cannot dismiss, then posts the JSON string and handles
     * the reply asynchronously. Every branch of the callback either dismisses the dialog or hands
     * off to UserDetails.
     */
    private void checkLoginRequest(String loginRequestObject) {

        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Request login...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        Log.v(TAG, "Login Request---");
        OkHttpClient client = new OkHttpClient();

        HttpUrl.Builder urlBuilder = HttpUrl.parse(ProjectCostant.LOGIN_URL).newBuilder();


        // The media type carries charset utf-8, which OkHttp uses to encode the JSON string.
        RequestBody body = RequestBody.create(JSON, loginRequestObject.toString());
        Request request = new Request.Builder()
                .url(ProjectCostant.LOGIN_URL)
                .post(body)
                .build();
        // enqueue runs these callbacks on an OkHttp worker thread, not the UI thread.
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                e.printStackTrace();
                call.cancel();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        Toast.makeText(LoginActivity.this, "Please check Internet Connection", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                // isSuccessful means an HTTP status from 200 to 299.
                if (response.isSuccessful()) {
                    Gson gson = new Gson();
                    // string() reads the whole body into memory and closes it, so the body can be
                    // read only once.
                    String myResponse = response.body().string();
                    // Gson maps JSON fields onto LogInResponse by name; a field absent from the
                    // JSON is left at its default.
                    logResponse = gson.fromJson(myResponse, LogInResponse.class);
                    // Only the dismiss is posted to the UI thread. The status check below keeps
                    // running on the worker thread straight away.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                    });

                    // Status 1 counts as an accepted login; any other value shows "Failed" and
                    // leaves the user on this screen.
                    if (logResponse.getStatus() == 1) {
                        Log.v("", logResponse.toString() + "");
                        String userId = logResponse.getUser().getUser_id();
                        String email = logResponse.getUser().getEmail();
                        String fName = logResponse.getUser().getBlock_fname();
                        String lName = logResponse.getUser().getBlock_lname();
                        long location = logResponse.getUser().getLocation_id();
                        String contact = logResponse.getUser().getMobile();

                        // These Sharedpref writes happen on the worker thread before UserDetails
                        // runs. SplashActivity later treats a non-empty saved user id as a
                        // signed-in user.
                        sharedpref.saveEmail(email);
                        sharedpref.saveUserId(userId);
                        sharedpref.saveFname(fName);
                        sharedpref.saveLname(lName);
                        sharedpref.saveLocation(location);
                        sharedpref.saveContact(contact);

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // AsyncTask has to be created and executed on the UI thread, which
                                // is why this is posted through runOnUiThread.
                                UserDetails userDetails = new UserDetails(logResponse);
                                userDetails.execute();
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(LoginActivity.this, "Failed", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }


                } else {
                    // A non-2xx body is never read, so the response is closed here to release its
                    // connection.
                    response.close();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            Toast.makeText(LoginActivity.this, "Server error Please wait", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }

    /**
     * Writes the user details on a background thread, then navigates on the UI thread according to
     * the insert result.
     */
    private class UserDetails extends AsyncTask<Void, Void, Boolean> {
        LogInResponse response = new LogInResponse();

        public UserDetails(LogInResponse logResponse) {
            response = logResponse;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            boolean status = false;
            DataBaseHelper dataBaseHelper = new DataBaseHelper(LoginActivity.this);
            // Inserts the activity's logResponse field, which checkLoginRequest also passes to the
            // constructor.
            status = dataBaseHelper.insertUserDetails(logResponse);
            return status;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            Log.v("UserDetails", "Status-->" + aBoolean);
            // True sets the logged-in flag and opens HomeActivity with EXTRA_IS_SYNC true.
            // finish() removes the login screen from the back stack. False keeps the user here
            // with a retry toast.
            if (aBoolean) {
                sharedpref.setLoggedInStatus(true);
                Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
                intent.putExtra("EXTRA_IS_SYNC", true);
                startActivity(intent);
                finish();
            } else {
                Toast.makeText(LoginActivity.this, "Please try after some time", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
