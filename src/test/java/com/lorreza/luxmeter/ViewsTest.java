/*
 * Robolectric tests for OCRImageView and LoupeAdapter. The helpers build a 1000 by 1000 view
 * around a blank bitmap, map bitmap points through the view's public matrix, and build
 * multi-finger MotionEvents. The first test drives one view through fitting, panning, pinching and
 * replacing its image, and each step's expected numbers depend on the matrix the previous step
 * left.
 */
package com.lorreza.luxmeter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorreza.luxmeter.adapter.LoupeAdapter;
import com.lorreza.luxmeter.view.OCRImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

    /**
     * The view size is fixed at 1000 by 1000, so the fit offsets asserted below can be worked out
     * from the bitmap size alone.
     */
    private static OCRImageView view(int bitmapWidth, int bitmapHeight) {
        return new OCRImageView(RuntimeEnvironment.getApplication(), 1000, 1000,
                Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888));
    }

    /**
     * Where the view's matrix puts a point of the bitmap.
     */
    private static float[] map(OCRImageView view, float x, float y) {
        float[] point = {x, y};
        view.matrix.mapPoints(point);
        return point;
    }

    private static MotionEvent touch(int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Pointer ids equal their indices, and precision is 1 in both axes, so coordinates reach
        // the view unchanged.
        return MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void imageFitsPansZoomsAndTakesANewImage() {
        OCRImageView wide = view(2000, 1000);
        // Fitting 2000 by 1000 into 1000 by 1000 gives scale 0.5, so the image is 500 high and is
        // centred with (1000 - 500) / 2 = 250 above it.
        assertArrayEquals(new float[]{0, 250}, map(wide, 0, 0), 0.01f);
        assertArrayEquals(new float[]{1000, 750}, map(wide, 2000, 1000), 0.01f);
        OCRImageView tall = view(500, 1000);
        // 500 by 1000 fits at scale 1, leaving (1000 - 500) / 2 = 250 on each side.
        assertArrayEquals(new float[]{250, 0}, map(tall, 0, 0), 0.01f);
        assertArrayEquals(new float[]{750, 1000}, map(tall, 500, 1000), 0.01f);

        wide.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10));
        wide.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 30, 50));
        // The drag moves by (20, 40), so the corner moves from (0, 250) to (20, 290).
        assertArrayEquals(new float[]{20, 290}, map(wide, 0, 0), 0.01f);

        // fingers 100 apart about (150, 400), then 200 apart: twice the size about that point
        float[] before = map(wide, 300, 220);
        // Pointer index 1 goes down, so the fingers sit at x 100 and 200: midpoint 150, gap 100.
        wide.onTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 400, 200, 400));
        // The gap grows to 200 with the same midpoint, which is a factor of 2 about (150, 400).
        wide.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 50, 400, 250, 400));
        float[] after = map(wide, 300, 220);
        assertArrayEquals(new float[]{150 + 2 * (before[0] - 150), 400 + 2 * (before[1] - 400)}, after, 0.01f);
        // a leftover one-finger move after the zoom does not pan
        wide.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 500, 500));
        assertArrayEquals(after, map(wide, 300, 220), 0.01f);

        Bitmap old = wide.mDrawBitmap;
        wide.setImgToCanvas(Bitmap.createBitmap(100, 400, Bitmap.Config.ARGB_8888));
        // Replacing the image recycles the bitmap that was shown before.
        assertTrue(old.isRecycled());
        // 100 by 400 fits at scale 2.5, giving a width of 250 and an offset of (1000 - 250) / 2 =
        // 375. The earlier pan and zoom no longer apply.
        assertArrayEquals(new float[]{375, 0}, map(wide, 0, 0), 0.01f);
        assertArrayEquals(new float[]{625, 1000}, map(wide, 100, 400), 0.01f);
        wide.clear();
        assertTrue(wide.mDrawBitmap.isRecycled());
    }

    @Test
    public void loupeAdapterGivesFourIntroCards() {
        LoupeAdapter adapter = new LoupeAdapter(RuntimeEnvironment.getApplication());
        assertEquals(4, adapter.getCount());
        String[] titles = {"Live reading", "Recording", "Floating meter", "Records"};
        for (int i = 0; i < 4; i++) {
            // A null convertView makes the adapter build each card, with a FrameLayout as the
            // parent.
            View card = adapter.getView(i, null, new FrameLayout(RuntimeEnvironment.getApplication()));
            assertEquals(titles[i], ((TextView) card.findViewById(R.id.luxmeter_item_title)).getText().toString());
        }
    }
}
