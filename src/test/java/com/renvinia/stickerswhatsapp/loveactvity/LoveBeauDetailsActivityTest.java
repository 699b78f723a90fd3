/*
 * Drives the pack detail screen against fake WhatsApp and WhatsApp Business installs. install
 * registers a package plus a Whitelist provider under that app's whitelist authority, whose answer
 * the test can change between checks. start opens pack 0, and awaitCheck waits for the activity's
 * background install check before anything is asserted. The first test follows the screen from
 * showing the pack to showing it as added; the second checks which app the add button targets.
 */
package com.renvinia.stickerswhatsapp.loveactvity;

import static android.os.Looper.getMainLooper;
import static android.view.View.*;
import static com.renvinia.stickerswhatsapp.stiutils.Constants.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.content.pm.*;
import android.database.*;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v7.widget.*;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import com.renvinia.stickerswhatsapp.*;
import com.renvinia.stickerswhatsapp.lovebean.StickerPack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // LEGACY: setImageURI(content uri) throws
public class LoveBeauDetailsActivityTest {
    private static final String AUTHORITY = FunnyStickerWhatsProvider.metadataUri.getAuthority();
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final ShadowPackageManager pm = shadowOf(ctx.getPackageManager());
    private ActivityController<LoveBeauDetailsActivity> controller;
    private StickerPack pack;

    /** WhatsApp's whitelist provider; asked about pack "1". */
    static class Whitelist extends ContentProvider {
        /**
         * The value reported for pack 1 of this app's provider; tests change it to make the pack
         * appear added or not.
         */
        int result;
        Whitelist(int result) { this.result = result; }
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{"result"});
            // Concatenating identifier and authority allows one string compare; any other pack or
            // authority gets 0.
            c.addRow(new Object[]{("1" + AUTHORITY).equals(u.getQueryParameter("identifier") + u.getQueryParameter("authority")) ? result : 0});
            return c;
        }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    private Whitelist install(String pkg, int result) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        // The app must be enabled, since WhatsAppChecker.isPackageInstalled treats a disabled app
        // as missing.
        info.applicationInfo.enabled = true;
        pm.installPackage(info);
        Whitelist w = new Whitelist(result);
        // Registered under the authority WhatsAppChecker builds from the package name, so its
        // queries reach this instance.
        ShadowContentResolver.registerProviderInternal(pkg + ".provider.sticker_whitelist_check", w);
        return w;
    }

    /** Pack 0 as MainActivity sends it; waits for the install check. */
    private LoveBeauDetailsActivity start() throws Exception {
        pack = Packs.load().get(0);
        controller = Robolectric.buildActivity(LoveBeauDetailsActivity.class,
                new Intent(ctx, LoveBeauDetailsActivity.class).putExtra(EXTRA_STICKER_PACK, pack)).setup();
        return awaitCheck();
    }

    private LoveBeauDetailsActivity awaitCheck() throws Exception {
        // checkTask is private, so it is read by reflection; the test waits up to 10 seconds for
        // the task, then idles the main looper so results posted back to the main thread are
        // applied.
        Field task = controller.get().getClass().getDeclaredField("checkTask");
        task.setAccessible(true);
        ((AsyncTask<?, ?, ?>) task.get(controller.get())).get(10, TimeUnit.SECONDS);
        shadowOf(getMainLooper()).idle();
        return controller.get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText() + "";
    }

    private ShadowActivity.IntentForResult tap(View add) {
        add.performClick();
        // Returns null when the click started nothing.
        return shadowOf(controller.get()).getNextStartedActivityForResult();
    }

    @Test
    public void showsPackThenOffersAddOrAlreadyAdded() throws Exception {
        Whitelist whatsApp = install(WHATSAPP_PACKAGE, 0);
        install(BUSINESS_PACKAGE, 0);
        LoveBeauDetailsActivity a = start();
        assertEquals(pack.name, text(a, R.id.beau_detail_name));
        assertEquals(pack.publisher, text(a, R.id.beau_detail_author));
        // The size text must match formatShortFileSize of the summed sticker sizes that Packs.load
        // computed.
        assertEquals(Formatter.formatShortFileSize(a, pack.totalSize), text(a, R.id.beau_details_size));

        View add = a.findViewById(R.id.beau_add_to_whatsapp_button), added = a.findViewById(R.id.beau_already_added_text);
        assertEquals(VISIBLE, add.getVisibility());
        assertEquals(GONE, added.getVisibility());
        ShadowActivity.IntentForResult started = tap(add);
        assertEquals(200, started.requestCode);
        // The started intent is a chooser, so the sticker intent is read from its EXTRA_INTENT.
        Intent enable = started.intent.getParcelableExtra(Intent.EXTRA_INTENT); // a chooser's
        assertEquals("com.whatsapp.intent.action.ENABLE_STICKER_PACK 1 " + AUTHORITY + " " + pack.name, enable.getAction() + " "
                + enable.getStringExtra("sticker_pack_id") + " " + enable.getStringExtra("sticker_pack_authority") + " " + enable.getStringExtra("sticker_pack_name"));

        RecyclerView grid = a.findViewById(R.id.love_list_recy);
        // The width fits five sticker cells plus one pixel; the global layout pass then lets the
        // grid set its span count from that width.
        grid.layout(0, 0, 5 * a.getResources().getDimensionPixelSize(R.dimen.sticker_details_image_size) + 1, 1);
        grid.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(5, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());

        a.findViewById(R.id.beau_pricy).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(a).getNextStartedActivity().getAction());

        whatsApp.result = 1;
        // Pausing and resuming starts a fresh check, which now sees result 1 and swaps the add
        // button for the added text.
        controller.pause().resume();
        awaitCheck();
        assertEquals(GONE, add.getVisibility());
        assertEquals(VISIBLE, added.getVisibility());

        a.findViewById(R.id.beau_back).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void addGoesToTheAppWithoutThePackAndNowhereWithoutWhatsApp() throws Exception {
        // WhatsApp already holds the pack and Business does not, so the add button must target
        // Business with request code 200.
        Whitelist whatsApp = install(WHATSAPP_PACKAGE, 1), business = install(BUSINESS_PACKAGE, 0);
        View add = start().findViewById(R.id.beau_add_to_whatsapp_button);
        ShadowActivity.IntentForResult started = tap(add);
        assertEquals(BUSINESS_PACKAGE + 200, started.intent.getPackage() + started.requestCode);
        whatsApp.result = 0;
        business.result = 1;
        // The target follows the providers' answers at the time of the tap, not those seen at
        // start.
        assertEquals(WHATSAPP_PACKAGE, tap(add).intent.getPackage());
        pm.removePackage(WHATSAPP_PACKAGE);
        pm.removePackage(BUSINESS_PACKAGE);
        // With both apps removed, tapping starts no activity at all.
        assertNull(tap(add));
    }
}
