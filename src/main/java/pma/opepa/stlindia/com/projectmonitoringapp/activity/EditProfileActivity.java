/*
 * Edits the profile of the user whose id comes in the intent. GetUserInfo loads that user's row
 * and fills the fields. Save checks the first name and the email, then UpdateProfileTask writes
 * all five field values through DataBaseHelper.updateuserProfile. Both tasks read the shared
 * userId, and each builds its own DataBaseHelper.
 */
package pma.opepa.stlindia.com.projectmonitoringapp.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;

import pma.opepa.stlindia.com.projectmonitoringapp.R;
import pma.opepa.stlindia.com.projectmonitoringapp.helper.DataBaseHelper;
import pma.opepa.stlindia.com.projectmonitoringapp.model.UserInfo;

import static pma.opepa.stlindia.com.projectmonitoringapp.constatnts.ProjectCostant.USER_ID;

/**
 * Edits the user's profile in user_details. The edit is marked for upload and sent with the next
 * sync.
 */
public class EditProfileActivity extends AppCompatActivity {

    EditText edtFname, edtLname, edtEmail, edtContact, edtDesig;
    Button saveProfileBtn;
    /**
     * Read from the USER_ID extra in onCreate and used by both the load and the update; it is null
     * when the extra is absent.
     */
    public String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        userId = getIntent().getStringExtra(USER_ID);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Edit Profile");
        setSupportActionBar(toolbar);

        edtFname = (EditText) findViewById(R.id.edtFname);
        edtLname = (EditText) findViewById(R.id.edtLname);
        edtEmail = (EditText) findViewById(R.id.edtEmail);
        edtContact = (EditText) findViewById(R.id.edtContact);
        edtDesig = (EditText) findViewById(R.id.edtDesig);
        saveProfileBtn = (Button) findViewById(R.id.saveProfileBtn);

        // The load runs alongside the rest of onCreate. Its onPostExecute writes the fields when
        // it ends, replacing any text typed before then.
        new GetUserInfo().execute();

        saveProfileBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first name and the email are required; the last name, contact and
                // designation may be empty.
                String fname = edtFname.getText().toString().trim();
                String email = edtEmail.getText().toString().trim();
                if (TextUtils.isEmpty(fname)) {
                    Toast.makeText(EditProfileActivity.this, "Please enter first name", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(email)) {
                    Toast.makeText(EditProfileActivity.this, "Please enter email", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The three optional fields are trimmed and passed even when empty, so an empty
                // value is saved as the empty string.
                new UpdateProfileTask(fname, edtLname.getText().toString().trim(), email,
                        edtContact.getText().toString().trim(), edtDesig.getText().toString().trim()).execute();
            }
        });
    }

    private class GetUserInfo extends AsyncTask<Void, Void, ArrayList<UserInfo>> {

        @Override
        protected ArrayList<UserInfo> doInBackground(Void... voids) {
            // Runs on a background thread with a fresh helper; the list holds the rows found for
            // userId.
            return new DataBaseHelper(EditProfileActivity.this).getUserInfo(userId);
        }

        @Override
        protected void onPostExecute(ArrayList<UserInfo> userInfos) {
            super.onPostExecute(userInfos);
            // An empty list leaves every field as the layout sets it. Otherwise only the first row
            // is used, and UserInfo carries no designation, so edtDesig is not filled here.
            if (userInfos.size() != 0) {
                edtFname.setText(userInfos.get(0).getfName());
                edtLname.setText(userInfos.get(0).getlName());
                edtEmail.setText(userInfos.get(0).getEmail());
                edtContact.setText(userInfos.get(0).getContact());
            }
        }
    }

    private class UpdateProfileTask extends AsyncTask<Void, Void, Boolean> {

        private final String fname, lname, email, contact, desig;

        UpdateProfileTask(String fname, String lname, String email, String contact, String desig) {
            this.fname = fname;
            this.lname = lname;
            this.email = email;
            this.contact = contact;
            this.desig = desig;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // The result is updateuserProfile's boolean, which decides whether the screen closes.
            return new DataBaseHelper(EditProfileActivity.this).updateuserProfile(userId, fname, lname, email, contact, desig);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // On success the screen closes; on failure the typed values stay so the save can be
            // tried again.
            if (result) {
                Toast.makeText(EditProfileActivity.this, "Profile updated successfully", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                Toast.makeText(EditProfileActivity.this, "Please try again", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
