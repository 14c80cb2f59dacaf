package fenvaro.iab.lib.vip.utils.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A spacer as tall as the plan rows, so the scrolling content can scroll clear of the plan list
 * that lies over it.
 */
public final class _ScrollFixView extends View {
    private int fixedHeight;

    public _ScrollFixView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setItemCount(int count, int itemHeight) {
        // For example, 3 rows of 120 px give 360 px.
        fixedHeight = count * itemHeight;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height ignores the parent's spec: it is always fixedHeight, which is 0 until
        // setItemCount is called.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), fixedHeight);
    }
}
