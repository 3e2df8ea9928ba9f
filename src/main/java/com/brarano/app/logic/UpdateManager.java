/*
 * Runs a version check through RequestDispatcher with this shared worker as the callback, then
 * compares the offered versionCode with the installed package's versionCode. The checking flag
 * ties the steps together: checkVersion sets it, and a successful answer or stopCheck clears it,
 * so at most one UpdateEvent follows each check. startUpdate opens the offered url with
 * ACTION_VIEW.
 */
package com.brarano.app.logic;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;

import com.brarano.app.core.MeowApp;
import com.brarano.app.logic.api.CheckVersionApi;
import com.brarano.app.logic.event.BaseEvent;
import com.brarano.app.network.RequestDispatcher;
import com.brarano.app.thread.BaseWorker;

import org.greenrobot.eventbus.EventBus;

import java.io.Serializable;

/**
 * Checks the server for a newer app version. When there is one, an UpdateEvent carries it; the
 * update itself opens the download page of that version.
 */
public class UpdateManager extends BaseWorker {
    private static final UpdateManager instance = new UpdateManager();

    /** False once stopCheck() was called: the answer of a check in flight is then dropped. */
    private boolean checking;

    private UpdateManager() {
    }

    public static UpdateManager getInstance() {
        return instance;
    }

    public void checkVersion() {
        checking = true;
        RequestDispatcher.getInstance().request(new CheckVersionApi.Request(), this);
    }

    public void stopCheck() {
        checking = false;
    }

    public void startUpdate(Activity activity, UpdateInfo updateInfo) {
        if (updateInfo == null || updateInfo.url == null) {
            return;
        }
        // With no url nothing opens. The page goes to whatever app handles the ACTION_VIEW intent.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(updateInfo.url)));
    }

    @Override
    public void onMainThread(Message msg) {
        Bundle data = msg.getData();
        CheckVersionApi.Response resp = (CheckVersionApi.Response) data.getSerializable("resp");
        // A failed or empty answer returns before the flag is cleared, so checking stays true
        // until stopCheck or a later successful answer.
        if (!checking || data.getInt("result") != 0 || resp.getData() == null) {
            return;
        }
        checking = false;
        // The comparison is strictly greater, so the same or an older code posts nothing. If the
        // package lookup fails, the installed code counts as 0, so any positive offered code
        // triggers the prompt.
        if (resp.getData().versionCode > installedVersionCode()) {
            UpdateEvent event = new UpdateEvent();
            event.setWhat(msg.what);
            event.updateInfo = resp.getData();
            EventBus.getDefault().post(event);
        }
    }

    private static int installedVersionCode() {
        try {
            MeowApp app = MeowApp.getInstance();
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** A version the server offers. */
    public static class UpdateInfo implements Serializable {
        public int versionCode;
        public String versionName;
        /** What the version brings, shown in the update prompt. */
        public String description;
        /** The download page. */
        public String url;
    }

    public static class UpdateEvent extends BaseEvent {
        public UpdateInfo updateInfo;
    }
}
