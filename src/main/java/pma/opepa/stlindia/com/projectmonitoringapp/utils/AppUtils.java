/*
 * Groups stateless helpers used across screens: a space check, a network check, a permission check
 * and request, and a date reformatter. Each works only on its arguments and the context passed in.
 */
package pma.opepa.stlindia.com.projectmonitoringapp.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AppUtils {

    /**
     * Looks only for the plain space character, so tabs or newlines give false; a null string
     * throws NullPointerException.
     */
    public static boolean containsSpace(String string) {
        if (string.contains(" ")) {
            //Contains white spaces...
            return true;
        }

        return false;
    }

    public static boolean checkInternet(Context context) {
        boolean internetStatus = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        //noinspection ConstantConditions
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, which counts as
        // offline.
        if (activeNetwork == null) {
            internetStatus = false;
        } else {
            // A network counts as online only when it is both available and connected; one still
            // connecting gives false.
            if (activeNetwork.isAvailable() && activeNetwork.isConnected()) {
                internetStatus = true;
            } else {
                internetStatus = false;
            }

        }

        return internetStatus;
    }

    public static boolean checkPermission(String permission, Context context) {
        //Getting the permission status
        int result = ContextCompat.checkSelfPermission(context, permission);

        //If permission is granted returning true
        if (result == PackageManager.PERMISSION_GRANTED)
            return true;

        //If permission is not granted returning false
        return false;
    }

    public static void requestPermission(AppCompatActivity context, String permissions[], int REQUEST_CODE) {
        // Only the first permission decides whether the toast appears, so an empty array throws
        // ArrayIndexOutOfBoundsException; the request itself runs either way.
        if (ActivityCompat.shouldShowRequestPermissionRationale(context, permissions[0])) {

            Toast.makeText(context, "Application need permission", Toast.LENGTH_SHORT).show();

        }
        ActivityCompat.requestPermissions(context, permissions, REQUEST_CODE);
    }
    /**
     * The result is delivered to the fragment's own onRequestPermissionsResult rather than the
     * host activity's.
     */
    public static void requestPermission(Fragment context, String permissions[], int REQUEST_CODE) {
        context.requestPermissions( permissions, REQUEST_CODE);
    }

    /**
     * Reads day/month/year with 24-hour time and rewrites the same moment as year-month-day with
     * the same time; both formats use the default locale and time zone.
     */
    public static String changeDateFormat(String date) {
        String dateResponse = "";
        SimpleDateFormat fromUser = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            dateResponse = myFormat.format(fromUser.parse(date));
        } catch (ParseException e) {
            // Text that does not match the input pattern yields the current time instead of an
            // error; a null string still throws, since only ParseException is caught.
            dateResponse = myFormat.format(new Date());

        }

        return dateResponse;
    }
}
