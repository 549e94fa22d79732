/*
 * Stand-in for Download of com.tonyodev.fetch2, which no registry serves: the live state of one
 * download in Fetch.
 */
package com.tonyodev.fetch2;

public interface Download {

    int getId();

    String getUrl();

    String getFile();

    Request getRequest();

    Status getStatus();

    Error getError();

    /**
     * Bytes written to the file so far.
     */
    long getDownloaded();

    /**
     * The file's full size in bytes, or -1 while the server has not told it.
     */
    long getTotal();

    /**
     * Percent done, 0 to 100, or -1 while the total is unknown.
     */
    int getProgress();
}
