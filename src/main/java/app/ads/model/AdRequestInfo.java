/*
 * Describes one ad request for AdDispatcher: the slot id, how many ads to ask for, and the
 * listener that RequestTask calls with the result on its worker thread.
 */
package app.ads.model;

import app.ads.request.RequestListener;

import org.json.JSONObject;

/**
 * 包含请求的信息
 *
 * - upId
 *  广告位 ID
 * - adCount
 *  期望请求广告数量
 */
public class AdRequestInfo {
    // 广告位
    public String upId;
    // 期望请求数
    public int adCount = 1;
    // 处理返回（包括成功、失败）的 listener，异步调用
    public RequestListener listener;

    /**
     * Serializes only upId and adCount as JSON and leaves the listener out. Returns null if
     * building fails.
     */
    @Override
    public String toString() {
        try {
            JSONObject object = new JSONObject();
            object.put("upId", upId);
            object.put("adCount", adCount);
            return object.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
