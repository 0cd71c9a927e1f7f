/*
 * Shows a bitmap and lets the user pan it with one finger and scale it with more, all through one
 * Matrix applied to the canvas in onDraw. At construction the bitmap size is read, the matrix is
 * fitted to centre the bitmap in the view, and a Canvas is bound to the bitmap. ScalePlugin gets
 * the same Matrix instance, so pinch scaling and panning both change one transform.
 */
package com.lorreza.luxmeter.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.lorreza.luxmeter.Myapp;
import com.lorreza.luxmeter.plugin.PickColorPlugin;
import com.lorreza.luxmeter.plugin.ScalePlugin;
import com.lorreza.luxmeter.util.UiUtil;

/**
 * 绘制视图
 */
public class OCRImageView extends BaseDrawView implements PickColorPlugin.PickColorCallback {

    /**
     * Bitmap size. It starts as the screen size, and getBWH replaces it with the bitmap's real
     * size.
     */
    public int bw = Myapp.getmSWidth(), bh = Myapp.getmSHeight();

    private float startX, startY, moveX, moveY;

    public int mWidth, mHeight;

    public Matrix matrix = new Matrix();

    public boolean isRateMode = false;

    public Canvas mDrawCanvas;

    public Bitmap mDrawBitmap;

    public Paint mPaint;

    private ScalePlugin scalePlugin;   // 缩放插件

    /**
     * A non-positive width or height falls back to a square as wide as the screen, and a missing
     * bitmap falls back to a new one of that size.
     */
    public OCRImageView(Context context, int width, int height, Bitmap bmp) {
        super(context);
        if (width > 0 && height > 0) {
            this.mWidth = width;
            this.mHeight = height;
        } else {
            this.mWidth = Myapp.getmSWidth();
            this.mHeight = this.mWidth;
        }
        if (UiUtil.isBitmapNotNull(bmp)) {
            mDrawBitmap = bmp;
        } else {
            mDrawBitmap = UiUtil.createBitmap(mWidth, mHeight);
        }
        common(context);
        initPlugin();
    }

    @Override
    public void pickColor(int value) {

    }

    /**
     * 初始化插件
     */
    private void initPlugin() {
        scalePlugin = new ScalePlugin(this, matrix);
    }

    float scale = 1.0f;

    /**
     * 计算图片居中 适应
     */
    private void initScaleTran() {
        // Compares aspect ratios: a relatively wider bitmap fills the view width, otherwise it
        // fills the height. Example: a 1000x500 bitmap (ratio 2) in a 600x600 view (ratio 1) takes
        // the first branch. That gives w = 600, h = 300, scale 0.6, and a translate of (0, 150),
        // which centres it vertically.
        float vr = bw * 1.0f / bh;
        float cr = mWidth * 1.0f / mHeight;
        matrix.reset();
        float w, h;
        if (vr > cr) {
            w = mWidth;
            h = w * bh / bw;   // 高不满
            scale = w / bw;
        } else {
            h = mHeight;
            w = h * bw / bh; // 宽不满
            scale = h / bh;
        }
        matrix.postScale(scale, scale);
        float tw = (mWidth - w) / 2;
        float th = (mHeight - h) / 2;
        matrix.postTranslate(tw, th);
        float[] value = new float[2];
        matrix.mapPoints(value);
    }

    private void common(Context context) {
        // initScaleTran reads bw and bh, so getBWH has to run first.
        getBWH();
        initScaleTran();
        createPaint();
        mDrawCanvas = new Canvas();
        mDrawCanvas.setBitmap(mDrawBitmap);
    }

    private void getBWH() {
        if (mDrawBitmap != null) {
            bw = mDrawBitmap.getWidth();
            bh = mDrawBitmap.getHeight();
        } else {
            bw = Myapp.getmSWidth();
            bh = Myapp.getmSHeight();
        }
    }

    /**
     * 创建画笔
     */
    private void createPaint() {
        mPaint = initPaint();
    }

    private Paint initPaint() {
        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setDither(true);
        p.setFilterBitmap(true);
        return p;
    }

    /**
     * Swaps the bitmap, re-reads its size and refits the matrix, which discards any pan or zoom
     * the user applied.
     */
    public void setImgToCanvas(Bitmap srcBmp) {
        UiUtil.clearBmp(mDrawBitmap);
        mDrawBitmap = srcBmp;
        getBWH();
        initScaleTran();
        this.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0x00AAAAAA);
        // Everything drawn after this is in bitmap coordinates mapped through the pan and zoom
        // matrix.
        canvas.setMatrix(matrix);
        if (UiUtil.isBitmapNotNull(mDrawBitmap)) {
            canvas.drawBitmap(mDrawBitmap, 0, 0, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int count = event.getPointerCount();
        // After a pinch, one pointer may remain, but isRateMode stays true until a new
        // ACTION_DOWN. Until then moves are ignored, so no delta is taken from the startX and
        // startY recorded before the pinch.
        if (count == 1) {  // 单点 平移
            drawMode(event, event.getX(), event.getY());
        } else {  //  多点
            isRateMode = true;
            scalePlugin.scaleMode(event);
        }
        return true;
    }

    private boolean drawMode(MotionEvent event, float x, float y) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (isRateMode) {
                    isRateMode = false;
                }
                touch_start(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!isRateMode)
                    touch_move(x, y);
                break;
        }
        return true;
    }

    protected void touch_start(float x, float y) {
        startX = x;
        startY = y;
        invalidate();
    }

    /**
     * Applies only the distance since the previous event, then moves the start point forward. Each
     * postTranslate adds to the matrix in screen space.
     */
    protected void touch_move(float x, float y) {
        moveX = x - startX;
        moveY = y - startY;
        startX = x;
        startY = y;
        matrix.postTranslate(moveX, moveY);
        invalidate();
    }

    public void clear() { //清除
        UiUtil.clearBmp(mDrawBitmap);
    }

}
