/*
 * Checks the pack list screen given all loaded packs. It shows five rows, for the packs after the
 * first, each with the pack's name and its first three images. Tapping a row opens that pack's
 * grid, and the back button finishes the list.
 */
package com.renvinia.stickerswhatsapp.loveactvity;

import static com.renvinia.stickerswhatsapp.Packs.assetColour;
import static com.renvinia.stickerswhatsapp.Packs.shownColour;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvinia.stickerswhatsapp.Packs;
import com.renvinia.stickerswhatsapp.R;
import com.renvinia.stickerswhatsapp.lovebean.StickerPack;
import com.renvinia.stickerswhatsapp.stiutils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;

/**
 * A 1000 dp tall screen gives the list room to lay out all five rows at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RenviNiaListActivityTest {

    @Test
    public void listsPacksOneToFiveAndOpensTheTappedOne() throws Exception {
        ArrayList<StickerPack> packs = Packs.load();
        RenviNiaListActivity a = Packs.start(RenviNiaListActivity.class,
                new Intent().putParcelableArrayListExtra(Constants.EXTRA_STICKER_PACK_LIST, packs));
        RecyclerView list = a.findViewById(R.id.love_giflist);
        // The first pack is left out, so six loaded packs give five rows.
        assertEquals(5, list.getChildCount());
        int[] images = {R.id.renvinia_item_img1, R.id.renvinia_item_img2, R.id.renvinia_item_img3};
        for (int row = 0; row < 5; row++) {
            View v = list.getChildAt(row);
            // Row r shows pack index r + 1, whose identifier is r + 2; row 0 shows pack "2" with
            // images 2/01 to 2/03.webp.
            String id = String.valueOf(row + 2);
            assertEquals(packs.get(row + 1).name, ((TextView) v.findViewById(R.id.renvinia_item_text)).getText().toString());
            for (int k = 0; k < 3; k++) {
                assertEquals(assetColour(id + "/0" + (k + 1) + ".webp"), shownColour((ImageView) v.findViewById(images[k])));
            }
        }
        // The third row holds pack index 3, so the grid must open on pack "4".
        list.getChildAt(2).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(RenviNiaDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("4", ((StickerPack) next.getParcelableExtra(Constants.EXTRA_STICKER_PACK)).identifier);

        a.findViewById(R.id.love_back).performClick();
        assertTrue(a.isFinishing());
    }
}
