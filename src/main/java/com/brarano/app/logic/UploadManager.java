package com.brarano.app.logic;

import android.os.Bundle;
import android.os.Message;
import android.util.Base64;

import com.brarano.app.common.ApiUrls;
import com.brarano.app.logic.api.BaseRequest;
import com.brarano.app.logic.api.BaseResponse;
import com.brarano.app.logic.event.BaseEvent;
import com.brarano.app.network.RequestDispatcher;
import com.brarano.app.thread.BaseWorker;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Uploads a picture or video file to the server (code 300); the answer is posted as an
 * UploadEvent with the file's address on the server.
 */
public class UploadManager extends BaseWorker {
    private static final UploadManager instance = new UploadManager();

    private UploadManager() {
    }

    public static UploadManager getInstance() {
        return instance;
    }

    /**
     * Uploads the file at path. type names its use (1: sent in a chat, 2: for the user's public
     * page, 3: taken in a call); isPrivate keeps it out of the user's public page.
     */
    public void upload(byte type, String path, boolean isPrivate) {
        String content;
        try {
            // NO_WRAP keeps the text on one line. The whole file is held in memory, and its Base64
            // text is about 4/3 its size: a 3 MB video becomes 4 MB of text.
            content = Base64.encodeToString(Files.readAllBytes(new File(path).toPath()), Base64.NO_WRAP);
        } catch (IOException e) {
            UploadEvent event = new UploadEvent();
            event.setWhat(300);
            // -1 marks a local read failure. It uses the same code 300 as a server answer, so
            // listeners handle both alike.
            event.setResult(-1);
            event.localPath = path;
            EventBus.getDefault().post(event);
            return;
        }
        RequestDispatcher.getInstance().request(new Request(type, path, isPrivate, content), this);
    }

    @Override
    public void onMainThread(Message msg) {
        Bundle data = msg.getData();
        int result = data.getInt("result");
        UploadEvent event = new UploadEvent();
        event.setWhat(msg.what);
        event.setResult(result);
        // Set for failures too, so a listener can match every event to its upload.
        event.localPath = ((Request) data.getSerializable("req")).localPath;
        if (result == 0) {
            event.url = ((Response) data.getSerializable("resp")).url;
            // On success progress goes straight to 100. This class never posts any value between 0
            // and 100.
            event.progress = 100;
        }
        EventBus.getDefault().post(event);
    }

    static class Request extends BaseRequest {
        /**
         * No field here is transient, so all of them, localPath included, become the JSON body
         * through BaseRequest.getBody.
         */
        private final int type;
        private final String name;
        private final boolean isPrivate;
        private final String content;
        private final String localPath;

        Request(int type, String localPath, boolean isPrivate, String content) {
            this.type = type;
            // Only the file name, without its directory, is sent as name.
            this.name = new File(localPath).getName();
            this.isPrivate = isPrivate;
            this.content = content;
            this.localPath = localPath;
        }

        @Override
        public int getApiCode() {
            return 300;
        }

        @Override
        public String getUrl() {
            return ApiUrls.uploadFileUrl;
        }

        @Override
        public boolean isPost() {
            return true;
        }

        @Override
        public Class<? extends BaseResponse> getResponseClass() {
            return Response.class;
        }
    }

    static class Response extends BaseResponse {
        /**
         * Filled from the reply's url field when it is parsed.
         */
        private String url;
    }

    /** An upload's state: the file's path here, and once uploaded its address on the server. */
    public static class UploadEvent extends BaseEvent {
        private String localPath;
        private String url;
        private int progress;

        public String getLocalPath() {
            return localPath;
        }

        public String getUrl() {
            return url;
        }

        /** Percent uploaded. */
        public int getProgress() {
            return progress;
        }
    }
}
