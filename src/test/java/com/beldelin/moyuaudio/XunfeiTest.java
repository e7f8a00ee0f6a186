/*
 * Exercises the voice path under Robolectric: a recording fed from a synthetic microphone is
 * written as raw PCM, encoded to AAC by a fake encoder, sent to recognition and played back.
 * initXunFei must come first and names the folder the files go to. Calls made before it, and
 * recognition with XunFei turned off, return -1 or a duration of 0. Recognition results arrive
 * through the main looper, so the tests idle it before reading them.
 */
package com.beldelin.moyuaudio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.beldelin.smsy.MainActivity;
import com.iflytek.iat.IatClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class XunfeiTest {
    private MainActivity activity;
    private File dir;
    // two seconds of a square wave at half of full scale, as the microphone hears it
    private final ByteBuffer mic = ByteBuffer.allocate(64000);

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        dir = new File(activity.getFilesDir(), "voice");
        while (mic.hasRemaining()) mic.putShort(Short.reverseBytes((short) (mic.position() % 4 == 0 ? 16384 : -16384)));
        // flip rewinds to the start so the recorder reads all 64000 bytes; mic.array() still holds
        // every byte for the comparisons after they are read.
        mic.flip();
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                // Once mic is used up, each read returns 0 bytes.
                int n = Math.min(size, mic.remaining());
                mic.get(data, offset, n);
                return n;
            }
        });
    }

    private byte[] read(String name) throws Exception {
        return Files.readAllBytes(new File(dir, name).toPath());
    }

    @Test
    public void recordsEncodesRecognizesAndPlaysAVoice() throws Exception {
        activity.initXunFei(dir.getPath());
        assertEquals(0, activity.RecorderStart("v1", 60, false));
        assertTrue(activity.RecorderUpdate());
        // Samples at half of full scale give a volume of 50.
        assertEquals(50, activity.getRecordVolume());
        activity.RecorderStop();
        // The file holds the raw samples exactly as the recorder read them.
        assertArrayEquals(mic.array(), read("v1"));

        // The fake encoder copies each 1024-byte input buffer to its output unchanged.
        ShadowMediaCodec.addEncoder("audio/mp4a-latm", new ShadowMediaCodec.CodecConfig(1024, 1024, (in, out) -> out.put(in)));
        assertEquals(0, activity.pcm2AAC("v1"));
        String aac = "v1" + activity.getAudioPostFix();
        byte[] frames = read(aac);
        // 64000 bytes in 1024-byte buffers make 63 frames, 62 full ones and one of 512 bytes, and
        // each frame is preceded by a 7-byte header.
        assertEquals(64000 + 63 * 7, frames.length);
        assertArrayEquals(new byte[] {(byte) 0xFF, (byte) 0xF1, 0x60, 0x40, (byte) 0x80, (byte) 0xFF, (byte) 0xFC}, Arrays.copyOf(frames, 7));

        IatClient.answerWith("hello");
        assertEquals(0, activity.pcm2Txt("v1"));
        // The result is not in until the main looper runs.
        assertFalse(activity.isRecognizeFinished());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isAllRecognized());
        assertEquals("hello", activity.getIatResultAll());
        // resetAudio clears the collected text.
        activity.resetAudio();
        assertEquals("", activity.getIatResultAll());

        // Registering a 1234 ms duration for the AAC file lets the MediaPlayer path return it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(new File(dir, aac).getPath()), new ShadowMediaPlayer.MediaInfo(1234, 0));
        assertEquals(1234, activity.playAudioDataFile(aac, true));
        ByteArrayOutputStream played = new ByteArrayOutputStream();
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> played.write(data, 0, data.length));
        // Raw PCM goes through AudioTrack: 64000 bytes at 32000 bytes per second give 2000 ms, and
        // the listener captures the bytes written.
        assertEquals(2000, activity.playAudioDataFile("v1", false));
        assertArrayEquals(mic.array(), played.toByteArray());
    }

    @Test
    public void recordingStopsAtItsLengthAndAFailedRecognitionShows() throws Exception {
        activity.initXunFei(dir.getPath());
        IatClient.answerWith(null);
        // With a one-second limit and the last argument true, the recording stops by itself and
        // recognition then runs, finishing only once the main looper is idled.
        assertEquals(0, activity.RecorderStart("v2", 1, true));
        assertFalse(activity.RecorderUpdate());
        // One second of the microphone is 32000 bytes, half of the two-second buffer.
        assertEquals(32000, read("v2").length);
        assertFalse(activity.isRecognizeFinished());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isRecognizeFinished());
        // With a null answer, recognition finishes without a result.
        assertFalse(activity.isAllRecognized());
    }

    @Test
    public void cancelDeletesTheFileAndADeviceResetKeepsIt() {
        activity.initXunFei(dir.getPath());
        activity.RecorderStart("v3", 60, false);
        activity.RecorderUpdate();
        // Cancelling stops the recording and deletes its file, and the volume drops to 0.
        activity.RecorderCancel();
        assertFalse(new File(dir, "v3").exists());
        assertFalse(activity.RecorderUpdate());
        assertEquals(0, activity.getRecordVolume());

        activity.RecorderStart("v4", 60, false);
        // ResetAudioDevice stops the recording too but keeps the file written so far.
        activity.ResetAudioDevice();
        assertTrue(new File(dir, "v4").exists());
        assertFalse(activity.RecorderUpdate());
    }

    @Test
    public void callsBeforeInitXunFeiOrWithItOffAreRefused() {
        assertEquals(-1, activity.RecorderStart("v5", 60, false));
        assertFalse(activity.RecorderUpdate());
        assertEquals(-1, activity.pcm2AAC("v5"));
        assertEquals(-1, activity.pcm2Txt("v5"));
        assertEquals(0, activity.playAudioDataFile("v5", false));
        assertEquals(0, activity.playAudioDataFile("v5", true));
        activity.initXunFei(dir.getPath());
        // Turning XunFei off refuses recognition even after initXunFei.
        activity.EnableXunFei(false);
        assertEquals(-1, activity.pcm2Txt("v5"));
    }
}
