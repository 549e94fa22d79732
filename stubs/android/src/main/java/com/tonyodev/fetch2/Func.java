/*
 * Stand-in for Func of com.tonyodev.fetch2, which no registry serves: a callback Fetch calls on
 * the main thread with one result.
 */
package com.tonyodev.fetch2;

public interface Func<T> {

    void call(T t);
}
