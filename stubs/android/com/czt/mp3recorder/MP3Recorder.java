// Stand-in for the MP3 recorder (com.czt.mp3recorder): records the microphone with AudioRecord (16-bit mono PCM, 44.1 kHz); with no MP3 encoder here the take is written as WAV into the given file.
package com.czt.mp3recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class MP3Recorder {
    private static final int SAMPLE_RATE = 44100;
    private static final int CHANNEL = AudioFormat.CHANNEL_IN_MONO;
    private static final int ENCODING = AudioFormat.ENCODING_PCM_16BIT;
    private static final int WAV_HEADER_SIZE = 44;

    private final File mRecordFile;
    private AudioRecord mAudioRecord;
    private Thread mThread;
    private volatile boolean mIsRecording;

    public MP3Recorder(File recordFile) {
        mRecordFile = recordFile;
    }

    /**
     * 打开麦克风并在后台线程录音，文件从头重写；麦克风不可用时抛 IOException
     */
    public void start() throws IOException {
        if (mIsRecording) {
            return;
        }
        File parent = mRecordFile.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        int minBufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL, ENCODING);
        if (minBufferSize <= 0) {
            throw new IOException("AudioRecord buffer size " + minBufferSize);
        }
        final int bufferSize = Math.max(minBufferSize, SAMPLE_RATE / 10 * 2);
        final AudioRecord audioRecord;
        try {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, CHANNEL, ENCODING, bufferSize);
        } catch (RuntimeException e) {
            throw new IOException("microphone unavailable", e);
        }
        if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            audioRecord.release();
            throw new IOException("microphone unavailable");
        }
        final RandomAccessFile out = new RandomAccessFile(mRecordFile, "rw");
        try {
            out.setLength(0);
            out.write(wavHeader(0));
            audioRecord.startRecording();
        } catch (IOException | RuntimeException e) {
            out.close();
            audioRecord.release();
            throw new IOException("cannot start recording", e);
        }
        if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            out.close();
            audioRecord.release();
            throw new IOException("microphone busy");
        }
        mAudioRecord = audioRecord;
        mIsRecording = true;
        mThread = new Thread("MP3Recorder") {
            @Override
            public void run() {
                record(audioRecord, out, bufferSize / 2);
            }
        };
        mThread.start();
    }

    private void record(AudioRecord audioRecord, RandomAccessFile out, int samples) {
        short[] buffer = new short[samples];
        byte[] bytes = new byte[samples * 2];
        long written = 0;
        long startTime = System.currentTimeMillis();
        try {
            while (mIsRecording) {
                int read = audioRecord.read(buffer, 0, buffer.length);
                if (read < 0) {
                    break;
                }
                for (int i = 0; i < read; i++) {
                    bytes[i * 2] = (byte) (buffer[i] & 0xff);
                    bytes[i * 2 + 1] = (byte) ((buffer[i] >> 8) & 0xff);
                }
                out.write(bytes, 0, read * 2);
                written += read * 2L;
                // 不比实时快：read 不阻塞的环境里也只写出真实时长的数据
                long ahead = written * 1000L / (SAMPLE_RATE * 2) - (System.currentTimeMillis() - startTime);
                if (ahead > 0) {
                    Thread.sleep(ahead);
                } else if (read == 0) {
                    Thread.sleep(10);
                }
            }
        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
        } finally {
            try {
                audioRecord.stop();
            } catch (IllegalStateException ignored) {
            }
            audioRecord.release();
            try {
                out.seek(0);
                // The header written in start declares zero data bytes and is only corrected here
                // when the thread ends; the real recorder writes LAME-encoded MP3 frames with no
                // RIFF header to patch.
                out.write(wavHeader(written));
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mIsRecording = false;
        }
    }

    /** 停止录音，返回时文件已经写完 */
    public void stop() {
        mIsRecording = false;
        Thread thread = mThread;
        mThread = null;
        if (thread != null && thread != Thread.currentThread()) {
            try {
                thread.join(3000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        mAudioRecord = null;
    }

    public boolean isRecording() {
        return mIsRecording;
    }

    /** RIFF/WAVE 头：PCM，单声道，16 位 */
    private static byte[] wavHeader(long dataLength) {
        long byteRate = SAMPLE_RATE * 2L;
        long riffLength = dataLength + WAV_HEADER_SIZE - 8;
        byte[] h = new byte[WAV_HEADER_SIZE];
        h[0] = 'R'; h[1] = 'I'; h[2] = 'F'; h[3] = 'F';
        putInt(h, 4, riffLength);
        h[8] = 'W'; h[9] = 'A'; h[10] = 'V'; h[11] = 'E';
        h[12] = 'f'; h[13] = 'm'; h[14] = 't'; h[15] = ' ';
        putInt(h, 16, 16);
        h[20] = 1; // PCM
        h[22] = 1; // mono
        putInt(h, 24, SAMPLE_RATE);
        putInt(h, 28, byteRate);
        h[32] = 2; // block align
        h[34] = 16; // bits per sample
        h[36] = 'd'; h[37] = 'a'; h[38] = 't'; h[39] = 'a';
        putInt(h, 40, dataLength);
        return h;
    }

    private static void putInt(byte[] b, int offset, long value) {
        b[offset] = (byte) (value & 0xff);
        b[offset + 1] = (byte) ((value >> 8) & 0xff);
        b[offset + 2] = (byte) ((value >> 16) & 0xff);
        b[offset + 3] = (byte) ((value >> 24) & 0xff);
    }
}
