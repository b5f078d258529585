/*
 * Exit confirmation screen: Yes finishes with RESULT_OK, No finishes without setting a result, and
 * the back key does nothing. It also fills a grid with promoted apps taken from three parallel
 * lists in ProjectorConfig. Those lists are reused if already filled, fetched from the network
 * (the raw response is stored in preferences under "exit_json"), or parsed from that stored JSON
 * when offline. When banners are enabled, a full-screen dialog shows a banner chosen through
 * Splash.currentAdIndex, which onCreate advances before the dialog reads it.
 */
package magic.movement.fakeidpancard.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

import magic.movement.fakeidpancard.R;
import magic.movement.fakeidpancard.adapter.AdGridLayouts;
import magic.movement.fakeidpancard.config.AdApiClient;
import magic.movement.fakeidpancard.config.ProjectorConfig;
import magic.movement.fakeidpancard.gcm_notification.AppPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExitActivity extends Activity implements AdapterView.OnItemClickListener, InterstitialAdListener {

    GridView appGrid;
    TextView yesButton;
    TextView noButton;
    boolean dialogShown = false;
    private ImageView bannerImage;
    private ImageView closeButton;
    private static int adIndex = 0;
    private AppPreferences preferences;

    /**
     * Yes reports RESULT_OK so the caller can close too; No just finishes, so the caller gets the
     * default cancelled result.
     */
    private void initButtons() {
        yesButton = (TextView) findViewById(R.id.btnYes);
        noButton = (TextView) findViewById(R.id.btnNo);
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Offline path. A null or empty string is skipped. The JSON must be an object whose "data"
     * array holds objects with application_name, application_link and icon_link. A JSONException
     * stops the loop, keeps the entries already added and skips showAdGrid.
     */
    private void parseAdsJson(String exitJSON) {
        if (!TextUtils.isEmpty(exitJSON)) {
            try {
                JSONObject response = new JSONObject(exitJSON);
                JSONArray jsonArray = response.getJSONArray("data");
                for (int x = 0; x < jsonArray.length(); x++) {
                    JSONObject app = jsonArray.getJSONObject(x);

                    String appName = app.getString("application_name");
                    String appLink = app.getString("application_link");
                    String iconLink = app.getString("icon_link");

                    System.out.println("photo_url -" + appName);
                    System.out.println("photo_url -" + appLink);
                    System.out.println("photo_url -" + iconLink);

                    // appIcons, appNames and appLinks are parallel lists: index i holds the icon,
                    // name and link of one entry. Clicks read the link by that same index.
                    ProjectorConfig.appIcons.add(iconLink);
                    ProjectorConfig.appNames.add(appName);
                    ProjectorConfig.appLinks.add(appLink);
                }
                showAdGrid();
            } catch (JSONException e) {
                e.printStackTrace();

            }
        }
    }

    /**
     * Builds a translucent, full-screen, untitled dialog sized to the display. It reads the banner
     * at Splash.currentAdIndex after onCreate has advanced that index, so it shows the banner that
     * follows the one onCreate checked.
     */
    private void showAdDialog() {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int h = (int) (metrics.heightPixels * 1.0);
        int w = (int) (metrics.widthPixels * 1.0);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.dialog_ad);
        dialog.getWindow().setLayout(w, h);
        // A tap outside the content dismisses the dialog, as the close icon does.
        dialog.setCanceledOnTouchOutside(true);

        bannerImage = (ImageView) dialog.findViewById(R.id.set_banner);
        // Glide loads the banner image into the view asynchronously; tapping the image opens the
        // same banner's app link.
        Glide.with(getApplicationContext()).load(ProjectorConfig.banners.get(Splash.currentAdIndex).getBannerUrl()).into(bannerImage);
        bannerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openLink(ProjectorConfig.banners.get(Splash.currentAdIndex).getAppLink());
            }
        });
        closeButton = (ImageView) dialog.findViewById(R.id.ic_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // matches("") is true only for the empty string. The dialog therefore appears only when
        // showBanner is "true" and this banner has an image URL.
        if (ProjectorConfig.showBanner.matches("true") && !ProjectorConfig.banners.get(Splash.currentAdIndex).getBannerUrl().matches("")) {
            dialog.show();
            Log.i("vvbb", "setLayoutForAd: dialog show");
        }
    }

    /**
     * Empties the shared lists first, so the fresh response does not append to older entries, then
     * sends the request from a new thread. On failure nothing happens and the grid stays empty.
     */
    private void fetchAds() {
        ProjectorConfig.appIcons.clear();
        ProjectorConfig.appNames.clear();
        ProjectorConfig.appLinks.clear();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The path ends with ProjectorConfig.folderId.
                AdApiClient.request("", "/app_link/exit1_sampleapps/" + ProjectorConfig.folderId, false, new AdApiClient.AdResponseListener() {
                    @Override
                    public void onSuccess(int statusCode, String response) {

                        // The raw response is stored before parsing, so a later offline launch can
                        // rebuild the list through parseAdsJson.
                        preferences.putString("exit_json", response);
                        System.out.println("Response-" + response);
                        System.out.println("Code-" + statusCode);
                        try {
                            JSONArray jsonArray = new JSONObject(response).getJSONArray("data");
                            for (int x = 0; x < jsonArray.length(); x++) {
                                JSONObject app = jsonArray.getJSONObject(x);

                                String appName = app.getString("application_name");
                                String appLink = app.getString("application_link");
                                String iconLink = app.getString("icon_link");

                                System.out.println("photo_url -" + appName);
                                System.out.println("photo_url -" + appLink);
                                System.out.println("photo_url -" + iconLink);

                                ProjectorConfig.appIcons.add(iconLink);
                                ProjectorConfig.appNames.add(appName);
                                ProjectorConfig.appLinks.add(appLink);
                            }
                            // showAdGrid posts setAdapter through runOnUiThread, so it can be
                            // reached from this callback.
                            showAdGrid();
                        } catch (JSONException e) {
                            e.printStackTrace();

                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String errorResponse) {

                    }
                });
            }
        }).start();
    }

    /**
     * The adapter wraps the shared lists directly, and its row positions match their indexes. A
     * tapped row opens appLinks at the same index; a toast appears if no app can handle the link.
     */
    private void showAdGrid() {
        final AdGridLayouts.AdGridAdapter adapter = new AdGridLayouts.AdGridAdapter(this, ProjectorConfig.appLinks, ProjectorConfig.appIcons, ProjectorConfig.appNames);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                appGrid.setAdapter(adapter);
            }
        });
        appGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View button, int i, long id) {
                Uri gpuri = Uri.parse(ProjectorConfig.appLinks.get(i));
                Intent gpIntent = new Intent(Intent.ACTION_VIEW, gpuri);
                try {
                    startActivity(gpIntent);
                } catch (ActivityNotFoundException anfe) {
                    Toast.makeText(ExitActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back);
        appGrid = (GridView) findViewById(R.id.backActivityAppGrid);
        preferences = AppPreferences.getInstance(this);

        // Lists filled on an earlier visit in this process are reused. Otherwise they come from
        // the network when connected, or from the stored JSON when not.
        if (ProjectorConfig.appIcons.size() > 0) {
            showAdGrid();
        } else {
            if (isNetworkAvailable()) {
                fetchAds();
            } else {
                parseAdsJson(preferences.getString("exit_json"));
            }
        }
        initButtons();
        // Every check must pass before anything rotates: flag present and "true", at least one
        // banner, and a non-empty URL at the current index.
        if (null != ProjectorConfig.showBanner && ProjectorConfig.showBanner.matches("true") && (ProjectorConfig.banners != null && ProjectorConfig.banners.size() > 0) && !ProjectorConfig.banners.get(Splash.currentAdIndex).getBannerUrl().matches("")) {
            // rotate to the next banner for the following visit
            if (Splash.currentAdIndex == ProjectorConfig.banners.size() - 1) {
                Splash.currentAdIndex = 0;
            } else if (ProjectorConfig.banners.size() > 1) {
                Splash.currentAdIndex++;
            }
            showAdDialog();
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError error) {

    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {

    }

    /**
     * Left empty, so the back key does nothing and the screen closes only through Yes or No.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View button, int i, long id) {
        Uri gpuri = Uri.parse(ProjectorConfig.appLinks.get(i));
        Intent gpIntent = new Intent(Intent.ACTION_VIEW, gpuri);
        try {
            startActivity(gpIntent);
        } catch (ActivityNotFoundException anfe) {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Opens the URL with ACTION_VIEW; if no installed activity handles it, a toast replaces the
     * crash.
     */
    public void openLink(String url) {
        Uri gpuri = Uri.parse(url);
        Intent gpIntent = new Intent(Intent.ACTION_VIEW, gpuri);
        try {
            startActivity(gpIntent);
        } catch (ActivityNotFoundException anfe) {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Also counts a network that is still connecting; with no active network the result is false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }
}
