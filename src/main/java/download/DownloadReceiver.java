/*
 * Turns the market app's install-result broadcasts into DownloadListener2 callbacks for the one
 * package given at construction. onReceive drops intents with no action, another action or another
 * package. It then reads the extras on a cached executor thread and dispatches by errorCode, with
 * status refining the in-progress case. Each private handler logs and forwards to listener with
 * null for the task and the path.
 */
package download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.ads.util.Logger;
import app.ads.util.ThreadUtils;

public class DownloadReceiver extends BroadcastReceiver {
    public static final String TAG = DownloadReceiver.class.getSimpleName();

    // errorCode values of the market's install result broadcast
    private static final int DOWNLOAD_FAIL = -2;
    private static final int DOWNLOAD_START = 1;
    private static final int DOWNLOAD_SUCCESS = 2;
    private static final int DOWNLOADING = 5;

    // status values reported while downloading
    private static final int DL_STATUS_DOWNLOADING = -2;
    private static final int DL_STATUS_PAUSED = -3;

    /**
     * Only broadcasts whose packageName extra equals this value are handled; TextUtils.equals
     * treats two nulls as equal.
     */
    public String packageName;

    /**
     * Read on an executor thread when a broadcast arrives; while null, events are only logged.
     */
    public DownloadListener2 listener;

    public DownloadReceiver(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            return;
        }

        if (!"com.xiaomi.market.DOWNLOAD_INSTALL_RESULT".equals(intent.getAction())) {
            return;
        }

        String packageName = intent.getStringExtra("packageName");
        if (!TextUtils.equals(this.packageName, packageName)) {
            return;
        }

        // Extras are parsed and listener callbacks run off the receiving thread, so listeners must
        // not touch views directly.
        ThreadUtils.cachedExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // A missing extra reads as Integer.MIN_VALUE, which matches no case, so such a
                // broadcast is ignored.
                int errorCode = intent.getIntExtra("errorCode", Integer.MIN_VALUE);
                int progress = intent.getIntExtra("progress", Integer.MIN_VALUE);
                int status = intent.getIntExtra("status", Integer.MIN_VALUE);

                switch (errorCode) {
                    case DOWNLOAD_START:
                        onDownloadStart();
                        break;
                    case DOWNLOADING:
                        // Only the two known status values act; any other status under DOWNLOADING
                        // is dropped.
                        switch (status) {
                            case DL_STATUS_DOWNLOADING:
                                onDownloadingProgress(progress);
                                break;
                            case DL_STATUS_PAUSED:
                                onDownloadPause();
                                break;
                        }
                        break;
                    case DOWNLOAD_SUCCESS:
                        onDownloadSuccess();
                        break;
                    case DOWNLOAD_FAIL:
                        onDownloadFail();
                        break;
                }
            }
        });
    }

    private void onDownloadSuccess() {
        Logger.debug(TAG, "onDownloadSuccess");
        // 下载成功
        if (listener != null) {
            // Success carries no file path here; both arguments are null.
            listener.onDownloadSuccess(null, null);
        }
    }

    private void onDownloadPause() {
        Logger.debug(TAG, "onDownloadPause");
        // 下载暂停
        if (listener != null) {
            listener.onDownloadPause(null);
        }
    }

    private void onDownloadStart() {
        Logger.debug(TAG, "onDownloadStart");
        // 下载开始
        if (listener != null) {
            listener.onDownloadStart(null);
        }
    }

    private void onDownloadingProgress(int progress) {
        Logger.debug(TAG, "onDownloadingProgress");
        // 下载中
        if (listener != null) {
            listener.onDownloadProgress(null, progress);
        }
    }

    private void onDownloadFail() {
        Logger.debug(TAG, "onDownloadFail");
        // 下载失败
        if (listener != null) {
            listener.onDownloadFail(null);
        }
    }
}
