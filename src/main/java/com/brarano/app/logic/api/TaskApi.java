/*
 * Only a Response type is declared here; it adds a DailyTaskList data field to BaseResponse, and
 * no Request goes with it.
 */
package com.brarano.app.logic.api;

import com.brarano.app.logic.model.task.DailyTaskList;

/**
 * The reply of the daily tasks request (task/config), which GameSessionManager sends.
 */
public class TaskApi {

    public static class Response extends BaseResponse {
        private DailyTaskList data;

        public DailyTaskList getData() {
            return data;
        }
    }
}
