/*
 * Radio button that animates from an outlined ring to a filled disc with a tick.
 * AnimatedCompoundButton reports progress through onProgressChanged, and onSizeChanged stores the
 * view size. updateDrawing turns both into the paint colour, stroke width, circle radius and tick
 * bounds, which onDraw only paints. In the first half of progress the stroke thickens until it
 * fills the circle, and its colour blends from stroke to fill. In the second half the tick grows
 * out from the centre.
 */
package fenvaro.weather.lib.ui.checkbox;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import checkable.AnimatedCompoundButton;
import checkable.TickColors;
import checkable.TickDrawables;
import checkable.TickStyleables;

public final class TickRadioButton extends AnimatedCompoundButton {
    private final Paint paint;
    private Drawable tickDrawable;
    private int fillColor, strokeColor;
    private float progress;
    private float viewWidth, viewHeight;
    private float radius;

    public TickRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setStyle(Paint.Style.STROKE);
        paint = p;
        readAttributes(attrs);
    }

    @Override
    public void onProgressChanged(float progress) {
        this.progress = progress;
        updateDrawing();
    }

    private void updateDrawing() {
        // Before the first layout the size is zero; onSizeChanged calls back here later with the
        // stored progress.
        if (viewWidth <= 0 || viewHeight <= 0) return;
        float fillPercent = progress > 0.5f ? 1 : progress * 2;
        float drawPercent = progress < 0.5f ? 0 : 2f * (progress - 0.5f);
        // The scale is 1 at progress 0 and 1 and dips to 0.85 at 0.5. For example, progress 0.25
        // gives 0.925, so a 100 px view draws a 92.5 px circle.
        float utility = 2 * Math.abs(progress - 0.5f) * (1 - 0.85f) + 0.85f;
        float diameter = Math.min(viewWidth, viewHeight) * utility;
        float fillRadius = diameter / 2f;
        float strokeW = diameter / 12f;
        // In that example fillPercent is 0.5, which lifts the stroke from about 7.7 to about 27
        // px. At fillPercent 1 the stroke equals fillRadius, which closes the ring into a disc.
        strokeW = strokeW + (fillRadius - strokeW) * fillPercent;
        paint.setColor(ColorUtils.blendARGB(strokeColor, fillColor, fillPercent));
        paint.setStrokeWidth(strokeW);
        // The stroke is centred on the radius, so its outer edge always sits at fillRadius.
        radius = fillRadius - strokeW / 2;
        float imageRadius = drawPercent > 0 ? fillRadius * drawPercent : 0;
        Drawable imageDrawable = tickDrawable;
        if (imageDrawable != null)
            imageDrawable.setBounds((int) (viewWidth / 2 - imageRadius), (int) (viewHeight / 2 - imageRadius), (int) (viewWidth / 2 + imageRadius), (int) (viewHeight / 2 + imageRadius));
        invalidate();
    }

    private void readAttributes(AttributeSet attr) {
        TypedArray array = getContext().obtainStyledAttributes(attr, TickStyleables.tickRadioButton);
        Drawable t = array.getDrawable(TickStyleables.tick);
        tickDrawable = t == null ? ContextCompat.getDrawable(getContext(), TickDrawables.tick) : t;
        fillColor = array.getColor(TickStyleables.fillColor, ContextCompat.getColor(getContext(), TickColors.defaultFill));
        strokeColor = array.getColor(TickStyleables.strokeColor, ContextCompat.getColor(getContext(), TickColors.defaultStroke));
        array.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
        Drawable t = tickDrawable;
        if (t != null)
            t.draw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (w <= 0 || h <= 0) return;
        if (viewWidth != w || viewHeight != h) {
            viewWidth = w;
            viewHeight = h;
            updateDrawing();
        }
    }
}
