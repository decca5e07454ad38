/*
 * The host's part of `stubs/run`: starts the data server replacement and SplashActivity under
 * Robolectric, follows the app to every activity it starts, and does what a finger does for each
 * step, printing the screen and saving a PNG of it after the start and after each step. It holds
 * no app logic.
 */
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.calrara.stallionguide.activity.SplashActivity;

import kankan.wheel.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Settings (system properties, passed on by stubs/run): stubs.steps (the steps, space-separated),
 * stubs.tablet (true for a large landscape screen), stubs.port and stubs.data (the server's),
 * stubs.screens (the folder for the PNGs, target/screens).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowStartedOutside.class)
public class AppLauncher {

    private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    /** The intents the app started for other apps, through startActivity. */
    public final List<Intent> outside = new ArrayList<>();
    private DataServer server;
    private int shownToasts = 0;
    private int screenNumber = 0;
    private boolean printing = false;
    private int shownOutside = 0;

    @Test
    public void run() throws Exception {
        if (Boolean.getBoolean("stubs.tablet")) {
            RuntimeEnvironment.setQualifiers("xlarge-land");
        }
        if (Boolean.getBoolean("stubs.log")) {
            org.robolectric.shadows.ShadowLog.stream = System.out;
        }
        printing = true;
        File[] old = new File(System.getProperty("stubs.screens", "target/screens")).listFiles();
        for (int i = 0; old != null && i < old.length; i++) {
            old[i].delete();
        }
        open();
        try {
            start();
            show("start");
            for (String step : System.getProperty("stubs.steps", "").trim().split("\\s+")) {
                if (!step.isEmpty()) {
                    System.out.println("\n>>> " + step);
                    try {
                        step(step);
                    } catch (IllegalArgumentException | IllegalStateException e) {
                        System.out.println("The step failed: " + e.getMessage());
                        break;
                    }
                    show(step);
                }
            }
        } finally {
            close();
        }
    }

    /** Starts the data server replacement on the port and folder of the settings. */
    public void open() throws Exception {
        server = DataServer.fromSettings();
    }

    public void close() {
        if (server != null) {
            server.stop();
        }
    }

    /** Starts SplashActivity and follows the app until it settles. */
    public void start() throws Exception {
        activities.add(Robolectric.buildActivity(SplashActivity.class).setup());
        settle();
    }

    /** Takes one step, as stubs/run does, and lets the app settle. */
    public void step(String step) throws Exception {
        doStep(step);
        settle();
    }

