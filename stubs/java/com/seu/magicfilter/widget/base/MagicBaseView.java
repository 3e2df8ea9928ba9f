// Stand-in for the unserved magicfilter library: only the members this app calls.
// No renderer or encoder is rebuilt: the view shows a plain dark area, the chosen filters are only
// stored, and a recording, reported at its start and stop through the listener, writes in place of
// video the names of the filters it was recorded with to the path the listener gave.
package com.seu.magicfilter.widget.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.seu.magicfilter.filter.helper.MagicFilterType;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * The preview area of a filtered camera.
 */
public class MagicBaseView extends View {

    /** Told where a recording goes and when it starts and stops. */
    public interface VideoRecordListener {
        String getVideoPath();

        void onStartRecord(String path);

        void onStopRecord(String path);

        void onVideoPrepared();

        void onRecordError(String errMsg);

        String getLocalAudioPathName();
    }

    private final List<MagicFilterType> filters = new ArrayList<>();
    private VideoRecordListener videoRecordListener;
    private String recordingPath;

    public MagicBaseView(Context context) {
        this(context, null);
    }

    public MagicBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFF202020);
    }

    /** The filters applied from the start, in order. */
    public void setDefaultFilterList(List<MagicFilterType> list) {
        setFilterList(list);
    }

    /** Replaces the applied filters, in order. */
    public void setFilterList(List<MagicFilterType> list) {
        filters.clear();
        if (list != null) {
            filters.addAll(list);
        }
    }

    public List<MagicFilterType> getFilterList() {
        return new ArrayList<>(filters);
    }

    public void setVideoRecordListener(VideoRecordListener listener) {
        videoRecordListener = listener;
    }

    /** Starts (true) or stops (false) a recording; a repeated call in the same state is ignored. */
    public void changeRecordingState(boolean recording) {
        if (recording == isRecording() || videoRecordListener == null) {
            return;
        }
        if (recording) {
            recordingPath = videoRecordListener.getVideoPath();
            videoRecordListener.onStartRecord(recordingPath);
        } else {
            String path = recordingPath;
            recordingPath = null;
            try {
                Files.write(Paths.get(path), filters.toString().getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                videoRecordListener.onRecordError(e.toString());
            }
            videoRecordListener.onStopRecord(path);
        }
    }

    public boolean isRecording() {
        return recordingPath != null;
    }

    /** The preview is a plain view: there is no surface to order. */
    public void setZOrderOnTop(boolean onTop) {
    }

    public void setZOrderMediaOverlay(boolean isMediaOverlay) {
    }

    /** Stops a running recording and lets go of the listener. */
    public void onDestroy() {
        changeRecordingState(false);
        videoRecordListener = null;
    }
}
