/*
 * Turns the files of the record folder into GameRecords whose hId is the file name, so
 * getFile(hId) leads back to the file. load sorts the files by modification time, numbers the list
 * and only then swaps it in, so getRecords never returns a half-built list. getRecords gives null
 * until load has run once.
 */
package com.brarano.app.logic.videogame;

import com.brarano.app.logic.AppStorage;
import com.brarano.app.logic.videogame.model.GameRecord;
import com.brarano.app.util.DateUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The video replies recorded on this device: the files in the app's record folder
 * (AppStorage.TYPE_RECORD), newest first, as last loaded.
 */
public class LocalGameRecordManager {
    private static final LocalGameRecordManager instance = new LocalGameRecordManager();

    private List<GameRecord> records;

    private LocalGameRecordManager() {
    }

    public static LocalGameRecordManager getInstance() {
        return instance;
    }

    /** Reads the record folder again. */
    public void load() {
        // listFiles gives null when the folder is missing or cannot be listed; the result is then
        // an empty list rather than null.
        File[] files = new File(AppStorage.getFilePath(AppStorage.TYPE_RECORD, "")).listFiles();
        List<GameRecord> list = new ArrayList<>();
        if (files != null) {
            // Comparing b before a sorts by modification time descending, the newest-first order
            // that number requires.
            Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
            for (File file : files) {
                GameRecord record = new GameRecord();
                record.hId = file.getName();
                // The file's modification time is the record's start time, and number derives its
                // day from it.
                record.startTime = file.lastModified();
                list.add(record);
            }
        }
        number(list);
        records = list;
    }

    /** The recordings as last loaded, or null before the first load. */
    public List<GameRecord> getRecords() {
        return records;
    }

    /** The file of the recording hId. */
    public File getFile(String hId) {
        return new File(AppStorage.getFilePath(AppStorage.TYPE_RECORD, hId));
    }

    /**
     * Numbers the records from 1 and gives the first record of each day its date as dateTitle;
     * records must be newest first.
     */
    static void number(List<GameRecord> records) {
        String lastDay = null;
        for (int i = 0; i < records.size(); i++) {
            GameRecord record = records.get(i);
            record.offset = String.valueOf(i + 1);
            String day = DateUtils.format(record.startTime, "yyyy-MM-dd");
            // Only a change of day gets a title. For records newest first on days D, D and D-1,
            // the offsets are "1", "2", "3" and the dateTitles are D, null, D-1.
            record.dateTitle = day.equals(lastDay) ? null : day;
            lastDay = day;
        }
    }
}
