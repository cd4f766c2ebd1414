/*
 * Walks the app screen by screen as a user launching it would see it. It starts from the splash
 * activity and follows each activity the app starts, until one starts nothing inside the app.
 * start owns the loop and the screen counter, show prints and draws one screen, and printTexts
 * walks that screen's view tree.
 */
package pma.opepa.stlindia.com.projectmonitoringapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import pma.opepa.stlindia.com.projectmonitoringapp.activity.SplashActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host that starts the app as a phone would, under Robolectric; not a test, asserting nothing,
 * and left out of the test run. It builds the launcher activity, runs its main looper, follows
 * each activity of the app that is started, and for each screen prints the activity and its
 * visible texts and saves a PNG under target/screens. Run:
 * mvn test -Dtest=StartApp -Dpma.base.url=http://127.0.0.1:8080/PMA/rest/
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        File screens = new File("target/screens");
        screens.mkdirs();
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The screen number only grows, so the PNG names keep the order in which the screens
        // appeared.
        for (int screen = 1; activity != null; screen++) {
            show(activity, screen, screens);
            // Five seconds of main-looper time let delayed posts, such as the splash delay, and
            // queued callbacks run before the next started activity is read.
            ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
            Intent next = shadowOf(activity).getNextStartedActivity();
            String app = activity.getPackageName();
            // Cleared first, so the loop ends when nothing was started or when the intent leaves
            // the app, for example for a system settings screen.
            activity = null;
            if (next != null && next.getComponent() != null && next.getComponent().getPackageName().equals(app)) {
                // The class named by the intent is loaded and built with that same intent, so the
                // next activity sees the extras the app passed.
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                activity = Robolectric.buildActivity(type, next).setup().get();
            }
        }
    }

    private static void show(Activity activity, int screen, File screens) throws IOException {
        String name = activity.getClass().getSimpleName();
        System.out.println("== screen " + screen + ": " + name);
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        // The decor view must already be laid out, because a zero width or height makes
        // createBitmap throw; native graphics mode makes draw render real pixels into the bitmap.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(screens, screen + "-" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   saved " + png);
    }

    private static void printTexts(View view) {
        // An invisible or gone view is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // An empty field falls back to its hint, so blank inputs still show what they ask for;
            // the hint may be null, which the next check covers.
            CharSequence text = textView.getText().length() > 0 ? textView.getText() : textView.getHint();
            if (text != null && text.length() > 0) {
                System.out.println("   " + view.getClass().getSimpleName() + ": " + text);
            }
        }
        // Children are visited depth first, in the view group's child order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
