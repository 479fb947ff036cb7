/*
 * Plays bundled song resources one at a time, walking through song sections 1 to 7 and the
 * positions inside each, with the song's subtitle shown and a play or pause icon that toggles.
 * onCreate either clears notification 1 and closes at once, when launched with NOTIFICATION_ID 99,
 * or builds the screen at position 0 of the saved section. When START_MUSIC is 1 it also loads an
 * interstitial and starts playing. The fields songId, position, mSection, chkPlay and mediaPlayer
 * are shared state: every step and toggle releases the old player before creating a new one. When
 * a song finishes, playback moves to the next song.
 */
package com.dravoza.kjsk.dailyhinduwallpaperlite;

import android.app.NotificationManager;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class PlayMusic extends AppCompatActivity {

    private Bundle extras;
    private TextView txtBhajan;
    private SharedPreferenceUtility spu;
    private ImageView ivButtonPlay;
    /**
     * position indexes the current section's song array, and mSection stays between 1 and 7 in
     * this activity because the navigation methods wrap at those bounds.
     */
    private int songId,mSection,position;
    /**
     * True after playMedia has started a player, false after a stop or failure; playMedia reads it
     * to decide between starting and stopping.
     */
    private boolean chkPlay;
    private String songTitle;

    private InterstitialAd mInterstitialAd;
    private MediaPlayer mediaPlayer;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopPlayingSong();
        // onCreate creates the ad only for START_MUSIC launches, so the ad is offered only for
        // that kind of launch, and only if it finished loading.
        if(extras.getInt("START_MUSIC")==1 && mInterstitialAd.isLoaded()){
            mInterstitialAd.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        extras=getIntent().getExtras();
        // A launch carrying NOTIFICATION_ID 99 only clears notification 1 and closes, without
        // inflating the layout.
        if(extras.getInt("NOTIFICATION_ID",0)==99){
            cancelNotification(1);
            finish();

        } else{
            setContentView(R.layout.activity_play_music);
            setTitle("Bhajans");
            txtBhajan=(TextView)findViewById(R.id.txtBhajanName);
            spu=new SharedPreferenceUtility(this);
            mSection=spu.getmSection();
            // A stored section of 0, the default when nothing is saved, is moved to 1 because song
            // sections start at 1.
            if(mSection==0)
                mSection=1;
            position=0;
            songId= WallpaperUtility.getSongIdBasedonPosition(position,mSection);
            txtBhajan.setText(WallpaperUtility.getSongSubtitleBasedonPosition(position,mSection));
            ivButtonPlay=(ImageView)findViewById(R.id.imageView2);
            // Starting with false makes the first playMedia start a song instead of stopping one.
            chkPlay=false;
            cancelNotification(1);
            if(extras.getInt("START_MUSIC")==1){
                mInterstitialAd=new InterstitialAd(this);
                mInterstitialAd.setAdUnitId(getString(R.string.interstitial_Ad_PlayMusic));
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                    }
                });
                // The ad load is posted before playback starts, so the ad has the whole listening
                // time to load before onDestroy checks it.
                fetchAD();
                playMedia();
            }

        }
    }

    private void fetchAD() {
        Runnable fetchAd=new Runnable() {
            @Override
            public void run() {
                AdRequest adRequest = new AdRequest.Builder().build();
                mInterstitialAd.loadAd(adRequest);
            }
        };
        Handler mHandler=new Handler();
        // The handler uses the current thread's looper, so the load runs after onCreate returns
        // instead of inside it.
        mHandler.post(fetchAd);
    }

    private void cancelNotification(int id){
        NotificationManager notificationManager=(NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(id);
    }
    /**
     * Steps back one song; below 0 it moves to the last song of the previous section, wrapping 1
     * to 7. For example, position 0 in section 1 becomes section 7, position
     * getArraySizeSongs(7)-1 = 0.
     */
    public void ivPlayPrevious(View view){
        stopPlayingSong();
        // Resetting the flag makes the following playMedia start the new song instead of acting as
        // a stop.
        chkPlay=false;
        position--;
        if(position<0){
            mSection--;
            if(mSection<1)
                mSection=7;
            position= WallpaperUtility.getArraySizeSongs(mSection)-1;
        }
        songId= WallpaperUtility.getSongIdBasedonPosition(position,mSection);
        playMedia();
    }
    public void ivPlayNext(View view){
        playNext();
    }

    /**
     * Advances one song, shared by the next button and the completion listener. For example,
     * position 0 in section 6 (one song) becomes 1, which is not below the size 1, so it moves to
     * section 7, position 0, and from section 7 it wraps to section 1.
     */
    private void playNext(){
        stopPlayingSong();
        chkPlay=false;
        position++;
        if(position>= WallpaperUtility.getArraySizeSongs(mSection)){
            mSection++;
            if(mSection>7)
                mSection=1;
            position=0;
        }
        songId= WallpaperUtility.getSongIdBasedonPosition(position,mSection);
        playMedia();
    }
    /**
     * Toggles: with chkPlay false it starts songId, and with it true it stops playback.
     */
    public void ivPlayClick(View view){
        playMedia();
    }
    private void playMedia(){
        // The title is refreshed on both branches, so a stop still shows the current song's
        // subtitle.
        songTitle= WallpaperUtility.getSongSubtitleBasedonPosition(position,mSection);
        txtBhajan.setText(songTitle);
        try {

            if (chkPlay == false) {
                ivButtonPlay.setImageResource(android.R.drawable.ic_media_pause);
                createMediaPlayer(songId);
                // Chaining completion to playNext keeps playback running from song to song across
                // sections until the user stops it.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        playNext();
                    }
                });
                chkPlay = true;
            } else {
                stopPlayingSong();
                ivButtonPlay.setImageResource(android.R.drawable.ic_media_play);
                chkPlay = false;
            }
        }catch (Exception e){
            // Any failure while starting leaves the icon on play and the flag false, so the next
            // tap tries to start again.
            ivButtonPlay.setImageResource(android.R.drawable.ic_media_play);
            chkPlay = false;
        }
    }
    private void createMediaPlayer(int songId){
        try{
            stopPlayingSong();
            // MediaPlayer.create returns null when it cannot prepare the resource; the call on the
            // next line then throws, and the catch below shows a toast.
            mediaPlayer=MediaPlayer.create(this,songId);
            // Looping is off so the completion listener fires and playNext can advance.
            mediaPlayer.setLooping(false);
            mediaPlayer.start();
        } catch (Exception e){
            WallpaperUtility.showToast("Try Again",this);
        }

    }
    /**
     * Releases the current player if one has been created; it is called before each new player and
     * on destroy.
     */
    private void stopPlayingSong(){
        if(mediaPlayer!=null)
            mediaPlayer.release();
    }
}
