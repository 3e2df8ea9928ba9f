/*
 * Sends a report about a user to the server's report address, naming the call screen as its
 * source, with this worker as the callback. onMainThread does nothing with the answer, so neither
 * success nor failure reaches any screen.
 */
package com.brarano.app.logic.videogame;

import android.os.Message;

import com.brarano.app.common.ApiUrls;
import com.brarano.app.logic.api.BaseResponse;
import com.brarano.app.logic.api.CallApi;
import com.brarano.app.network.RequestDispatcher;
import com.brarano.app.thread.BaseWorker;

/**
 * Reports a user from a call to the server (code 114); the answer needs no action.
 */
public class ReportManager extends BaseWorker {
    private static final ReportManager instance = new ReportManager();

    private ReportManager() {
    }

    public static ReportManager getInstance() {
        return instance;
    }

    public void report(String uid) {
        // The reported user travels as "tid". Nothing is kept locally about the report.
        RequestDispatcher.getInstance().request(new CallApi.Request(114, ApiUrls.reportUserUrl, true, BaseResponse.class)
                .put("tid", uid).put("source", GameManager.REPORT_FROM_CALL), this);
    }

    @Override
    public void onMainThread(Message msg) {
    }
}
