package magic.movement.fakeidpancard.Utilities;

import android.util.Log;

import java.io.File;
import java.util.ArrayList;

public class ImageScanner {
    public static boolean hasScanned = false;
    public static String appName = "Body Scanner";
    public static String shareTitle = "Body Scanner";
    public static String storeUrl = "https://play.google.com/store/apps/details?id=com.example.bodyscanner";
    public static ArrayList<String> imagePaths = new ArrayList<>();

    /**
     * Scans only the direct children, not subdirectories, from last to first. Results are appended
     * to the shared static list, which is never cleared here. listFiles returns null for a
     * non-directory or a read error, and then nothing is added.
     */
    public static void collectImages(File rootPath) {
        File[] contents = rootPath.listFiles();
        if (contents != null) {
            for (int i = contents.length - 1; i >= 0; i--) {
                File item = contents[i];
                String path = item.toString();
                Log.d(item.length()+"", item.length()+"");
                // Keeps files over 1024 bytes whose path contains one of the lowercase extensions
                // anywhere.
                if (item.length() > 1024 && (path.contains(".jpg") || path.contains(".png") || path.contains(".jpeg"))) {
                    imagePaths.add(path);
                }
            }
        }
    }
}
