package app.analytics.events;

import android.os.Bundle;

/**
 * EventDispatcher 静态类用于处理事件的订阅和发布
 * EventDispatcher static class responsible for publishing/subscribing events
 */
public class EventDispatcher {
    // 注册表
    public static final EventRegistry registry = new EventRegistry();

    /**
     * 添加一个新的EventListener，使其接收指定事件的通知
     *
     * @param eventName 要订阅的事件名称
     * @param listener  事件监听器
     */
    public static synchronized void subscribe(String eventName, EventListener listener) {
        // Synchronizing here adds a class-wide lock on top of the registry's own lock on its map.
        registry.addListener(eventName, listener);
    }

    /**
     * 取消订阅事件
     *
     * @param listener 事件监听器
     */
    public static synchronized void unsubscribe(EventListener listener) {
        // Removes the listener from every event it subscribed to.
        registry.removeListener(listener);
    }

    /**
     * 向所有对这种事件感兴趣的EventListeners对象发布指定的事件名字
     *
     * @param eventName 要发布的事件名
     */
    public static void publish(String eventName) {
        // Not synchronized and always passes a null Bundle, so listeners must handle a null
        // passInfo.
        registry.dispatchEvent(eventName, null);
    }

    public static void publish(String eventName, Bundle passInfo) {
        registry.dispatchEvent(eventName, passInfo);
    }
}
