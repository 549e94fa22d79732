/*
 * Stand-in for FetchListener of com.tonyodev.fetch2, which no registry serves: told on the main
 * thread of every change of every download of a Fetch; each method does nothing unless overridden.
 */
package com.tonyodev.fetch2;

public interface FetchListener {

    /**
     * etaInMilliSeconds and downloadedBytesPerSecond are -1 while unknown.
     */
    default void onProgress(Download download, long etaInMilliSeconds, long downloadedBytesPerSecond) {
    }

    default void onCompleted(Download download) {
    }

    default void onError(Download download) {
    }

    default void onDeleted(Download download) {
    }
}
