// Stand-in for MusicLibrary's TimerTaskManager (com.lzx.musiclibrary): runs a progress task on the main thread every second.
package com.lzx.musiclibrary.manager;

import android.os.Handler;
import android.os.Looper;

public class TimerTaskManager {
    private static final long PROGRESS_UPDATE_INITIAL_INTERVAL = 100;
    private static final long PROGRESS_UPDATE_INTERVAL = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable updateProgressTask;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            Runnable task = updateProgressTask;
            if (task == null) {
                return;
            }
            task.run();
            handler.postDelayed(this, PROGRESS_UPDATE_INTERVAL);
        }
    };

    public void setUpdateProgressTask(Runnable task) {
        updateProgressTask = task;
    }

    /** 100 毫秒后第一次执行，之后每秒一次 */
    public void scheduleSeekBarUpdate() {
        stopSeekBarUpdate();
        // Nothing is scheduled while no task is set, and a task set later stays idle until this is
        // called again; the library instead schedules at a fixed rate regardless of the task.
        if (updateProgressTask != null) {
            handler.postDelayed(tick, PROGRESS_UPDATE_INITIAL_INTERVAL);
        }
    }

    public void stopSeekBarUpdate() {
        handler.removeCallbacks(tick);
    }

    public void onRemoveUpdateProgressTask() {
        stopSeekBarUpdate();
        updateProgressTask = null;
    }
}
