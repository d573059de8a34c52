/*
 * A YouTube player fragment built through newInstance. newInstance stores the given string under
 * "url" in the arguments and starts player initialization before returning. On success, the player
 * cues that value without playing it. A failure is ignored.
 */
package app.widget2;

import android.os.Bundle;

import app.common.Logger;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragmentX;

public class YouTubeVideoFragment extends YouTubePlayerSupportFragmentX {
  public static YouTubeVideoFragment newInstance(String url) {
    Bundle b = Logger.bundleOf("url", url);
    YouTubeVideoFragment ret = new YouTubeVideoFragment();
    ret.setArguments(b);
    // The arguments are set before initialization starts, so the success callback can read them.
    ret.initPlayer();
    return ret;
  }
  private void initPlayer() {
    this.initialize("yourapikey", new YouTubePlayer.OnInitializedListener() {

      @Override
      public void onInitializationSuccess(YouTubePlayer.Provider provider,
                                          YouTubePlayer player, boolean wasRestored) {
        // When wasRestored is true, the player already has its state back, and cueing again would
        // start the video over.
        if (!wasRestored) {
          player.cueVideo(getArguments().getString("url"));
        }
      }

      @Override
      public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
      }
    });
  }
}
