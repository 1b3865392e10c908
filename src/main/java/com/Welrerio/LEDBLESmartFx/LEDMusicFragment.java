/*
 * Music page: a MediaPlayer plays the songs in musicList starting at currentIndex. A Visualizer on
 * the player's audio session hands waveforms to MusicVisualizerListener, getWaveLevel turns a
 * waveform into a 0..255 level, and a Timer runs MusicRandomTask to change currentColor.
 * applyColor passes a colour to dataListener, the BleCallback started in onCreate. playMusic,
 * playFrom, playNext and stopMusic keep the player, the visualizer and the timer in step, and
 * refreshControls copies that state to the buttons and the title.
 */
package com.Welrerio.LEDBLESmartFx;

import android.app.Fragment;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.Welrerio.LEDBLESmartFx.COMM.BleCallback;
import com.Welrerio.LEDBLESmartFx.COMM.CommandBuilder;
import com.Welrerio.LEDBLESmartFx.Data.MusicItem;
import com.Welrerio.LEDBLESmartFx.View.LevelView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;

/**
 * Music page: plays songs picked from the phone's music and turns the player's waveform into a
 * colour for the screen's device. The chosen style (rock, jazz, classical) shapes the brightness;
 * MusicRandomTask changes the base colour every two seconds. The player keeps playing while other
 * tabs are shown.
 */
public class LEDMusicFragment extends Fragment {
    final int[] colorPalette = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.CYAN, Color.MAGENTA, Color.WHITE};
    /**
     * Lets the listener classes and tasks reach this fragment through a field.
     */
    LEDMusicFragment hostFragment = this;
    String deviceAddress;
    ArrayList musicList = new ArrayList();
    int currentIndex = 0;
    int playPosition = 0;
    /**
     * Timer tasks run on the Timer's own thread; volatile makes a colour written there visible to
     * reads on any other thread. It starts at the palette's first entry, red.
     */
    volatile int currentColor = colorPalette[0];
    /**
     * Holds the previous waveform level.
     */
    int lastWaveLevel = 0;
    MediaPlayer mediaPlayer;
    Visualizer visualizer;
    Timer colorTimer;
    BleCallback dataListener;
    LevelView levelView;
    RadioGroup styleGroup;
    TextView titleText;
    View playButton;
    View pauseButton;
    View skipButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The colour goes to the first device of the screen.
        deviceAddress = ((LEDControlTabFragmentActivityBase) getActivity()).deviceAddresses[0];
        dataListener = new MusicDataListener(this);
        dataListener.start();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(new MusicCompletionListener(this));
        // The visualizer follows the player's audio session, so the player must exist before this
        // line; they share a lifetime until onDestroy.
        visualizer = new Visualizer(mediaPlayer.getAudioSessionId());
        visualizer.setCaptureSize(256);
        // Asks for 256-byte captures at half the platform's highest rate, with waveform data on
        // and FFT off. Nothing arrives until playFrom enables the visualizer.
        visualizer.setDataCaptureListener(new MusicVisualizerListener(this), Visualizer.getMaxCaptureRate() / 2, true, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_music, container, false);
        levelView = view.findViewById(R.id.lvMusicLevel);
        styleGroup = view.findViewById(R.id.rgMusicStyle);
        titleText = view.findViewById(R.id.tvMusicTitle);
        playButton = view.findViewById(R.id.btnMusicPlay);
        pauseButton = view.findViewById(R.id.btnMusicPause);
        skipButton = view.findViewById(R.id.btnMusicSkip);
        playButton.setOnClickListener(new MusicPlayClickListener(this));
        pauseButton.setOnClickListener(new MusicPauseClickListener(this));
        skipButton.setOnClickListener(new MusicSkipClickListener(this));
        view.findViewById(R.id.btnMusicReset).setOnClickListener(new MusicResetClickListener(this));
        view.findViewById(R.id.btnMusicList).setOnClickListener(new MusicListClickListener(this));
        refreshControls();
        return view;
    }

    @Override
    public void onDestroy() {
        // stopMusic still uses the visualizer and the player, so it must run before they are
        // released; a released Visualizer or MediaPlayer cannot be used again.
        stopMusic();
        visualizer.release();
        mediaPlayer.release();
        dataListener.stop();
        super.onDestroy();
    }

    /**
     * Plays the song from its start.
     */
    void playMusic(MusicItem item) {
        try {
            // reset puts the player back to idle whatever state it was in, so a new source can be
            // set; prepare loads the file before returning.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(item.path);
            mediaPlayer.prepare();
        } catch (IOException e) {
            // On a failed load the method returns before playFrom, so nothing starts and the title
            // keeps its old text.
            Toast.makeText(getActivity(), R.string.Music_Play_Failed, Toast.LENGTH_SHORT).show();
            return;
        }
        playFrom(0);
        titleText.setText(item.title);
    }

    /**
     * Resumes the prepared song at position (ms).
     */
    void playFrom(int position) {
        mediaPlayer.seekTo(position);
        mediaPlayer.start();
        visualizer.setEnabled(true);
        // The null check keeps a resume from adding a second timer. The task runs at once and then
        // every 2000 ms until stopMusic cancels it.
        if (colorTimer == null) {
            colorTimer = new Timer();
            colorTimer.schedule(new MusicRandomTask(this), 0, 2000);
        }
    }

    void playNext() {
        // Wraps to the first song: with 3 songs, index 2 goes to 0. musicList must not be empty,
        // or the modulo divides by zero.
        currentIndex = (currentIndex + 1) % musicList.size();
        playPosition = 0;
        playMusic((MusicItem) musicList.get(currentIndex));
    }

    /**
     * Stops the player and goes back to the first song.
     */
    void stopMusic() {
        // A cancelled Timer cannot schedule again, so it is dropped and the next playFrom makes a
        // new one.
        if (colorTimer != null) {
            colorTimer.cancel();
            colorTimer = null;
        }
        visualizer.setEnabled(false);
        // After reset the player has no source, so playing again has to go through playMusic
        // rather than playFrom.
        mediaPlayer.reset();
        currentIndex = 0;
        playPosition = 0;
    }

    void refreshControls() {
        boolean playing = mediaPlayer.isPlaying();
        playButton.setEnabled(!playing);
        pauseButton.setEnabled(playing);
        skipButton.setEnabled(musicList.size() > 0);
        // With an empty list, index 0 is past the end and the title is blank.
        titleText.setText(currentIndex < musicList.size() ? ((MusicItem) musicList.get(currentIndex)).title : "");
    }

    /**
     * Mean distance of the unsigned 8-bit samples from silence (128), scaled to 0..255.
     */
    static int getWaveLevel(byte[] waveform) {
        int sum = 0;
        for (byte sample : waveform) {
            // sample & 0xff reads the byte as unsigned 0..255. All samples at 128 give 0; all
            // samples at 0 give 128 each, and sum * 255 / (128 * n) = 255.
            sum += Math.abs((sample & 0xff) - 128);
        }
        // With 256 samples the sum is at most 32768, so sum * 255 stays well within int range; the
        // waveform must not be empty.
        return sum * 255 / (128 * waveform.length);
    }

    static void applyColor(LEDMusicFragment fragment, int color) {
        // Only the red, green and blue parts are sent; the colour's alpha is dropped.
        fragment.dataListener.post(CommandBuilder.buildColor(Color.red(color), Color.green(color), Color.blue(color)));
    }
}
