package magic.movement.fakeidpancard.Paint;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Draws a segment from this point to another dot, ending in a round joint.
 */
public class Connector extends Dot {

    private final Dot end;

    /**
     * end must be non-null, since draw and toString read it.
     */
    public Connector(float centerX, float centerY, int color, Dot end, int size) {
        super(centerX, centerY, color, size);
        this.end = end;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        // Leaves color and stroke width set on the caller's paint.
        paint.setColor(color);
        paint.setStrokeWidth(size);
        canvas.drawLine(centerX, centerY, end.centerX, end.centerY, paint);
        // The circle is drawn after the line so it covers the segment's start.
        canvas.drawCircle(centerX, centerY, size / 2, paint);
    }

    @Override
    public String toString() {
        return centerX + ", " + centerY + ", " + color + "; N[" + end.toString() + "]";
    }
}
