/*
 * Runs MainActivity inside Robolectric as a plain Java program and prints what its first screen
 * shows. The user's id and session are stored in the "user" preferences first. The activity is
 * then created, and the main looper is pumped so that delayed and posted work can finish before
 * the views are read. If the activity started another screen, that screen is built from the
 * recorded Intent, pumped and printed the same way.
 */
package host;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisavan.App;
import com.prisavan.R;
import com.prisavan.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: Robolectric plays the host. It creates the launcher activity, MainActivity, as
 * Android would, for the backend stand-in's user 1001, lets the backend answer, and prints what
 * the screen shows; a screen that MainActivity opens is created too and printed.
 */
public class Launcher {

    /**
     * JUnitCore runs Host outside any IDE or build runner; each failure's stack trace goes to
     * stderr, and the exit code is 0 only when every test passed.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Host.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * RobolectricTestRunner supplies the Android framework inside the JVM, so activities, views
     * and the main looper work without a device.
     */
    @RunWith(RobolectricTestRunner.class)
    public static class Host {

        @Test
        public void start() throws InterruptedException {
            App app = App.getInstance();
            // These values are written before MainActivity is created, so anything it reads during
            // setup already finds them.
            app.getSharedPreferences("user", 0).edit().putString("uid", "1001")
                    .putString("sessionid", "s1001").putString("username", "13800000001").apply();
            // setup() drives the activity through create, start and resume and makes it visible.
            Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            settle();
            print(activity);
            // Robolectric records startActivity calls instead of launching them; this gives null
            // when MainActivity started nothing.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                System.out.println("next screen: " + next.getComponent().getShortClassName());
                // Passing the recorded Intent lets the new activity see its extras through
                // getIntent().
                Activity opened = Robolectric.buildActivity(classOf(next), next).setup().get();
                settle();
                print(opened);
            }
        }

        @SuppressWarnings("unchecked")
        private static Class<? extends Activity> classOf(Intent intent) {
            try {
                // A class that cannot be found is rethrown unchecked, so the test fails with that
                // cause.
                return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }

        private static void settle() throws InterruptedException {
            // Forty rounds of a real 50 ms sleep give other threads time to post results, and each
            // idleFor then runs main-thread tasks due within the next 50 ms of looper time, about
            // two seconds of each in all.
            for (int i = 0; i < 40; i++) {
                Thread.sleep(50);
                shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            }
        }

        private static void print(Activity activity) {
            System.out.println("screen: " + activity.getClass().getSimpleName());
            if (activity instanceof MainActivity) {
                Fragment page = ((MainActivity) activity).getSupportFragmentManager().findFragmentById(R.id.main_content_fl);
                System.out.println("open tab: " + App.currentTab + ", page: "
                        + (page == null ? "none" : page.getClass().getSimpleName()));
                RecyclerView tabs = activity.findViewById(R.id.mainbar_rv);
                System.out.println("tabs: " + texts(tabs));
            } else {
                System.out.println("shows: " + texts(activity.getWindow().getDecorView()));
            }
            // The latest dialog may already be dismissed, hence the isShowing check.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("dialog: " + texts(dialog.getWindow().getDecorView()));
            }
        }

        /**
         * Depth-first walk of the view tree that keeps the text of shown, non-empty TextViews,
         * including subclasses such as Button. A null view yields an empty list.
         */
        private static List<String> texts(View view) {
            List<String> texts = new ArrayList<>();
            if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
                texts.add(((TextView) view).getText().toString());
            } else if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
            return texts;
        }
    }
}
