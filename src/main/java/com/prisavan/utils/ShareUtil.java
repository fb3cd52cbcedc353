/*
 * Sends a plain text share through the system chooser.
 */
package com.prisavan.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class ShareUtil {

    /** Offers the link with its title and text, and the logo, to the apps that share. */
    public static void share(Context context, String url, String title, String text, Integer logo) {
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title)
                .putExtra(Intent.EXTRA_TEXT, text + "\n" + url)
                .putExtra(Intent.EXTRA_STREAM, Uri.parse("android.resource://" + context.getPackageName() + "/" + logo));
        // The chooser makes the user pick an app each time, and the title is used as its heading.
        context.startActivity(Intent.createChooser(intent, title));
    }
}
