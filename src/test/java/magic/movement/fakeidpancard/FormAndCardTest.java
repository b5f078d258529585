package magic.movement.fakeidpancard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import magic.movement.fakeidpancard.Paint.SignaturePaintView;
import magic.movement.fakeidpancard.Utilities.AppConfig;
import magic.movement.fakeidpancard.activity.DrawSign;
import magic.movement.fakeidpancard.activity.ExitActivity;
import magic.movement.fakeidpancard.activity.FinalActivityCreate;
import magic.movement.fakeidpancard.activity.MainActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FormAndCardTest {

    @Before
    public void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void drag(SignaturePaintView pad) {
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 20, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 80, 50, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 80, 50, 0));
    }

    private static FinalActivityCreate card() {
        return open(FinalActivityCreate.class, new Intent().putExtra("name", "Asha Rao"));
    }

    @Test
    public void formTextsPhotoAndSignatureReachTheCard() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity form = controller.get();
        ((EditText) form.findViewById(R.id.edname)).setText("Asha Rao");
        ((EditText) form.findViewById(R.id.edfname)).setText("Ravi Rao");
        ((EditText) form.findViewById(R.id.edaccno)).setText("ABCDE1234F");
        ((EditText) form.findViewById(R.id.eddate)).setText("01/02/1990");

        form.findViewById(R.id.imgphoto).performClick();
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://photos/1");
        shadowOf(form.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        assertEquals(40, MainActivity.photoBitmap.getHeight());

        form.findViewById(R.id.imgsign).performClick();
        DrawSign pad = open(DrawSign.class, shadowOf(form).getNextStartedActivity());
        drag(DrawSign.signatureView);
        pad.findViewById(R.id.txtdone).performClick();
        controller.pause().resume();
        ImageView formSign = form.findViewById(R.id.imgsign);
        assertSame(DrawSign.signatureBitmap, ((BitmapDrawable) formSign.getDrawable()).getBitmap());

        form.findViewById(R.id.btncreate).performClick();
        FinalActivityCreate card = open(FinalActivityCreate.class, shadowOf(form).getNextStartedActivityForResult().intent);
        assertEquals("Asha Rao", ((TextView) card.findViewById(R.id.txtname)).getText().toString());
        assertEquals("Ravi Rao", ((TextView) card.findViewById(R.id.txtfname)).getText().toString());
        assertEquals("ABCDE1234F", ((TextView) card.findViewById(R.id.txtaccno)).getText().toString());
        assertEquals("01/02/1990", ((TextView) card.findViewById(R.id.txtdate)).getText().toString());
        assertSame(MainActivity.photoBitmap, ((BitmapDrawable) ((ImageView) card.findViewById(R.id.choose)).getDrawable()).getBitmap());
        assertSame(DrawSign.signatureBitmap, ((BitmapDrawable) ((ImageView) card.findViewById(R.id.txtsign)).getDrawable()).getBitmap());
    }

    @Test
    public void signaturePadNeedsAStrokeAndLeavesItTrimmed() {
        DrawSign pad = open(DrawSign.class, null);
        pad.findViewById(R.id.txtdone).performClick();
        assertEquals("Signature Required", ShadowToast.getTextOfLatestToast());
        assertFalse(pad.isFinishing());

        drag(DrawSign.signatureView);
        pad.findViewById(R.id.txttry).performClick();
        ShadowToast.reset();
        pad.findViewById(R.id.txtdone).performClick();
        assertEquals("Signature Required", ShadowToast.getTextOfLatestToast());

        drag(DrawSign.signatureView);
        pad.findViewById(R.id.txtdone).performClick();
        assertTrue(pad.isFinishing());
        Bitmap sign = DrawSign.signatureBitmap;
        assertTrue(sign.getWidth() < DrawSign.signatureView.getWidth() && sign.getWidth() >= 60);
        assertEquals(Color.BLACK, sign.getPixel(sign.getWidth() / 2, sign.getHeight() / 2));

        DrawSign next = open(DrawSign.class, null);
        ShadowToast.reset();
        next.findViewById(R.id.txtdone).performClick();
        assertEquals("Signature Required", ShadowToast.getTextOfLatestToast());
        next.findViewById(R.id.ivbback).performClick();
        assertTrue(next.isFinishing());
    }

    @Test
    public void saveWritesTheCardOnceAndShareSendsIt() {
        FinalActivityCreate card = card();
        card.findViewById(R.id.icshare).performClick();
        File saved = new File(FinalActivityCreate.savedImagePath);
        assertEquals(new File(Environment.getExternalStorageDirectory(), AppConfig.appName), saved.getParentFile());
        assertTrue(saved.getName().matches("\\d{8}_\\d{6}\\.jpeg") && saved.length() > 0);
        Intent chooser = shadowOf(card).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(saved), share.getParcelableExtra(Intent.EXTRA_STREAM));

        card.findViewById(R.id.imgsave).performClick();
        assertEquals("Image already saved ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveAsksForStorageFirst() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FinalActivityCreate card = card();
        FinalActivityCreate.savedImagePath = null;
        card.findViewById(R.id.imgsave).performClick();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(card).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(FinalActivityCreate.savedImagePath);
    }

    @Test
    public void makeNewClearsTheFormAndHomeKeepsIt() {
        MainActivity form = open(MainActivity.class, null);
        EditText name = form.findViewById(R.id.edname);
        for (int button : new int[]{R.id.imghome, R.id.makenew}) {
            name.setText("Asha Rao");
            form.findViewById(R.id.btncreate).performClick();
            Intent create = shadowOf(form).getNextStartedActivityForResult().intent;
            FinalActivityCreate card = open(FinalActivityCreate.class, create);
            card.findViewById(button).performClick();
            shadowOf(form).receiveResult(create, shadowOf(card).getResultCode(), shadowOf(card).getResultIntent());
            assertEquals(button == R.id.imghome ? "Asha Rao" : "", name.getText().toString());
        }
        assertFalse(form.isFinishing());
    }

    @Test
    public void backOnTheCardOpensOneFreshForm() {
        MainActivity form = open(MainActivity.class, null);
        form.findViewById(R.id.btncreate).performClick();
        Intent create = shadowOf(form).getNextStartedActivityForResult().intent;
        FinalActivityCreate card = open(FinalActivityCreate.class, create);
        card.findViewById(R.id.bbbback).performClick();
        assertTrue(card.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(card).getNextStartedActivity().getComponent().getClassName());
        shadowOf(form).receiveResult(create, shadowOf(card).getResultCode(), shadowOf(card).getResultIntent());
        assertTrue(form.isFinishing());
    }

    @Test
    public void exitScreenYesClosesNoReturnsBackStays() {
        for (int button : new int[]{R.id.btnNo, R.id.btnYes}) {
            MainActivity form = open(MainActivity.class, null);
            form.onBackPressed();
            Intent exit = shadowOf(form).getNextStartedActivityForResult().intent;
            ExitActivity screen = open(ExitActivity.class, exit);
            screen.onBackPressed();
            assertFalse(screen.isFinishing());
            screen.findViewById(button).performClick();
            assertTrue(screen.isFinishing());
            shadowOf(form).receiveResult(exit, shadowOf(screen).getResultCode(), null);
            assertEquals(button == R.id.btnYes, form.isFinishing());
        }
    }
}
