/*
 * Hosts a freehand signature pad inside a frame, lets the user clear and redraw it, and on Done
 * captures the frame as a bitmap cropped to the drawn strokes. The cropped image goes into the
 * static signatureBitmap, and MainActivity.shouldRefresh is set so that screen can pick it up once
 * this activity finishes. onCreate must call initViews before setupSignView, because setupSignView
 * adds the pad into signFrame.
 */
package magic.movement.fakeidpancard.activity;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import magic.movement.fakeidpancard.R;
import magic.movement.fakeidpancard.Paint.SignaturePaintView;

public class DrawSign extends AppCompatActivity implements View.OnClickListener {

    /**
     * Static, so the listeners and other screens reach the pad created in the latest onCreate;
     * each onCreate replaces it.
     */
    public static SignaturePaintView signatureView;
    /**
     * Result of Done, read by other screens; it stays null until a signature is saved, and
     * FinalActivityCreate resets it to null.
     */
    public static Bitmap signatureBitmap = null;
    private FrameLayout signFrame;
    private ImageView drawSignView;
    private ImageView tryButton;
    private ImageView doneButton;
    private ImageView backButton;
    private boolean signed = false;
    private Bitmap cachedBitmap = null;

    /**
     * Needs signFrame from initViews and a newly created signatureView, or addView has nothing to
     * attach to.
     */
    private void setupSignView() {
        signatureView.setStrokeWidth(7);
        signatureView.setStrokeAlpha(5);
        signFrame.addView(signatureView);
    }

    private void saveImageInCache() {
        Log.v("TAG", "saveImageInCache is called");
        // Tells MainActivity to reload its views on return.
        MainActivity.shouldRefresh = true;
        signatureBitmap = trimBitmap();
        finish();
    }

    /**
     * Snapshots signFrame through its drawing cache, then scans every pixel and crops to the box
     * around the non-zero ones. The crop needs at least one non-zero pixel, and the Done handler
     * calls this only once SignaturePaintView.hasSignature is true.
     */
    private Bitmap trimBitmap() {
        signFrame.setDrawingCacheEnabled(true);
        // The cache is copied before the cache is disabled, because disabling it releases the
        // cache bitmap.
        signatureBitmap = Bitmap.createBitmap(signFrame.getDrawingCache());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            signatureBitmap.setConfig(Bitmap.Config.ARGB_8888);
        }
        signFrame.setDrawingCacheEnabled(false);
        Bitmap b = signatureBitmap;
        int height = b.getHeight();
        int width = b.getWidth();

        Log.i("==vb==", height + "and" + width);
        // distances between the drawn pixels and each edge of the bitmap
        int top = height, bottom = height, left = width, right = width;
        // Pixels are read column by column, and any pixel that is not 0 (fully transparent)
        // narrows the four margins. The margins start at the full size, so the first drawn pixel
        // always lowers them.
        for (int i = 0; i < width; i++) {
            for (int k = 0; k < height; k++) {
                if (b.getPixel(i, k) != 0) {
                    if (i < left) {
                        left = i;
                    }
                    if (width - 1 - i < right) {
                        right = width - 1 - i;
                    }
                    if (k < top) {
                        top = k;
                    }
                    if (height - 1 - k < bottom) {
                        bottom = height - 1 - k;
                    }
                }
            }
        }
        Log.d("Trimed bitmap", "left:" + left + " right:" + right + " top:" + top + " bottom:" + bottom);
        // Crop size is the full size minus both margins. Example: width 100, height 50, ink in
        // columns 10 to 89 and rows 5 to 44 gives left 10, right 10, top 5, bottom 5, and an 80 x
        // 40 result.
        return Bitmap.createBitmap(b, left, top, width - left - right, height - top - bottom);
    }

    protected void initViews() {
        signFrame = (FrameLayout) findViewById(R.id.frmsign);
        drawSignView = (ImageView) findViewById(R.id.drawsign);
        tryButton = (ImageView) findViewById(R.id.txttry);
        doneButton = (ImageView) findViewById(R.id.txtdone);
        backButton = (ImageView) findViewById(R.id.ivbback);

        backButton.setOnClickListener(this);
        signFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        tryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wipes the strokes and clears the static flag, so Done asks for a new signature.
                signatureView.clear();
                SignaturePaintView.hasSignature = false;
            }
        });
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // hasSignature is a static flag on the paint view; if it is false, Done shows a
                // toast and stays on this screen.
                if (SignaturePaintView.hasSignature) {
                    saveImageInCache();
                } else {
                    Toast.makeText(DrawSign.this, "Signature Required", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivbback:
                finish();
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.draw_sign);
        initViews();
        // The pad needs this activity as its context, so it is created after the layout exists and
        // then attached by setupSignView.
        signatureView = new SignaturePaintView(this);
        setupSignView();
    }
}
