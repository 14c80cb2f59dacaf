// Stand-in for the xmlparser SDK's star loading figure (its ZLoading builder): a five-pointed
// star that turns as the animation runs.
package net.fenvaro.android.xmlparser.loading;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

public class StarBuilder {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final int size;

    public StarBuilder(Context context) {
        size = Math.round(48 * context.getResources().getDisplayMetrics().density);
        paint.setColor(Color.rgb(0xFF, 0xB3, 0x00));
    }

    int getSize() {
        return size;
    }

    /** Draws the star in the bounds, turned by the animation fraction (0..1 is one turn). */
    void draw(Canvas canvas, Rect bounds, float fraction) {
        float r = Math.min(bounds.width(), bounds.height()) / 2f;
        path.reset();
        for (int i = 0; i < 10; i++) {
            double angle = Math.PI * i / 5 - Math.PI / 2;
            float d = i % 2 == 0 ? r : r * 0.4f;
            float x = (float) (d * Math.cos(angle));
            float y = (float) (d * Math.sin(angle));
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        path.close();
        canvas.save();
        canvas.translate(bounds.exactCenterX(), bounds.exactCenterY());
        canvas.rotate(fraction * 360f);
        canvas.drawPath(path, paint);
        canvas.restore();
    }

    void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }
}
