package magic.movement.fakeidpancard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import magic.movement.fakeidpancard.activity.ExitActivity;
import magic.movement.fakeidpancard.activity.MainActivity;
import magic.movement.fakeidpancard.activity.Splash;
import magic.movement.fakeidpancard.config.AdApiClient;
import magic.movement.fakeidpancard.config.ProjectorConfig;
import magic.movement.fakeidpancard.gcm_notification.AppPreferences;

/**
 * Jobs that talk to the ad-links server, here one on loopback answering with stubs/ad-server's files.
 */
@RunWith(RobolectricTestRunner.class)
public class AdLinksTest {

    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        AdApiClient.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", exchange -> {
            byte[] body = Files.readAllBytes(Paths.get("stubs/ad-server" + exchange.getRequestURI().getPath()));
            body = new String(body, "UTF-8").replace("http://localhost:8000", AdApiClient.baseUrl).getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        ProjectorConfig.appIcons.clear();
        ProjectorConfig.appNames.clear();
        ProjectorConfig.appLinks.clear();
        ProjectorConfig.banners.clear();
        ProjectorConfig.showBanner = null;
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(done.getAsBoolean());
    }

    private static void assertOpens(Activity activity, String link) {
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(link, view.getDataString());
    }

    private static void startSplash() throws InterruptedException {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        waitFor(splash::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void splashLoadsBannersThenOpensTheForm() throws Exception {
        startSplash();
        assertEquals("true", ProjectorConfig.showBanner);
        assertEquals(2, ProjectorConfig.banners.size());
        assertEquals(AdApiClient.baseUrl + "/banner2.png", ProjectorConfig.banners.get(1).getBannerUrl());
    }

    @Test
    public void splashOpensTheFormWithoutServer() throws Exception {
        server.stop(0);
        startSplash();
        assertEquals(0, ProjectorConfig.banners.size());
    }

    @Test
    public void exitGridShowsTheServersAppsAndOpensTheirLinks() throws Exception {
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        GridView grid = exit.findViewById(R.id.backActivityAppGrid);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        View cell = grid.getAdapter().getView(1, null, grid);
        assertEquals("Sample App Two", ((TextView) cell.findViewById(R.id.ad_name)).getText().toString());
        waitFor(() -> ((ImageView) cell.findViewById(R.id.ad_icon)).getDrawable() != null);
        grid.performItemClick(cell, 1, 1);
        assertOpens(exit, ProjectorConfig.appLinks.get(1));
        assertTrue(ProjectorConfig.appLinks.get(1).endsWith("com.example.sampletwo"));
        assertTrue(AppPreferences.getInstance(exit).getString("exit_json").contains("Sample App Two"));
    }

    @Test
    public void exitGridComesFromTheKeptResponseWithoutNetwork() throws Exception {
        String json = new String(Files.readAllBytes(Paths.get("stubs/ad-server/app_link/exit1_sampleapps/111")), "UTF-8");
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).putString("exit_json", json);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        GridView grid = exit.findViewById(R.id.backActivityAppGrid);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("Sample App One", ProjectorConfig.appNames.get(0));
    }

    @Test
    public void exitBannerShowsAndOpensItsApp() throws Exception {
        startSplash();
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        GridView grid = exit.findViewById(R.id.backActivityAppGrid);
        waitFor(() -> grid.getAdapter() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ImageView banner = dialog.findViewById(R.id.set_banner);
        waitFor(() -> banner.getDrawable() != null);
        banner.performClick();
        assertOpens(exit, ProjectorConfig.banners.get(Splash.currentAdIndex).getAppLink());
        dialog.findViewById(R.id.ic_close).performClick();
        assertFalse(dialog.isShowing());
    }
}
