/*
 * Keeps each host's comments, page by page, in three maps keyed by uid, and holds the daily tasks
 * and the level table. Every request goes through RequestDispatcher with this worker as the
 * receiver, and answers come back to onMainThread on the main thread. That handler reads the uid
 * and page back from the request that travels with the answer, so no request state is kept here.
 * It then merges or stores the data and posts a GameSessionEvent. After a successful task claim it
 * asks for the tasks again. requestComments starts a host's list; loadMoreComments continues from
 * the last page that arrived.
 */
package com.brarano.app.logic.videogame;

import android.os.Bundle;
import android.os.Message;

import com.brarano.app.common.ApiUrls;
import com.brarano.app.logic.api.BaseResponse;
import com.brarano.app.logic.api.CallApi;
import com.brarano.app.logic.api.TaskApi;
import com.brarano.app.logic.api.model.UserLevelData;
import com.brarano.app.logic.event.BaseEvent;
import com.brarano.app.logic.model.task.DailyTaskList;
import com.brarano.app.logic.videogame.model.UserComment;
import com.brarano.app.network.RequestDispatcher;
import com.brarano.app.thread.BaseWorker;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * What callers said of a host: their comments, a page at a time (code 150; 151 asks for their
 * tags, which no screen shows); also the signed-in user's daily tasks (505, a claim 506) and the
 * table of user levels (507). Each answer is posted as a GameSessionEvent naming the host in uid.
 */
public class GameSessionManager extends BaseWorker {
    private static final GameSessionManager instance = new GameSessionManager();

    /**
     * The three maps share the uid key and are written together on each successful comment page,
     * so they stay in step.
     */
    private final Map<String, ArrayList<UserComment>> comments = new HashMap<>();
    /**
     * The last page that arrived for each host, not the last page requested.
     */
    private final Map<String, Integer> pages = new HashMap<>();
    private final Map<String, Boolean> more = new HashMap<>();
    private DailyTaskList.DailyTask[] tasks;
    private UserLevelData.UserLevel[] levels;

    private GameSessionManager() {
    }

    public static GameSessionManager getInstance() {
        return instance;
    }

    /** Drops what is known, so that it is asked for again (in the app's new language). */
    public void refresh() {
        // Only the comment maps are dropped; tasks and levels stay.
        comments.clear();
        pages.clear();
        more.clear();
    }

    public void loadAppraiseTags(String uid) {
        RequestDispatcher.getInstance().request(new CallApi.Request(151, String.format(ApiUrls.tagAppriseListUrl, uid),
                false, BaseResponse.class).put("uid", uid), this);
    }

    /** The host's comments received so far, or null. */
    public ArrayList<UserComment> getComments(String uid) {
        return comments.get(uid);
    }

    /** Asks for the first page of the host's comments. */
    public void requestComments(String uid) {
        requestPage(uid, 1);
    }

    public boolean hasMoreComments(String uid) {
        // False when no page has arrived for the host, or when the last page said there are no
        // more.
        return Boolean.TRUE.equals(more.get(uid));
    }

    /** Asks for the next page of the host's comments. */
    public void loadMoreComments(String uid) {
        Integer page = pages.get(uid);
        // The next page follows the last one that arrived: after page 2 arrives this asks for page
        // 3, and with no page yet it asks for page 1.
        requestPage(uid, page == null ? 1 : page + 1);
    }

    private void requestPage(String uid, int page) {
        // String.format puts the uid and page into the URL template. Both are also put on the
        // request, because the answer handler reads them back from there.
        RequestDispatcher.getInstance().request(new CallApi.Request(150, String.format(ApiUrls.userCommentPageUrl, uid, page),
                false, CallApi.CommentsResponse.class).put("uid", uid).put("page", page), this);
    }

    /** Asks for the signed-in user's daily tasks (code 505). */
    public void requestTasks() {
        RequestDispatcher.getInstance().request(new CallApi.Request(505, ApiUrls.taskConfigUrl, false,
                TaskApi.Response.class), this);
    }

    /** The daily tasks as last received, or null. */
    public DailyTaskList.DailyTask[] getTasks() {
        return tasks;
    }

    /** Claims the diamonds of a done task (code 506); the tasks are asked for again after it. */
    public void submitTask(String taskId) {
        // The answer to 506 triggers requestTasks in onMainThread, so the task list is refreshed
        // without a call from the screen.
        RequestDispatcher.getInstance().request(new CallApi.Request(506, ApiUrls.taskRewardUrl, true,
                BaseResponse.class).put("taskId", taskId), this);
    }

    /** Asks for the table of user levels (code 507). */
    public void requestLevels() {
        RequestDispatcher.getInstance().request(new CallApi.Request(507, ApiUrls.lvConfigUrl, false,
                UserLevelData.class), this);
    }

    /** The user levels as last received, or null. */
    public UserLevelData.UserLevel[] getLevels() {
        return levels;
    }

    @Override
    public void onMainThread(Message msg) {
        Bundle data = msg.getData();
        int result = data.getInt("result");
        CallApi.Request req = (CallApi.Request) data.getSerializable("req");
        // Only comment and tag requests put a uid on the request; tasks and levels have none.
        String uid = req.get("uid");
        if (result == 0 && msg.what == 150) {
            CallApi.CommentsResponse resp = (CallApi.CommentsResponse) data.getSerializable("resp");
            // The page is read back from the request as text and parsed.
            int page = Integer.parseInt(req.get("page"));
            // Page 1, or a host with no list yet, starts a new list, so asking for page 1 again
            // replaces the comments instead of adding to them. Pages 1 and then 2 leave both pages
            // in one list.
            ArrayList<UserComment> list = page == 1 || comments.get(uid) == null ? new ArrayList<UserComment>() : comments.get(uid);
            if (resp.getData() != null) {
                list.addAll(resp.getData());
            }
            comments.put(uid, list);
            pages.put(uid, page);
            // Whether more pages exist comes from the answer of the newest page alone.
            more.put(uid, resp.hasMore());
        } else if (result == 0 && msg.what == 505) {
            DailyTaskList list = ((TaskApi.Response) data.getSerializable("resp")).getData();
            // An answer without data sets tasks to null.
            tasks = list == null ? null : list.getTasks();
        } else if (result == 0 && msg.what == 507) {
            levels = ((UserLevelData) data.getSerializable("resp")).getData();
        }
        GameSessionEvent event = new GameSessionEvent();
        event.setWhat(msg.what);
        event.setResult(result);
        event.uid = uid;
        // The event is posted before the tasks are asked for again. Listeners therefore see the
        // 506 result first and a 505 event later.
        EventBus.getDefault().post(event);
        if (result == 0 && msg.what == 506) {
            requestTasks();
        }
    }

    public static class GameSessionEvent extends BaseEvent {
        /** The host the answer is about. */
        public String uid;
    }
}
