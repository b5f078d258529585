package magic.movement.fakeidpancard.Utilities;

import android.graphics.Bitmap;
import android.os.Environment;

import java.util.ArrayList;

/**
 * Process-wide mutable state shared by all screens. None of these lists is cleared here.
 */
public class AppConfig {
    public static String editorName = "Ipl photo editer";
    public static String albumName = "My Creation";
    public static String shareFolderName = ".ShareGIF";

    public static String developerUrl = "https://play.google.com/store/apps/developer?id=Example+Apps";
    public static String policyUrl = "http://apps.example/policy";

    public static ArrayList<String> imagePaths = new ArrayList<>();
    public static ArrayList<String> savedPaths = new ArrayList<>();

    public static ArrayList<String> cropPaths = new ArrayList<>();
    public static ArrayList<String> gifPaths = new ArrayList<>();
    public static ArrayList<String> cachedPaths = new ArrayList<>();
    public static ArrayList<String> selectedPaths = new ArrayList<>();

    public static Bitmap currentBitmap = null;

    public static String appName = "FAKE ID Pan Card";
    public static String appTitle = "FAKE ID Pan Card";
    /**
     * A package id is appended to this to form a full store link.
     */
    public static String storeUrlPrefix = "https://play.google.com/store/apps/details?id=";
    public static String deviceIdKey = "DEVICE_ID";
    public static String selectedFile = null;

    public static String outputPath = null;

    public static String tempPath = null;

    public static ArrayList<String> tempPaths = new ArrayList<>();

    public static int maxSize = 406;

    /**
     * Read once at class load, so it never reflects a storage change made later.
     */
    public static String storagePath = Environment.getExternalStorageDirectory().getPath();
}
