/*
 * Drives ExampleActivity under Robolectric as a command-line demo. main writes a four-byte file
 * that is served as the APK, starts a VersionServer offering version 2 with it, passes the server
 * address and the optional slot argument through system properties, and runs the run test through
 * JUnitCore. run builds the activity once per slot, waits for the update dialog, and showAd prints
 * where the ad appears, taps it and reports the placeholder. Only the first slot walks the update:
 * tapping the positive button, the progress dialog and the dialog after it. Dialog records are
 * reset after each slot so the next wait starts clean.
 */
package com.engine.example;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.c.a.util.AppUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import server.VersionServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the device: starts the version server stand-in, runs ExampleActivity under Robolectric for
 * the slot given (every slot of ad.json when none is), and prints what a user would see.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {

    public static void main(String[] args) throws Exception {
        File apk = File.createTempFile("example", ".apk");
        Files.write(apk.toPath(), new byte[]{'P', 'K', 3, 4});
        Map<String, String> settings = new HashMap<>();
        settings.put("version", "2");
        settings.put("apk", apk.getPath());
        settings.put("message", "Version 2: faster start and bug fixes.");
        VersionServer server = new VersionServer(settings);
        // System properties carry values into the test because JUnitCore builds ExampleHost itself
        // and run takes no arguments.
        System.setProperty("example.server", "http://127.0.0.1:" + server.getPort());
        // An empty string, not a missing property, means every slot; run calls isEmpty on it, so
        // the property must be set.
        System.setProperty("example.slot", args.length > 0 ? args[0] : "");
        Result result = JUnitCore.runClasses(ExampleHost.class);
        // Stopped only after the run returns, since every slot's activity may call the server.
        server.stop();
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        // Exit status 0 only when every test passed, 1 otherwise.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        List<String> slots = new ArrayList<>();
        // With no slot given, each top-level key of the ad.json asset becomes a slot, in the order
        // the JSONObject iterator yields them.
        if (System.getProperty("example.slot").isEmpty()) {
            Iterator<String> keys = new JSONObject(AppUtils.readFile(RuntimeEnvironment.getApplication(), "ad.json")).keys();
            keys.forEachRemaining(slots::add);
        } else {
            slots.add(System.getProperty("example.slot"));
        }
        boolean first = true;
        for (String slot : slots) {
            System.out.println("== slot " + slot);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExampleActivity.class)
                    .putExtra("slot", slot).putExtra("server", System.getProperty("example.server"));
            // setup() runs create, start and resume, so the version check and createAd have
            // already run.
            ActivityController<ExampleActivity> controller = Robolectric.buildActivity(ExampleActivity.class, intent).setup();
            ExampleActivity activity = controller.get();
            // Passing null waits, up to 20 s, until any alert dialog exists; here that is the
            // update dialog.
            AlertDialog update = awaitAlertDialog(null);
            showAd(activity);
            // Only the first slot goes through the update flow; later slots just show their ad.
            if (first) {
                print(update);
                System.out.println("  user taps " + update.getButton(AlertDialog.BUTTON_POSITIVE).getText());
                update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                // Runs main-looper tasks one at a time until the click's work has made some other
                // dialog the latest alert dialog.
                while (ShadowAlertDialog.getLatestAlertDialog() == update) {
                    shadowOf(Looper.getMainLooper()).runOneTask();
                }
                // The dialog that replaced the update dialog; awaitAlertDialog(progress) then
                // waits for the one shown after it.
                AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
                print(progress);
                print(awaitAlertDialog(progress));
                // The next activity intent started from this activity, or null when none was.
                Intent installer = shadowOf(activity).getNextStartedActivity();
                System.out.println("  installer started: " + (installer == null ? "no (Robolectric reads no signature from the APK, so it does not match the app's)" : installer));
                first = false;
            }
            // Runs the rest of the lifecycle so onPause and onDestroy reach the ad.
            controller.pause().stop().destroy();
            // Clears the latest-dialog records; otherwise the next slot's awaitAlertDialog(null)
            // would return this slot's dialog at once.
            ShadowDialog.reset();
            ShadowAlertDialog.reset();
        }
    }

    /**
     * Advances the looper clock 500 ms for the ad to load, then looks in two places: a showing
     * dialog that is not an AlertDialog counts as an interstitial, whose content's first child is
     * the ad, and otherwise the container's first child, if any. After tapping the ad it advances
     * 3 s and reports the placeholder again and whether the activity is finishing.
     */
    private static void showAd(ExampleActivity activity) {
        idle(500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = activity.container.getChildCount() > 0 ? activity.container.getChildAt(0) : null;
        // AlertDialogs are left out so the update dialog is not taken for an ad.
        if (dialog != null && !(dialog instanceof AlertDialog) && dialog.isShowing()) {
            view = ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
            System.out.println("  ad dialog over the activity: " + describe(view));
        } else {
            System.out.println("  ad view in the container: " + (view == null ? "none" : describe(view)));
        }
        System.out.println("  placeholder: " + visibility(activity.placeholder.getVisibility()));
        if (view != null) {
            System.out.println("  user taps the ad");
            view.performClick();
        }
        idle(3000);
        System.out.println("  3 s later, placeholder: " + visibility(activity.placeholder.getVisibility())
                + (activity.isFinishing() ? ", activity finishing" : ""));
    }

    /**
     * The view's background must be a ColorDrawable; its colour prints as eight hex digits, so
     * 0xFF336699 gives "#FF336699".
     */
    private static String describe(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        return String.format("#%08X, %s wide, %s high", ((ColorDrawable) view.getBackground()).getColor(), size(params.width), size(params.height));
    }

    private static String size(int size) {
        // MATCH_PARENT prints as match_parent; any other value, e.g. 640, prints as "640 px".
        return size == ViewGroup.LayoutParams.MATCH_PARENT ? "match_parent" : size + " px";
    }

    private static String visibility(int visibility) {
        // Any value other than VISIBLE or GONE is reported as invisible.
        return visibility == View.VISIBLE ? "visible" : visibility == View.GONE ? "gone" : "invisible";
    }

    /**
     * Lists the positive then the negative button, each as [text], only if it exists and is
     * visible; a null message prints as nothing.
     */
    private static void print(AlertDialog dialog) {
        StringBuilder buttons = new StringBuilder();
        for (int which : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
            Button button = dialog.getButton(which);
            if (button != null && button.getVisibility() == View.VISIBLE) {
                buttons.append(" [").append(button.getText()).append(']');
            }
        }
        System.out.println("  dialog \"" + shadowOf(dialog).getTitle() + "\": " + (shadowOf(dialog).getMessage() == null ? "" : shadowOf(dialog).getMessage())
                + (buttons.length() == 0 ? " (no buttons)" : buttons));
    }

    /**
     * Polls until the latest alert dialog differs from previous or 20 s of wall time pass. Each
     * round idles the main looper so work posted from other threads can run, and the 10 ms sleep
     * gives those threads time. On timeout the result is still previous.
     */
    private static AlertDialog awaitAlertDialog(AlertDialog previous) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (ShadowAlertDialog.getLatestAlertDialog() == previous && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Moves the paused main looper's clock forward by millis, running every task that falls due in
     * that span.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
