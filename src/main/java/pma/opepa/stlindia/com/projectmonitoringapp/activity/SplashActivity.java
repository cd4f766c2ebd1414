/*
 * Shows the splash layout for 4 seconds and then routes the user. A non-empty saved user id opens
 * HomeActivity with EXTRA_IS_SYNC false; otherwise LoginActivity opens. Both branches finish the
 * splash so Back does not return to it.
 */
package pma.opepa.stlindia.com.projectmonitoringapp.activity;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import pma.opepa.stlindia.com.projectmonitoringapp.R;
import pma.opepa.stlindia.com.projectmonitoringapp.helper.DataBaseHelper;
import pma.opepa.stlindia.com.projectmonitoringapp.network.Sharedpref;

public class SplashActivity extends AppCompatActivity {
    Sharedpref sharedpref;
    SQLiteDatabase sqLiteDatabase;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Opens the database on the UI thread before the delay starts.
        sqLiteDatabase = new DataBaseHelper(this).getWritableDatabase();
        sharedpref = new Sharedpref(SplashActivity.this);

        // A Handler made with no arguments binds to the current thread's looper, here the main
        // thread, so run() executes on the UI thread after 4000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!sharedpref.getUserId().isEmpty()) {
                    Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
                    // False here, unlike the true that LoginActivity sends after a fresh login.
                    intent.putExtra("EXTRA_IS_SYNC", false);
                    startActivity(intent);
                    finish();
                }else {
                    Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        }, 4000);
    }

}
