package com.zalrora;

/**
 * The background job that runs a layout: it can be cancelled and is told the progress.
 */
public interface TreeMapWorker {
    /**
     * A long layout should poll this and stop early once it turns true.
     */
    boolean isCancelled();

    /**
     * Progress in percent.
     */
    void setProgress(int progress);
}
