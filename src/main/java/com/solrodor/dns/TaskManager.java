/*
 * Keeps one shared task registry and runs the task most recently set. setTask makes a task current
 * and registers it, cancelling any earlier run of that same instance. dispatch then starts the
 * current task and stores its subscription on it for later unsubscribing.
 */
package com.solrodor.dns;

import com.solrodor.net.callback.ResultCallback;

import rx.Subscription;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TaskManager implements TaskDispatcher {

    private Task currentTask;
    private static volatile TaskManager instance;

    public static TaskManager getInstance() {
        //双重检查
        if (instance == null) {
            synchronized (TaskManager.class) {
                if (instance == null) {
                    instance = new TaskManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns this as a TaskDispatcher so calls chain as setTask(task).dispatch(callback).
     */
    public <T extends Task> TaskDispatcher setTask(T request) {
        currentTask = request;
        addTask(request);
        return this;
    }

    @Override
    public void dispatch(ResultCallback observer) {

        // Does nothing when no task has been set yet.
        if (currentTask != null) {
            Subscription subscription = currentTask.provideTask(observer);
            currentTask.setTaskSubscription(subscription);
        }

    }

    List<Task> tasks = new ArrayList<>();

    public <T extends Task> void addTask(T task) {
        removeTask(task);
        tasks.add(task);
    }

    /**
     * Matches by identity, not equals; each matching task must already hold a subscription, since
     * it is unsubscribed before leaving the list.
     */
    public void removeTask(Task task) {
        synchronized (tasks) {
            Iterator<Task> it = tasks.iterator();
            while (it.hasNext()) {
                Task r = it.next();
                if (task == r) {
                    r.getTaskSubscription().unsubscribe();
                    it.remove();
                }
            }
        }
    }

}
