/*
 * Robolectric tests of the in-app update path. When the server offers a newer version, the home
 * screen shows a "New version available" dialog, and accepting it queues a DownloadManager request
 * for the APK. The test then does the download manager's work itself and checks the completion
 * notification and the install intent, which points through the app's file provider. The second
 * test raises the installed versionCode and checks that no offer appears. The two nested shadows
 * are registered only on the first test, and startHome sets up the stored user and the install
 * permission before the activity is built.
 */
package pma.opepa.stlindia.com.projectmonitoringapp;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;

import android.os.Environment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;

import pma.opepa.stlindia.com.projectmonitoringapp.activity.HomeActivity;
import pma.opepa.stlindia.com.projectmonitoringapp.network.Sharedpref;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class AppUpdateTest extends AppTest {

    @Test
    @Config(shadows = {LegacyStorageRequest.class, DownloadProvider.class})
    public void anOlderVersionIsOfferedDownloadedAndHandedToTheInstaller() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before the home screen is built, because the APK download lands in external
        // storage.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HomeActivity home = startHome(app);
        // The offer appears only after the version check, so the test polls for the dialog rather
        // than reading it at once.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("New version available", shadowOf(offer).getTitle().toString());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // Polls until accepting the offer has enqueued exactly one request.
        waitFor(() -> shadowOf(downloads).getRequestCount() == 1);
        long id;
        // An empty Query matches every download, and the count of one above makes the first row
        // the offer's download; try-with-resources closes the cursor.
        try (Cursor cursor = downloads.query(new DownloadManager.Query())) {
            cursor.moveToFirst();
            id = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID));
        }
        // The shadow of the real request exposes its URI and destination, which the manual
        // download below needs.
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(downloads).getRequest(id));
        assertEquals(SERVER.baseUrl() + "download/PMA.apk", request.getUri().toString());

        // the run does the download manager's work: fetch into the destination, keep the media
        // type, then broadcast
        URLConnection download = new URL(request.getUri().toString()).openConnection();
        // Files.copy with no options throws if the target already exists, so the destination must
        // not exist yet.
        try (InputStream in = download.getInputStream()) {
            Files.copy(in, new File(request.getDestination().getPath()).toPath());
        }
        // The server's content type is stored on the request so DownloadProvider can hand it back
        // when the app asks for the file's media type.
        shadowOf(downloads).getRequest(id).setMimeType(download.getContentType());
        // The broadcast carries the id read from the cursor so that the app's completion handling
        // can find this download.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> !shadowOf(notifications).getAllNotifications().isEmpty());
        Notification done = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Download completed", shadowOf(done).getContentText().toString());

        // Other activities may have been started before the installer, so started intents are
        // drained until the install action is found; if none is found, install ends null and
        // getData() fails the test.
        Intent install = shadowOf(home).getNextStartedActivity();
        while (install != null && !Intent.ACTION_INSTALL_PACKAGE.equals(install.getAction())) {
            install = shadowOf(home).getNextStartedActivity();
        }
        // The APK is expected to reach the installer as a content URI of the app's file provider,
        // under the pma_apk path.
        assertEquals("content://pma.opepa.stlindia.com.projectmonitoringapp.fileprovider/pma_apk/PMA.apk", install.getData().toString());
    }

    @Test
    public void theCurrentVersionIsNotOffered() {
        Application app = RuntimeEnvironment.getApplication();
        // getInternalMutablePackageInfo edits the installed package record that the app reads its
        // own version from.
        PackageInfo installed = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        installed.versionCode = 2;
        startHome(app);
        // Absence can't be awaited, so the test waits a fixed 1500 ms for the version check to
        // have a chance to run before asserting that no dialog exists.
        long end = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > end);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /** The home screen as the splash screen opens it for a saved user, with installs allowed. */
    private static HomeActivity startHome(Application app) {
        // The user id must be stored before buildActivity, since setup() runs the whole start-up
        // inside that call.
        new Sharedpref(app).saveUserId("blk_101");
        // Makes PackageManager.canRequestPackageInstalls() answer true for the app.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        Intent intent = new Intent(app, HomeActivity.class).putExtra("EXTRA_IS_SYNC", false);
        // setup() takes the activity through create, start and resume before returning it.
        return Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
    }

    /**
     * Android lets an app that targets API 28 with legacy external storage, as this one does,
     * download into a folder of its own at the top of external storage; Robolectric's request
     * allows only the standard folders from API 29 on, and keeps them apart from
     * getExternalStorageDirectory().
     */
    @Implements(DownloadManager.Request.class)
    public static class LegacyStorageRequest extends ShadowDownloadManager.ShadowRequest {

        /**
         * Robolectric injects the Request being shadowed, which is returned so calls can be
         * chained as on the real API.
         */
        @RealObject
        private DownloadManager.Request request;

        @Implementation
        @Override
        protected DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath) {
            // The folder is named by dirType directly under the external storage root, and mkdirs
            // creates it if absent.
            File dir = new File(Environment.getExternalStorageDirectory(), dirType);
            dir.mkdirs();
            // Records the destination file, which the test later reads back through
            // getDestination() to write the APK.
            setDestinationFromBase(dir, subPath);
            return request;
        }
    }

    /** Answers the media type of a download from its request, as Android's download provider does. */
    @Implements(DownloadManager.class)
    public static class DownloadProvider extends ShadowDownloadManager {

        @Implementation
        protected String getMimeTypeForDownloadedFile(long id) {
            // String.valueOf returns the text "null" rather than null when no media type was set
            // on the request.
            return String.valueOf(shadowOf(getRequest(id)).getMimeType());
        }
    }
}
