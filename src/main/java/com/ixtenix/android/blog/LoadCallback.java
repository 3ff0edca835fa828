/*
 * Callback the posts loader invokes when its first page fetch returns no reply.
 */
package com.ixtenix.android.blog;

public interface LoadCallback {
    void onLoadFailed();
}
