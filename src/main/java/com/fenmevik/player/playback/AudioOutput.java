/*
 * Plays PCM audio at a variable speed through two AudioTracks built with identical parameters.
 * While Sonic is enabled, each write goes through Sonic time-stretching to the audible main track,
 * and the unchanged bytes go to a second track at zero volume whose sample rate is scaled by the
 * rate and which supplies the head position. If the first write exceeds 6144 bytes, Sonic is
 * switched off: the muted track is stopped and the main track's sample rate is scaled instead.
 */
package com.fenmevik.player.playback;

import android.annotation.SuppressLint;
import android.media.AudioFormat;
import android.media.AudioTrack;

import com.fenmevik.sonic.Sonic;
import com.fenmevik.utils.Logger;

public class AudioOutput {
    /**
     * Same values as the AudioTrack constants of the same names, so results from the wrapped
     * tracks can be compared against either.
     */
    public static final int ERROR               = -1;
	public static final int ERROR_BAD_VALUE     = -2;

	public static final int MODE_STATIC     = 0;
	public static final int MODE_STREAM     = 1;

	public static final int STATE_INITIALIZED 		= 1;
	public static final int STATE_NO_STATIC_DATA 	= 2;

	public static final int PLAYSTATE_PLAYING = 3;

	public static final int STATE_UNINITIALIZED 	= 0;
	public static final int PLAYSTATE_STOPPED 		= 1;
	public static final int PLAYSTATE_PAUSED		= 2;
	public static final int SUCCESS             	= 0;

    private static final String LOG_TAG = "JAVA:GAudioTrack";

    private AudioTrack mutedTrack = null;
    private AudioTrack mainTrack = null;
    private Sonic sonic = null;

    private byte[] pcmBuffer;

    private float playbackRate = 1.0f;
    private boolean sonicEnabled = true;
    /**
     * Set on the first write, so the size check in write runs once per configure.
     */
    private boolean initialChunkDone = false;

    @SuppressLint("NewApi")
    public AudioOutput(int streamType, int sampleRateInHz, int channelConfig, int audioFormat, int bufferSizeInBytes, int mode, int sessionId) {
        mainTrack = new AudioTrack(streamType, sampleRateInHz, channelConfig, audioFormat, bufferSizeInBytes, mode, sessionId);
        mutedTrack = new AudioTrack(streamType, sampleRateInHz, channelConfig, audioFormat, bufferSizeInBytes, mode, sessionId);

        configure(sampleRateInHz, channelConfig, bufferSizeInBytes);
    }

    public AudioOutput(int streamType, int sampleRateInHz, int channelConfig, int audioFormat, int bufferSizeInBytes, int mode) {
        mainTrack = new AudioTrack(streamType, sampleRateInHz, channelConfig, audioFormat, bufferSizeInBytes, mode);
        mutedTrack = new AudioTrack(streamType, sampleRateInHz, channelConfig, audioFormat, bufferSizeInBytes, mode);

        configure(sampleRateInHz, channelConfig, bufferSizeInBytes);
    }

    /**
     * Any channel configuration other than mono counts as two channels for Sonic; pcmBuffer starts
     * at the track buffer size and may grow in write.
     */
    void configure(int sampleRateInHz, int channelConfig, int bufferSizeInBytes) {
        sonicEnabled = true;
        initialChunkDone = false;

        int sonicInitChannel = (channelConfig == AudioFormat.CHANNEL_OUT_MONO) ? 1 : 2;

        Logger.info(LOG_TAG, "bufferSizeInBytes " + bufferSizeInBytes);
        mutedTrack.setStereoVolume(0f, 0f);

        sonic = new Sonic(sampleRateInHz, sonicInitChannel);
        pcmBuffer = new byte[bufferSizeInBytes];
    }

    public int getState() {
        return mainTrack.getState();
    }

    public int getPlayState() {
        return mainTrack.getPlayState();
    }

