/*
 * Checks the full-size sticker screen for one pack. The screen opens on the sticker at the
 * position in the intent, and its counter follows swipes. A share button sends the shown sticker
 * through a chooser to one app's package. When storage permission is missing, a tap first asks for
 * permission, and the share is sent only after a grant. Both tests share one launch helper and one
 * check that reads the shared bytes back and compares them.
 */
package com.renvinia.stickerswhatsapp.loveactvity;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.renvinia.stickerswhatsapp.Packs;
import com.renvinia.stickerswhatsapp.R;
import com.renvinia.stickerswhatsapp.stiutils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LoveShowPicActivityTest {

    /**
     * Opens the screen on position 1 of the third loaded pack; the counter is one-based, so it
     * starts at "2 / 3".
     */
    private LoveShowPicActivity start() throws Exception {
        // FileProvider caches its roots statically, but each test has its own external storage.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        return Packs.start(LoveShowPicActivity.class, new Intent()
                .putExtra(Constants.EXTRA_STICKER_PACK, Packs.load().get(2))
                .putExtra(Constants.EXTRA_STICKER_POSITION, 1));
    }

    /** The next started activity is a chooser sharing sticker 3/03.webp to pkg. */
    private static void assertShared(LoveShowPicActivity a, String pkg) throws Exception {
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real ACTION_SEND intent in EXTRA_INTENT, so the target package
        // and stream are read from there.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(pkg, send.getPackage());
        assertEquals("image/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.renvinia.stickerswhatsapp.provider", stream.getAuthority());
        // Reading through the content resolver proves that the FileProvider URI resolves to a file
        // with exactly the asset's bytes, not just that a URI was attached.
        try (InputStream in = a.getContentResolver().openInputStream(stream)) {
            assertArrayEquals(Files.readAllBytes(Paths.get("src/main/assets/3/03.webp")), in.readAllBytes());
        }
    }

    @Test
    public void showsGivenStickerFollowsSwipesAndSharesShownOneToWhatsApp() throws Exception {
        LoveShowPicActivity a = start();
        ViewPager pager = a.findViewById(R.id.pic_viewpager);
        TextView counter = a.findViewById(R.id.pic_index_tv);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2 / 3", counter.getText().toString());
        // Moving to position 2 must update the counter through the pager's page change, with no
        // extra call from the test.
        pager.setCurrentItem(2);
        assertEquals("3 / 3", counter.getText().toString());

        // Granted before the click, so the share goes out at once with no permission request,
        // unlike the second test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        a.findViewById(R.id.pic_whatapp).performClick();
        assertShared(a, "com.whatsapp");
    }

    @Test
    public void withoutPermissionAsksAndSharesToTheTappedAppOnlyWhenGranted() throws Exception {
        LoveShowPicActivity a = start();
        ((ViewPager) a.findViewById(R.id.pic_viewpager)).setCurrentItem(2);
        String[] perms = {WRITE_EXTERNAL_STORAGE};

        a.findViewById(R.id.pic_facebook).performClick();
        PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        // The result callback below must be given this same request code for the screen to act on
        // it.
        assertEquals(301, asked.requestCode);
        assertArrayEquals(perms, asked.requestedPermissions);
        shadowOf(a).getNextStartedActivity(); // the system's permission dialog
        // While the request is pending, the click must not have started the chooser.
        assertNull(shadowOf(a).getNextStartedActivity());
        a.onRequestPermissionsResult(301, perms, new int[]{PackageManager.PERMISSION_DENIED});
        // A denial starts nothing, and a later grant must still work.
        assertNull(shadowOf(a).getNextStartedActivity());

        // A grant with the same code shares to the package of the button tapped earlier, so the
        // screen keeps that choice across the callback.
        a.onRequestPermissionsResult(301, perms, new int[]{PackageManager.PERMISSION_GRANTED});
        assertShared(a, "com.facebook.katana");
    }
}
