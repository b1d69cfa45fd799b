/*
 * Drives every screen under Robolectric with native graphics at a fixed size, serving the settings
 * JSON from a local HttpServer bound to the host and port in the server string. A test calls serve
 * with a body, or skips it to check the path without a server, opens screens through open, and
 * follows the intents they start through next. open steps the main looper until the loading layout
 * is gone, which marks the settings as delivered. Timed progress runs are advanced with simulated
 * looper time through run. After each test the looper is drained and then the server stops.
 */
package com.raldavo.soft.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.squareup.picasso.PicassoProvider;
import com.startapp.android.publish.ads.banner.Cover;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URL;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Runs each job from the screen where the app starts it, with the settings served from a loopback
 * server at the address that the server string names.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1000dp")
public class AppTest {
    private static final String GAME = "com.mojang.minecraftpe";
    private HttpServer server;
    /**
     * Read on every request, so a later serve call changes what the next fetch gets without
     * restarting the server.
     */
    private String settings;

    @Before
    public void setUp() {
        // Android creates the manifest's providers at start; Robolectric leaves that to the host.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @After
    public void tearDown() {
        // Runs what a click left queued, such as ButterKnife's re-enabling of clicks.
        shadowOf(Looper.getMainLooper()).idle();
        // Stops at once, freeing the port for the next test's server.
        if (server != null) server.stop(0);
    }

    private void serve(String json) throws Exception {
        settings = json;
        // Only the first call in a test binds the port; later calls just swap the body.
        if (server != null) return;
        URL url = new URL(RuntimeEnvironment.getApplication().getString(R.string.server));
        server = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
        // The same path that Setting.get builds from the server and id_app strings.
        server.createContext("/" + RuntimeEnvironment.getApplication().getString(R.string.id_app) + "/setting.json", exchange -> {
            byte[] body = settings.getBytes("UTF-8");
            // The length is the byte count of the UTF-8 body, so characters outside ASCII are
            // still sent whole.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    private static void waitFor(BooleanSupplier done) throws Exception {
        // Alternates 50 ms of looper time with 20 ms of real sleep, so the fetch thread can finish
        // and its posted callback can then run; after 300 rounds, 15 s of looper time and 6 s of
        // sleep, it stops and the assert below fails the test.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Opens the screen that an intent names and waits until its settings have arrived. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Intent intent) throws Exception {
        // The screen class comes from the intent's component, not from T, so a caller's type must
        // match the intent or the returned value fails its cast.
        Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Every screen opened this way must have a layoutLoading view, or the lookup fails.
        waitFor(() -> activity.findViewById(R.id.layoutLoading).getVisibility() == View.GONE);
        return activity;
    }

    private static <T extends Activity> T open(Class<T> screen, int id) throws Exception {
        return open(new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("id", id));
    }

    private static Intent next(Activity activity) {
        // Takes the oldest started intent not yet taken, so two calls give two intents in the
        // order they were started.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Whether analytics tracks this run's activities: activation registers on the application. */
    private static boolean analyticsOn() throws Exception {
        // The platform's private list is read by reflection; any registered lifecycle callback
        // counts as analytics being on.
        Field callbacks = Application.class.getDeclaredField("mActivityLifecycleCallbacks");
        callbacks.setAccessible(true);
        return !((List<?>) callbacks.get(RuntimeEnvironment.getApplication())).isEmpty();
    }

    /** Counts the list's rows that show a picture; the start prints it too. */
    static int shownPictures(RecyclerView list) {
        int shown = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Only laid-out rows are seen, and a row counts only when visible with a loaded
            // picture, so the hidden ad slot never counts.
            if (row.getVisibility() == View.VISIBLE && ((ImageView) row.findViewById(R.id.image)).getDrawable() != null) shown++;
        }
        return shown;
    }

    private static int colourOf(ImageView image) {
        // Callers first wait for a BitmapDrawable, as the cast needs one; the pixel at (1,1)
        // serves as a mark of which picture was loaded.
        return ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(1, 1);
    }

    /** Lets a progress dialog's timer run for this long. */
    private static void run(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Rotates the screen a second into a run: the run ends with the old screen. */
    private static void rotateMidRun(Activity activity) {
        activity.findViewById(R.id.button).performClick();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        run(1000);
        activity.recreate();
        // Read after recreate so the check covers only the second that follows; an unchanged value
        // shows the old dialog's timer no longer advances.
        int shown = progress.getProgress();
        run(1000);
        assertEquals(shown, progress.getProgress());
    }

    @Test
    public void listShowsEachPictureWithAdSlotHiddenInFullWindow() throws Exception {
        serve("{\"Metrika\":\"x\"}");
        MainActivity activity = open(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), MainActivity.class));
        int size = Integer.parseInt(activity.getString(R.string.size));
        // One item more than the picture count; with a size of 10 there are 11 items.
        assertEquals(size + 1, activity.recyclerPanel.getAdapter().getItemCount());
        waitFor(() -> shownPictures(activity.recyclerPanel) == size);
        // The hidden slot sits at size/2 in integer division, so with a size of 10 it is position
        // 5.
        assertEquals(View.GONE, activity.recyclerPanel.findViewHolderForAdapterPosition(size / 2).itemView.getVisibility());
        // A row that held the hidden ad slot shows its picture when scrolling reuses it.
        PanelAdapter adapter = (PanelAdapter) activity.recyclerPanel.getAdapter();
        PanelAdapter.ViewHolder reused = adapter.onCreateViewHolder(activity.recyclerPanel, 0);
        adapter.onBindViewHolder(reused, size / 2);
        adapter.onBindViewHolder(reused, 0);
        assertEquals(View.VISIBLE, reused.itemView.getVisibility());
        // Exactly one child, the banner that setAdView adds.
        assertEquals(1, activity.layoutAdView.getChildCount());

        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // The storage permission is the first, and here the only, one requested.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // A one-character analytics key leaves analytics off.
        assertFalse(analyticsOn());
    }

    @Test
    public void screenOpensWithEmptySettingsWithoutServer() throws Exception {
        // No serve call, so nothing answers at the server address; the screen still opens with an
        // empty Data and still adds its banner.
        MainActivity activity = open(MainActivity.class, 0);
        assertEquals(1, activity.layoutAdView.getChildCount());
        assertFalse(analyticsOn());
    }

    @Test
    public void analyticsKeyActivatesAnalytics() throws Exception {
        serve("{\"Metrika\":\"4b1e2f6a-8c3d-4e5f-9a7b-1c2d3e4f5a6b\"}");
        open(MainActivity.class, 0);
        assertTrue(analyticsOn());
        // The looper runs until a started service is recorded, and then that service's action is
        // checked.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        assertEquals("com.yandex.metrica.IMetricaService", shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService().getAction());
    }

    @Test
    public void pictureOpensItsShowScreenThenItsInstallScreen() throws Exception {
        serve("{}");
        MainActivity main = open(MainActivity.class, 0);
        // The last position lies past the slot at size/2 whenever size is 1 or more, so it holds a
        // picture; its holder may need a layout pass first.
        int last = main.recyclerPanel.getAdapter().getItemCount() - 1;
        waitFor(() -> main.recyclerPanel.findViewHolderForAdapterPosition(last) != null);
        ImageView picture = main.recyclerPanel.findViewHolderForAdapterPosition(last).itemView.findViewById(R.id.image);
        waitFor(() -> picture.getDrawable() instanceof BitmapDrawable);
        ((View) picture.getParent()).performClick();

        Intent show = next(main);
        ShowActivity showActivity = open(show);
        waitFor(() -> showActivity.image.getDrawable() instanceof BitmapDrawable);
        // The same pixel colour shows both screens loaded the same file, with the show screen's
        // id+1 naming included.
        assertEquals(colourOf(picture), colourOf(showActivity.image));

        showActivity.button.performClick();
        Intent install = next(showActivity);
        assertEquals(InstallActivity.class.getName(), install.getComponent().getClassName());
        // Different defaults, so a missing extra on either side fails the check.
        assertEquals(show.getIntExtra("id", -1), install.getIntExtra("id", -2));
    }

    @Test
    public void ratingLeadsToMailUpToThreeStarsAndToStoreAbove() throws Exception {
        serve("{\"Email\":\"map maker@example.com\"}");
        InstallActivity activity = open(InstallActivity.class, 0);
        // The rating dialog is already showing once the install screen has opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        RatingBar ratingBar = dialog.findViewById(R.id.ratingBar);
        Button button = dialog.findViewById(R.id.button);
        // The button stays hidden until a rating is set.
        assertEquals(View.GONE, button.getVisibility());

        ratingBar.setRating(3);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals(activity.getString(R.string.setMail), button.getText().toString());
        button.performClick();
        Intent chooser = next(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The address and the subject are percent-encoded in the mailto URI, with a space as %20
        // and @ as %40.
        assertEquals("mailto:map%20maker%40example.com?subject=Map%20Library", mail.getDataString());
        assertFalse(dialog.isShowing());

        // The dialog is closed, yet its rating bar still updates its button, so the four-star path
        // is checked on the same views.
        ratingBar.setRating(4);
        assertEquals(activity.getString(R.string.setRate), button.getText().toString());
        button.performClick();
        // The store page of the app's own package.
        assertEquals("market://details?id=com.raldavo.soft.lib", next(activity).getDataString());
    }

    @Test
    public void installDownloadsThenUnzipsThenOpensLauncher() throws Exception {
        serve("{}");
        InstallActivity activity = open(InstallActivity.class, 4);
        activity.button.performClick();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.textDownload), shadowOf(progress).getTitle().toString());
        // Each stage runs about 10 s of looper time: at 9950 ms progress is at least 95, and 100
        // ms more ends it.
        run(9950);
        assertTrue(progress.getProgress() >= 95);
        run(100);
        assertTrue(progress.isShowing());
        // The same dialog switches to the unzip title, with progress back near 0.
        assertEquals(activity.getString(R.string.textUnzip), shadowOf(progress).getTitle().toString());
        assertTrue(progress.getProgress() < 5);
        run(9950);
        assertTrue(progress.getProgress() >= 95);
        run(100);
        assertFalse(progress.isShowing());
        // After both stages the dialog closes and the button becomes the start button.
        assertEquals(activity.getString(R.string.start), activity.button.getText().toString());

        activity.button.performClick();
        Intent launcher = next(activity);
        assertEquals(LauncherActivity.class.getName(), launcher.getComponent().getClassName());
        // The id chosen for the install screen is carried on to the launcher.
        assertEquals(4, launcher.getIntExtra("id", 0));

        // The rotation check runs on a new install screen, not on the one that finished.
        rotateMidRun(open(InstallActivity.class, 4));
    }

    /** Clicks Play and lets the search and launch runs end. */
    private static void play(LauncherActivity activity) throws Exception {
        activity.button.performClick();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.search), shadowOf(progress).getTitle().toString());
        // Each stage gets 10050 ms, just past its length, before the next title is checked.
        run(10050);
        assertEquals(activity.getString(R.string.launch), shadowOf(progress).getTitle().toString());
        run(10050);
        assertFalse(progress.isShowing());
    }

    @Test
    public void launcherStartsGameOrOffersUpdate() throws Exception {
        serve("{}");
        LauncherActivity activity = open(LauncherActivity.class, 0);
        // The launcher puts a cover ad first in its ad page.
        assertTrue(activity.layoutAdPage.getChildAt(0) instanceof Cover);

        // The game is missing: the update dialog opens the list and the game's store page.
        play(activity);
        // After play, the latest dialog is the update dialog, not the progress dialog.
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        update.findViewById(R.id.button).performClick();
        assertFalse(update.isShowing());
        // The store page is started first and the list second, as next takes them in that order.
        assertEquals("market://details?id=" + GAME, next(activity).getDataString());
        assertEquals(MainActivity.class.getName(), next(activity).getComponent().getClassName());

        // Once the game is installed, a second click launches it.
        ComponentName game = new ComponentName(GAME, GAME + ".MainActivity");
        // The game counts as installed only when a launcher activity of its package resolves, so
        // both the activity and a MAIN and LAUNCHER filter are registered.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(game);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(game, filter);
        play(activity);
        assertEquals(game, next(activity).getComponent());
        // The latest dialog is still the finished progress dialog, so no update dialog was opened.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // A link in the settings offers the update even with the game installed.
        serve("{\"Link\":\"https://example.com/update\"}");
        // A new screen, so the new settings are fetched; the server is reused with the new body.
        LauncherActivity linked = open(LauncherActivity.class, 0);
        play(linked);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A different dialog object shows the update was offered by the new screen.
        assertNotEquals(update, dialog);
        dialog.findViewById(R.id.button).performClick();
        assertEquals("https://example.com/update", next(linked).getDataString());
        assertEquals(MainActivity.class.getName(), next(linked).getComponent().getClassName());

        // The rotation check here covers a launcher run.
        rotateMidRun(linked);
    }

    @Test
    public void backFinishesEachScreen() throws Exception {
        serve("{}");
        for (Class<? extends Activity> screen : new Class[]{MainActivity.class, ShowActivity.class, InstallActivity.class, LauncherActivity.class}) {
            // Each screen is opened with id 0 and waits until its settings have arrived.
            Activity activity = open(screen, 0);
            // Each screen's back handling goes on to the default, which finishes the activity.
            activity.onBackPressed();
            assertTrue(activity.isFinishing());
        }
    }
}
