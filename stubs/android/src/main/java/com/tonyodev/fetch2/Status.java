/*
 * Stand-in for Status of com.tonyodev.fetch2, which no registry serves: the states of a download.
 */
package com.tonyodev.fetch2;

public enum Status {
    QUEUED,
    DOWNLOADING,
    COMPLETED,
    FAILED,
    DELETED
}
