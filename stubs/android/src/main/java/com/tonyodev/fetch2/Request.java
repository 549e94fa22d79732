/*
 * Stand-in for Request of com.tonyodev.fetch2, which no registry serves: what to download and the
 * file to write it to; its id, derived from both, names the download in Fetch.
 */
package com.tonyodev.fetch2;

public class Request {

    private final String url;
    private final String file;
    private final int id;

    public Request(String url, String file) {
        this.url = url;
        this.file = file;
        this.id = url.hashCode() * 31 + file.hashCode();
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getFile() {
        return file;
    }
}
