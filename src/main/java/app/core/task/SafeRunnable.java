/*
 * Base for background tasks: subclasses put their work in execute(), and run() logs anything it
 * throws under the tag instead of letting it escape.
 */
package app.core.task;

import app.ads.util.Logger;

public abstract class SafeRunnable implements Runnable {
    public String tag;
    public String message;

    public SafeRunnable(String tag, String message) {
        // Null tag or message become empty strings, so formatting and logging never get null.
        this.tag = tag == null ? "" : tag;
        this.message = message == null ? "" : message;
    }

    /**
     * The actual function that runs.
     *
     * @throws Exception possible exception.
     */
    public abstract void execute() throws Exception;

    /**
     * Runnable implementation; logs anything thrown by {@link #execute()}.
     */
    @Override
    public final void run()
    {
        // Catches Throwable, including Errors, so run() never throws into the thread or executor
        // running it.
        try {
            execute();

        } catch (Throwable t){

            String message = String.format(FMT_THROWABLE_CAUGHT_RUNNABLE, this.message);
            Logger.errorWithThrowable(tag, message, t);
        }
    }

    private static final String FMT_THROWABLE_CAUGHT_RUNNABLE = "Zeus-ThrowableCaughtRunnable message: %s";

}
