/*
 * A dialog whose content is a single ImageView. The banner image loads in the background, and a
 * tap opens the banner's link in whatever app handles the view intent.
 */
package dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageRequest;
import com.prisavan.bean.ViewPagerBanner;

import app.paper.HttpRequestHelper;

/**
 * Shows an ad's image; a tap on it opens the ad's link.
 */
public class BannerAdDialog extends Dialog {

    public BannerAdDialog(Activity activity, ViewPagerBanner banner) {
        super(activity);
        ImageView imageView = new ImageView(activity);
        // Adjusting the view bounds lets the view size itself to the image's aspect ratio once the
        // image arrives.
        imageView.setAdjustViewBounds(true);
        imageView.setOnClickListener(v -> {
            // The dialog is dismissed before the new activity starts, so it is not left on screen
            // behind it.
            dismiss();
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(banner.getLink())));
        });
        setContentView(imageView);
        // A max width and height of 0 decode the image at full size. With a null error listener, a
        // failed load leaves the dialog showing no image.
        HttpRequestHelper.getQueue(activity).add(new ImageRequest(banner.getImg(),
                imageView::setImageBitmap, 0, 0, ImageView.ScaleType.FIT_CENTER,
                Bitmap.Config.ARGB_8888, null));
    }
}
