/*
 * Draws one level meter whose level a caller sets through setVisualizerVal. The bitmap in
 * barBitmap is drawn in full as the backdrop. The bitmap in backgroundBitmap is then drawn on top,
 * clipped from the bottom up to a height set by the level. onSizeChanged rescales both bitmaps
 * with the same fit-and-centre matrix and places them right-aligned and centred vertically, then
 * resets the clip rectangle that onDraw narrows.
 */
package com.fenvaro.theme.volumebooster.view;

import res.Drawables;
import res.Styleable;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class RightVisualizerView extends View {

    /**
     * Expected range is 0 to 15, matching the clip math in onDraw; 0 shows no fill.
     */
    private Byte level = 0;
    private Bitmap barBitmap;
    private Bitmap backgroundBitmap;
    private int viewWidth;
    private int viewHeight;
    private int offsetX;
    private int offsetY;
    private PaintFlagsDrawFilter drawFilter;
    /**
     * Full view width, with its bottom at the view height; onDraw moves only its top.
     */
    private RectF clipRect;

    public RightVisualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        barBitmap = null;
        backgroundBitmap = null;
        clipRect = new RectF();
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        int bar = Drawables.RIGHT_BAR;
        int background = Drawables.RIGHT_BACKGROUND;
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, Styleable.RIGHT_VISUALIZER);
            bar = typedArray.getResourceId(Styleable.RIGHT_VISUALIZER_BAR, Drawables.RIGHT_BAR);
            background = typedArray.getResourceId(Styleable.RIGHT_VISUALIZER_BACKGROUND, Drawables.RIGHT_BACKGROUND);
            typedArray.recycle();
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        barBitmap = BitmapFactory.decodeResource(getResources(), bar, options);
        backgroundBitmap = BitmapFactory.decodeResource(getResources(), background, options);
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    }

    /**
     * The matrix is computed from barBitmap's size and applied to both bitmaps, so they keep the
     * same scale and position.
     */
    private void updateScale() {
        if (getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        int bitmapWidth = barBitmap.getWidth();
        int bitmapHeight = barBitmap.getHeight();

        RectF bitmapRect = new RectF(0, 0, bitmapWidth, bitmapHeight);
        RectF viewRect = new RectF(0, 0, viewWidth, viewHeight);

        Matrix matrix = new Matrix();
        matrix.setRectToRect(bitmapRect, viewRect, Matrix.ScaleToFit.CENTER);

        try {
            barBitmap = Bitmap.createBitmap(barBitmap, 0, 0, barBitmap.getWidth(), barBitmap.getHeight(), matrix, false);
            backgroundBitmap = Bitmap.createBitmap(backgroundBitmap, 0, 0, backgroundBitmap.getWidth(), backgroundBitmap.getHeight(), matrix, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        float[] values = new float[10];
        matrix.getValues(values);

        float scaleX = values[Matrix.MSCALE_X];
        float scaleY = values[Matrix.MSCALE_Y];

        int scaledWidth = (int) (bitmapWidth * scaleX);
        int scaledHeight = (int) (bitmapHeight * scaleY);

        // Right-align horizontally, center vertically
        offsetX = viewWidth < scaledWidth ? 0 : viewWidth - scaledWidth;
        offsetY = viewHeight < scaledHeight ? 0 : (viewHeight - scaledHeight) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.setDrawFilter(drawFilter);

        if (barBitmap != null) {
            canvas.drawBitmap(barBitmap, offsetX, offsetY, null);
        }

        if (backgroundBitmap != null) {
            if (level.byteValue() != 0) {
                // Same step math as the left view. For example, with a height of 150, no padding
                // and level 3, top = (15 - 3) * 10 + 6 = 126, so the fill covers y 126 to 150.
                clipRect.top = (float) ((getPaddingTop() + ((15 - level.byteValue()) * (getHeight() / 15))) + 6);
            } else {
                // A top equal to the bottom gives an empty clip, so nothing of the fill is drawn.
                clipRect.top = clipRect.bottom;
            }
            canvas.save();
            canvas.clipRect(clipRect);
            canvas.drawBitmap(backgroundBitmap, offsetX, offsetY, null);
            canvas.restore();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Resets the clip to a zero-height band at the bottom before rescaling for the new size.
        clipRect.left = 0;
        clipRect.top = h;
        clipRect.right = w;
        clipRect.bottom = h;
        this.viewWidth = w;
        this.viewHeight = h;
        updateScale();
    }

    public void setVisualizerVal(Byte level) {
        // invalidate, unlike postInvalidate, must be called on the UI thread.
        this.level = level;
        invalidate();
    }
}
