/*
 * Splash screen that plays a looping video from the app's own resources and, 2.5 seconds after
 * creation, starts MainActivity and finishes itself. The delayed start is posted on a Handler so
 * onDestroy can remove it while also stopping playback. A playback error stops the video but
 * leaves the timer running.
 */
package com.renvinia.stickerswhatsapp.loveactvity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.renvinia.stickerswhatsapp.R;
import com.renvinia.stickerswhatsapp.stiutils.LoveVideoView;
import com.umeng.analytics.MobclickAgent;

public class WelcomeActivity extends AppCompatActivity {

    /**
     * Holds the delayed start. onDestroy clears all its pending callbacks, so leaving early does
     * not open the main screen.
     */
    private Handler handler = new Handler();

    private LoveVideoView videoView;

    /**
     * Wraps stopPlayback so that a failure there is only logged; both the error listener and
     * onDestroy call it.
     */
    private void stopVideo() {
        try {
            videoView.stopPlayback();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_welcome);

        videoView = findViewById(R.id.love_video);
        // The android.resource scheme makes the URI resolve inside this app's own package.
        String videoFile = "android.resource://" + getPackageName() + "/2131558400";

        videoView.setVideoURI(Uri.parse(videoFile));

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // Looping is set on the player once it is prepared, so playback restarts at the
                // player level.
                mediaPlayer.setLooping(true);
                mediaPlayer.start();
            }
        });

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                videoView.start();
            }
        });

        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                // Returning true marks the error as handled, so VideoView shows no error dialog
                // and does not call the completion listener.
                mediaPlayer.reset();
                stopVideo();
                return true;
            }
        });


        // Fires 2,500 ms after onCreate whatever the video is doing; finish removes the splash
        // from the back stack.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
                finish();
            }
        }, 2500);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopVideo();
        handler.removeCallbacksAndMessages(null);
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
