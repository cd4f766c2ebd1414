/*
 * Stores the user's id, first and last name, location id, email, contact, login flag and auth
 * token as key-value pairs in the private preferences file "PMA". The constructor opens the file
 * once and keeps one editor, which each save method reuses and commits synchronously, so the value
 * is written when the save returns. Each getter reads straight from the file and falls back to an
 * empty string, zero or false when nothing was saved under its key.
 */
package pma.opepa.stlindia.com.projectmonitoringapp.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class Sharedpref {

    private static final String KEY_USER_ID = "KEY_USER_ID";
    private static final String KEY_FNM_ID = "KEY_FNM_ID";
    private static final String KEY_LNM_ID = "KEY_LNM_ID";
    private static final String KEY_LCTN_ID="KEY_LCTN_ID";
    private static final String KEY_MAIL_ID = "KEY_MAIL_ID";
    private static final String KEY_MBL_ID = "KEY_MBL_ID";
    private static final String KEY_IS_LOGIN = "KEY_IS_LOGIN";
    private static final String KEY_AUTH_TOKEN = "KEY_AUTH_TOKEN";

    /**
     * Shared by all save methods, so each commit writes every change pending on this editor, not
     * only the one just put.
     */
    SharedPreferences.Editor editor;
    int PRIVATE_MODE = Context.MODE_PRIVATE;
    SharedPreferences sharedPreferences;
    private String PREFER_NAME = "PMA";
    private Context context;
    private String TAG = getClass().getSimpleName();

    public Sharedpref(Context context) {
        this.context = context;
        sharedPreferences = context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.apply();
    }

    public void saveUserId(String id) {
        Log.d(TAG,"saveUserId "+id);
        editor.putString(KEY_USER_ID, id);
        editor.commit();
    }

    public String getUserId() {
        return sharedPreferences.getString(KEY_USER_ID, "");
    }
    public void saveFname(String fName) {
        editor.putString(KEY_FNM_ID, fName);
        editor.commit();
    }
    public String getFname() {
        return sharedPreferences.getString(KEY_FNM_ID, "");
    }
    /**
     * The Long is unboxed by putLong, so passing null throws NullPointerException.
     */
    public void saveLocation(Long id) {
        editor.putLong(KEY_LCTN_ID, id);
        editor.commit();
    }
    /**
     * Returns a boxed 0 when no location was saved.
     */
    public Long getLocation() {
        return sharedPreferences.getLong(KEY_LCTN_ID, 0);
    }
    public void saveLname(String lName) {
        editor.putString(KEY_LNM_ID, lName);
        editor.commit();
    }
    public String getLname() {
        return sharedPreferences.getString(KEY_LNM_ID, "");
    }

    public void saveEmail(String email) {
        editor.putString(KEY_MAIL_ID, email);
        editor.commit();
    }

    public String getEmail() {
        return sharedPreferences.getString(KEY_MAIL_ID, "");
    }

    public void saveContact(String conatct) {
        editor.putString(KEY_MBL_ID,  String.valueOf(conatct));
        editor.commit();
    }

    public String getContact() {
        return sharedPreferences.getString(KEY_MBL_ID, "");
    }

    /**
     * isLoggedin reads this flag and gives false until it has been set.
     */
    public void setLoggedInStatus(boolean isLogin) {
        editor.putBoolean(KEY_IS_LOGIN, isLogin);
        editor.commit();
    }

    public boolean isLoggedin(){
        return sharedPreferences.getBoolean(KEY_IS_LOGIN, false);
    }

    /**
     * String.valueOf turns a null token into the text "null", so getToken then returns "null"
     * rather than the empty default; saveContact behaves the same way.
     */
    public void saveToken(String token){
        editor.putString(KEY_AUTH_TOKEN, String.valueOf(token));
        editor.commit();
    }
    public String getToken(){
        return sharedPreferences.getString(KEY_AUTH_TOKEN, "");
    }

}
