/*
 * Plugs the local record source into VGRecordListBaseAdapter: records come from
 * LocalGameRecordManager's singleton, each title from getLocalTitle, and a clicked item id opens
 * through Navigator.openLocalRecord.
 */
package com.brarano.app.ui.adapter;

import com.brarano.app.logic.videogame.model.GameRecord;
import com.brarano.app.logic.videogame.LocalGameRecordManager;
import com.brarano.app.ui.Navigator;

import java.util.List;

public class LocalGameRecordAdapter extends VGRecordListBaseAdapter {

    @Override
    protected List<GameRecord> getRecords() {
        return LocalGameRecordManager.getInstance().getRecords();
    }

    @Override
    protected void onRecordClick(String itemId) {
        Navigator.openLocalRecord(itemId);
    }

    @Override
    protected String getTitle(GameRecord record) {
        return record.getLocalTitle();
    }

}
