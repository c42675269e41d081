/*
 * Stand-in for the file downloader library's FILE_TYPE (not served by any registry): the kind of
 * file downloaded, which gives the saved file its extension.
 */
package com.cnrylmz.zionfiledownloader;

public enum FILE_TYPE {
    MP3(".mp3");

    final String extension;

    FILE_TYPE(String extension) {
        this.extension = extension;
    }
}
