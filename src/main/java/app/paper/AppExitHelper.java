/*
 * Exit cleanup: stops and drops the shared Volley queue through HttpRequestHelper.release.
 */
package app.paper;

/**
 * Releases what the app holds once the user leaves it.
 */
public class AppExitHelper {

    public static void release() {
        HttpRequestHelper.release();
    }
}
