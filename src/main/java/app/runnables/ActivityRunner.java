package app.runnables;

import android.app.Activity;

/** Closes the activity. */
public final class ActivityRunner implements Runnable {
    public final int kind;
    public final Activity activity;

    public ActivityRunner(int kind, Activity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
