/*
 * Holds the task list as the server sends it, with no setters. The only way to change the tasks
 * here is through the array getTasks returns, which is the held array itself. Each DailyTask's
 * status decides what its button does, and its TaskButton carries the label and the jump target
 * used for open tasks.
 */
package com.brarano.app.logic.model.task;

import com.brarano.app.logic.attach.Attach;

import java.io.Serializable;

/**
 * The signed-in user's daily tasks as the server lists them (task/config).
 */
public class DailyTaskList implements Serializable {
    private DailyTask[] tasks;

    public DailyTask[] getTasks() {
        return tasks;
    }

    /**
     * One task: status 0 is open (the button leads to where it is done), 1 done with its diamonds
     * waiting to be claimed, 2 claimed.
     */
    public static class DailyTask implements Serializable {
        private String taskId;
        private String title;
        private String subTitle;
        private int diamond;
        /**
         * Kept as text such as "1/3", not as two numbers, so it is shown as given.
         */
        private String progress;
        private int status;
        private TaskButton button;

        public String getTaskId() {
            return taskId;
        }

        public String getTitle() {
            return title;
        }

        public String getSubTitle() {
            return subTitle;
        }

        /** The diamonds the task rewards. */
        public int getDiamond() {
            return diamond;
        }

        /** How far the task has come, e.g. "1/3". */
        public String getProgress() {
            return progress;
        }

        public int getStatus() {
            return status;
        }

        public TaskButton getButton() {
            return button;
        }
    }

    /** The task's button: its label and the page an open task leads to. */
    public static class TaskButton implements Serializable {
        public String text;
        public Attach.JumpUI jumpui;
    }
}
