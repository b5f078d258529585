/*
 * Shows the finished card: the photo from MainActivity.photoBitmap, the signature from
 * DrawSign.signatureBitmap and four text values from intent extras. Save captures mainFrame, crops
 * it to its non-transparent area and writes it as a JPEG into an AppConfig.appName folder on
 * external storage. The path goes into the static savedImagePath, and the saved flag stops repeat
 * saves. Share saves first when needed. Back, New and Home each leave differently, and Back and
 * New clear the shared bitmaps.
 */
package magic.movement.fakeidpancard.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import magic.movement.fakeidpancard.R;
import magic.movement.fakeidpancard.Utilities.AppConfig;

public class FinalActivityCreate extends AppCompatActivity implements View.OnClickListener {

    /**
     * Absolute path of the latest JPEG, used by Share; set to null when a write fails.
     */
    public static String savedImagePath;
    private ImageView shareButton;
    private ImageView backButton;
    private ImageView newButton;
    private ImageView homeButton;
    private ImageView saveButton;
    private ImageView signImage;
    private ImageView chosenImage;
    private TextView nameText;
    private TextView fatherNameText;
    private TextView accountNoText;
    private TextView dateText;
    private String nameValue;
    private String fatherNameValue;
    private String accountNoValue;
    private String dateValue;
    private FrameLayout mainFrame;
    private String pendingPath = "";
    /**
     * True once a save has gone through; it decides between saving and showing the "already saved"
     * toast, and whether Share can go ahead.
     */
    private boolean saved = false;
    private Bitmap finalBitmap;
    private Bitmap capturedBitmap;

    private void initViews() {
        signImage = (ImageView) findViewById(R.id.txtsign);
        chosenImage = (ImageView) findViewById(R.id.choose);
        nameText = (TextView) findViewById(R.id.txtname);
        fatherNameText = (TextView) findViewById(R.id.txtfname);
        accountNoText = (TextView) findViewById(R.id.txtaccno);
        dateText = (TextView) findViewById(R.id.txtdate);
        saveButton = (ImageView) findViewById(R.id.imgsave);
        saveButton.setOnClickListener(FinalActivityCreate.this);
        newButton = (ImageView) findViewById(R.id.makenew);
        newButton.setOnClickListener(FinalActivityCreate.this);
        mainFrame = (FrameLayout) findViewById(R.id.mainfrm);
        mainFrame.setOnClickListener(FinalActivityCreate.this);
        shareButton = (ImageView) findViewById(R.id.icshare);
        shareButton.setOnClickListener(FinalActivityCreate.this);
        backButton = (ImageView) findViewById(R.id.bbbback);
        backButton.setOnClickListener(FinalActivityCreate.this);
        homeButton = (ImageView) findViewById(R.id.imghome);
        homeButton.setOnClickListener(FinalActivityCreate.this);
    }

