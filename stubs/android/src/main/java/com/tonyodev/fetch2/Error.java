/*
 * Stand-in for Error of com.tonyodev.fetch2, which no registry serves: why an enqueue or a
 * download failed.
 */
package com.tonyodev.fetch2;

public enum Error {
    NONE,
    REQUEST_ALREADY_EXIST,
    HTTP_NOT_FOUND,
    REQUEST_NOT_SUCCESSFUL,
    CONNECTION_TIMED_OUT,
    UNKNOWN_IO_ERROR
}
