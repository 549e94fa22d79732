/*
 * Stand-in for Error of com.tonyodev.fetch2, which no registry serves: why an enqueue failed.
 */
package com.tonyodev.fetch2;

public enum Error {
    REQUEST_ALREADY_EXIST
}
