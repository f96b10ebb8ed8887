/*
 * Runs the app from its splash screen under Robolectric and prints what each screen shows, as a
 * JUnit test with no assertions. Storage is granted and one second of main-looper time lets the
 * splash move on. The loop then prints a screen, reads the next activity that screen started, and
 * starts that activity with the same intent so its extras carry over.
 */
package me.cx.xandroid;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import me.cx.xandroid.activity.SplashActivity;

import org.junit.Test;

/**
 * The README's start command: the program in its host. Launches SplashActivity under Robolectric
 * against the stand-in server, follows each screen it opens, and prints what each one shows.
 */
public class StartProgram extends AppTestBase {

    @Test
    public void start() throws Exception {
        // Granted before the start: StartTest shows that without these permissions the splash
        // opens the app settings instead of Main.
        shadowOf(app()).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
        Activity screen = start(SplashActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // At most four screens are printed, so screens that keep starting one another still end
        // the run.
        for (int i = 0; i < 4 && screen != null; i++) {
            System.out.println("==== " + screen.getClass().getSimpleName());
            print(screen.getWindow().getDecorView(), "  ");
            Intent next = shadowOf(screen).getNextStartedActivity();
            // The chain stops when nothing was started or when the intent names only an action,
            // such as the settings screen, since there is no class to start.
            if (next == null || next.getComponent() == null) {
                break;
            }
            screen = start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        }
    }

    /**
     * Prints depth-first, each view before its children. A hidden view skips its whole subtree,
     * and the indent stays the same at every depth.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView t = (TextView) view;
            // An empty text falls back to the hint in brackets. With no hint either, the string
            // becomes "[null]", which is skipped.
            String shown = t.getText().length() > 0 ? t.getText().toString() : "[" + t.getHint() + "]";
            if (!"[null]".equals(shown)) {
                System.out.println(indent + shown);
            }
        } else if (view.getContentDescription() != null) {
            System.out.println(indent + "(" + view.getContentDescription() + ")");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }
}
