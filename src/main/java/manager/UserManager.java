/*
 * Keeps per-user values in a preferences file whose name is built from the current uid on every
 * call, so signing in as another user switches files. getJumpParam returns a stored jump at most
 * once, and the two event methods stamp the current time in epoch milliseconds.
 */
package manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.prisavan.App;
import com.prisavan.bean.JumpParam;

/**
 * What is kept for the signed-in user in the preferences "user_" + uid.
 */
public class UserManager {

    private static final UserManager INSTANCE = new UserManager();

    public static UserManager getInstance() {
        return INSTANCE;
    }

    /** The signed-in user's preferences. */
    public SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("user_" + App.getUserInfo(context).getUid(), Context.MODE_PRIVATE);
    }

    /** The stored jump ("jump_param"), handed out once. */
    public JumpParam getJumpParam(Context context) {
        String json = prefs(context).getString("jump_param", null);
        if (json == null) {
            return null;
        }
        // The key is removed before parsing, so even JSON that Gson rejects is cleared and never
        // returned again.
        prefs(context).edit().remove("jump_param").apply();
        return new Gson().fromJson(json, JumpParam.class);
    }

    public void onNotificationDialogClosed(Context context) {
        prefs(context).edit().putLong("notification_dialog_closed", System.currentTimeMillis()).apply();
    }

    public void onAppExit(Context context) {
        prefs(context).edit().putLong("last_exit", System.currentTimeMillis()).apply();
    }
}
