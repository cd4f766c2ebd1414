/*
 * Holds the server endpoints and the string keys shared by screens for intents, arguments and
 * stored values. Every endpoint is BASE_URL with a path appended, so all requests follow the base
 * address chosen when the class is first loaded.
 */
package pma.opepa.stlindia.com.projectmonitoringapp.constatnts;

public class ProjectCostant {

    public static final String IPADDRESS = "203.0.113.11:8080";
    // The server's address comes from the pma.base.url setting when it is given.
    public static final String BASE_URL = System.getProperty("pma.base.url", "https://203.0.113.10/PMA/rest/");

    /**
     * These are built once at class initialisation, so changing the property later does not change
     * them.
     */
    public static final String LOGIN_URL =BASE_URL+"login";

    public static final String FETCH_URL = BASE_URL + "sync/fetch";
    public static final String CHECK_NEW_VERSION = BASE_URL + "sync/checkVersion";
    public static final String SAVE_URL = BASE_URL + "sync/save";
    public static final String UPLOAD_URL = BASE_URL + "sync/upload";
    /**
     * Shown as the prompt entry in year selection.
     */
    public static final String yearSelect = "Select Year";
    public static final String LOCATION_ID = "locationId";
    public static final String AUTH_TOKEN = "authorization";

    public static final String SCHOOL_NAME = "SCHOOL_NAME";
    public static final String SCHOOL_ID = "SCHOOL_ID";
    public static final String FINANCIAL_YEAR = "FINANCIAL_YEAR";
    // ## EXTRA TAG OF INTENT ##
    public static final String EXTRA_PROJECT = "EXTRA_PROJECT";
    public static final String EXTRA_IS_SYNC = "EXTRA_IS_SYNC";

    public static final String EXTRA_LONGITUDE = "EXTRA_LONGITUDE";
    public static final String EXTRA_LATITUDE = "EXTRA_LATITUDE";
    /**
     * ProfileFragment reads the city name from its arguments under this key.
     */
    public static final String CITYNAME = "CITYNAME";
    /**
     * ProfileFragment passes the user id to EditProfileActivity under this key.
     */
    public static final String USER_ID = "USER_ID";

}
