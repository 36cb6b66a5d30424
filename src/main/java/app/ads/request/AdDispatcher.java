/*
 * Runs ad requests on a shared cached thread pool while capping how many are in flight at
 * MAX_RUNNING_TASK_COUNT. enqueue either starts a RequestTask at once or parks the request in
 * pendingQueue. Each RequestTask ends by calling onRequestFinished, which frees its slot and
 * starts the oldest pending request. Both methods are synchronized on the dispatcher, so the two
 * queues always change together. parseAds turns a successful response into AdData objects for the
 * listener.
 */
package app.ads.request;

import android.content.Context;

import com.miui.zeus.mimo.sdk.utils.GsonHolder;

import app.ads.model.AdData;
import app.ads.model.AdRequestInfo;
import app.ads.model.AdResponse;
import app.ads.util.GlobalContext;
import app.ads.util.Logger;
import app.ads.util.ThreadUtils;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 管理多个 request
 */
public class AdDispatcher {

    /**
     * 最多同时执行的 request task 个数
     * 大于此后，新的 request 等待
     */
    final private static int MAX_RUNNING_TASK_COUNT = 10;

    public Context context;

    /**
     * 此处存放着暂时不执行的 request
     */
    final public Deque<AdRequestInfo> pendingQueue = new ArrayDeque<>();
    /**
     * 此处存放着执行中的 request
     */
    final public Deque<AdRequestInfo> runningQueue = new ArrayDeque<>();

    /**
     * GlobalContext.checkInit runs before appContext is read, so the context handed to each
     * AdFetcher comes from the initialized global.
     */
    public AdDispatcher() {
        GlobalContext.checkInit();
        this.context = GlobalContext.appContext;
    }


    /**
     * 若执行中的 request 已达上限，插入 queue；
     * 否则直接执行
     */
    public synchronized void enqueue(AdRequestInfo request) {
        // For example, with 10 requests running, the 11th goes to pendingQueue and waits until one
        // of them finishes.
        if (runningQueue.size() < MAX_RUNNING_TASK_COUNT) {
            runningQueue.add(request);
            ThreadUtils.cachedExecutor.execute(new RequestTask(this, request));
        } else {
            pendingQueue.add(request);
        }
    }

    public final synchronized void onRequestFinished(AdRequestInfo request) {
        // Starts at most one pending request per finished one, so the running count stays at or
        // below 10. poll takes the oldest pending request first.
        runningQueue.remove(request);
        if (pendingQueue.size() > 0) {
            AdRequestInfo insertedRequest = pendingQueue.poll();
            runningQueue.add(insertedRequest);
            ThreadUtils.cachedExecutor.execute(new RequestTask(this, insertedRequest));
        }
    }

    /**
     * Returns an empty list, never null, for a null or empty response. A JSONException on one
     * element skips only that element.
     */
    public static List<AdData> parseAds(AdDispatcher adDispatcher, AdResponse response) {
        List<AdData> adList = new ArrayList<>();
        if (response == null || !response.hasContent()) {
            return adList;
        }

        JSONArray adArr = null;
        if (response.isSuccess() && response.hasContent()) {
            adArr = response.adsArray;
        }

        if (adArr == null) {
            return adList;
        }

        JSONObject adSdkInfo = response.adControlJson;
        // adArr is set only when isSuccess() is true; a response with ads but without success
        // gives an empty list.
        for (int i = 0; i < adArr.length(); i++) {
            try {
                JSONObject object = adArr.getJSONObject(i);
                AdData ad = GsonHolder.getGson().fromJson(object.toString(), AdData.class);
                if (adSdkInfo != null && ad != null) {
                    try {
                        // optLong and optInt give 0 when a key is missing, so those ads get a
                        // refreshInterval and carouselLimit of 0.
                        long refreshInterval = adSdkInfo.optLong("refreshInterval");
                        int carouselLimit = adSdkInfo.optInt("carouselLimit");

                        ad.refreshInterval = refreshInterval;
                        ad.carouselLimit = carouselLimit;
                    } catch (Exception e) {
                        Logger.errorWithThrowable("d", "addAdSdkInfo e : ", e);
                    }
                }
                adList.add(ad);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return adList;
    }

}
