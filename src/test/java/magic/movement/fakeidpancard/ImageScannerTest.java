package magic.movement.fakeidpancard;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import magic.movement.fakeidpancard.Utilities.ImageScanner;

@RunWith(RobolectricTestRunner.class)
public class ImageScannerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void collectsImageFilesOver1024Bytes() throws Exception {
        for (String name : new String[]{"a.jpg", "b.png", "c.jpeg", "d.txt", "small.png"}) {
            try (FileOutputStream out = new FileOutputStream(new File(folder.getRoot(), name))) {
                out.write(new byte[name.startsWith("small") ? 1024 : 1025]);
            }
        }
        ImageScanner.imagePaths.clear();
        ImageScanner.collectImages(folder.getRoot());
        ImageScanner.collectImages(new File(folder.getRoot(), "missing"));
        assertEquals(new HashSet<>(Arrays.asList(folder.getRoot() + "/a.jpg", folder.getRoot() + "/b.png",
                folder.getRoot() + "/c.jpeg")), new HashSet<>(ImageScanner.imagePaths));
    }
}
