/*
 * Singleton BaseWorker that is its own callback for all three requests and tells the answers apart
 * by msg.what. A successful list load replaces blockList and marks each listed user forbidden. A
 * successful block or removal reads the target uid back from the original request, stored in the
 * Bundle under "req", and updates ForbiddenUserManager; a removal also updates blockList. The
 * event is posted on failure too, with blockList and the forbidden set left unchanged.
 */
package com.brarano.app.logic;

import android.os.Bundle;
import android.os.Message;

import com.brarano.app.logic.api.BlackHandleApi;
import com.brarano.app.logic.api.BlackListApi;
import com.brarano.app.logic.event.BaseEvent;
import com.brarano.app.logic.videogame.model.GameUserInfo;
import com.brarano.app.network.RequestDispatcher;
import com.brarano.app.thread.BaseWorker;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * Blocks and unblocks users on the server and keeps the block list. A blocked user is forbidden
 * (ForbiddenUserManager) from the moment the server takes the block until it is removed. Each
 * answer is posted as a BlackListEvent on the main thread: type 192 block, 193 list, 194 removal.
 */
public class BlockManager extends BaseWorker {
    private static final BlockManager instance = new BlockManager();

    /**
     * Replaced whole on each list load and trimmed in place on removal; a block is not added until
     * the list is loaded again. getBlockList hands out this same list.
     */
    private ArrayList<GameUserInfo> blockList = new ArrayList<>();

    private BlockManager() {
    }

    public static BlockManager getInstance() {
        return instance;
    }

    public void block(String uid) {
        RequestDispatcher.getInstance().request(
                new BlackHandleApi.Request(uid, BlackHandleApi.TYPE_BLOCK), this);
    }

    public void removeBlock(String uid) {
        RequestDispatcher.getInstance().request(
                new BlackHandleApi.Request(uid, BlackHandleApi.TYPE_REMOVE), this);
    }

    public void requestBlockList() {
        RequestDispatcher.getInstance().request(new BlackListApi.Request(), this);
    }

    public ArrayList<GameUserInfo> getBlockList() {
        return blockList;
    }

    @Override
    public void onMainThread(Message msg) {
        Bundle data = msg.getData();
        int result = data.getInt("result");
        if (result == 0) {
            if (msg.what == 193) {
                BlackListApi.Response resp = (BlackListApi.Response) data.getSerializable("resp");
                // A null data list becomes an empty one, so the loop and later callers need no
                // null check.
                blockList = resp.getData() != null ? resp.getData() : new ArrayList<GameUserInfo>();
                // ForbiddenUserManager.add skips users already forbidden, so reloading the list
                // posts events only for newly listed ones.
                for (GameUserInfo user : blockList) {
                    ForbiddenUserManager.getInstance().add(user.getUid());
                }
            } else {
                BlackHandleApi.Request req = (BlackHandleApi.Request) data.getSerializable("req");
                // Any code other than 192 in this branch is treated as a removal.
                if (msg.what == 192) {
                    ForbiddenUserManager.getInstance().add(req.getTid());
                } else {
                    ForbiddenUserManager.getInstance().remove(req.getTid());
                    // Walks backwards so a removal does not shift the next entry past the loop;
                    // every row with the uid goes, duplicates included.
                    for (int i = blockList.size() - 1; i >= 0; i--) {
                        if (req.getTid().equals(blockList.get(i).getUid())) {
                            blockList.remove(i);
                        }
                    }
                }
            }
        }
        BlackListEvent event = new BlackListEvent();
        event.setWhat(msg.what);
        event.setResult(result);
        EventBus.getDefault().post(event);
    }

    public static class BlackListEvent extends BaseEvent {
    }
}
