package com.evvalio.jiagallery.model;

import java.util.ArrayList;

/**
 * The task list of a user: its heading (taskType) and the tasks.
 */
public class TaskList {

    private String taskType;
    private ArrayList<UserTask> tasks;

    public String getTaskType() {
        return taskType;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public ArrayList<UserTask> getTasks() {
        return tasks;
    }

    public void setTasks(ArrayList<UserTask> tasks) {
        this.tasks = tasks;
    }
}