    public int getPlaybackHeadPosition() {
        // Reports the muted track, which consumes the unstretched input, while Sonic is on, and
        // the main track otherwise.
        return sonicEnabled ? mutedTrack.getPlaybackHeadPosition() : mainTrack.getPlaybackHeadPosition();
    }

    public int getSampleRate() {
        return mainTrack.getSampleRate();
    }

    /**
     * Applies the rate as a scaled sample rate on the track that plays the source bytes. On
     * failure the rate steps 0.1 toward zero and retries, e.g. 1.5 at 44100 Hz asks for 66150,
     * then 1.4 asks for 61740; if 0 also fails the loop stops at 0. The rate finally used is
     * stored for Sonic and returned.
     */
    public float setPlaybackRate(float rate) {
        if(rate == 2)
            rate = 1.999999f;

        int ret = 0;

        while (true) {
            if (this.sonicEnabled) {
                ret = this.mutedTrack.setPlaybackRate((int) (mutedTrack.getSampleRate() * rate));
            } else {
                ret = this.mainTrack.setPlaybackRate((int) (mainTrack.getSampleRate() * rate));
            }

            if (ret == AudioTrack.SUCCESS) {
                break;
            } else if (rate > 0.0) {
                rate = Math.max(0.0f, rate - 0.1f);
                continue;
            } else if (rate < 0.0f) {
                rate = Math.min(0.0f, rate + 0.1f);
                continue;
            } else {
                rate = 0.0f;
                break;
            }
        }

        this.playbackRate = rate;
        Logger.debug(LOG_TAG, "setPlaybackRate ret:" + ret + " mfPalyWeight:" + playbackRate);
        return this.playbackRate;
    }

    public int write(byte[] buffer, int sizeInBytes) {
        int written;

        if (!initialChunkDone) {
            // sonicEnabled must be cleared before setPlaybackRate so the rate moves onto the main
            // track's sample rate.
            if (sizeInBytes > 6144) {
                this.sonicEnabled = false;
                setPlaybackRate(this.playbackRate);
                this.mutedTrack.stop();
            }
            initialChunkDone = true;
        }

        if (this.sonicEnabled) {
            sonic.setSpeed(this.playbackRate);
            sonic.putBytes(buffer, sizeInBytes);

            int n = sonic.availableBytes();

            // Grows to four times the needed size so later writes of similar size reuse it; e.g.
            // 5000 available bytes with a 4096-byte buffer gives 20000.
            if (n > 0 && pcmBuffer.length < n) {
                pcmBuffer = new byte[n * 4];
            }

            // Locks are taken main track first, then muted track; any other code locking both must
            // keep this order.
            synchronized (mainTrack) {
                if (n > 0) {
                    sonic.receiveBytes(pcmBuffer, n);
                    this.mainTrack.write(pcmBuffer, 0, n);
                }

                synchronized (mutedTrack) {
                    // The returned count comes from the muted track's write of the input, so the
                    // caller sees how much source data was accepted, not how much stretched audio
                    // Sonic produced.
                    written = this.mutedTrack.write(buffer, 0, sizeInBytes);
                }
            }

        } else {
            written = this.mainTrack.write(buffer, 0, sizeInBytes);
        }

        return written;
    }

    /**
     * Without Sonic the muted track was stopped on the first write and is left alone here and in
     * stop and pause.
     */
    public void play() {
        mainTrack.play();

        if (this.sonicEnabled) {
            mutedTrack.play();
        }
    }

    public void stop() {
        mainTrack.stop();

        if (this.sonicEnabled) {
            mutedTrack.stop();
        }
    }

    public void pause() {
        mainTrack.pause();

        if (this.sonicEnabled) {
            mutedTrack.pause();
        }
    }

    public void flush() {
        mainTrack.flush();
        mutedTrack.flush();
    }

    public void release() {
        mainTrack.release();
        mutedTrack.release();
    }

    public static int getMinBufferSize(int sampleRateInHz, int channelConfig, int audioFormat)  {
        return AudioTrack.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);
    }
}
