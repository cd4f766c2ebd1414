package pma.opepa.stlindia.com.projectmonitoringapp;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDatePickerDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.BooleanSupplier;

import pma.opepa.stlindia.com.projectmonitoringapp.activity.HomeActivity;
import pma.opepa.stlindia.com.projectmonitoringapp.activity.LoginActivity;
import pma.opepa.stlindia.com.projectmonitoringapp.fragment.HomeFragment;
import pma.opepa.stlindia.com.projectmonitoringapp.helper.DataBaseHelper;
import pma.opepa.stlindia.com.projectmonitoringapp.model.ProjectListModel;
import stubserver.PmaServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the server stand-in, started once in this JVM before
 * any app class reads the pma.base.url setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static final PmaServer SERVER = new PmaServer(new File("stubs/server/seed.json"),
            new File("target/test-uploads"));

    static {
        try {
            SERVER.start(0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("pma.base.url", SERVER.baseUrl());
    }

    @Before
    public void resetServer() throws IOException {
        SERVER.reset();
        File[] uploads = SERVER.getUploadDir().listFiles();
        for (File upload : uploads != null ? uploads : new File[0]) {
            upload.delete();
        }
    }

    /**
     * Runs the action with the handler answering on the server stand-in's port in its place, or
     * with nothing listening there when the handler is null; then starts the stand-in again.
     */
    protected static void withServer(HttpHandler handler, Runnable action) throws IOException {
        int port = URI.create(SERVER.baseUrl()).getPort();
        SERVER.stop();
        HttpServer other = handler == null ? null : HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        if (other != null) {
            other.createContext("/", handler);
            other.start();
        }
        try {
            action.run();
        } finally {
            if (other != null) {
                other.stop(0);
            }
            SERVER.start(port);
        }
    }

    /** A handler that notes each request as its path, a space and its body, and answers all alike. */
    protected static HttpHandler answering(int code, String body, List<String> requests) {
        return exchange -> {
            requests.add(exchange.getRequestURI().getPath() + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(code, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        };
    }

    /** Runs the main looper until the condition holds, while background work goes on. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("condition not met in time");
    }

    /** Waits for the app to start an activity of the given type, and builds it. */
    protected static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> type) {
        waitFor(() -> {
            Intent next = shadowOf(from).peekNextStartedActivity();
            while (next != null && (next.getComponent() == null || !type.getName().equals(next.getComponent().getClassName()))) {
                shadowOf(from).getNextStartedActivity();
                next = shadowOf(from).peekNextStartedActivity();
            }
            return next != null;
        });
        return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup();
    }

    /** Picks a date in the date picker that a click on the field opens. */
    protected static void pickDate(Activity activity, int field, int year, int month, int day) {
        activity.findViewById(field).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDatePickerDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The card of a project, once the list shows it. */
    protected static View card(RecyclerView cards, String projectId) {
        for (int i = 0; i < cards.getChildCount(); i++) {
            View card = cards.getChildAt(i);
            if (projectId.equals(((TextView) card.findViewById(R.id.tv_projectId)).getText().toString())) {
                return card;
            }
        }
        throw new AssertionError("no card for " + projectId);
    }

    protected static String query(DataBaseHelper db, String sql, String... args) {
        try (Cursor cursor = db.getReadableDatabase().rawQuery(sql, args)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The home screen that signIn built last. */
    protected static ActivityController<HomeActivity> homeController;

    /** Logs in through the login screen and returns the home screen once its first sync is done. */
    protected static HomeActivity signIn(String userId, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.email, userId);
        type(login, R.id.password, password);
        login.findViewById(R.id.email_sign_in_button).performClick();
        homeController = follow(login, HomeActivity.class);
        HomeActivity home = homeController.get();
        waitFor(() -> homeFragment(home) != null && homeFragment(home).getView() != null
                && homeFragment(home).sp_finanYear.getAdapter() != null);
        return home;
    }

    /** Syncs from the toolbar and waits for the end: the home screen shown anew. */
    protected static void syncIn(HomeActivity home) {
        awaitNewHomeScreen(home, () -> shadowOf(home).clickMenuItem(R.id.SyncIn));
    }

    /** Runs the action and waits until a sync that it starts shows the home screen anew. */
    protected static void awaitNewHomeScreen(HomeActivity home, Runnable action) {
        HomeFragment shown = homeFragment(home);
        action.run();
        waitFor(() -> homeFragment(home) != shown && homeFragment(home).sp_finanYear.getAdapter() != null);
    }

    protected static HomeFragment homeFragment(HomeActivity home) {
        Fragment fragment = home.getSupportFragmentManager().findFragmentById(R.id.replace);
        return fragment instanceof HomeFragment ? (HomeFragment) fragment : null;
    }

    /**
     * Picks a year, then a school, and waits for that school's project cards. The selections go
     * through the spinners' layout as a tap does (setSelection(int) would also call the listener
     * at once under Robolectric).
     */
    protected static RecyclerView showProjects(HomeFragment fragment, String year, String school) {
        Spinner years = fragment.sp_finanYear;
        years.setSelection(indexOf(years, year), false);
        waitFor(() -> indexOf(fragment.sp_school, school) > 0);
        fragment.sp_school.setSelection(indexOf(fragment.sp_school, school), false);
        waitFor(() -> fragment.recyclerView.getAdapter() != null && fragment.recyclerView.getAdapter().getItemCount() > 0
                && fragment.recyclerView.getChildCount() > 0);
        return fragment.recyclerView;
    }

    protected static int indexOf(Spinner spinner, String item) {
        for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++) {
            if (item.equals(spinner.getAdapter().getItem(i))) {
                return i;
            }
        }
        return -1;
    }

    /** A project of the year 2020-21 as the home screen lists it. */
    protected static ProjectListModel project(DataBaseHelper db, String schoolId, String projectId) {
        for (ProjectListModel model : db.getConstructionLevelBySchoolId(schoolId, 2L)) {
            if (projectId.equals(model.getProjectId())) {
                return model;
            }
        }
        throw new AssertionError("no project " + projectId);
    }

    /** The first of the server's rows with that value. */
    protected static JsonObject row(Iterable<JsonElement> rows, String key, String value) {
        for (JsonElement row : rows) {
            if (value.equals(row.getAsJsonObject().get(key).getAsString())) {
                return row.getAsJsonObject();
            }
        }
        throw new AssertionError("no row with " + key + " " + value);
    }
}
