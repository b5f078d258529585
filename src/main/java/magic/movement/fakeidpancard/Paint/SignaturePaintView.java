package magic.movement.fakeidpancard.Paint;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * The signature pad: a touch-down puts a Dot, each move a Connector back to the previous point.
 */
public class SignaturePaintView extends View {

    /**
     * Set by drawing; a new pad starts without a signature.
     */
    public static boolean hasSignature = false;
    public static boolean isDirty = false;

    private final ArrayList<Dot> dots = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int strokeWidth = 5;
    private int color = Color.BLACK;

    public SignaturePaintView(Context context) {
        super(context);
        hasSignature = false;
        isDirty = false;
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    /**
     * alpha runs from 0, clear, to 5, opaque black.
     */
    public void setStrokeAlpha(int alpha) {
        color = Color.argb(alpha * 255 / 5, 0, 0, 0);
    }

    public void clear() {
        dots.clear();
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            dots.add(new Dot(x, y, color, strokeWidth));
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && !dots.isEmpty()) {
            dots.add(new Connector(x, y, color, dots.get(dots.size() - 1), strokeWidth));
        } else {
            return true;
        }
        hasSignature = true;
        isDirty = true;
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Dot dot : dots) {
            dot.draw(canvas, paint);
        }
    }
}
