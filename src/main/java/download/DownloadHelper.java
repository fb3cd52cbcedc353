/*
 * Queues downloads with DownloadManager into the video or kejian folder inside the app's external
 * downloads directory. The file name comes from a key, so the same key always maps to the same
 * file. That lets checkDownloaded find a file by key.
 */
package download;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

/**
 * Downloads through the platform's download manager into the app's download folder, one file a
 * key (a video's url, a handout's id).
 */
public class DownloadHelper {

    public static void download(Activity activity, boolean isVideo, ArrayList<String> urls,
                                ArrayList<String> titles, ArrayList<String> keys, String courseName,
                                String module, String typeName, boolean showToast, boolean wifiOnly) {
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // urls, titles and keys are parallel lists. Entry i of each describes one download, so
        // titles and keys must be at least as long as urls.
        for (int i = 0; i < urls.size(); i++) {
            File file = file(activity, isVideo, keys.get(i));
            // Creates the parent folder first, because DownloadManager writes to the exact
            // destination URI given.
            file.getParentFile().mkdirs();
            manager.enqueue(new DownloadManager.Request(Uri.parse(urls.get(i)))
                    .setTitle(titles.get(i))
                    .setDescription(courseName + " " + typeName + " " + module)
                    .setAllowedOverMetered(!wifiOnly)
                    .setDestinationUri(Uri.fromFile(file)));
        }
        if (showToast) {
            Toast.makeText(activity, "已加入下载", Toast.LENGTH_SHORT).show();
        }
    }

    public static boolean checkDownloaded(Context context, String url, boolean showToast) {
        // The public check always looks in the video folder with the URL as the key, just as
        // download stores videos.
        return checkDownloaded(context, true, url, showToast);
    }

    static boolean checkDownloaded(Context context, boolean isVideo, String key, boolean showToast) {
        // A null key counts as not downloaded. Otherwise the only test is whether the file exists.
        boolean downloaded = key != null && file(context, isVideo, key).exists();
        if (downloaded && showToast) {
            Toast.makeText(context, "已下载", Toast.LENGTH_SHORT).show();
        }
        return downloaded;
    }

    static File file(Context context, boolean isVideo, String key) {
        File dir = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), isVideo ? "video" : "kejian");
        // The name is the hex form of the key's hashCode, so the key "a" (hash 97) is stored as
        // "61".
        return new File(dir, Integer.toHexString(key.hashCode()));
    }
}
