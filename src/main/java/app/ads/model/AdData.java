/*
 * Holds one ad as Gson decodes it from the server's JSON, along with nested types for assets,
 * template parameters, DSP weights and SDK details. Each annotated field takes the key named in
 * its annotation. The remaining fields without annotations are matched by their Java field names.
 * AdDispatcher.parseAds sets refreshInterval and carouselLimit afterwards from the response's
 * control object whenever that object exists. Helper methods return the first asset of
 * materialType 1, test for video, read the template type and turn adControl's DSP weights into a
 * cached JSON array.
 */
package app.ads.model;

import app.ads.util.Logger;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告数据实体类
 * 广告具体数据，例如：title，summary，iconUrl 等等
 */
public class AdData implements Serializable {

    /**
     * Keeps 0 when the JSON has no "id". Gson builds the object through the no-argument
     * constructor and only overwrites keys that are present.
     */
    @SerializedName("id")
    public long adId = 0;
    /**
     * 广告标题
     */
    @SerializedName("title")
    public String title;
    /**
     * 广告简介
     */
    @SerializedName("summary")
    public String summary;
    @SerializedName("brand")
    public String brand;
    @SerializedName("cpdPrice")
    public int cpdPrice;
    /**
     * 广告位
     */
    @SerializedName("upId")
    public String upId;
    @SerializedName("adMark")
    public String adMark;
    @SerializedName("actionUrl")
    public String actionUrl;
    /**
     * 深度链接
     */
    @SerializedName("deeplink")
    public String deeplink;
    /**
     * 落地页链接
     */
    @SerializedName("landingPageUrl")
    public String landingPageUrl;
    /**
     * 按钮文案
     */
    @SerializedName("buttonName")
    public String buttonName;
    @SerializedName("adStyle")
    public int adStyle;
    @SerializedName("targetType")
    public int targetType;
    /**
     * 应用包名
     */
    @SerializedName("packageName")
    public String packageName;
    @SerializedName("iconUrl")
    public String iconUrl;
    @SerializedName("appRef")
    public String appRef;
    @SerializedName("appChannel")
    public String appChannel;
    @SerializedName("appClientId")
    public String appClientId;
    @SerializedName("appSignature")
    public String appSignature;
    @SerializedName("rewardType")
    public String rewardType;
    @SerializedName("nonce")
    public String nonce;
    @SerializedName("assets")
    public List<AdAsset> assets;
    /**
     * 素材类型，3 为视频
     */
    @SerializedName("materialType")
    public int materialType;
    @SerializedName("floatCardData")
    public String floatCardData;
    /**
     * 视频地址；
     */
    @SerializedName("videoUrl")
    public String videoUrl;
    @SerializedName("totalDownloadNum")
    public String totalDownloadNum;
    @SerializedName("parameters")
    public AdParameters parameters;
    @SerializedName("sdkAdDetail")
    public SdkAdDetail sdkAdDetail;
    /**
     * 其他字段
     */
    @SerializedName("ex")
    public String extra;
    @SerializedName("jumpTargetType")
    public String jumpTargetType;
    /**
     * 展示监测上报；
     */
    @SerializedName("viewMonitorUrls")
    public List<String> viewMonitorUrls;
    /**
     * 点击监测上报；
     */
    @SerializedName("clickMonitorUrls")
    public List<String> clickMonitorUrls;
    @SerializedName("customMonitorUrls")
    public List<String> customMonitorUrls;
    /**
     * 跳过上报 url
     */
    @SerializedName("skipMonitorUrls")
    public List<String> skipMonitorUrls;
    /**
     * 开始下载上报的 url
     */
    @SerializedName("startDownloadMonitorUrls")
    public List<String> startDownloadMonitorUrls;
    /**
     * 下载完成上报的 url
     */
    @SerializedName("finishDownloadMonitorUrls")
    public List<String> finishDownloadMonitorUrls;
    /**
     * 开始安装上报的 url
     */
    @SerializedName("startInstallMonitorUrls")
    public List<String> startInstallMonitorUrls;
    /**
     * 安装完成上报的 url
     */
    @SerializedName("finishInstallMonitorUrls")
    public List<String> finishInstallMonitorUrls;
    /**
     * sourceText, secondaryId and secondaryName carry no annotation, so Gson matches them by their
     * Java field names.
     */
    public String sourceText;
    public String secondaryId;
    public String secondaryName;

    @SerializedName("adControl")
    public AdControl adControl;

