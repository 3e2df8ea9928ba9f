package com.brarano.app.tmpstart;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.brarano.app.R;
import com.brarano.app.core.MeowApp;
import com.brarano.app.logic.videogame.HomeListManager;
import com.brarano.app.logic.videogame.UserInfoManager;
import com.brarano.app.logic.videogame.CallManager;
import com.brarano.app.logic.UpdateManager;
import com.brarano.app.ui.dialog.LoginDialog;
import com.brarano.server.LocalServer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TmpStartTest {
    @Test
    public void signIn() {
        LocalServer server = LocalServer.startForTests();
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LoginDialog d = new LoginDialog.Builder(a).create();
        d.show();
        d.<EditText>findViewById(R.id.et_login_account).setText("5550100");
        d.<EditText>findViewById(R.id.et_login_password).setText("secret1");
        d.findViewById(R.id.btn_login_sign_in).performClick();
        assertTrue(LocalServer.idleUntil(() -> MeowApp.getInstance().isLoggedIn()));
        UserInfoManager.getInstance().requestMyUserInfo();
        assertTrue(LocalServer.idleUntil(() -> UserInfoManager.getInstance().getMyInfo() != null));
        assertTrue(LocalServer.idleUntil(() -> !d.isShowing()));
        assertEquals("Tester", UserInfoManager.getInstance().getMyInfo().getNickname());
        HomeListManager.getInstance().requestList(0);
        assertTrue(LocalServer.idleUntil(() -> HomeListManager.getInstance().getList(0) != null));
        System.out.println("HOME " + HomeListManager.getInstance().getList(0).size() + " " + HomeListManager.getInstance().getList(0).get(0).getNickname());
        JsonObject c = new JsonObject(); c.addProperty("uid", "101"); c.addProperty("target", "100");
        server.data().add("calls", c);
        CallManager.getInstance().requestPendingCalls();
        assertTrue(LocalServer.idleUntil(() -> CallManager.getInstance().getPendingCalls().length == 1));
        System.out.println("CALL " + CallManager.getInstance().getPendingCalls()[0].getNickname());
    }
}
