/*
 * Drives the main screen with pack loading under the test's control: AsyncTask background work
 * waits in a paused executor until load() runs it. Tiles ignore taps before the load finishes or
 * when it fails, and open their screens with the loaded packs after it succeeds. The last test
 * walks through every screen and checks that the time each one is visible is added to a static
 * total on LoveApp. It then checks that closing the main screen logs each total in whole seconds.
 * Those lines appear in the log under the "MobclickAgent" tag, which the test reads.
 */
package com.renvinia.stickerswhatsapp.loveactvity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.renvinia.stickerswhatsapp.FunnyStickerWhatsProvider;
import com.renvinia.stickerswhatsapp.LoveApp;
import com.renvinia.stickerswhatsapp.R;
import com.renvinia.stickerswhatsapp.lovebean.StickerPack;
import com.renvinia.stickerswhatsapp.stiutils.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    /** Holds the AsyncTasks' background part until load() runs it. */
    private final PausedExecutorService background = new PausedExecutorService();
    /**
     * Minimum real milliseconds each visited screen is kept visible.
     */
    private static final int STRETCH = 10;
    /**
     * Value each time total is preset to, so that total minus EARLIER is the time added during the
     * test.
     */
    private static final long EARLIER = 1_000_000;
    private ActivityController<MainActivity> main;
    /**
     * Wall-clock time before the main screen is built; it bounds how much time the main screen can
     * have added.
     */
    private long t0;

    /** A provider at the app's authority that fails the pack query, as an unreachable one does. */
    public static class NoCursorProvider extends FunnyStickerWhatsProvider {
        @Override
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            // A null cursor is how the pack query reports failure to the main screen.
            return null;
        }
    }

    @Before
    public void setUp() {
        // Must happen before the activity is built, or its load task would run on the normal
        // executor and finish on its own.
        ShadowPausedAsyncTask.overrideExecutor(background);
        // Taken before setup() so main's visible time, which starts during setup, is within the
        // bound.
        t0 = System.currentTimeMillis();
        // The intent WelcomeActivity sends.
        main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
    }

    private void load() {
        // The order matters: the background parts must run first so their results are posted, and
        // the idle then delivers them on the main thread.
        background.runAll();
        shadowOf(getMainLooper()).idle();
    }

    private Intent tap(View v) {
        v.performClick();
        // Read from the application, so starts from any activity, including ones built in visit,
        // are caught; null means the click started nothing.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private Intent tap(Activity a, int id) {
        return tap(a.findViewById(id));
    }

    private static View firstCell(Activity a, int list) {
        // Child 0 is the first laid-out item of the list.
        return ((RecyclerView) a.findViewById(list)).getChildAt(0);
    }

    @Test
    public void tilesOpenTheirScreensWithTheLoadedPacks() {
        load();
        Intent list = tap(main.get(), R.id.lovegiflist_img);
        assertEquals(RenviNiaListActivity.class.getName(), list.getComponent().getClassName());
        ArrayList<StickerPack> packs = list.getParcelableArrayListExtra(Constants.EXTRA_STICKER_PACK_LIST);
        // Six packs arrive in order, with identifiers "1" to "6" and a nonzero size each.
        assertEquals(6, packs.size());
        for (int i = 0; i < 6; i++) {
            assertEquals("" + (i + 1), packs.get(i).identifier);
            assertTrue(packs.get(i).totalSize > 0);
        }
        int[] tiles = {R.id.lovestick_img, R.id.lovegiflist_renvinia, R.id.lovegiflist_banner, R.id.lovegiflist_loveemoji};
        // Tile to pack: lovestick_img opens pack "1" in LoveBeauDetailsActivity; the other three
        // open packs "4", "5" and "6" in RenviNiaDetailsActivity.
        String[] ids = {"1", "4", "5", "6"};
        for (int i = 0; i < 4; i++) {
            Intent in = tap(main.get(), tiles[i]);
            assertEquals((i == 0 ? LoveBeauDetailsActivity.class : RenviNiaDetailsActivity.class).getName(),
                    in.getComponent().getClassName());
            assertEquals(ids[i], ((StickerPack) in.getParcelableExtra(Constants.EXTRA_STICKER_PACK)).identifier);
        }
    }

    @Test
    public void tapBeforeTheLoadIsIgnored() {
        // With no load() the background part never runs, so no packs exist and the tap starts
        // nothing.
        assertNull(tap(main.get(), R.id.lovestick_img));
    }

    @Test
    public void failedLoadIgnoresTaps() {
        // Registering at the same authority replaces the app's provider, so the loader's query
        // gets null.
        Robolectric.setupContentProvider(NoCursorProvider.class,
                FunnyStickerWhatsProvider.metadataUri.getAuthority());
        load();
        assertNull(tap(main.get(), R.id.lovestick_img));
    }

    /**
     * Builds the screen the intent names, checks its banner, and shows it for at least STRETCH ms on
     * top of an earlier total in its field. App code reads the wall clock (System.currentTimeMillis,
     * which Robolectric's clock does not drive), so the time added is bounded by real time.
     */
    private Activity visit(Intent i, int banner, String field) throws Exception {
        // The total is a public static long on LoveApp, looked up by name, so reads and writes use
        // a null receiver.
        Field f = LoveApp.class.getField(field);
        f.setLong(null, EARLIER);
        long t = System.currentTimeMillis();
        ActivityController<? extends Activity> c = Robolectric.buildActivity(
                Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup();
        assertTrue(c.get().findViewById(banner) instanceof PublisherAdView);
        // The app reads the wall clock, so only a real sleep adds visible time.
        Thread.sleep(STRETCH);
        // Pausing is when the screen's visible time is added to its total.
        c.pause();
        assertAdded(f.getLong(null), STRETCH, t);
        return c.get();
    }

    private static void assertAdded(long total, long min, long since) {
        long added = total - EARLIER;
        // For example, a total of 1,000,012 gives 12 added; that passes only if 12 ≥ STRETCH and
        // no more real time than that has passed since the screen was built.
        assertTrue(added + " ms", added >= min && added <= System.currentTimeMillis() - since);
    }

    @Test
    public void visibleTimesAddUpAndMainLogsThemInWholeSeconds() throws Exception {
        load();
        // Main's total gets the same preset so assertAdded can measure it.
        LoveApp.mainPageMillis = EARLIER;
        MainActivity m = main.get();
        assertTrue(m.findViewById(R.id.main_banner) instanceof PublisherAdView);
        Activity list = visit(tap(m, R.id.lovegiflist_img), R.id.love_banner, "gifListMillis");
        Activity beau = visit(tap(m, R.id.lovestick_img), R.id.beau_banner, "beauDetailsMillis");
        Activity grid = visit(tap(firstCell(list, R.id.love_giflist)), R.id.gifdetail_banner, "gifDetailsMillis");
        visit(tap(firstCell(grid, R.id.gifdetail_recy).findViewById(R.id.sticker_gif)), R.id.pic_banner,
                "picShowMillis");
        // Opening a sticker from the first detail screen must start something, but that screen is
        // not visited.
        assertNotNull(tap(firstCell(beau, R.id.love_list_recy).findViewById(R.id.lovebeauty_img)));
        main.pause();
        // Main was never paused during the four visits, so its clock ran through all four sleeps:
        // at least 4 × STRETCH = 40 ms.
        assertAdded(LoveApp.mainPageMillis, 4 * STRETCH, t0);
        // These totals check rounding down: 95500 ms logs 95, 2999 logs 2, 3000 logs 3.
        LoveApp.mainPageMillis = 95500;
        LoveApp.gifListMillis = 2999;
        LoveApp.beauDetailsMillis = 3000;
        LoveApp.gifDetailsMillis = 4000;
        LoveApp.picShowMillis = 5000;
        // Stopping and destroying the main screen is what sends the per-page durations to the log.
        main.stop().destroy();
        List<String> log = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent")) {
            log.add(item.msg);
        }
        for (String page : new String[] {"Main} 95", "Giflists} 2", "BeauDetails} 3", "GifDetails} 4", "PicShow} 5"}) {
            // MobclickAgent logs the event id, the attribute map and the value in that order, so
            // "{page=Main} 95" means page Main with 95 seconds.
            assertTrue(page, log.contains("onEventValue page_duration {page=" + page));
        }
        for (Class<?> c : new Class<?>[] {MainActivity.class, RenviNiaListActivity.class,
                LoveBeauDetailsActivity.class, RenviNiaDetailsActivity.class, LoveShowPicActivity.class}) {
            // Each of the five screens must report both resume and pause, by its simple class
            // name.
            assertTrue(log.contains("onResume " + c.getSimpleName()));
            assertTrue(log.contains("onPause " + c.getSimpleName()));
        }
        // No logged event may carry action=show; InterstitialAd as shown never reports an ad as
        // loaded.
        assertFalse(log.toString().contains("action=show"));
    }
}
