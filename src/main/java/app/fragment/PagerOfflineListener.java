/*
 * Result listener for pager cache loads; success only logs the item name.
 */
package app.fragment;

import android.graphics.drawable.Drawable;

import app.util.Logger;

import com.util.glide.GlideUtil;

public class PagerOfflineListener implements GlideUtil.OnImgLoadWithByteLisener {
    public final PagerBytesTask pagerBytesTask;

    public PagerOfflineListener(PagerBytesTask pagerBytesTask) {
        this.pagerBytesTask = pagerBytesTask;
    }

    @Override
    public void onImgLoadedWithByte(int width, int height, byte[] bytes) {
        Logger.newBuilder("offline: ").append(pagerBytesTask.loadTask.name).toString();
    }

    /**
     * Unlike the grid path, a failed decode here is ignored with no fallback to the URL.
     */
    @Override
    public void onImgLoadFailed(Exception e, Drawable errorDrawable) {
    }
}
