package com.beldelin.moyuaudio;

import android.app.Activity;
import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Build;
import android.util.Log;

import com.iflytek.iat.IatClient;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

/**
 * The game's voice messages. Records the microphone as 16 kHz mono 16-bit PCM into a file of the
 * folder that the game names (setDataDir), encodes such a file to AAC, plays PCM and AAC files,
 * and hands a recording to iFlytek's speech-to-text service. MainActivity creates it when
 * smsy.xunfei is set and hands every voice call to it; file names are relative to the folder.
 * Methods that return int give 0 when done and -1 when not, except the players, which give the
 * length in ms of what plays (0 when nothing does).
 */
public class Xunfei {
    private static final String TAG = "xfvoice";
    private static final int SAMPLE_RATE = 16000;
    private static final int BYTES_PER_SECOND = SAMPLE_RATE * 2;
    private static final String POSTFIX = ".aac";
    // the sample rates of an ADTS header, by their index
    private static final int[] ADTS_RATES = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350};

    private File m_dir;
    private AudioRecord m_recorder;
    private File m_recordFile;
    private OutputStream m_out;
    private byte[] m_buffer;
    private long m_recorded;
    private long m_maxBytes;
    private boolean m_recognize;
    private int m_volume;
    private boolean m_debugVolume;
    private AudioTrack m_track;
    private MediaPlayer m_player;
    private IatClient m_iat;
    private int m_pending;
    private boolean m_failed;
    private final StringBuilder m_result = new StringBuilder();

    public void init(Activity activity) {
        EnableXunFei(activity, true);
    }

    /** The folder of the voice files, made when missing. MainActivity passes false for flag, which nothing here reads. */
    public void setDataDir(String dir, boolean flag) {
        m_dir = new File(dir);
        m_dir.mkdirs();
    }

    /**
     * Starts recording into the file. seconds is the longest recording: RecorderUpdate stops it
     * there. With recognize, RecorderStop hands the file to speech-to-text. 0 when started.
     */
    public int RecorderStart(String file, int seconds, boolean recognize) {
        closeRecorder();
        if (m_dir == null) return -1;
        try {
            m_recordFile = new File(m_dir, file);
            m_out = new FileOutputStream(m_recordFile);
            int size = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), BYTES_PER_SECOND / 10);
            m_recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
            if (m_recorder.getState() != AudioRecord.STATE_INITIALIZED) throw new IOException("microphone not available");
            m_recorder.startRecording();
            m_buffer = new byte[size];
            m_recorded = 0;
            m_maxBytes = (long) seconds * BYTES_PER_SECOND;
            m_recognize = recognize;
            return 0;
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "RecorderStart " + file, e);
            RecorderCancel();
            return -1;
        }
    }

    /** Moves what was recorded into the file and updates the volume; true while recording. */
    public boolean RecorderUpdate() {
        if (m_recorder == null) return false;
        int n;
        try {
            do {
                n = read();
                if (n <= 0) break;
                n = (int) Math.min(n, m_maxBytes - m_recorded);
                m_out.write(m_buffer, 0, n);
                m_recorded += n;
                m_volume = volume(m_buffer, n);
            } while (n == m_buffer.length && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M);
        } catch (IOException e) {
            Log.e(TAG, "RecorderUpdate", e);
            n = -1;
        }
        if (m_debugVolume) Log.i(TAG, "volume " + m_volume);
        if (n >= 0 && m_recorded < m_maxBytes) return true;
        RecorderStop();
        return false;
    }

    // reads what the microphone holds without waiting (before API 23, one buffer, waiting for it)
    private int read() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) return m_recorder.read(m_buffer, 0, m_buffer.length, AudioRecord.READ_NON_BLOCKING);
        return m_recorder.read(m_buffer, 0, m_buffer.length);
    }

    // the mean amplitude of the 16-bit little-endian samples, 0 to 100
    private static int volume(byte[] pcm, int length) {
        long sum = 0;
        for (int i = 0; i + 1 < length; i += 2) sum += Math.abs((short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8)));
        return length < 2 ? 0 : (int) (sum * 100 / 32768 / (length / 2));
    }

    public int getRecordVolume() {
        return m_volume;
    }

    /** Stops recording and closes the file; hands it to speech-to-text when RecorderStart asked. */
    public void RecorderStop() {
        File file = closeRecorder();
        if (file != null && m_recognize) recognize(file);
    }

    /** Stops recording and deletes the file. */
    public void RecorderCancel() {
        File file = closeRecorder();
        if (file != null) file.delete();
    }

    private File closeRecorder() {
        File file = m_recordFile;
        m_recordFile = null;
        m_volume = 0;
        if (m_recorder != null) {
            if (m_recorder.getState() == AudioRecord.STATE_INITIALIZED) m_recorder.stop();
            m_recorder.release();
            m_recorder = null;
        }
        if (m_out != null) {
            try {
                m_out.close();
            } catch (IOException e) {
                Log.e(TAG, "close " + file, e);
            }
            m_out = null;
        }
        return file;
    }

    /** Plays a PCM file of the folder with AudioTrack. */
    public int playPCM(String file) {
        stopPlaying();
        if (m_dir == null) return 0;
        try {
            byte[] pcm = readFile(new File(m_dir, file));
            int length = pcm.length & ~1;
            if (length == 0) return 0;
            m_track = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, length, AudioTrack.MODE_STATIC);
            m_track.write(pcm, 0, length);
            m_track.play();
            return (int) (length * 1000L / BYTES_PER_SECOND);
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "playPCM " + file, e);
            stopPlaying();
            return 0;
        }
    }

    private static byte[] readFile(File file) throws IOException {
        byte[] data = new byte[(int) file.length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            in.readFully(data);
        }
        return data;
    }

    /** Plays an AAC file of the folder with MediaPlayer. */
    public int playAAC(String file) {
        stopPlaying();
        if (m_dir == null) return 0;
        try {
            m_player = new MediaPlayer();
            m_player.setDataSource(new File(m_dir, file).getPath());
            m_player.prepare();
            m_player.start();
            return m_player.getDuration();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "playAAC " + file, e);
            stopPlaying();
            return 0;
        }
    }

    private void stopPlaying() {
        if (m_track != null) {
            m_track.release();
            m_track = null;
        }
        if (m_player != null) {
            m_player.release();
            m_player = null;
        }
    }

    /** Encodes the PCM file with MediaCodec to AAC frames with ADTS headers, into file + getAudioPostFix(); context is not needed. */
    public int pcm2AAC(Context context, String file, int sampleRate) {
        if (m_dir == null) return -1;
        MediaCodec codec = null;
        try (InputStream in = new FileInputStream(new File(m_dir, file));
             OutputStream out = new FileOutputStream(new File(m_dir, file + POSTFIX))) {
            MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, sampleRate, 1);
            format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
            format.setInteger(MediaFormat.KEY_BIT_RATE, 32000);
            codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            codec.start();
            encode(codec, in, out, sampleRate);
            return 0;
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "pcm2AAC " + file, e);
            return -1;
        } finally {
            if (codec != null) codec.release();
        }
    }

    private static void encode(MediaCodec codec, InputStream in, OutputStream out, int sampleRate) throws IOException {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        byte[] chunk = new byte[4096];
        long samples = 0;
        boolean inputDone = false;
        while (true) {
            if (!inputDone) {
                int i = codec.dequeueInputBuffer(10000);
                if (i >= 0) {
                    ByteBuffer buffer = codec.getInputBuffer(i);
                    buffer.clear();
                    int n = in.read(chunk, 0, Math.min(chunk.length, buffer.remaining()));
                    long timeUs = samples * 1000000L / sampleRate;
                    if (n <= 0) {
                        codec.queueInputBuffer(i, 0, 0, timeUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        inputDone = true;
                    } else {
                        buffer.put(chunk, 0, n);
                        codec.queueInputBuffer(i, 0, n, timeUs, 0);
                        samples += n / 2;
                    }
                }
            }
            int o = codec.dequeueOutputBuffer(info, 10000);
            if (o < 0) continue;
            if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0) {
                byte[] frame = new byte[info.size + 7];
                adtsHeader(frame, sampleRate);
                ByteBuffer buffer = codec.getOutputBuffer(o);
                buffer.position(info.offset);
                buffer.get(frame, 7, info.size);
                out.write(frame);
            }
            codec.releaseOutputBuffer(o, false);
            if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) return;
        }
    }

    // the 7-byte ADTS header of one AAC LC mono frame of frame.length bytes
    private static void adtsHeader(byte[] frame, int sampleRate) {
        int rate = 0;
        while (rate < ADTS_RATES.length - 1 && ADTS_RATES[rate] != sampleRate) rate++;
        int length = frame.length;
        frame[0] = (byte) 0xFF;
        frame[1] = (byte) 0xF1;
        frame[2] = (byte) ((1 << 6) | (rate << 2));
        frame[3] = (byte) ((1 << 6) | (length >> 11));
        frame[4] = (byte) ((length & 0x7FF) >> 3);
        frame[5] = (byte) (((length & 7) << 5) | 0x1F);
        frame[6] = (byte) 0xFC;
    }

    /** The extension of the game's voice files: pcm2AAC writes them. */
    public String getAudioPostFix() {
        return POSTFIX;
    }

    /** Switches speech-to-text on or off; pcm2Txt refuses while it is off. */
    public void EnableXunFei(Context context, boolean enable) {
        m_iat = enable ? new IatClient(context) : null;
    }

    /** Logs the volume at each RecorderUpdate while on. */
    public void EnableDebugVolume(boolean enable) {
        m_debugVolume = enable;
    }

    /** Ends recording (the file is kept) and playback, releasing the microphone and the speaker. */
    public void ResetAudioDevice() {
        closeRecorder();
        stopPlaying();
    }

    /** Forgets the recognized text. */
    public synchronized void resetAudio() {
        m_result.setLength(0);
        m_failed = false;
    }

    /** Hands the PCM file of the folder to speech-to-text. */
    public int pcm2Txt(String file) {
        if (m_dir == null || m_iat == null) return -1;
        recognize(new File(m_dir, file));
        return 0;
    }

    private void recognize(File file) {
        if (m_iat == null) return;
        synchronized (this) {
            m_pending++;
        }
        m_iat.recognize(file, new IatClient.Listener() {
            @Override
            public void onResult(String text) {
                synchronized (Xunfei.this) {
                    m_result.append(text);
                    m_pending--;
                }
            }

            @Override
            public void onError(String error) {
                Log.e(TAG, "speech-to-text " + file + ": " + error);
                synchronized (Xunfei.this) {
                    m_failed = true;
                    m_pending--;
                }
            }
        });
    }

    /** True when no recognition is waiting for its answer. */
    public synchronized boolean isRecognizeFinished() {
        return m_pending == 0;
    }

    /** True when every recognition has answered with text. */
    public synchronized boolean isAllRecognized() {
        return m_pending == 0 && !m_failed;
    }

    /** The text of every answer since resetAudio, in order. */
    public synchronized String getIatResultAll() {
        return m_result.toString();
    }
}
