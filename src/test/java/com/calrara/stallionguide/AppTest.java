/*
 * Base of the app's screen tests: before each test it resets static state, empties the record of
 * started intents, then opens and starts the app through AppLauncher, and after the test it closes
 * the launcher. Subclasses drive the app with named steps and then read the top activity: shown
 * texts by id name, the latest toast and the showing dialog. copyOfData and edit give one test its
 * own changed copy of the served data, which the tests then pass in a step that starts with
 * "server:".
 */
package com.calrara.stallionguide;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrara.stallionguide.base.BaseActivity;
import com.calrara.stallionguide.database.DatabaseHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import stubs.AppLauncher;
import stubs.ShadowStartedOutside;

/**
 * Starts the app as a user does, from SplashActivity against the data server replacement serving
 * stubs/data, and takes the steps that stubs/run takes. Static state that outlives a test (the
 * database handler, the details cache) is reset first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStartedOutside.class)
public abstract class AppTest {

    protected AppLauncher app;

    @Before
    public void startTheApp() throws Exception {
        // Statics are reset before the launcher opens, so the app this test starts cannot pick up
        // a handler or cached details left by an earlier test.
        clearStatics(DatabaseHandler.class);
        Field cache = BaseActivity.class.getDeclaredField("cache");
        cache.setAccessible(true);
        cache.set(null, null);
        // Emptied so that index 0 of started is the first intent started in this test, as
        // PagesTest expects.
        ShadowStartedOutside.started.clear();
        app = new AppLauncher();
        app.open();
        app.start();
    }

    @After
    public void stopTheServer() {
        app.close();
    }

    /**
     * Nulls each static field that can hold null and be set. Final fields are skipped because
     * setting a static final throws IllegalAccessException, primitives because they cannot take
     * null, and String fields are left as they are.
     */
    private static void clearStatics(Class<?> type) throws Exception {
        for (Field field : type.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())
                    && !field.getType().isPrimitive() && field.getType() != String.class) {
                field.setAccessible(true);
                field.set(null, null);
            }
        }
    }

    /**
     * Passes each step to the launcher in the order given; an exception from one step ends the
     * test before the rest run.
     */
    protected void steps(String... steps) throws Exception {
        for (String step : steps) {
            app.step(step);
        }
    }

    /** Images load on the ImageLoader's own threads: waits up to ten seconds for one to arrive. */
    protected void waitUntil(BooleanSupplier condition) throws Exception {
        // 200 rounds of 50 ms give the ten seconds. Each round runs the main looper, so a bitmap
        // posted to it can be set. On timeout the loop just ends without failing, so callers
        // assert the condition again afterwards.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * Takes the top activity as its context, so it needs an activity to be open.
     */
    protected DatabaseHandler db() {
        return DatabaseHandler.getInstance(app.top());
    }

    /** The texts of the shown views with this id, top to bottom. */
    protected List<String> texts(String idName) {
        List<String> texts = new ArrayList<>();
        // getIdentifier returns 0 for an unknown name, which matches no view with an id, so a
        // misspelt name gives an empty list rather than an error.
        collect(app.top().getWindow().getDecorView(),
                app.top().getResources().getIdentifier(idName, "id", app.top().getPackageName()), texts);
        return texts;
    }

    protected String text(String idName) {
        List<String> texts = texts(idName);
        return texts.isEmpty() ? null : texts.get(0);
    }

    private void collect(View view, int id, List<String> texts) {
        // isShown is false for a view under a hidden parent, so returning here drops the whole
        // hidden subtree at once.
        if (!view.isShown()) {
            return;
        }
        if (view.getId() == id && view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, texts);
            }
        }
    }

    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected AlertDialog dialog() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // A dialog that was dismissed still counts as the latest one, so only a showing dialog is
        // returned; this lets tests assert that no dialog is up.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    protected String string(int id) {
        return app.top().getString(id);
    }

    /** A copy of stubs/data to change for one test. */
    protected File copyOfData() throws Exception {
        Path from = Paths.get("stubs/data");
        Path to = Files.createTempDirectory("data");
        // Files.walk visits a folder before its contents, so each directory exists before its
        // files are copied in. The root relativizes to the empty path, which resolves to the new
        // temporary folder itself.
        try (Stream<Path> files = Files.walk(from)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Path target = to.resolve(from.relativize(file).toString());
                if (Files.isDirectory(file)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(file, target);
                }
            }
        }
        return to.toFile();
    }

    protected void edit(File folder, String file, String from, String to) throws Exception {
        Path path = new File(folder, file).toPath();
        String text = new String(Files.readAllBytes(path), "UTF-8");
        // Failing when the text is absent means a data edit that no longer matches stops the test,
        // rather than letting it run against unchanged data. replace then changes every
        // occurrence, not only the first.
        if (!text.contains(from)) {
            throw new IllegalArgumentException(from + " is not in " + file);
        }
        Files.write(path, text.replace(from, to).getBytes("UTF-8"));
    }
}
