/*
 * Callbacks the controller implements to receive recording end, size status and audio bytes.
 */
package com.lorsalin.notewidget.tools.audio;

interface RecorderCallback {
    void onRecordingFinished();
    void onRecordingStatus(String size);
    void onAudioData(byte[] bytes);
}
