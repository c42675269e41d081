/*
 * Stand-in for the file downloader library's listener (not served by any registry).
 */
package com.cnrylmz.zionfiledownloader;

public interface ZionDownloadListener {

    void OnPaused(String status);

    void OnBusy();

    void OnSuccess(String completePath);

    void OnFailed(String msg);

    void OnPending(String status);
}
