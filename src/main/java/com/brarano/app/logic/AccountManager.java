/*
 * Singleton that sends account requests through RequestDispatcher and turns each answer into an
 * EventBus event on the main thread. Sign-up and password reset report through postUserOperate as
 * a UserOperateEvent. The user requests first store the answer of each kind in a field and then
 * post a UserListEvent, so a subscriber reads the getters after the event arrives. Result 0 means
 * success throughout, and any other result leaves the stored fields as they were.
 */
package com.brarano.app.logic;

import android.os.Message;

import com.brarano.app.R;
import com.brarano.app.core.MeowApp;
import com.brarano.app.logic.api.BaseResponse;
import com.brarano.app.logic.api.ClippingStatusApi;
import com.brarano.app.logic.api.RetrievePassApi;
import com.brarano.app.logic.api.SignUpApi;
import com.brarano.app.logic.api.UserSearchApi;
import com.brarano.app.logic.bean.CountryCodeInfo;
import com.brarano.app.logic.event.BaseEvent;
import com.brarano.app.logic.user.UserInfo;
import com.brarano.app.logic.videogame.model.GameUserInfo;
import com.brarano.app.network.RequestDispatcher;
import com.brarano.app.thread.BaseWorker;
import com.brarano.app.util.ResourceUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * The user's account: the country dialing-code list, sign-up and password reset, and finding
 * people (recommended users, user search, the invite code).
 */
public class AccountManager {

    /** UserOperateEvent action of a sign-up answer. */
    public static final int ACTION_SIGNUP = 9;
    /** UserOperateEvent action of a password reset answer. */
    public static final int ACTION_RESET_PASSWORD = 10;

    private static final AccountManager instance = new AccountManager();

    /**
     * Stored after the first successful read; a failed read leaves it null, so the next call tries
     * again.
     */
    private ArrayList<CountryCodeInfo> countryCodeList;
    /**
     * Written only on the main thread by requestUsers' worker, each field by its own request code;
     * a failed request keeps the previous value.
     */
    private ArrayList<UserInfo> recommendUsers;
    private ArrayList<GameUserInfo> searchResults;
    private String inviteCode;

    private AccountManager() {
    }

    public static AccountManager getInstance() {
        return instance;
    }

    /**
     * The countries and their dialing codes, sorted by name, read once from the app's
     * assets/country_codes.json; null when the file cannot be read.
     */
    public synchronized ArrayList<CountryCodeInfo> getCountryCodeList() {
        // The method is synchronized, so two threads cannot both parse the file with one
        // overwriting the other's list.
        if (countryCodeList == null) {
            // try-with-resources closes the reader, and with it the asset stream, on both success
            // and failure.
            try (Reader reader = new InputStreamReader(
                    MeowApp.getAppContext().getAssets().open("country_codes.json"), StandardCharsets.UTF_8)) {
                countryCodeList = new Gson().fromJson(reader,
                        new TypeToken<ArrayList<CountryCodeInfo>>() { }.getType());
            } catch (Exception e) {
                // Any failure, whether a missing file or bad JSON, gives null rather than an empty
                // list, so callers must check for null.
                return null;
            }
        }
        return countryCodeList;
    }

    /**
     * Creates the account of a phone number that passed its SMS code. The answer arrives as
     * UserOperateEvent ACTION_SIGNUP.
     */
    public void signUp(String countryCode, String phone, String pincode, String password, String birthday) {
        // The worker's onMainThread runs on the main thread, with the int result and the
        // serializable response in the message Bundle.
        RequestDispatcher.getInstance().request(new SignUpApi.Request(countryCode, phone, pincode, password, birthday),
                new BaseWorker() {
                    @Override
                    public void onMainThread(Message msg) {
                        postUserOperate(ACTION_SIGNUP, msg.getData().getInt("result"),
                                (BaseResponse) msg.getData().getSerializable("resp"));
                    }
                });
    }

    /** Sets a new password; the answer arrives as UserOperateEvent ACTION_RESET_PASSWORD. */
    public void resetPassword(String countryCode, String phone, String pincode, String password) {
        RequestDispatcher.getInstance().request(new RetrievePassApi.Request(countryCode, phone, pincode, password),
                new BaseWorker() {
                    @Override
                    public void onMainThread(Message msg) {
                        postUserOperate(ACTION_RESET_PASSWORD, msg.getData().getInt("result"),
                                (BaseResponse) msg.getData().getSerializable("resp"));
                    }
                });
    }

    /**
     * Tells the server that uid is (state 1) or is no longer (0) recording a video reply to tid.
     * Nothing waits for the answer.
     */
    public void updateRecordingState(String uid, String tid, int state) {
        // A null worker means the answer is dropped.
        RequestDispatcher.getInstance().request(new ClippingStatusApi.Request(uid, tid, state), null);
    }

    /**
     * Asks for the recommended users, the users matching keyword or the invite code (code one of
     * UserSearchApi's); the answer arrives as UserListEvent of that code.
     */
    public void requestUsers(int code, String keyword) {
        RequestDispatcher.getInstance().request(new UserSearchApi.Request(code, keyword), new BaseWorker() {
            @Override
            public void onMainThread(Message msg) {
                int result = msg.getData().getInt("result");
                Object resp = msg.getData().getSerializable("resp");
                // msg.what carries the request code, and the response is cast to the type of that
                // code; any code other than RECOMMEND and SEARCH is read as the invite code
                // answer.
                if (result == 0 && msg.what == UserSearchApi.RECOMMEND) {
                    recommendUsers = ((UserSearchApi.RecommendResponse) resp).getData();
                } else if (result == 0 && msg.what == UserSearchApi.SEARCH) {
                    searchResults = ((UserSearchApi.SearchResponse) resp).getData();
                } else if (result == 0) {
                    inviteCode = ((UserSearchApi.InviteCodeResponse) resp).getInviteCode();
                }
                // Posted on failure too, so a waiting screen always hears back; the result tells
                // which case it was.
                UserListEvent event = new UserListEvent();
                event.setWhat(msg.what);
                event.setResult(result);
                EventBus.getDefault().post(event);
            }
        });
    }

    /** The users the server recommends to follow, or null before they arrived. */
    public ArrayList<UserInfo> getRecommendUsers() {
        return recommendUsers;
    }

    /** The users found by the last search, or null. */
    public ArrayList<GameUserInfo> getSearchResults() {
        return searchResults;
    }

    /** The signed-in user's invite code, or null before it arrived. */
    public String getInviteCode() {
        return inviteCode;
    }

    private void postUserOperate(int action, int result, BaseResponse resp) {
        UserOperateEvent event = new UserOperateEvent();
        event.setWhat(action);
        event.setResult(result);
        // Example: a failure whose response has no message gives the something_wrong string; on
        // success message stays null.
        if (result != 0) {
            event.message = resp != null && resp.getMsg() != null ? resp.getMsg()
                    : ResourceUtils.getString(R.string.something_wrong);
        }
        EventBus.getDefault().post(event);
    }

    /** A list of users (or the invite code) arrived or failed; the type is its UserSearchApi code. */
    public static class UserListEvent extends BaseEvent {
    }

    /** The answer to an account operation; message tells why one failed. */
    public static class UserOperateEvent extends BaseEvent {
        /**
         * Null on success.
         */
        public String message;
    }
}
