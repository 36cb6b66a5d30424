package app.analytics.events;

import android.os.Bundle;

/**
 * 事件回调接口
 */

public interface EventListener {

    /**
     * 事件回调
     *
     * @param eventName 事件名称
     * @param passInfo  相关信息
     */
    void onEvent(String eventName, Bundle passInfo);

}
