/*
 * Draws a circular lux gauge: a centre image inside a larger ring image, an arc whose sweep grows
 * with the reading, four scale labels at the compass points, and a white radial glow whose radius
 * also grows with the reading. setLux stores the value and derives the glow radius, and onMeasure
 * sets the square size, centre, radius and destination rectangles. onDraw reads all of these, so
 * it needs a measure pass to have run first.
 */
package com.lorreza.luxmeter.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.lorreza.luxmeter.R;
import com.lorreza.luxmeter.util.UiUtil;

public class LuxmeterView extends View {

    private Canvas mCanvas;

    private int lux;
    private Paint imgPaint;
    private Bitmap markBit;
    private RectF markDest;
    private Rect markSrc;
    private Bitmap centerBit;
    private RectF centerDest;
    private Rect centerSrc;

    private Paint arcPaint;
    private Paint pointPaint;
    private int centerX;
    private int centerY;
    private int circleRadius;
    private int margin;
    private TextPaint textPaint;
    private int textMargin;
    /**
     * Pixel bounds of each label, measured once in initData so onDraw can place labels without
     * measuring text again.
     */
    private int width0;
    private int width900;
    private int width1800;
    private int width2700;
    private int height0;
    private int height900;
    private int height1800;
    private int height2700;
    private int viewSize;
    private int width;
    private int height;
    private Paint gradientPaint;
    RadialGradient radialGradient;
    /**
     * Radius in pixels of the white glow. setLux keeps it at 8 or more.
     */
    private int gradientRadius = 8;
    private LuxmeterCallback callback;

    public int getLux() {
        return lux;
    }

    /**
     * Stores the reading and recomputes the glow radius. Nothing here asks for a redraw, so the
     * value appears at the next onDraw.
     */
    public void setLux(int lux) {
        this.lux = lux;
        // The radius is a log term plus a linear term, and the cast truncates before the multiply
        // by 5. For lux 1199: temp is 0.01, log base 1.5 of 0.03 is about -8.65, plus 28 gives
        // 19.35, which truncates to 19. Then 19 * 5 = 95, plus 1199 / 30 = 39, gives 134. For lux
        // 0 the result is 5, which the floor below raises to 8.
        float temp = (lux + 1) / 120000F;
        gradientRadius = (int) (Math.log(temp * 3) / Math.log(1.5) + 28) * 5 + lux / 30;
        if (gradientRadius <= 8) {
            gradientRadius = 8;
        }
    }

    public void setCallback(LuxmeterCallback callback) {
        this.callback = callback;
    }

    public LuxmeterView(Context context) {
        super(context);
        initData(context);
    }

