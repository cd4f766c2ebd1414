/*
 * Shows the signed-in user's profile and opens the edit screen. onCreate takes the city name from
 * the fragment arguments and the name, email, contact and user id from Sharedpref. onStart then
 * loads the user's rows from the local database in the background and writes the first row into
 * the header and detail text views. This relies on onCreate setting userId first and onCreateView
 * finding the views before that task posts its result. The edit button starts EditProfileActivity
 * with the same user id.
 */
package pma.opepa.stlindia.com.projectmonitoringapp.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import pma.opepa.stlindia.com.projectmonitoringapp.R;
import pma.opepa.stlindia.com.projectmonitoringapp.activity.EditProfileActivity;
import pma.opepa.stlindia.com.projectmonitoringapp.helper.DataBaseHelper;
import pma.opepa.stlindia.com.projectmonitoringapp.model.UserInfo;
import pma.opepa.stlindia.com.projectmonitoringapp.network.Sharedpref;

import static pma.opepa.stlindia.com.projectmonitoringapp.constatnts.ProjectCostant.CITYNAME;
import static pma.opepa.stlindia.com.projectmonitoringapp.constatnts.ProjectCostant.USER_ID;

public class ProfileFragment extends Fragment implements View.OnClickListener {
    /**
     * Log tag taken from the runtime class name.
     */
    private final String TAG = this.getClass().getSimpleName();
    public TextView fnametxv,emailtxv, contacttxv,nametxv,headEmailtxv;

    private String name, fName,lName,emailId;
    String mobileNo;
    private View view;

    Sharedpref sharedpref;
    private TextView lnametxv;
    private FloatingActionButton editprofileBtn;

    public String userId;



    /**
     * Fragments need a public no-argument constructor so the system can recreate them, and values
     * arrive through arguments instead.
     */
    public ProfileFragment() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created with an arguments bundle, because the next lines call
        // getString on it directly.
        Bundle bundle = getArguments();


        sharedpref = new Sharedpref(getContext());
        name = bundle.getString(CITYNAME);

        // Each stored value is copied only when it is non-empty, so an empty preference leaves its
        // field null.
        if (!TextUtils.isEmpty(sharedpref.getFname())) {
            fName = sharedpref.getFname();

        }
        if (!TextUtils.isEmpty(sharedpref.getLname())) {
            lName = sharedpref.getLname();

        }

        if (!TextUtils.isEmpty(sharedpref.getEmail())) {
            emailId = sharedpref.getEmail();
        }
        if (!TextUtils.isEmpty(sharedpref.getContact())) {
            mobileNo = sharedpref.getContact();
        }
         // Taken as stored, even if empty, since it is both the database key for GetUserInfo and
         // the extra sent to the edit screen.
         userId = sharedpref.getUserId();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.myprofile, container, false);


        // These lookups must run before GetUserInfo finishes, because its result writes into these
        // views.
        nametxv = view.findViewById(R.id.headerText);
        headEmailtxv=view.findViewById(R.id.headerEmail);
        fnametxv = view.findViewById(R.id.fname);

        emailtxv = view.findViewById(R.id.emailId);
        contacttxv = view.findViewById(R.id.contactNo);
        editprofileBtn = view.findViewById(R.id.editprofilebtn);

        setEventListenerToViews();
        return view;
    }

    private void setEventListenerToViews() {
        editprofileBtn.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {

        // Only the edit button leads anywhere, and it forwards the user id loaded in onCreate.
        if (view.getId() == R.id.editprofilebtn) {
            Intent i = new Intent(getContext(), EditProfileActivity.class);
            i.putExtra(USER_ID,userId);
            startActivity(i);
        }

        // Logged after the id check on every click, including clicks on the edit button.
        Log.e(TAG, "default Choose");


    }


    /**
     * Runs on every start, so returning from EditProfileActivity loads the saved values again.
     */
    @Override
    public void onStart() {
        super.onStart();

        //Loads name, email and mobile number of user
        new GetUserInfo().execute();
    }

    @Override
    public void onResume() {

        super.onResume();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private class GetUserInfo extends AsyncTask<Void, Void, ArrayList<UserInfo>> {

        @Override
        public ArrayList<UserInfo> doInBackground(Void... voids) {
            // Queries by the user id from onCreate, using the host activity as the database
            // context.
            return new DataBaseHelper(getActivity()).getUserInfo(userId);
        }

        @Override
        public void onPostExecute(ArrayList<UserInfo> userInfos) {
            super.onPostExecute(userInfos);

            // A null or empty result leaves the views showing the text from the layout.
            if (userInfos != null) {
                if (userInfos.size() != 0) {
                    // Only the first row is shown, with the first and last name joined by one
                    // space, so "A" and "B" display as "A B".
                    fnametxv.setText(userInfos.get(0).getfName()+" "+ userInfos.get(0).getlName());
                    emailtxv.setText(userInfos.get(0).getEmail());
                    contacttxv.setText(userInfos.get(0).getContact());

                    nametxv.setText(userInfos.get(0).getfName()+" "+userInfos.get(0).getlName());
                    headEmailtxv.setText(userInfos.get(0).getEmail());


                }
            }
        }
    }

}
