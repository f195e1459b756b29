/*
 * Robolectric tests that run VersionController's version check against a local VersionServer and
 * follow it from request to dialog, download and install. Each test sets up the server's answer
 * through startServer, which also points the shared VersionDataManager at the server's port, then
 * calls checkVersion. Each then runs the main looper until the expected dialog, cached preference,
 * started Intent or log line appears. Output to System.out is captured in serverLog for the whole
 * test, so the posted form fields can be checked there. A confirmed update first shows a
 * "Downloading" dialog, then either starts the installer or shows the "Information" failure
 * dialog.
 */
package com.engine.sdk.control;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;

import com.c.a.util.PrefsUtils;
import com.engine.sdk.data.manager.VersionDataManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import server.VersionServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VersionControllerTest {
    private Activity activity;
    private VersionServer server;
    /**
     * Gathers everything printed while a test runs, including the posted fields the first test
     * looks for.
     */
    private final ByteArrayOutputStream serverLog = new ByteArrayOutputStream();
    /**
     * The real System.out, kept so tearDown can restore it for later tests.
     */
    private PrintStream out;

    @Before
    public void setUp() {
        // setup() takes the Activity to the resumed state, so dialogs can be shown on it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The second argument is what the first test later finds posted as from=test.
        VersionController.init(activity, "test", true, "app", "key", "code");
        out = System.out;
        // Autoflush makes each printed line reach serverLog at once, while the test is still
        // polling.
        System.setOut(new PrintStream(serverLog, true));
    }

    @After
    public void tearDown() {
        System.setOut(out);
        // Some tests never start a server, for example networkFailureReachesTheErrorBranch.
        if (server != null) {
            server.stop();
        }
    }

    /**
     * A null apk leaves the "apk" key out, which the failure test uses to make the download fail;
     * newsurl is fixed and later checked as newsurlcache.
     */
    private void startServer(String version, String apk, String force, String message) throws Exception {
        Map<String, String> settings = new HashMap<>();
        settings.put("version", version);
        settings.put("force", force);
        settings.put("message", message);
        settings.put("newsurl", "http://news.example");
        if (apk != null) {
            settings.put("apk", apk);
        }
        server = new VersionServer(settings);
        // Repoints the shared VersionDataManager singleton, so startServer must come before
        // checkVersion, and a second server in one test takes over the client.
        VersionDataManager.getInstance().initRetrofit("http://127.0.0.1:" + server.getPort());
    }

    /**
     * Polls for up to 20 s. Each round runs every due main-looper task, so callbacks posted to the
     * main thread can fire, then sleeps 10 ms so background work can move on. It fails with "timed
     * out" once the limit is passed.
     */
    static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private AlertDialog awaitNewDialog(AlertDialog previous) throws Exception {
        // With previous null this waits for any dialog at all.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != previous);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Clicks confirm and runs the main looper until the download dialog shows, before the download ends. */
    private AlertDialog confirm(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        while (ShadowAlertDialog.getLatestAlertDialog() == dialog) {
            // runOneTask rather than idle, so the loop stops on the first task that replaces the
            // dialog instead of also running the tasks queued after it.
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Downloading", shadowOf(progress).getTitle());
        assertTrue(progress.isShowing());
        return progress;
    }

    private String apk() throws Exception {
        File apk = File.createTempFile("app", ".apk");
        // A tiny temp file with an .apk suffix; each call makes a new one, which the server is
        // given as its apk setting.
        Files.write(apk.toPath(), new byte[]{'P', 'K', 3, 4});
        return apk.getPath();
    }

    @Test
    public void checkPostsTheParamsStoresTheAnswerAndOffersTheNewVersion() throws Exception {
        startServer("1", apk(), "0", "Fixes and speed");
        VersionController.checkVersion(activity);
        AlertDialog dialog = awaitNewDialog(null);

        assertEquals("New version", shadowOf(dialog).getTitle());
        assertEquals("Fixes and speed", shadowOf(dialog).getMessage());
        assertEquals("Update", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
        assertEquals("Cancel", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
        String log = serverLog.toString();
        // Each field must be present; those with a value pin it, e.g. packagename is the
        // Activity's package, from=test comes from init and os=android.
        for (String field : new String[]{"accesstoken=", "accesstype=0", "packagename=" + activity.getPackageName(),
                "changshangtoken=", "changshangtype=0", "uuid=", "from=test", "version=", "versionname=",
                "model=", "brand=", "height=", "width=", "os=android", "osver="}) {
            assertTrue(field, log.contains(field));
        }
        // After the answer, the token, access type 1 and the news URL are cached in preferences.
        String token = PrefsUtils.getString(activity, "accesstokencache", "");
        assertFalse(token.isEmpty());
        assertEquals(1, PrefsUtils.getInt(activity, "accesstypecache", 0));
        assertEquals("http://news.example", PrefsUtils.getString(activity, "newsurlcache", ""));

        // The next check posts the stored token, and the server keeps it.
        VersionController.checkVersion(activity);
        // Waits for a second dialog, distinct from the first, as proof that the second answer came
        // back.
        awaitNewDialog(dialog);
        assertTrue(serverLog.toString().contains("accesstoken=" + token));
        assertEquals(token, PrefsUtils.getString(activity, "accesstokencache", ""));
    }

    @Test
    public void confirmDownloadsTheApkAndStartsTheInstallerWhenSignaturesMatch() throws Exception {
        // Force "1" with an empty message: the dialog shows the default text and hides Cancel.
        startServer("1", apk(), "1", "");
        VersionController.checkVersion(activity);
        AlertDialog dialog = awaitNewDialog(null);
        assertEquals("A new version is available. Update now?", shadowOf(dialog).getMessage());
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());

        AlertDialog progress = confirm(dialog);
        File dir = activity.getExternalCacheDir();
        // Polls the cache dir for up to 2000 × 10 ms = 20 s without running the looper, so the
        // progress dialog returned by confirm stays up.
        for (int i = 0; i < 2000 && dir.listFiles((d, name) -> name.endsWith(".apk")).length == 0; i++) {
            Thread.sleep(10);
        }
        File file = dir.listFiles((d, name) -> name.endsWith(".apk"))[0];
        // The installed package and the downloaded archive get the same signature, so the matching
        // branch is taken.
        Signature[] signatures = {new Signature("0a0b0c")};
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).signatures = signatures;
        PackageInfo archive = new PackageInfo();
        archive.signatures = signatures;
        shadowOf(activity.getPackageManager()).setPackageArchiveInfo(file.getPath(), archive);

        // The installer is an ACTION_VIEW Intent with the package-archive type on the downloaded
        // file; the file is kept and the progress dialog is gone.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        assertEquals(file.getPath(), intent.getData().getPath());
        assertTrue(file.exists());
        assertFalse(progress.isShowing());
    }

    @Test
    public void signatureMismatchOrFailedDownloadShowsTheFailureDialog() throws Exception {
        // Round one serves an apk but sets no signatures (mismatch); round two serves no apk, so
        // the download fails. Both must end the same way.
        for (String apk : new String[]{apk(), null}) {
            startServer("1", apk, "0", "");
            VersionController.checkVersion(activity);
            // In the second round, previous is the first round's failure dialog, so only a fresh
            // update dialog counts.
            AlertDialog dialog = awaitNewDialog(ShadowAlertDialog.getLatestAlertDialog());
            AlertDialog progress = confirm(dialog);
            AlertDialog failure = awaitNewDialog(progress);

            assertFalse(progress.isShowing());
            assertEquals("Information", shadowOf(failure).getTitle());
            assertEquals("The download failed.", shadowOf(failure).getMessage());
            assertEquals(View.GONE, failure.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
            // Any apk downloaded in the round has been removed from the cache dir.
            assertEquals(0, activity.getExternalCacheDir().listFiles((d, name) -> name.endsWith(".apk")).length);
            assertNull(shadowOf(activity).getNextStartedActivity());
            server.stop();
        }
    }

    @Test
    public void noDialogWithoutVersionInfoOrForANonActivityContext() throws Exception {
        // Version "0" must give no dialog; the cached token only shows that the answer was
        // handled.
        startServer("0", apk(), "0", "");
        VersionController.checkVersion(activity);
        await(() -> !PrefsUtils.getString(activity, "accesstokencache", "").isEmpty());
        String token = PrefsUtils.getString(activity, "accesstokencache", "");
        server.stop();
        // A new server does not know the token, so the answer's new token shows it has arrived.
        startServer("1", apk(), "0", "");
        // An Application context, not an Activity, so again no dialog may appear.
        VersionController.checkVersion(RuntimeEnvironment.getApplication());
        await(() -> !token.equals(PrefsUtils.getString(activity, "accesstokencache", "")));
        // Covers both checks: neither the version "0" answer nor the non-Activity call showed a
        // dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void networkFailureReachesTheErrorBranch() throws Exception {
        // Binds a free port and closes it at once, so connections to it are refused.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        VersionDataManager.getInstance().initRetrofit("http://127.0.0.1:" + closed.getLocalPort());
        VersionController.checkVersion(activity);
        // Connect errors are retried, as RetrofitClientTest shows, so the log line comes only
        // after the retries end, within await's 20 s.
        await(() -> ShadowLog.getLogsForTag("SdkCore").stream().anyMatch(l -> l.msg.contains("versionControl,nError")));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
