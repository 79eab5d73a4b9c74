/*
 * Plays a list of Track paths one after another in a VideoView with the standard media controls.
 * onCreate reads the list and start index from the intent and starts that video; onCompletion
 * advances mPosition and plays the next or closes the screen after the last.
 */
package magnify.hd.video.player.player_video;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import java.util.ArrayList;

import magnify.hd.video.player.R;
import magnify.hd.video.player.model.Track;

/**
 * Plays EXTRA_VIDEOS from EXTRA_POSITION on, going on to the next video when one ends.
 */
public class MagnifySoft_ActivityVideoPlayer extends Activity implements MediaPlayer.OnCompletionListener {
    private ArrayList<Track> mVideos;
    private int mPosition;
    private VideoView mVideoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        // MyUtils.playVideo sends a list of one track at position 0, so from there the screen
        // finishes when that video ends.
        mVideos = getIntent().getParcelableArrayListExtra("EXTRA_VIDEOS");
        mPosition = getIntent().getIntExtra("EXTRA_POSITION", 0);
        mVideoView = (VideoView) findViewById(R.id.videoView);
        mVideoView.setMediaController(new MediaController(this));
        mVideoView.setOnCompletionListener(this);
        play();
    }

    private void play() {
        Track track = mVideos.get(mPosition);
        setTitle(track.getTitle());
        mVideoView.setVideoPath(track.getPath());
        mVideoView.start();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (++mPosition < mVideos.size()) {
            play();
        } else {
            finish();
        }
    }
}
