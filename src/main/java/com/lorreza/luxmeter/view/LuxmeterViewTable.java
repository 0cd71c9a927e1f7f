/*
 * Draws a dial: a background image filling the view width, a sun icon above the centre, an arc of
 * lux / 10 degrees starting at the left, and below the centre a caption and the reading as a
 * number. setLux only stores the value. onMeasure builds every destination rectangle from the
 * width, and onDraw reads them, so a measure pass must come before drawing. The caption is
 * measured once at construction, but the number is measured on every draw because its width
 * changes with the value.
 */
package com.lorreza.luxmeter.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.lorreza.luxmeter.R;
import com.lorreza.luxmeter.util.UiUtil;

public class LuxmeterViewTable extends View {

    private int lux;
    private Paint imgPaint;
    private Bitmap markBitmap;
    private RectF markDest;
    private Rect markSrc;

    private Paint arcPaint;
    private int centerX;
    private int centerY;
    private int circleRadius;
    private int margin;
    private TextPaint textPaint;
    private int width;
    private int height;
    private Bitmap sunBitmap;
    private Rect sunSrc;
    private TextPaint luxPaint;
    /**
     * Reused on every draw to hold the bounds of the reading text.
     */
    private Rect luxRect = new Rect();
    String currStr;
    private int currTextWidth;
    private int currTextHeight;
    private RectF sunDest;
    private int sunAdd;
    private RectF centerDest;
    private int arcMargin;
    private int centerSize;

    public int getLux() {
        return lux;
    }

    /**
     * Stores the reading without clamping. Nothing here asks for a redraw.
     */
    public void setLux(int lux) {
        this.lux = lux;
    }

    public LuxmeterViewTable(Context context) {
        super(context);
        common(context);
    }

    public LuxmeterViewTable(Context context, AttributeSet attrs) {
        super(context, attrs);
        common(context);
    }

    public LuxmeterViewTable(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        common(context);
    }

    public LuxmeterViewTable(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        common(context);
    }


    /**
     * Converts dp sizes to pixels for the current density, loads both images and builds the
     * paints. Every constructor calls it.
     */
    private void common(Context context) {
        sunAdd = UiUtil.dp2px(context, 5);
        arcMargin = UiUtil.dp2px(context, 1);
        margin = UiUtil.dp2px(context, 20);
        centerSize = UiUtil.dp2px(context, 15);
        markBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.table_bg);
        markSrc = new Rect(0, 0, markBitmap.getWidth(), markBitmap.getHeight());
        sunBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.table_sun_icon);
        sunSrc = new Rect(0, 0, sunBitmap.getWidth(), sunBitmap.getHeight());

        arcPaint = new Paint();
        arcPaint.setColor(getResources().getColor(R.color.color_5756b3));
        arcPaint.setStrokeWidth(UiUtil.dp2px(context, 4));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setStrokeJoin(Paint.Join.ROUND);
        arcPaint.setAntiAlias(true);
        arcPaint.setDither(true);

        imgPaint = new Paint();
        textPaint = new TextPaint();
        textPaint.setColor(getResources().getColor(R.color.white));
        textPaint.setTextSize(UiUtil.dp2px(context, 11));
        textPaint.setDither(true);
        textPaint.setAntiAlias(true);

        Rect rect = new Rect();
        // The caption comes from a string resource and is measured once at the size set on
        // textPaint above. Changing that size later would leave currTextWidth and currTextHeight
        // stale.
        currStr = getResources().getString(R.string.str_lux_curr1);
        textPaint.getTextBounds(currStr, 0, currStr.length(), rect);
        currTextWidth = rect.width();
        currTextHeight = rect.height();

        luxPaint = new TextPaint();
        luxPaint.setColor(getResources().getColor(R.color.white));
        luxPaint.setTextSize(UiUtil.dp2px(context, 19));
        luxPaint.setDither(true);
        luxPaint.setAntiAlias(true);

    }

    @Override
    protected void onDraw(Canvas mCanvas) {
        super.onDraw(mCanvas);
        mCanvas.drawBitmap(markBitmap, markSrc, markDest, imgPaint);
        mCanvas.drawBitmap(sunBitmap, sunSrc, sunDest, imgPaint);
        // Sweep is lux / 10 degrees clockwise from the left, using integer division. Readings 0 to
        // 9 give a sweep of 0, and 1800 gives a half circle.
        mCanvas.drawArc(centerDest, 180, lux / 10, false, arcPaint);
        // The caption baseline sits margin pixels below the centre, centred using the width
        // measured in common.
        mCanvas.drawText(currStr, centerX - currTextWidth / 2, centerY + margin, textPaint);
        // Measured on each draw because the digit count, and so the width, changes with the
        // reading.
        luxPaint.getTextBounds(lux + "", 0, (lux + "").length(), luxRect);
        // The number's baseline is twice margin below the centre, one margin under the caption.
        mCanvas.drawText(lux + "", centerX - luxRect.width() / 2, centerY + (margin * 2), luxPaint);
    }

    /**
     * The view is square and the background image fills it (radius = width/2). For width 600: the
     * arc radius is 200+arcMargin. The sun is 2*rectLen square with its bottom 2*sunAdd below
     * centre; with sunAdd=10 that gives rectLen=110, a 220×220 icon, and a bottom edge at
     * centerY+20.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        // The geometry uses the width for both axes. The view's measured size stays as
        // super.onMeasure set it.
        height = width;

        centerX = width / 2;
        centerY = height / 2;
        circleRadius = width / 2;

        markDest = new RectF(centerX - circleRadius, centerY - circleRadius, centerX + circleRadius, centerY + circleRadius);
        // The multiply happens before the integer division, so any rounding lands in one step.
        int centerLen = circleRadius * 2 / 3 + arcMargin;
        centerDest = new RectF(centerX - centerLen, centerY - centerLen, centerX + centerLen, centerY + centerLen);
        int rectLen = circleRadius / 3 + sunAdd;
        // The sun shares centerX with the arc, so the icon is centred horizontally inside it.
        sunDest = new RectF(centerX - rectLen, centerY - rectLen * 2 + sunAdd * 2, centerX + rectLen, centerY + sunAdd * 2);

    }

}
