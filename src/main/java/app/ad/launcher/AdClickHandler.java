/*
 * Turns a click on an ad into an action on a pooled background thread. For app ads whose package
 * is installed, it launches the app by deeplink or by package name. For app ads that are not
 * installed, it either downloads the APK through the system DownloadManager or hands a
 * market-style URL to the app-store package. In all other cases it opens the landing page.
 * handleClick stores the clicked ad in adInfo, and the inner receiver and download listener read
 * that value later when they report events through eventListener. Receivers are registered lazily
 * during a click and released either in destroy or once the ad's package is installed.
 */
package app.ad.launcher;

import common.lib.shared.tools.FileUtils;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.URLUtil;

import androidx.annotation.Nullable;

import com.miui.zeus.mimo.sdk.view.WebViewActivity;

import app.ads.model.AdData;
import download.DownloadListener2;
import download.DownloadReceiver;
import download.DownloadTask;
import download.TaskRegistry;
import app.ad.AdEventReporter;
import app.ads.util.FileDirs;
import app.ads.util.GlobalContext;
import app.ads.util.Logger;
import app.ads.util.Md5Util;
import app.ads.util.ThreadUtils;
import ad.device.info.DeviceInfo;
import ad.track.event.AdEventType;
import app.core.util.StringUtils;

import java.io.File;
import java.net.URISyntaxException;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 广告点击事件处理类。负责对点击事件进行处理：
 * 1、应用已安装时，通过 DeepLink 或者包名启动
 * 2、其他情况，下载应用或者打开落地页
 */
public class AdClickHandler<T extends AdData> {

    /**
     * Log tag passed to every Logger call in this class.
     */
    private static final String TAG = "a";

    /**
     * Holds the application context, so registered receivers and started activities are not tied
     * to the caller's Activity; each startActivity through it therefore needs
     * FLAG_ACTIVITY_NEW_TASK.
     */
    public Context context;
    /**
     * Holds the task last used by the direct-download path, so a later click can detect a running
     * download or install an already finished file instead of downloading again.
     */
    public DownloadTask downloadTask;
    /**
     * Registered only on the store path, and only when the caller passed a listener. It is cleared
     * in destroy or when PackageInstallReceiver sees the ad's package.
     */
    public DownloadReceiver marketReceiver;
    /**
     * Registered once per handler, on the first click for an app ad that is not installed. It
     * unregisters itself when the ad's package is added or replaced.
     */
    public PackageInstallReceiver packageReceiver;

    /**
     * Receives every launch, download, install and H5 event, each reported with the current ad.
     */
    public AdEventReporter<T> eventListener;

    /**
     * 负责对 Deeplink 进行验签以及唤醒
     */
    public LinkChecker linkChecker;

    /**
     * Holds the ad from the most recent handleClick. The receiver and ForwardingDownloadListener
     * report against this field, so a newer click changes which ad later callbacks refer to.
     */
    public T adInfo;

    /**
     * 构造方法
     *
     * @param context  上下文
     * @param listener 点击事件监听
     */
    public AdClickHandler(Context context, AdEventReporter<T> listener) {
        this.context = context.getApplicationContext();
        this.eventListener = listener;

        // checkInit runs before GlobalContext.appContext is handed to LinkChecker, so the checker
        // gets an initialised context.
        GlobalContext.checkInit();
        this.linkChecker = new LinkChecker( GlobalContext.appContext);
    }

