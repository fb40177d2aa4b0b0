package com.lorsalin.notewidget.tools.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import com.lorsalin.notewidget.tools.drawing.TechUtil;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Records 16-bit mono PCM from the microphone into a WAV file at path. The callback hears, on the
 * main thread, each read block as 8-bit waveform bytes and the file size so far.
 */
class AudioRecorder {

    private final RecorderCallback callback;
    private final int sampleRate;
    private final String path;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile boolean recording;
    private Thread thread;

    AudioRecorder(RecorderCallback callback, int sampleRate, String path) {
        this.callback = callback;
        this.sampleRate = sampleRate;
        this.path = path;
    }

    void start() {
        recording = true;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                record();
            }
        });
        thread.start();
    }

    void stop() {
        recording = false;
    }

    /**
     * Waits for the file to be closed.
     */
    void release() {
        recording = false;
        try {
            if (thread != null) {
                thread.join();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        thread = null;
    }

    private void record() {
        AudioRecord audioRecord = null;
        RandomAccessFile file = null;
        try {
            int bufferSize = AudioRecord.getMinBufferSize(sampleRate,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            file = new RandomAccessFile(path, "rw");
            file.setLength(0);
            file.write(new byte[44]);
            byte[] buffer = new byte[bufferSize];
            int dataSize = 0;
            audioRecord.startRecording();
            while (recording) {
                int read = audioRecord.read(buffer, 0, buffer.length);
                if (read <= 0) {
                    break;
                }
                file.write(buffer, 0, read);
                dataSize += read;
                final byte[] wave = new byte[read / 2];
                for (int i = 0; i < wave.length; i++) {
                    wave[i] = (byte) (buffer[2 * i + 1] + 128);
                }
                final String size = TechUtil.formatFileSize(44 + dataSize);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onAudioData(wave);
                        callback.onRecordingStatus(size);
                    }
                });
            }
            file.seek(0);
            file.write(wavHeader(dataSize));
            file.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (file != null) {
                try {
                    file.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (audioRecord != null) {
                audioRecord.release();
            }
        }
        // Ended by itself (no data or a failure), not by stop().
        if (recording) {
            recording = false;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onRecordingFinished();
                }
            });
        }
    }

    private byte[] wavHeader(int dataSize) {
        java.nio.ByteBuffer header = java.nio.ByteBuffer.allocate(44).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes()).putInt(36 + dataSize).put("WAVE".getBytes())
                .put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(sampleRate).putInt(sampleRate * 2).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(dataSize);
        return header.array();
    }
}
