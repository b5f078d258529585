package magic.movement.fakeidpancard.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

import magic.movement.fakeidpancard.R;

/**
 * The form: four texts, a photo and a signature, which FinalActivityCreate composes into the card.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    private static final int PICK_PHOTO = 1;
    private static final int CREATE = 2;
    private static final int EXIT = 3;

    /**
     * Static, so that FinalActivityCreate reads it and clears it.
     */
    public static Bitmap photoBitmap = null;
    /**
     * Set by DrawSign when it leaves a new signature for the form to show.
     */
    public static boolean shouldRefresh = false;
    private EditText nameEdit;
    private EditText fatherNameEdit;
    private EditText accountNoEdit;
    private EditText dateEdit;
    private ImageView photoImage;
    private ImageView signImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        nameEdit = (EditText) findViewById(R.id.edname);
        fatherNameEdit = (EditText) findViewById(R.id.edfname);
        accountNoEdit = (EditText) findViewById(R.id.edaccno);
        dateEdit = (EditText) findViewById(R.id.eddate);
        photoImage = (ImageView) findViewById(R.id.imgphoto);
        photoImage.setOnClickListener(this);
        signImage = (ImageView) findViewById(R.id.imgsign);
        signImage.setOnClickListener(this);
        findViewById(R.id.btncreate).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (shouldRefresh) {
            shouldRefresh = false;
            signImage.setImageBitmap(DrawSign.signatureBitmap);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgphoto:
                Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
                pick.setType("image/*");
                startActivityForResult(pick, PICK_PHOTO);
                break;
            case R.id.imgsign:
                startActivity(new Intent(this, DrawSign.class));
                break;
            case R.id.btncreate:
                Intent create = new Intent(this, FinalActivityCreate.class);
                create.putExtra("name", nameEdit.getText().toString());
                create.putExtra("fname", fatherNameEdit.getText().toString());
                create.putExtra("txtaccno", accountNoEdit.getText().toString());
                create.putExtra("txtdate", dateEdit.getText().toString());
                startActivityForResult(create, CREATE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_PHOTO && resultCode == RESULT_OK && data != null) {
            try {
                InputStream in = getContentResolver().openInputStream(data.getData());
                photoBitmap = BitmapFactory.decodeStream(in);
                in.close();
                photoImage.setImageBitmap(photoBitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (requestCode == CREATE && resultCode == RESULT_OK && data != null && data.getBooleanExtra("isnew", false)) {
            nameEdit.setText("");
            fatherNameEdit.setText("");
            accountNoEdit.setText("");
            dateEdit.setText("");
            photoImage.setImageResource(R.drawable.photo);
            signImage.setImageResource(R.drawable.sign);
        } else if (requestCode == CREATE && resultCode == RESULT_CANCELED) {
            // The card's Back has opened a fresh form in place of this one.
            finish();
        } else if (requestCode == EXIT && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        startActivityForResult(new Intent(this, ExitActivity.class), EXIT);
    }
}
