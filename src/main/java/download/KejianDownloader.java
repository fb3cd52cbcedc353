/*
 * Downloads a handout through DownloadHelper and checks for it, keyed by the handout id and not by
 * its URL. This puts the file in the kejian folder.
 */
package download;

import android.content.Context;

import com.prisavan.activities.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Downloads a handout (kejian), kept under its id.
 */
public class KejianDownloader {

    public static void download(BaseActivity activity, String url, String title, String kejianId,
                                String courseName, boolean showToast) {
        // Uses false for isVideo, which selects the kejian folder. The module is empty, the type
        // name is "讲义", and metered networks are allowed.
        DownloadHelper.download(activity, false, list(url), list(title), list(kejianId), courseName,
                "", "讲义", showToast, false);
    }

    public static boolean checkDownloaded(Context context, String kejianId, boolean showToast) {
        // Uses the same folder and key as download, so it finds the file that download stored for
        // this handout id.
        return DownloadHelper.checkDownloaded(context, false, kejianId, showToast);
    }

    /**
     * Wraps a single item in a mutable ArrayList, which is the list type DownloadHelper.download
     * expects.
     */
    private static ArrayList<String> list(String item) {
        return new ArrayList<>(Collections.singletonList(item));
    }
}
