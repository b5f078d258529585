package magic.movement.fakeidpancard.Paint;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * An immutable filled circle; subclasses reuse its position, color and size for their own drawing.
 */
public class Dot {

    public final float centerX;
    public final float centerY;
    public final int color;
    public final int size;

    public Dot(float centerX, float centerY, int color, int size) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.color = color;
        this.size = size;
    }

    /**
     * Mutates the shared paint's color. size / 2 is integer division, so size 5 draws radius 2.
     */
    public void draw(Canvas canvas, Paint paint) {
        paint.setColor(color);
        canvas.drawCircle(centerX, centerY, size / 2, paint);
    }

    @Override
    public String toString() {
        return centerX + ", " + centerY + ", " + color;
    }
}