    public LuxmeterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData(context);
    }

    public LuxmeterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initData(context);
    }

    public LuxmeterView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initData(context);
    }


    /**
     * Called by every constructor. It loads both images, builds the paints and measures the
     * labels, so only the geometry from onMeasure is missing before the first draw.
     */
    private void initData(Context context) {
        margin = UiUtil.dp2px(context, 50);
        textMargin = UiUtil.dp2px(context, 5);
        imgPaint = new Paint();
        markBit = BitmapFactory.decodeResource(getResources(), R.drawable.lux_mark);
        markSrc = new Rect(0, 0, markBit.getWidth(), markBit.getHeight());
        centerBit = BitmapFactory.decodeResource(getResources(), R.drawable.lux_center);
        centerSrc = new Rect(0, 0, centerBit.getWidth(), centerBit.getHeight());

        arcPaint = new Paint();
        arcPaint.setColor(getResources().getColor(R.color.color_ff396e));
        arcPaint.setStrokeWidth(3);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setStrokeJoin(Paint.Join.ROUND);
        arcPaint.setAntiAlias(true);
        arcPaint.setDither(true);

        pointPaint = new Paint();
        pointPaint.setColor(getResources().getColor(R.color.color_ff702e));
        pointPaint.setStrokeWidth(9);
        pointPaint.setStyle(Paint.Style.FILL);
        pointPaint.setStrokeCap(Paint.Cap.ROUND);
        pointPaint.setStrokeJoin(Paint.Join.ROUND);

        textPaint = new TextPaint();
        textPaint.setColor(getResources().getColor(R.color.color_5756b3));
        textPaint.setTextSize(UiUtil.sp2px(context, 13));
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);

        gradientPaint = new Paint();

        // One Rect is reused for all four labels, so each width and height is copied out before
        // the next getTextBounds overwrites it.
        Rect rect = new Rect();
        String t0 = "0";
        textPaint.getTextBounds(t0, 0, t0.length(), rect);
        width0 = rect.width();
        height0 = rect.height();
        String t900 = "900";
        textPaint.getTextBounds(t900, 0, t900.length(), rect);
        width900 = rect.width();
        height900 = rect.height();
        String t1800 = "1800";
        textPaint.getTextBounds(t1800, 0, t1800.length(), rect);
        width1800 = rect.width();
        height1800 = rect.height();
        String t2700 = "2700";
        textPaint.getTextBounds(t2700, 0, t2700.length(), rect);
        width2700 = rect.width();
        height2700 = rect.height();

    }

    @Override
    protected void onDraw(Canvas mCanvas) {
        super.onDraw(mCanvas);
        mCanvas.drawBitmap(centerBit, centerSrc, centerDest, imgPaint);
        mCanvas.drawBitmap(markBit, markSrc, markDest, imgPaint);
        // Dot at the left edge of the circle, where the arc starts (180 degrees).
        mCanvas.drawPoint(centerX - circleRadius, centerY, pointPaint);
        // Angles run clockwise from 3 o'clock, and the sweep is lux / 10 degrees. Lux 900 reaches
        // the top after 90 degrees and 1800 reaches the right after 180, which matches where the
        // labels are placed.
        mCanvas.drawArc(centerDest, 180, lux / 10, false, arcPaint);
        // drawText takes a baseline, so adding half the text height centres each side label on
        // centerY. Subtracting the width right-aligns "0" just outside the ring.
        mCanvas.drawText("0", centerX - circleRadius - margin / 3 - width0 - textMargin, centerY + height0 / 2, textPaint);
        mCanvas.drawText("1800", centerX + circleRadius + margin / 3 + textMargin, centerY + height1800 / 2, textPaint);
        mCanvas.drawText("900", centerX - width900 / 2, centerY - circleRadius - margin / 3 - textMargin, textPaint);
        // Adding the full text height puts the top of "2700", not its baseline, below the ring.
        mCanvas.drawText("2700", centerX - width2700 / 2, centerY + circleRadius + margin / 3 + height2700 + textMargin, textPaint);
        // The gradient is rebuilt on each draw because gradientRadius may have changed. With
        // CLAMP, pixels beyond gradientRadius take the transparent end colour, so only a glow of
        // that radius shows inside the circleRadius circle.
        radialGradient = new RadialGradient(centerX, centerY, gradientRadius, Color.WHITE, 0x00FFFFFF, Shader.TileMode.CLAMP);
        gradientPaint.setShader(radialGradient);
        mCanvas.drawCircle(centerX, centerY, circleRadius, gradientPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        // Height copies the measured width, so the view is square whatever the height spec.
        height = width;

        centerX = width / 2;
        centerY = height / 2;
        // Example: width 600 gives centre (300, 300) and radius 200, so centerDest spans 100 to
        // 500 and markDest spans 100 - margin to 500 + margin on both axes.
        circleRadius = width / 3;
        viewSize = circleRadius * 2;
        centerDest = new RectF(centerX - circleRadius, centerY - circleRadius, centerX + circleRadius, centerY + circleRadius);
        markDest = new RectF(centerX - circleRadius - margin, centerY - circleRadius - margin, centerX + circleRadius + margin, centerY + circleRadius + margin);

        setMeasuredDimension(width, height);

    }

    public interface LuxmeterCallback {

        void refreshView(int lux);

    }

}
