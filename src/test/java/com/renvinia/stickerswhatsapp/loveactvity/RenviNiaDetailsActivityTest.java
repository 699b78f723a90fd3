/*
 * Checks the sticker grid of one pack, the one with identifier "4". The grid's first three cells
 * must sit in one row, each a third of the width, and show that pack's first three images in
 * order. Tapping the third cell opens the full-size screen with the pack and position 2, and the
 * back button finishes the grid.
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

import com.renvinia.stickerswhatsapp.Packs;
import com.renvinia.stickerswhatsapp.R;
import com.renvinia.stickerswhatsapp.lovebean.StickerPack;
import com.renvinia.stickerswhatsapp.stiutils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RenviNiaDetailsActivityTest {

    @Test
    public void showsStickersInThreeColumnsAndOpensTheTappedOne() throws Exception {
        StickerPack pack = Packs.load().get(3);
        RenviNiaDetailsActivity a = Packs.start(RenviNiaDetailsActivity.class,
                new Intent().putExtra(Constants.EXTRA_STICKER_PACK, pack));
        RecyclerView grid = a.findViewById(R.id.gifdetail_recy);
        // With native graphics the grid really lays out, so exactly three cells are attached.
        assertEquals(3, grid.getChildCount());
        for (int k = 0; k < 3; k++) {
            View cell = grid.getChildAt(k);
            // The same top for every cell means one row of three.
            assertEquals(grid.getChildAt(0).getTop(), cell.getTop());
            // Each left edge may be up to 21 px from an exact third; for a 480 px grid the
            // expected lefts are 0, 160 and 320.
            assertEquals(k * grid.getWidth() / 3, cell.getLeft(), 21);
            // Cell k must show the colour of asset 4/0(k+1).webp, so 4/01 to 4/03 appear in order.
            assertEquals(assetColour("4/0" + (k + 1) + ".webp"), shownColour((ImageView) cell.findViewById(R.id.sticker_gif)));
        }
        grid.getChildAt(2).findViewById(R.id.sticker_gif).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(LoveShowPicActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("4", ((StickerPack) next.getParcelableExtra(Constants.EXTRA_STICKER_PACK)).identifier);
        // The position sent is the tapped cell's index, 2, and -1 would show it was missing.
        assertEquals(2, next.getIntExtra(Constants.EXTRA_STICKER_POSITION, -1));

        a.findViewById(R.id.gifdetail_back).performClick();
        assertTrue(a.isFinishing());
    }
}
