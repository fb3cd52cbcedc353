/*
 * Stores a pending jump in App's shared fields for the main screen to act on; nothing here opens a
 * screen.
 */
package app.paper;

import android.content.Context;

import com.prisavan.App;
import com.prisavan.bean.JumpParam;

/**
 * Carries out a jump that waits for the user: its tab opens when the main screen resumes.
 */
public class JumpHelper {

    private static final JumpHelper INSTANCE = new JumpHelper();

    public static JumpHelper getInstance() {
        return INSTANCE;
    }

    public void jump(Context context, JumpParam param) {
        App.classEntryTarget = param;
        // Captures the course selected at this moment, so reassigning selectedCourse later leaves
        // the pending jump's course unchanged.
        App.classEntryBean = App.getInstance().selectedCourse;
        App.pendingTab = param.getTab();
    }
}
