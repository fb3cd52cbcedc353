/*
 * Single entry point for network calls. getQueue lazily builds one shared Volley queue with a disk
 * cache in the app's cache directory, and release stops it and clears it so the next getQueue
 * builds a fresh one. request logs the call, posts the params as a form without caching, and logs
 * the answer or error before passing it on. Each request carries the caller's tag, which lets it
 * be cancelled with the rest of its screen's requests.
 */
package app.paper;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Posts form requests to the backend through Volley and logs each one.
 */
public class HttpRequestHelper {

    private static final String TAG = "HttpRequestHelper";
    private static RequestQueue queue;

    /**
     * synchronized so two threads that start at once cannot build two queues.
     */
    public static synchronized RequestQueue getQueue(Context context) {
        if (queue == null) {
            queue = new RequestQueue(new DiskBasedCache(new File(context.getCacheDir(), "volley")),
                    new BasicNetwork(new HurlStack()));
            // A queue does no work until start launches its dispatchers.
            queue.start();
        }
        return queue;
    }

    /** Cancels what is still pending and stops the queue; the next request starts a new one. */
    public static synchronized void release() {
        if (queue != null) {
            // The filter matches every request, whatever its tag.
            queue.cancelAll(request -> true);
            queue.stop();
            queue = null;
        }
    }

    public static void request(Context context, String tag, String url, String desc,
                               Map<String, String> params, Response.Listener<String> listener,
                               Response.ErrorListener errorListener) {
        FileLogger.info(TAG, desc + " " + url + " " + params);
        StringRequest request = new StringRequest(Request.Method.POST, url, response -> {
            FileLogger.info(TAG, desc + " " + response);
            listener.onResponse(response);
        }, error -> {
            FileLogger.error(TAG, desc + " " + url + " " + error);
            errorListener.onErrorResponse(error);
        }) {
            /** Values that a caller left null are not sent. */
            @Override
            protected Map<String, String> getParams() {
                // Copied so that removing null values leaves the caller's map unchanged; e.g.
                // {a=1, b=null} sends only a=1.
                Map<String, String> form = new HashMap<>(params);
                form.values().removeIf(Objects::isNull);
                return form;
            }
        };
        // Every call goes to the network; answers are never served from the disk cache.
        request.setShouldCache(false);
        request.setTag(tag);
        getQueue(context).add(request);
    }
}
