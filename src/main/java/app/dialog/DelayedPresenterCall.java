/*
 * Runnable that captures nine arguments and, when run, passes them unchanged to the static
 * DialogFactory.openPaintOrDialog. This lets the call be posted to a handler or view and run
 * later, with its values fixed at construction time.
 */
package app.dialog;

import fly.coloraxy.art.paint.pixel.framework.base.BaseActivity;

import app.data.model.ResourceItem;

public final class DelayedPresenterCall implements Runnable {

    private final boolean forceReload;
    private final boolean showProgress;
    private final int requestCode;
    private final String cacheKey;
    private final BaseActivity activity;
    private final ResourceItem callback;
    private final String pathA;
    private final String pathB;
    private final String pathC;

    /**
     * Arguments are stored by position: loadingStatus becomes requestCode, loadingMessage becomes
     * cacheKey, loadingResponse the activity and loadingError the resource. certKey, saveThread
     * and title become pathA, pathB and pathC.
     */
    public DelayedPresenterCall(boolean forceReload, boolean showProgress, int loadingStatus, String loadingMessage, BaseActivity loadingResponse, ResourceItem loadingError, String certKey, String saveThread, String title) {
        this.forceReload = forceReload;
        this.showProgress = showProgress;
        this.requestCode = loadingStatus;
        this.cacheKey = loadingMessage;
        this.activity = loadingResponse;
        this.callback = loadingError;
        this.pathA = certKey;
        this.pathB = saveThread;
        this.pathC = title;
    }

    @Override
    public final void run() {
        DialogFactory.openPaintOrDialog(this.forceReload, this.showProgress, this.requestCode, this.cacheKey, this.activity, this.callback, this.pathA, this.pathB, this.pathC);
    }
}
