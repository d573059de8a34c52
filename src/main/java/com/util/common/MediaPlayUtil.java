/*
 * Wraps one Android MediaPlayer to play audio from a string source or a byte array, and reports
 * progress through MediaPlayerListener. play attaches the listeners and then, on a new thread,
 * sets the data source and calls prepare; the prepared callback starts playback. If a byte-array
 * source fails, the player is released and replaced by a fresh one that reads the bytes through a
 * temporary file, which release later deletes. The player field is shared by the caller's thread,
 * the worker thread and the callbacks. It becomes null after release, and from then on play does
 * nothing.
 */
package com.util.common;

import android.app.Activity;
import android.media.MediaPlayer;

import lib.base.common.log.Logger;
import lib.io.media.ByteArrayMediaDataSource;
import app.common.FileUtils;

import java.io.File;
import java.io.FileDescriptor;

public class MediaPlayUtil{
    /**
     * Volatile because the worker thread in play, the error callback and the caller all read or
     * replace it; null after release, which turns isPlaying, pause, start2 and play into no-ops.
     */
    public volatile MediaPlayer player = new MediaPlayer();
    /**
     * Temporary file behind the byte-array fallback; assigned by loadBytes and deleted by release.
     */
    public File cacheFile;

    public boolean isPlaying(){
        return player != null && player.isPlaying();
    }

    public void pause(){
        if(player != null) {
            player.pause();
        }
    }

    public void start2(){
        if(player != null) {
            player.start();
        }
    }

    /**
     * Pauses and rewinds only if the player is playing, then frees it and nulls the field so later
     * calls skip it; the cache file is deleted even when the player is already null, and any
     * exception is logged instead of thrown.
     */
    public void release(){
        try {
            if(player != null) {
                if(player.isPlaying()){
                    player.pause();
                    player.seekTo(0);
                }
                player.release();
                player = null;
            }
            if(cacheFile != null){
                cacheFile.delete();
            }
        }catch(Exception e){
            Logger.error(e,"");
        }
    }

    public interface MediaPlayerListener{
        void onAudioInValidAddr();

        void onAudioPrepared();

        void onAudioErrOccur();
    }

    /**
     * Static accessors that play's worker Runnable calls with MediaPlayUtil.this, to read or
     * replace the player and to reach the private loadBytes and attachListeners.
     */
    public static MediaPlayer getPlayer(MediaPlayUtil instance){
        return instance.player;
    }

    public static MediaPlayer setPlayer(MediaPlayUtil instance, MediaPlayer player){
        instance.player = player;
        return player;
    }

    public static void playBytes(MediaPlayUtil instance, Activity activity, byte[] data, MediaPlayerListener listener) throws Exception{
        instance.loadBytes(activity, data, listener);
    }

    public static void setListeners(MediaPlayUtil instance, MediaPlayerListener listener){
        instance.attachListeners(listener);
    }

    public int getPosition(){
        // Reads the volatile field once, so a release on another thread between the null check and
        // the call cannot make current null.
        MediaPlayer current = player;
        return current != null ? current.getCurrentPosition() : 0;
    }

    /**
     * The file descriptor comes back through the CallByRef out-parameter; if it stays null, the
     * listener gets onAudioErrOccur and no data source is set, although cacheFile is still
     * assigned.
     */
    private void loadBytes(Activity activity, byte[] data, MediaPlayerListener listener) throws Exception{
        CallByRef<FileDescriptor> fileDescriptorCallByRef = new CallByRef<>(null);
        cacheFile = FileUtils.createTempFileWithDescriptor(activity, data, fileDescriptorCallByRef);
        if(fileDescriptorCallByRef.get() == null) {
            if(listener != null)
                listener.onAudioErrOccur();
            return;
        }
        // Reads exactly data.length bytes starting at offset 0 of the descriptor.
        player.setDataSource(fileDescriptorCallByRef.get(), 0, data.length);
    }

    /**
     * Listeners belong to one MediaPlayer instance, so they must be attached again to any new
     * player before prepare, as the byte-array fallback does; the completion and buffering
     * handlers do nothing.
     */
    private void attachListeners(MediaPlayerListener listener){
        //监听音乐播放完毕事件
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {

            }
        });
        //监听音乐缓冲情况
        player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {

            }
        });
        //当网络缓冲到可以播放效果时回调此方法
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Playback starts automatically as soon as preparation finishes, before the
                // listener is notified.
                mp.start();
                if(listener != null)
                    listener.onAudioPrepared();
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Frees the player and deletes the cache file before reporting; returning false
                // marks the error as not handled.
                release();
                if(listener != null)
                    listener.onAudioErrOccur();
                return false;
            }
        });
    }

    /**
     * Returns at once on a released player. Any source type other than String or byte[] is
     * reported as an error from the worker thread without touching the player.
     */
    public <E> void play(Activity activity, E source, MediaPlayerListener listener){
        if(player == null)
            return;
        attachListeners(listener);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if(source instanceof String) {
                        getPlayer(MediaPlayUtil.this).setDataSource((String) source);
                    }else if(source instanceof byte[]){
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                        getPlayer(MediaPlayUtil.this).setDataSource(new ByteArrayMediaDataSource((byte[])source));
                    }else{
                        if(listener != null)
                            listener.onAudioErrOccur();
                        return;
                    }
                    // prepare blocks this worker thread until the source is ready, then the
                    // prepared listener starts playback.
                    getPlayer(MediaPlayUtil.this).prepare();
                } catch (Exception e) {
                    try {
                        //位元组数据播放失败时改用临时文件重试
                        if (source instanceof byte[]) {
                            // Order matters: the old player is released first, a new one is
                            // installed, listeners are attached to it, and only then is its
                            // file-backed source set and prepared.
                            MediaPlayUtil.this.release();
                            setPlayer(MediaPlayUtil.this, new MediaPlayer());
                            setListeners(MediaPlayUtil.this, listener);
                            playBytes(MediaPlayUtil.this,activity, (byte[]) source, listener);
                            getPlayer(MediaPlayUtil.this).prepare();
                            return;
                        }
                    }catch(Exception e1) {
                        // A failure in the fallback is reported on the UI thread, and the method
                        // returns so the error is not reported a second time below.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(listener != null)
                                    listener.onAudioErrOccur();
                            }
                        });
                        return;
                    }
                    // Reached only when a String source fails, since byte-array sources either
                    // succeed in the fallback or return above.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(listener != null)
                                listener.onAudioErrOccur();
                        }
                    });
                }
            }
        }).start();
    }
}
