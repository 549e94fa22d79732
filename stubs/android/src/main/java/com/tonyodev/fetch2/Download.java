/*
 * Stand-in for Download of com.tonyodev.fetch2, which no registry serves: the live state of one
 * download in Fetch.
 */
package com.tonyodev.fetch2;

public interface Download {

    int getId();

    String getFile();

    Status getStatus();

    /**
     * Percent done, 0 to 100, or -1 while the total is unknown.
     */
    int getProgress();
}