    /**
     * Cache for getDspWeightJson. It is transient, so neither Java serialization nor Gson's
     * default settings carry it, and it is rebuilt from adControl on the next call.
     */
    public transient JSONArray dspWeightJson;

    /**
     * 刷新间隔
     */
    public long refreshInterval;
    /**
     * 轮播次数
     */
    public int carouselLimit;

    /**
     * Scans assets in order and returns the url of the first one whose materialType is 1. For
     * example, assets of types [2, 1 with url A, 1 with url B] give A. Returns null for null or
     * empty assets, or when no entry has type 1.
     */
    public String getMaterialUrl() {
        if (assets != null && assets.size() > 0) {
            for (AdAsset materialData : assets) {
                if (materialData.materialType == 1) {
                    return materialData.url;
                }
            }
        }

        return null;
    }

    /**
     * Checks only the ad's own materialType, not the types of the entries in assets.
     */
    public boolean isVideo() {
        return materialType == 3;
    }

    /**
     * Builds the array once from adControl.dspWeights and returns the same instance afterwards, so
     * changes to adControl after the first successful call are not reflected. Returns null without
     * caching when adControl or its list is missing or empty, so a later call tries again.
     */
    public JSONArray getDspWeightJson() {
        if (dspWeightJson != null) {
            return dspWeightJson;
        }

        if (adControl != null && adControl.dspWeights != null && adControl.dspWeights.size() > 0) {
            dspWeightJson = new JSONArray();
            for (int i = 0; i < adControl.dspWeights.size(); i++) {
                DspWeight dspWeightItem = adControl.dspWeights.get(i);
                JSONObject dspItemObj = new JSONObject();
                try {
                    dspItemObj.put("dsp", dspWeightItem.dsp);
                    dspItemObj.put("weight", dspWeightItem.weight);
                    dspItemObj.put("placementId", dspWeightItem.placementId);
                    // Placing by index i keeps each JSON item at the same position as its
                    // DspWeight. A failed put only logs and moves on to the next entry.
                    dspWeightJson.put(i, dspItemObj);
                } catch (JSONException e) {
                    Logger.debugWithThrowable(TAG, "getDspWeight:", e);
                }
            }
            return dspWeightJson;
        }

        return null;
    }

    /**
     * Returns parameters.templateType, or null when parameters is absent.
     */
    public String getTemplateType() {
        String templateType = null;
        if (parameters != null) {
            templateType = parameters.templateType;
        }
        return templateType;
    }

    /**
     * One creative file with its type code, location and digest. getMaterialUrl reads materialType
     * and url.
     */
    public static class AdAsset implements Serializable {
        @SerializedName("materialType")
        public int materialType;
        @SerializedName("url")
        public String url;
        /**
         * 物料摘要
         */
        @SerializedName("digest")
        public String digest;
    }

    /**
     * Template and DSP parameters. Only templateType is read in this code, by getTemplateType.
     */
    public static class AdParameters implements Serializable {
        /**
         * dsp 名称
         */
        @SerializedName("dspname")
        public String dspName;
        /**
         * 是否 gdt
         */
        @SerializedName("isGDT")
        public String isGdt;
        @SerializedName("templateType")
        public String templateType;
        @SerializedName("orientation")
        public String orientation;
    }

    /**
     * Control data for the ad. dspWeights is the source for getDspWeightJson.
     */
    public static class AdControl implements Serializable {

        /**
         * 权重数据
         */
        @SerializedName("dspWeight")
        public List<DspWeight> dspWeights;
        /**
         * 起始时间
         */
        @SerializedName("startTimeInMills")
        public long startTimeInMills;
        /**
         * 结束时间
         */
        @SerializedName("endTimeInMills")
        public long endTimeInMills;
        @SerializedName("duration")
        public long duration;

    }

    /**
     * One weighted DSP entry. Its three fields become the dsp, weight and placementId keys of one
     * getDspWeightJson item.
     */
    public static class DspWeight implements Serializable {

        @SerializedName("dsp")
        public String dsp;
        @SerializedName("placementId")
        public String placementId;
        @SerializedName("weight")
        public int weight;

    }

    public static class SdkAdDetail implements Serializable {
        @SerializedName("isAA")
        public int isAa;
        @SerializedName("validationInfo")
        public String validationInfo;
        @SerializedName("rewardVideoH5AutoSkip")
        public boolean rewardVideoH5AutoSkip;
        @SerializedName("h5Template")
        public String h5Template;
    }

    /**
     * Log tag that getDspWeightJson uses when a JSON put fails.
     */
    public static final String TAG = AdData.class.getSimpleName();

}
