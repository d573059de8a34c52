/*
 * Used by ShowOfflineImageTask when the holder has a thumbnail view; a successful display only
 * builds an "offline2: " message with the path, and failure is ignored, so no URL retry follows.
 */
package app.fragment;

import android.graphics.drawable.Drawable;

import util.log.Logger;

import com.util.glide.GlideUtil;

public class OfflineLoadCallback implements GlideUtil.OnImgLoadWithByteLisener{

    public final ShowOfflineImageTask showTask;

    public OfflineLoadCallback(ShowOfflineImageTask showTask) {
        this.showTask = showTask;
    }

    @Override
    public void onImgLoadedWithByte(int w, int h, byte[] bytes) {
        Logger.newMessage("offline2: ").append(showTask.loadTask.path).toString();
    }

    @Override
    public void onImgLoadFailed(Exception e, Drawable drawable) {

    }
}