    private void saveBitmapToGallery(Bitmap finalBitmap) {
        // Set before writing and cleared if the write fails. After a save, every later save tap
        // only shows the "already saved" toast.
        saved = true;
        Log.v("TAG", "saveImageInCache is called");
        File storageDir = Environment.getExternalStorageDirectory();
        // Folder named after AppConfig.appName at the root of external storage; mkdirs leaves an
        // existing folder as it is.
        File dir = new File(storageDir.getAbsolutePath() + "/" + AppConfig.appName);
        dir.mkdirs();

        // The name comes from the current time to the second, as yyyyMMdd_HHmmss.jpeg.
        String fileName = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpeg";
        File file = new File(dir, fileName);

        file.renameTo(file);

        // This URI is only logged; the broadcast below builds its own from the File.
        Uri uri = Uri.parse("file://" + storageDir.getAbsolutePath() + "/" + AppConfig.appName + "/" + fileName);
        savedImagePath = storageDir.getAbsolutePath() + "/" + AppConfig.appName + "/" + fileName;
        Log.d("cache uri=", uri.toString());
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                // Quality 100 is the highest JPEG setting. A false return is turned into an
                // IOException so the catch below resets the state.
                if (!finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                    throw new IOException("JPEG not written");
                }
                out.flush();
            } finally {
                // Closes the stream even when compress or flush throws.
                out.close();
            }
            // Asks the media scanner to index the new file so gallery apps list it.
            this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        } catch (Exception e) {
            // Resets saved and the path, so the next Save tap tries again and Share does not use a
            // missing file.
            e.printStackTrace();
            saved = false;
            savedImagePath = null;
        }
    }

    private void saveCurrentView() {
        Log.v("TAG", "saveImageInCache is called");
        finalBitmap = captureTrimmedView();
        saveBitmapToGallery(finalBitmap);
    }

    /**
     * Uses the same snapshot and crop as the signature screen: the frame's drawing cache is
     * copied, then cut to the box around pixels that are not 0. If the frame paints an opaque
     * background, every pixel counts and the whole frame is kept.
     */
    private Bitmap captureTrimmedView() {
        mainFrame.setDrawingCacheEnabled(true);
        capturedBitmap = Bitmap.createBitmap(mainFrame.getDrawingCache());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            capturedBitmap.setConfig(Bitmap.Config.ARGB_8888);
        }
        mainFrame.setDrawingCacheEnabled(false);
        Bitmap b = capturedBitmap;
        int height = b.getHeight();
        int width = b.getWidth();

        Log.i("==vb==", height + "and" + width);
        // distances between the non-transparent pixels and each edge of the bitmap
        int top = height, bottom = height, left = width, right = width;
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
        return Bitmap.createBitmap(b, left, top, width - left - right, height - top - bottom);
    }

    @Override
    public void onBackPressed() {
        // super finishes this screen; the shared bitmaps are then cleared and a new MainActivity
        // starts with empty images.
        super.onBackPressed();
        MainActivity.photoBitmap = null;
        DrawSign.signatureBitmap = null;
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.icshare:
                if (!saved) {
                    // Sharing needs the file, so an unsaved card is saved first, as Save does.
                    onClick(saveButton);
                    if (!saved) {
                        break;
                    }
                }
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(savedImagePath)));
                startActivity(Intent.createChooser(share, "Share Image using"));
                break;
            case R.id.makenew:
                // Clears both shared images and returns isnew = true in the result, so the caller
                // can tell a New request from Home.
                DrawSign.signatureBitmap = null;
                MainActivity.photoBitmap = null;
                Intent intent = new Intent();
                intent.putExtra("isnew", true);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.bbbback:
                onBackPressed();
                break;
            case R.id.imghome:
                // Returns RESULT_OK without the isnew extra.
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.imgsave:
                if (!saved) {
                    // From API 23 on, storage access is a runtime permission. When it has not been
                    // granted, this tap only asks for it, with request code 5, and saves nothing.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            saveCurrentView();
                        } else {
                            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 5);
                            }
                        }
                    } else {
                        saveCurrentView();
                        if (saved) {
                            Toast.makeText(this, "Image saved ", Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    Toast.makeText(this, "Image already saved ", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_final_activity_create);
        initViews();
        // Extras keys set by the launching screen; a missing key gives null, which leaves that
        // text view empty.
        nameValue = getIntent().getStringExtra("name");
        fatherNameValue = getIntent().getStringExtra("fname");
        accountNoValue = getIntent().getStringExtra("txtaccno");
        dateValue = getIntent().getStringExtra("txtdate");
        // Both bitmaps are static fields set by earlier screens; a null one leaves its image view
        // empty.
        signImage.setImageBitmap(DrawSign.signatureBitmap);
        chosenImage.setImageBitmap(MainActivity.photoBitmap);
        nameText.setText(nameValue);
        fatherNameText.setText(fatherNameValue);
        accountNoText.setText(accountNoValue);
        dateText.setText(dateValue);
    }
}
