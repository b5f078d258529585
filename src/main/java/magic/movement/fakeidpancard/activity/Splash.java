package magic.movement.fakeidpancard.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import magic.movement.fakeidpancard.Utilities.StringHolder;
import magic.movement.fakeidpancard.config.AdApiClient;
import magic.movement.fakeidpancard.config.ProjectorConfig;

/**
 * Launcher screen: loads the banner list for the exit screen, then opens the form. Without an
 * answer from the server the form opens all the same.
 */
public class Splash extends Activity {

    /**
     * The banner that the exit screen shows; ExitActivity moves it on at each visit.
     */
    public static int currentAdIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new Thread(new Runnable() {
            @Override
            public void run() {
                AdApiClient.request("", "/app_link/banner/" + ProjectorConfig.folderId, false, new AdApiClient.AdResponseListener() {
                    @Override
                    public void onSuccess(int statusCode, String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            JSONArray jsonArray = json.getJSONArray("data");
                            ProjectorConfig.banners.clear();
                            for (int x = 0; x < jsonArray.length(); x++) {
                                JSONObject app = jsonArray.getJSONObject(x);
                                StringHolder holder = new StringHolder();
                                holder.setTitle(app.getString("application_name"));
                                holder.setSubtitle(app.getString("application_link"));
                                holder.setImagePath(app.getString("banner_link"));
                                ProjectorConfig.banners.add(holder);
                            }
                            ProjectorConfig.showBanner = json.getString("show_banner");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String errorResponse) {
                    }
                });
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(new Intent(Splash.this, MainActivity.class));
                        finish();
                    }
                });
            }
        }).start();
    }
}