    /**
     * 点击事件处理。需要根据广告数据的特征，去做对应的动作：
     * 1、判断应用已经安装。 通过包名启动或通过 DeepLink 启动
     * 2、判断应用未安装。通过应用商店或直接下载
     * 3、其余情况打开落地页
     */
    public void handleClick(@Nullable final T adData, final DownloadListener2 appDownloadListener) {
        // handleClick returns at once and gives no result to its caller. Outcomes surface only
        // through eventListener and the download listener.
        ThreadUtils.cachedExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (adData == null) {
                    Logger.error(TAG, "no handle click, adInfo is null");
                    return;
                }
                // This field is set before any branch so that receivers and download callbacks
                // registered below report against this ad.
                AdClickHandler.this.adInfo = adData;
                // Only the exact value "browser" keeps the landing page out of the in-app web
                // view; null or any other value lets network URLs open in WebViewActivity.
                boolean useBrowserJump = "browser".equals(adData.jumpTargetType);//判断是否浏览器跳转
                // 目标类型 2 为应用
                boolean launchSucceed = adData.targetType == 2;
                if (launchSucceed) {
                    PackageInfo packageInfo = DeviceInfo.getPackageInfo2(context, adData.packageName, 0);
                    // The app counts as installed only when the lookup returns package info with
                    // application info attached.
                    boolean isInstalled = (packageInfo != null && packageInfo.applicationInfo != null);
                    if (isInstalled) {
                        // onDownloadFail tries the deeplink and falls back to a package launch
                        // inside openByUrl. A success is reported as a package-name launch when
                        // the ad has no deeplink, and as a deeplink launch otherwise.
                        launchSucceed = onDownloadFail(adData);
                        if (launchSucceed) {
                            if (TextUtils.isEmpty(adData.deeplink)) {
                                eventListener.reportAction(AdEventType.APP_LAUNCH_SUCCESS_PACKAGENAME, adData, null);
                            } else {
                                eventListener.reportAction(AdEventType.APP_LAUNCH_SUCCESS_DEEPLINK, adData, null);
                            }
                        } else {
                            // Second attempt by package name alone: a START event is reported
                            // first, then SUCCESS or FAIL.
                            eventListener.reportAction(AdEventType.APP_LAUNCH_START_PACKAGENAME, adData, null);
                            // 通过 DeepLink 打开失败，尝试通过包名打开
                            if (adData.packageName != null && DeviceInfo.startAppByPackage(context, adData.packageName)) {
                                eventListener.reportAction(AdEventType.APP_LAUNCH_SUCCESS_PACKAGENAME, adData, null);
                            } else {
                                eventListener.reportAction(AdEventType.APP_LAUNCH_FAIL_PACKAGENAME, adData, null);
                            }
                        }
                        // An installed app never reaches the landing page, even when both launch
                        // attempts fail.
                        return;
                    }

                    // floatCardData takes precedence over landingPageUrl. Only when both are empty
                    // does the direct APK download below run.
                    String actionUrl = (!TextUtils.isEmpty(adData.floatCardData) ? adData.floatCardData : adData.landingPageUrl);

                    // Registration happens before any download starts, so an install finished
                    // later by either path is observed. The null check keeps it to a single
                    // registration per handler.
                    if (packageReceiver == null) {
                        IntentFilter filter = new IntentFilter();
                        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
                        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
                        filter.addDataScheme("package");
                        packageReceiver = new PackageInstallReceiver();
                        context.registerReceiver(packageReceiver, filter);
                    }
                    if (TextUtils.isEmpty(actionUrl)) {
                        // 没有跳转地址时直接下载安装包
                        DownloadTask task = downloadTask;
                        // A repeated click during a running download does nothing and reports no
                        // event.
                        if (task != null && task.downloading) {
                            //正在下载，直接返回
                            return;
                        } else {
                            // 已经下载完毕（状态 8），直接启动安装
                            if (task != null && task.lastStatus == 8 && StringUtils.isValidString(task.filePath)) {
                                if (StringUtils.isValidString(task.filePath)) {
                                    DeviceInfo.installApk(task.context, task.filePath);
                                }
                                //直接返回 不走落地页
                                return;
                            }

                            // Listener chain: the registry's DelegatingListener wraps
                            // ForwardingDownloadListener, which reports events and starts the
                            // install, then forwards to the caller's listener.
                            DownloadListener2 proxyDownloadListener = new ForwardingDownloadListener(appDownloadListener);
                            TaskRegistry registry = TaskRegistry.getInstance();
                            TaskRegistry.DelegatingListener registryListener = registry.new DelegatingListener(proxyDownloadListener);
                            // The registry keeps one task per ad object, so clicks on the same ad
                            // reuse it. A reused task keeps the listener chain it was created
                            // with, and registryListener is attached only to a newly created task.
                            task = (DownloadTask) registry.listeners.get(adData);
                            if (task == null) {
                                task = new DownloadTask(context);
                                task.listener = registryListener;
                                registry.listeners.put(adData, task);
                            }
                            // A task that is already downloading is only remembered in
                            // downloadTask; nothing is started or reported for it.
                            if (!task.downloading) {
                                String downloadUrl = adData.actionUrl;
                                String title = adData.packageName;
                                // When there is no storage root or no download URL, the listener's
                                // onDownloadFail fires at once, which reports APP_DOWNLOAD_FAIL
                                // and forwards to the caller.
                                if (FileDirs.getSdRootDir(task.context) != null && !TextUtils.isEmpty(downloadUrl)) {
                                    // The file name is the MD5 hex of the URL plus ".apk", so the
                                    // same URL always maps to the same file under the root
                                    // directory. That lets a previous download be found by
                                    // checking whether the file exists.
                                    String fileName = Md5Util.md5(downloadUrl) + ".apk";
                                    String dir = FileDirs.getSdRootDir(task.context);
                                    String existingPath;
                                    // An existing file is treated as a completed download.
                                    // onDownloadSuccess fires immediately, which reports success,
                                    // forwards, and starts the installer with that path.
                                    if (dir != null && StringUtils.isValidString(existingPath = FileUtils.concat(dir, "/", fileName)) && new File(existingPath).exists()) {
                                        // 安装包已存在，直接回调下载成功
                                        DownloadListener2 listener = task.listener;
                                        if (listener != null) {
                                            listener.onDownloadSuccess(task, existingPath);
                                        }
                                    } else {
                                        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
                                        // When the ad has no package name, the title falls back to
                                        // the current time in milliseconds.
                                        request.setTitle(TextUtils.isEmpty(title)
                                                ? String.valueOf(System.currentTimeMillis()) : title);
                                        // VISIBILITY_VISIBLE shows a system notification while the
                                        // file downloads.
                                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
                                        // into the folder DownloadTask reads the finished file from
                                        request.setDestinationUri(Uri.fromFile(new File(dir, fileName)));
                                        // The id returned by enqueue is stored on the task and
                                        // given to the observer, along with the same MD5-based
                                        // file name. The observer is registered on the downloads
                                        // provider with notifyForDescendants set to true.
                                        task.downloadId = task.downloadManager.enqueue(request);
                                        DownloadTask.StatusObserver observer = task.new StatusObserver(task.downloadId, Md5Util.md5(downloadUrl) + ".apk");
                                        task.context.getContentResolver()
                                                .registerContentObserver(Uri.parse("content://downloads/my_downloads"),
                                                        true, observer);
                                    }
                                } else {
                                    DownloadListener2 listener = task.listener;
                                    if (listener != null) {
                                        listener.onDownloadFail(task);
                                    }
                                }
                            }
                            // The task is stored in every case that reaches this point, so the
                            // next click checks this task's downloading flag and last status.
                            downloadTask = task;
                            return;
                        }
                    } else {
                        // actionUrl不为"", 下载或market打开
                        String pkgName = adData.packageName;

                        // The package name and listener come from the click that first registers
                        // the receiver; later clicks on this handler reuse it unchanged.
                        if(appDownloadListener != null && marketReceiver == null) {
                            IntentFilter filter = new IntentFilter();
                            filter.addAction("com.xiaomi.market.DOWNLOAD_INSTALL_RESULT");
                            marketReceiver = new DownloadReceiver(pkgName);
                            marketReceiver.listener = appDownloadListener;
                            context.registerReceiver(marketReceiver, filter);
                        }

                        boolean startedMarket = false;
                        // 应用商店版本不低于1914670时, 通过应用商店下载
                        if (!TextUtils.isEmpty(actionUrl) && (actionUrl.startsWith("market") || actionUrl.startsWith("mimarket")) && DeviceInfo.getAppVersionCode(context, "com.xiaomi.market") >= 1914670) {
                            try {
                                Intent intent = new Intent();
                                Uri uri = Uri.parse(actionUrl);
                                intent.setData(uri);
                                intent.setPackage("com.xiaomi.market");
                                // NEW_TASK is required when starting from the application context.
                                // EXCLUDE_FROM_RECENTS and MULTIPLE_TASK open the store screen in
                                // a separate task that is kept out of the recent-apps list.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

                                Context applicationContext = context.getApplicationContext();
                                applicationContext.startActivity(intent);
                                startedMarket = true;
                            } catch (Exception e) {
                                Logger.errorWithThrowable(TAG, "startDownloadByMiMarket", e);
                                startedMarket = false;
                            }
                        }

                        // Only a successful store start ends the click here; every other outcome
                        // of this branch drops to openLandingPage below.
                        if (startedMarket) {
                            return;
                        }
                    }
                } else if (!TextUtils.isEmpty(adData.deeplink)) {
                    boolean launchSuccess = onDownloadFail(adData);
                    if (launchSuccess) {
                        eventListener.reportAction(AdEventType.APP_LAUNCH_SUCCESS_DEEPLINK, adData, null);
                        return;
                    }
                }

                // Reached by non-app ads without a working deeplink, and by uninstalled app ads
                // whose store start was skipped or failed.
                openLandingPage(adData, useBrowserJump);
            }
        });
    }

    /**
     * 打开落地页
     *
     * @param adData        广告数据
     * @param jumpIsBrowser 是否直接采用浏览器打开
     */
    public final void openLandingPage(T adData, boolean jumpIsBrowser) {
        // This method uses landingPageUrl only, never floatCardData. It does nothing, and reports
        // nothing, when the URL is empty.
        String landingPage = adData.landingPageUrl;
        if (!TextUtils.isEmpty(landingPage)) {
            // 如果配置了落地页
            eventListener.reportAction(AdEventType.APP_H5_LAUNCH_START, adData, null);
            // http and https URLs open in WebViewActivity unless browser jump was requested.
            // Anything else, such as an intent: URI or a custom scheme, goes to openByUrl with no
            // target package, and its result is ignored.
            if (URLUtil.isNetworkUrl(landingPage) && !jumpIsBrowser) {
                showWebActivity(landingPage, adData.extra);
            } else {
                openByUrl(adData.landingPageUrl, null);
            }
        }
    }

    /**
     * 打开一个activity承载webView，展示网页链接
     */
    private void showWebActivity(String url, String passBackData) {
        // The url, config and passBack extras are handed to the web activity, with passBack
        // carrying the ad's extra string. Any exception from startActivity is logged and
        // swallowed.
        try {
            if (!TextUtils.isEmpty(url)) {
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                bundle.putString("config", "mimosdk_adfeedback");
                bundle.putString("passBack", passBackData);
                intent.putExtras(bundle);
                Logger.info(TAG, "startWebActivity");
                context.startActivity(intent);
            }
        } catch (Exception e) {
            Logger.errorWithThrowable(TAG, "showWebActivity", e);
        }
    }

    /**
     * 使用url进行跳转，会优先使用Activity进行跳转
     * 如果传值包名，会将intent的包名设置为该值
     *
     * @param url            可以是一个url，也可以是intent-uri
     * @param dstPackageName 目标应用包名
     * @return 是否成功打开
     */
    public final boolean openByUrl(String url, String dstPackageName) {
        // Builds an intent from url, pins it to dstPackageName when that app is installed, and
        // then starts it. Returns true as soon as a startActivity call returns without throwing.
        boolean result = false;
        Logger.debugArgs(TAG, "handleOpenClick url: ", url);
        Intent intent = null;
        Context context = this.context;
        if (!TextUtils.isEmpty(url)) {
            try {
                // With flags 0, parseUri accepts both plain URLs and intent: URIs. Adding
                // BROWSABLE and clearing component and selector means the URI cannot name an
                // explicit target; only activities that accept browsable intents can handle it.
                intent = Intent.parseUri(url, 0);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
            } catch (URISyntaxException e) {
                Logger.errorWithThrowable(TAG, "open catch URISyntaxException", e);
            }
        }

        if (!TextUtils.isEmpty(dstPackageName)) {
            PackageInfo appInfo = DeviceInfo.getPackageInfo2(context, dstPackageName, 0);
            boolean found = appInfo != null && appInfo.applicationInfo != null;
            if (found) {
                if (intent == null) {
                    intent = context.getPackageManager().getLaunchIntentForPackage(dstPackageName);
                } else {
                    intent.setPackage(dstPackageName);
                }
            }
        }

        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (context != null) {
                boolean match = false;
                // Handler selection runs only for unpinned intents. A pinned intent skips straight
                // to the plain start at the end of the method.
                if (TextUtils.isEmpty(intent.getPackage())) {
                    PackageManager pm = null;
                    // The copy receives the chosen package, leaving intent unpinned as the
                    // fallback for the second start attempt.
                    Intent privateFlagIntent = new Intent(intent);
                    String scheme = privateFlagIntent.getScheme();
                    // An intent without a scheme skips resolution and is started exactly as
                    // copied.
                    if (scheme != null) {
                        pm = context.getPackageManager();
                        // GET_RESOLVED_FILTER makes each ResolveInfo carry its matching filter,
                        // which the authority checks below rely on.
                        List<ResolveInfo> list = pm.queryIntentActivities(privateFlagIntent, PackageManager.GET_RESOLVED_FILTER);
                        ResolveInfo largeIntent = null;
                        if (list != null) {
                            if (list.size() == 1) {
                                largeIntent = list.get(0);
                            } else if (list.size() > 1) {
                                // Sorting by display label makes the order deterministic, so the
                                // final list.get(0) fallback is the alphabetically first handler.
                                Collections.sort(list, new ResolveInfo.DisplayNameComparator(pm));
                                ResolveInfo candidate = null;
                                ResolveInfo browserResolveInfo = null;//系统默认浏览器对应的resolveInfo
                                Iterator iterator = list.iterator();
                                // A single pass records the system browser entry and the
                                // store-package entry; if several entries match a package, the
                                // last one wins.
                                while (iterator.hasNext()) {
                                    ResolveInfo tmp = (ResolveInfo) iterator.next();
                                    if (TextUtils.equals(tmp.activityInfo.packageName, "com.android.browser")) {
                                        browserResolveInfo = tmp;
                                    } else if (TextUtils.equals(tmp.activityInfo.packageName, "com.xiaomi.market")) {
                                        candidate = tmp;
                                    }
                                }
                                // A store-package handler takes priority over every other handler.
                                if (candidate != null) {
                                    largeIntent = candidate;
                                } else {
                                    iterator = list.iterator();
                                    while (iterator.hasNext()) {
                                        ResolveInfo tmp = (ResolveInfo) iterator.next();
                                        Uri uri = privateFlagIntent.getData();
                                        if (uri != null && tmp.filter.hasDataAuthority(uri)) {
                                            Iterator iterator1 = tmp.filter.authoritiesIterator();
                                            while (iterator1 != null && iterator1.hasNext()) {
                                                IntentFilter.AuthorityEntry entry = (IntentFilter.AuthorityEntry) iterator1.next();
                                                String host = uri.getHost();
                                                if (TextUtils.equals(entry.getHost(), host)) {
                                                    match = true;
                                                    break;
                                                }
                                            }

                                            if (match) {
                                                largeIntent = tmp;
                                                break;
                                            }

                                        }
                                    }

                                    // With no host match, the system browser is preferred; if it
                                    // is absent, the first handler in label order is used.
                                    if (largeIntent == null) {
                                        if (browserResolveInfo == null) {
                                            largeIntent = (ResolveInfo) list.get(0);
                                        } else {
                                            // 否则优先使用系统默认浏览器打开
                                            largeIntent = browserResolveInfo;
                                        }
                                    }
                                }
                            }
                        }

                        // largeIntent stays null only when no activity resolved. In that case the
                        // copy is started unpinned and the system decides which app handles it.
                        if (largeIntent != null) {
                            privateFlagIntent.setPackage(largeIntent.activityInfo.packageName);
                        }
                    }

                    // First attempt, using the copy with the chosen package. If it throws, the
                    // original intent is tried below.
                    try {
                        context.startActivity(privateFlagIntent);
                        result = true;
                    } catch (Exception e) {
                        Logger.errorWithThrowable(TAG, "systemOpen", e);
                    }
                }

                // Also the only start for pinned intents, because result stays false when the
                // resolution branch is skipped.
                if (!result) {
                    try {
                        context.startActivity(intent);
                        result = true;
                    } catch (Exception e) {
                        Logger.errorWithThrowable(TAG, "systemOpen", e);
                    }
                }
            } else {
                Logger.error(TAG, "context or intent can not be null");
            }
        }
        return result;
    }


    /**
     * 对于某个特定的点击，在销毁前需要注销其广播接收器
     */
    public void destroy() {
        // Setting the market receiver's listener to null before unregistering stops it from
        // forwarding to the caller. Both fields are reset to null so a later click registers fresh
        // receivers.
        try {
            if (marketReceiver != null) {
                marketReceiver.listener = null;
                context.unregisterReceiver(marketReceiver);
                marketReceiver = null;
            }
            if (packageReceiver != null) {
                context.unregisterReceiver(packageReceiver);
                packageReceiver = null;
            }
        } catch (Exception e) {
            Logger.error(TAG, "destroy");
        }
    }

    /**
     * Launches the ad's deeplink. The LinkChecker receives the validation info, package name and
     * deeplink, and a true result from it counts as a launch. On false, openByUrl tries the
     * deeplink pinned to the package, or the package's launch intent when the deeplink is empty or
     * unparsable. Returns whether either path launched.
     */
    public final boolean onDownloadFail(AdData adData) {
        String actionUrl = adData.deeplink;
        String signInfo = adData.sdkAdDetail != null ? adData.sdkAdDetail.validationInfo : null;
        boolean checkSucceeded = linkChecker.check(signInfo, adData.packageName, actionUrl);
        if (!checkSucceeded) {
            return openByUrl(adData.deeplink, adData.packageName);
        }
        return checkSucceeded;
    }

    /**
     * Watches package added and replaced broadcasts. When the ad's package appears, it reports
     * install success and unregisters both receivers. For ads whose detail has isAa equal to 1, it
     * then launches the app and reports the result.
     */
    public class PackageInstallReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null) {
                switch (intent.getAction()) {
                    case Intent.ACTION_PACKAGE_ADDED:
                    case Intent.ACTION_PACKAGE_REPLACED:
                        if (intent.getData() != null) {
                            // The broadcast data has the form package:<name>, so the
                            // scheme-specific part is the bare package name.
                            String packageName = intent.getData().getSchemeSpecificPart();
                            // Compared against adInfo at the moment the broadcast arrives, which
                            // is the most recently clicked ad. Any other package is ignored, and
                            // the receiver stays registered.
                            if (TextUtils.equals(adInfo.packageName, packageName)) {
                                // 应用安装完成
                                Logger.debug(TAG, "onAppInstallFinished");
                                eventListener.reportAction(AdEventType.APP_INSTALL_SUCCESS, adInfo, null);

                                try {
                                    if (marketReceiver != null) {
                                        marketReceiver.listener = null;
                                        AdClickHandler.this.context.unregisterReceiver(marketReceiver);
                                        marketReceiver = null;
                                    }
                                } catch (Exception e) {
                                    Logger.errorWithThrowable(TAG, "unRegisterMarketReceiver", e);
                                }
                                try {
                                    // Unregistering inside onReceive is allowed.
                                    // IllegalArgumentException covers the case where the receiver
                                    // is already gone, for example after destroy.
                                    AdClickHandler.this.context.unregisterReceiver(packageReceiver);
                                    packageReceiver = null;
                                } catch (IllegalArgumentException e) {
                                    Logger.errorWithThrowable(TAG, "Failed to unregister receiver", e);
                                }
                                // 安装完成后自动启动应用
                                boolean isAaApp = adInfo.sdkAdDetail != null && adInfo.sdkAdDetail.isAa == 1;
                                if (isAaApp) {
                                    // Uses the same launch path as an installed-app click: the
                                    // deeplink first, then a package launch through openByUrl.
                                    boolean launchSucceed = onDownloadFail(adInfo);
                                    if (launchSucceed) {
                                        if (TextUtils.isEmpty(adInfo.deeplink)) {
                                            eventListener.reportAction(AdEventType.APP_LAUNCH_SUCCESS_PACKAGENAME, adInfo, null);
                                        } else {
                                            eventListener.reportAction(AdEventType.APP_LAUNCH_SUCCESS_DEEPLINK, adInfo, null);
                                        }
                                    } else {
                                        // A failure is reported as APP_LAUNCH_FAIL_DEEPLINK even
                                        // when the ad carries no deeplink.
                                        eventListener.reportAction(AdEventType.APP_LAUNCH_FAIL_DEEPLINK, adInfo, null);
                                    }
                                }
                            }
                        }
                }
            }
        }
    }

    /**
     * Adds ad event reporting around the caller's listener. The delegate may be null; events are
     * still reported and the install still starts.
     */
    public class ForwardingDownloadListener implements DownloadListener2 {
        public DownloadListener2 delegate;

        public ForwardingDownloadListener(DownloadListener2 delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onDownloadProgress(DownloadTask task, int progress) {
            if (delegate != null) {
                delegate.onDownloadProgress(task, progress);
            }
        }

        @Override
        public void onDownloadStart(DownloadTask task) {
            // The start event is reported before forwarding, so it is recorded even if the
            // delegate throws.
            eventListener.reportAction(AdEventType.APP_START_DOWNLOAD, adInfo, null);
            if (delegate != null) {
                delegate.onDownloadStart(task);
            }
        }

        @Override
        public void onDownloadSuccess(DownloadTask task, String filePath) {
            // Order of steps: report success, forward to the delegate, then, for a valid path,
            // report install start and launch the installer with that path.
            eventListener.reportAction(AdEventType.APP_DOWNLOAD_SUCCESS, adInfo, null);
            if (delegate != null) {
                delegate.onDownloadSuccess(task, filePath);
            }
            if (StringUtils.isValidString(filePath)) {
                eventListener.reportAction(AdEventType.APP_INSTALL_START, adInfo, null);
                DeviceInfo.installApk(context, filePath);
            }
        }

        @Override
        public void onDownloadPause(DownloadTask task) {
            if (delegate != null) {
                delegate.onDownloadPause(task);
            }
        }

        @Override
        public void onDownloadFail(DownloadTask task) {
            // Reached both from real download failures and from the immediate failure raised when
            // no storage root or download URL is available.
            eventListener.reportAction(AdEventType.APP_DOWNLOAD_FAIL, adInfo, null);
            if (delegate != null) {
                delegate.onDownloadFail(task);
            }
        }
    }

}
