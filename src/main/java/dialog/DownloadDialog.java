/*
 * Builds and shows an alert that lists whether the video and the handout are downloaded. It then
 * enables only the buttons for what can still be downloaded and passes clicks to the listener.
 */
package dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;

/**
 * Offers the video and the handout of a replay for download, with what is downloaded already.
 */
public class DownloadDialog {

    public interface DownloadDialogListener {
        void onDownloadVideo();

        void onDownloadKejian();
    }

    private final Activity activity;
    private final DownloadDialogListener listener;

    public DownloadDialog(Activity activity, DownloadDialogListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void show(boolean videoDownloaded, boolean kejianDownloaded, String title, String kejianUrl) {
        // A null or empty handout URL means the replay has no handout, which shows "无" and
        // disables that button.
        boolean hasKejian = !TextUtils.isEmpty(kejianUrl);
        // For example, a finished video and an undownloaded handout give the message lines
        // "视频：已下载" and "讲义：未下载".
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage("视频：" + (videoDownloaded ? "已下载" : "未下载") + "\n讲义："
                        + (hasKejian ? (kejianDownloaded ? "已下载" : "未下载") : "无"))
                .setPositiveButton("下载视频", (d, which) -> listener.onDownloadVideo())
                .setNegativeButton("下载讲义", (d, which) -> listener.onDownloadKejian())
                .show();
        // The buttons exist only after show(), so they can only be enabled or disabled after this
        // point.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(!videoDownloaded);
        // The handout button works only when a handout exists and has not been downloaded yet.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setEnabled(hasKejian && !kejianDownloaded);
    }
}
