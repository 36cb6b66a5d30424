/*
 * Keeps a list of listeners for each event name and delivers events to them. The map is changed
 * under its own lock, and each ListenerList guards its ArrayList with its own lock. dispatchEvent
 * holds the map lock only while it looks up the list. The list copies its listeners into an array
 * before calling them, so no lock is held while onEvent runs. A listener can therefore subscribe
 * or unsubscribe inside its callback, and the change shows from the next dispatch.
 */
package app.analytics.events;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class EventRegistry {
    public final HashMap<String, ListenerList> listenersByEvent;

    public EventRegistry() {
        listenersByEvent = new HashMap<>();
    }

    /**
     * A null listener is ignored. HashMap accepts a null key, so a null event name gets its own
     * list.
     */
    public void addListener(String eventName, EventListener listener) {
        if (listener == null) {
            return;
        }
        // Synchronize on the hash map
        synchronized (listenersByEvent) {
            ListenerList listeners = listenersByEvent.get(eventName);

            if (listeners == null) {
                listeners = new ListenerList();
                listenersByEvent.put(eventName, listeners);
            }

            listeners.add(listener);
        }
    }

    public void removeListener(EventListener listener) {
        synchronized (listenersByEvent) {
            Iterator<Map.Entry<String, ListenerList>> iterator = listenersByEvent.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry<String, ListenerList> element = iterator.next();
                ListenerList listeners = element.getValue();
                listeners.remove(listener);

                // A list that is left empty is removed through the iterator, so dispatch then
                // finds no entry. A later addListener for that name builds a new list.
                if (listeners.listeners.isEmpty()) {
                    iterator.remove();
                }
            }
        }
    }

    public void dispatchEvent(String eventName, Bundle passInfo) {
        ListenerList list;
        synchronized (listenersByEvent) {
            list = listenersByEvent.get(eventName);
        }

        if (list != null) {
            list.dispatch(eventName, passInfo);
        }
    }

    public class ListenerList {
        public final List<EventListener> listeners;

        ListenerList() {
            listeners = new ArrayList<>();
        }

        public void add(EventListener listener) {
            synchronized (this) {
                // contains compares with equals, so a listener already on this event is not added
                // a second time.
                if (listener != null && !listeners.contains(listener)) {
                    listeners.add(listener);
                }
            }
        }

        public boolean remove(EventListener listener) {
            synchronized (this) {
                return listeners.remove(listener);
            }
        }

        public void dispatch(String eventName, Bundle passInfo) {
            int count;
            EventListener[] array;

            synchronized (this) {
                count = listeners.size();
                array = new EventListener[count];
                listeners.toArray(array);
            }

            for (int index = 0; index < count; index++) {
                EventListener listener = array[index];
                listener.onEvent(eventName, passInfo);
            }
        }
    }
}
