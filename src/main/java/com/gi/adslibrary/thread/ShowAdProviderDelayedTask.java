/*
 * Subclasses supply only showAdProvider and callers execute the task. The sleep in doInBackground
 * always runs before onPostExecute, which is where the show happens.
 */
package com.gi.adslibrary.thread;

import android.os.AsyncTask;

/**
 * Waits off the UI thread for the given time, then shows an ad provider on it.
 */
public abstract class ShowAdProviderDelayedTask extends AsyncTask<Void, Void, Void> {

    private final long millis;

    public ShowAdProviderDelayedTask(long millis) {
        this.millis = millis;
    }

    /**
     * Shows the provider; runs on the UI thread once the time has passed.
     */
    protected abstract void showAdProvider();

    @Override
    protected Void doInBackground(Void... params) {
        try {
            // With millis of 0 the sleep returns at once, so the show follows on the next turn of
            // the UI thread.
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // An interruption cuts the wait short, but the show still runs.
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        showAdProvider();
    }
}
