package com.solrodor.dns;

import com.solrodor.net.callback.ResultCallback;

import rx.Subscription;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TaskManager implements TaskDispatcher {

    private Request2 currentTask;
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
     * The request becomes current and replaces any earlier registration of the same instance.
     * Returns this for chaining dispatch.
     */
    public <T extends Request2> TaskDispatcher setTask(T request) {
        currentTask = request;
        addTask(request);
        return this;
    }

    @Override
    public void dispatch(ResultCallback observer) {

        // Does nothing when no task has been set. The subscription is stored so removeTask can
        // unsubscribe it.
        if (currentTask != null) {
            Subscription subscription = currentTask.provideTask(observer);
            currentTask.setTaskSubscription(subscription);
        }

    }

    List<Request2> tasks = new ArrayList<>();

    public <T extends Request2> void addTask(T task) {
        // Re-adding an instance first unsubscribes its earlier run, so it appears once.
        removeTask(task);
        tasks.add(task);
    }

    public void removeTask(Request2 task) {
        synchronized (tasks) {
            Iterator<Request2> it = tasks.iterator();
            while (it.hasNext()) {
                Request2 r = it.next();
                // Compares by identity, not equals.
                if (task == r) {
                    r.getTaskSubscription().unsubscribe();
                    it.remove();
                }
            }
        }
    }

}
