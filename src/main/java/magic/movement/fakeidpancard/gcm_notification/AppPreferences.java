package magic.movement.fakeidpancard.gcm_notification;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Strings kept across starts, such as the last exit-screen response under "exit_json".
 */
public class AppPreferences {

    private final SharedPreferences preferences;

    private AppPreferences(Context context) {
        preferences = context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
    }

    public static AppPreferences getInstance(Context context) {
        return new AppPreferences(context);
    }

    /**
     * Gives null for a key that was never put.
     */
    public String getString(String key) {
        return preferences.getString(key, null);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
