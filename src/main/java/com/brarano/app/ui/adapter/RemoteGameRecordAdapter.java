/*
 * Plugs the remote record source into VGRecordListBaseAdapter: records come from
 * RemoteGameRecordManager's singleton, each title from getRemoteTitle, and a clicked item id opens
 * through Navigator.openRemoteRecord.
 */
package com.brarano.app.ui.adapter;

import com.brarano.app.logic.videogame.model.GameRecord;
import com.brarano.app.logic.videogame.RemoteGameRecordManager;
import com.brarano.app.ui.Navigator;

import java.util.List;

public class RemoteGameRecordAdapter extends VGRecordListBaseAdapter {


    @Override
    protected List<GameRecord> getRecords() {
        return RemoteGameRecordManager.getInstance().getRecords();
    }

    @Override
    protected void onRecordClick(String itemId) {
        Navigator.openRemoteRecord(itemId);
    }

    
    @Override
    protected String getTitle(GameRecord record) {
        return record.getRemoteTitle();
    }

}