    /** The activity on the screen, or null once the app has closed. */
    public Activity top() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1).get();
    }

    private void doStep(String step) throws Exception {
        Activity activity = top();
        if (step.equals("restart")) {
            while (!activities.isEmpty()) {
                // Unlike a real process restart, only the activities are destroyed; the app's
                // preferences, database and static state stay as they were in this JVM.
                activities.remove(activities.size() - 1).pause().stop().destroy();
            }
            start();
        } else if (step.equals("server:off")) {
            server.stop();
            server = null;
        } else if (step.startsWith("server:")) {
            if (server == null) {
                server = DataServer.fromSettings();
            }
            server.setFolder(new File(step.substring("server:".length())));
        } else if (activity == null) {
            throw new IllegalStateException("the app has closed");
        } else if (step.equals("back")) {
            // Back reaches the activity as a direct down and up key pair, not through the system's
            // input queue.
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else if (step.equals("yes") || step.equals("no")) {
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            dialog.getButton(step.equals("yes") ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE)
                    .performClick();
        } else if (step.startsWith("swipe-")) {
            swipe(find(activity, "LLMain"), step.equals("swipe-left"));
        } else if (step.contains(":")) {
            String[] parts = step.split(":");
            pick(find(activity, parts[0]), Integer.parseInt(parts[1]));
        } else {
            View view = find(activity, step);
            if (!view.performClick()) {
                throw new IllegalStateException(step + " does nothing when tapped");
            }
        }
    }

    private View find(Activity activity, String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        View view = id == 0 ? null : findShown(activity.getWindow().getDecorView(), id);
        if (view == null) {
            throw new IllegalArgumentException("no view " + idName + " on the screen");
        }
        return view;
    }

    private View findShown(View view, int id) {
        if (!view.isShown()) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findShown(group.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps item n of a list or a wheel, or picks it in a spinner. */
    private void pick(View view, int n) {
        if (view instanceof WheelView) {
            ((ViewGroup) ((ViewGroup) view).getChildAt(0)).getChildAt(n).performClick();
        } else if (view instanceof Spinner) {
            ((Spinner) view).setSelection(n);
        } else {
            AdapterView<?> list = (AdapterView<?>) view;
            if (list instanceof ListView) {
                ((ListView) list).setSelection(n);
                list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
                list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
            }
            View row = list.getChildAt(n - list.getFirstVisiblePosition());
            list.performItemClick(row, n, list.getAdapter().getItemId(n));
        }
    }

    private void swipe(View view, boolean toTheLeft) {
        float from = toTheLeft ? view.getWidth() * 0.9f : view.getWidth() * 0.1f;
        float to = toTheLeft ? view.getWidth() * 0.1f : view.getWidth() * 0.9f;
        float y = Math.min(view.getHeight() / 2f, 100);
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, from, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, (from + to) / 2, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, to, y, 0));
    }

    /**
     * Runs the looper clock in small steps, with short real sleeps for the background threads,
     * following the activities that are started and finished, until nothing is due soon.
     */
    private void settle() throws Exception {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long quiet = 0;
        // Time here is the harness's own. Each round moves the main looper 100 ms and sleeps 15 ms
        // of real time so AsyncTask threads can run. It stops after 600 rounds (60 s of looper
        // time), or once 15 rounds in a row saw no activity change, no pool work and nothing due
        // within 4000 ms.
        for (int i = 0; i < 600 && quiet < 1500; i++) {
            looper.idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(15);
            boolean changed = follow();
            long next = looper.getNextScheduledTaskTime().toMillis();
            boolean busy = tasks.getActiveCount() > 0 || !tasks.getQueue().isEmpty()
                    || next > 0 && next - SystemClock.uptimeMillis() < 4000;
            quiet = changed || busy ? 0 : quiet + 100;
        }
    }

    /** Starts the app's activities that were asked for, closes the finished ones. */
    private boolean follow() throws Exception {
        boolean changed = false;
        for (; printing && shownOutside < ShadowStartedOutside.started.size(); shownOutside++) {
            System.out.println("Intent started outside the app: " + describe(ShadowStartedOutside.started.get(shownOutside)));
        }
        Intent intent;
        // Robolectric only records the intents given to startActivity and starts nothing. So an
        // intent for this app's own component is built here into a new activity, with the previous
        // one paused before and stopped after, as Android orders it. Any other intent is only kept
        // in outside.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            changed = true;
            String app = RuntimeEnvironment.getApplication().getPackageName();
            if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(app)) {
                if (printing) {
                    show("leaving " + top().getClass().getSimpleName());
                }
                ActivityController<? extends Activity> previous = activities.get(activities.size() - 1);
                previous.pause();
                try {
                    activities.add(Robolectric.buildActivity(
                            Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup());
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                previous.stop();
            } else {
                outside.add(intent);
                Intent inner = intent.getParcelableExtra(Intent.EXTRA_INTENT);
                if (printing) {
                    System.out.println("Intent started outside the app: " + describe(intent)
                            + (inner != null ? " choosing for " + describe(inner) : ""));
                }
            }
        }
        // In Robolectric, finish() only marks the activity as finishing, so the stack is torn down
        // here and the activity below is restarted and resumed.
        while (!activities.isEmpty() && top().isFinishing()) {
            changed = true;
            ActivityController<? extends Activity> finished = activities.remove(activities.size() - 1);
            finished.pause().stop().destroy();
            if (!activities.isEmpty()) {
                activities.get(activities.size() - 1).restart().resume();
            } else if (printing) {
                System.out.println("The app has closed.");
            }
        }
        return changed;
    }

    private String describe(Intent intent) {
        StringBuilder text = new StringBuilder(String.valueOf(intent.getAction()));
        if (intent.getData() != null) {
            text.append(' ').append(intent.getData());
        }
        if (intent.getType() != null) {
            text.append(" type ").append(intent.getType());
        }
        if (intent.getExtras() != null) {
            for (String key : intent.getExtras().keySet()) {
                Object value = intent.getExtras().get(key);
                if (!(value instanceof Intent)) {
                    text.append(' ').append(key).append('=').append(value instanceof String[]
                            ? String.join(",", (String[]) value) : String.valueOf(value).replace("\n", " "));
                }
            }
        }
        return text.toString();
    }

    /** Prints the screen: the activity, the visible texts, a dialog and new toasts; saves a PNG. */
    private void show(String after) throws Exception {
        Activity activity = top();
        System.out.println("=== screen " + (++screenNumber) + " after " + after + ": "
                + (activity == null ? "(no activity)" : activity.getClass().getSimpleName()));
        if (activity == null) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        print(decor, "  ");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("  Dialog:");
            print(dialog.getWindow().getDecorView(), "    ");
        }
        if (ShadowToast.shownToastCount() > shownToasts) {
            shownToasts = ShadowToast.shownToastCount();
            System.out.println("  Toast: " + ShadowToast.getTextOfLatestToast());
        }
        File folder = new File(System.getProperty("stubs.screens", "target/screens"));
        folder.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        decor.draw(canvas);
        if (dialog != null && dialog.isShowing()) {
            View dialogView = dialog.getWindow().getDecorView();
            canvas.drawColor(0x88000000);
            canvas.translate((decor.getWidth() - dialogView.getWidth()) / 2f, (decor.getHeight() - dialogView.getHeight()) / 2f);
            dialogView.draw(canvas);
        }
        File png = new File(folder, String.format("%02d-%s.png", screenNumber, after.replaceAll("[^A-Za-z0-9_-]", "_")));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  (screenshot " + png + ")");
    }

    private void print(View view, String indent) {
        if (!view.isShown()) {
            return;
        }
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : null;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + (id != null ? "[" + id + "] " : "") + ((TextView) view).getText().toString().replace("\n", " / "));
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null && id != null) {
            CharSequence label = view.getContentDescription();
            System.out.println(indent + "[" + id + "] (image" + (label != null ? ": " + label : "") + ")");
        } else if (view instanceof WebView) {
            String data = shadowOf((WebView) view).getLastLoadDataWithBaseURL() == null ? ""
                    : shadowOf((WebView) view).getLastLoadDataWithBaseURL().data;
            System.out.println(indent + "[" + id + "] page: " + data.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }
}
