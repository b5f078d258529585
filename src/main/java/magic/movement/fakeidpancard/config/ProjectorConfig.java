package magic.movement.fakeidpancard.config;

import android.os.Environment;

import java.util.ArrayList;

import magic.movement.fakeidpancard.Utilities.StringHolder;

/**
 * Process-wide mutable settings. The lists start empty and are never reset here.
 */
public class ProjectorConfig {
    /**
     * These start as empty strings, not null, but showBanner starts null.
     */
    public static String selectedName = "";
    public static String selectedPath = "";
    public static String folderId = "111";
    /**
     * Captured once when the class is first loaded.
     */
    public static String sdcardPath = Environment.getExternalStorageDirectory().getPath();
    public static String appName = "Face Projector";
    public static String appTitle = "Face Projector";
    public static ArrayList<String> photos = new ArrayList<>();
    public static ArrayList<String> frames = new ArrayList<>();
    public static ArrayList<String> stickers = new ArrayList<>();
    public static ArrayList<String> backgrounds = new ArrayList<>();
    public static ArrayList<String> effects = new ArrayList<>();
    public static ArrayList<String> fonts = new ArrayList<>();
    public static ArrayList<String> appIcons = new ArrayList<>();
    public static ArrayList<String> appNames = new ArrayList<>();
    public static ArrayList<String> appLinks = new ArrayList<>();
    public static ArrayList<StringHolder> banners = new ArrayList<>();
    public static String deviceIdKey = "DEVICE_ID";
    public static String showBanner;
}
