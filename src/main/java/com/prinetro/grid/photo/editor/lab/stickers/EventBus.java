/*
 * Delivers posted objects to registered listeners. There is one shared default bus, plus named
 * buses kept in a static map. Listeners are added and removed on a copy-on-write list. post walks
 * a snapshot of that list and hands the message to each listener on an RxJava computation thread,
 * in registration order, so handlers run off the posting thread.
 */
package com.prinetro.grid.photo.editor.lab.stickers;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventBus {

    public interface OnMessageEvent {
         void onMessageEvent(Object o);
    }

    private static final EventBus eventBus = new EventBus();

    private CopyOnWriteArrayList<OnMessageEvent> onMessageEvents = new CopyOnWriteArrayList<>();
    private static HashMap<String, EventBus> busHashMap = new HashMap<>();

    private EventBus() {
    }

    /**
     * Repeated calls with an equal key return the same bus. The first call for a key creates that
     * bus and stores it.
     */
    public static EventBus build(String key) {
        if (busHashMap.containsKey(key)) return busHashMap.get(key);
        EventBus eventBus = new EventBus();
        busHashMap.put(key, eventBus);
        return eventBus;
    }

    public static EventBus getDefault() {
        return eventBus;
    }


    /**
     * If the same listener is added twice, it receives each message twice.
     */
    public void register(OnMessageEvent OnMessageEvent) {
        onMessageEvents.add(OnMessageEvent);
    }

    public void unregister(OnMessageEvent OnMessageEvent) {
        onMessageEvents.remove(OnMessageEvent);
    }

    /**
     * 发布消息
     */
    public void post(final Object message) {
        // The listener list is emitted synchronously on the caller's thread. observeOn then moves
        // each onNext, and so every handler call, onto the computation scheduler.
        Observable.create(new ObservableOnSubscribe<OnMessageEvent>() {
            @Override
            public void subscribe(ObservableEmitter<OnMessageEvent> e) throws Exception {
                //遍历 onMessageEvents，发布信息
                for (OnMessageEvent onMessageEvent : onMessageEvents) {
                    e.onNext(onMessageEvent);
                }
                //事件发布完需要回掉OnComplete
                e.onComplete();
            }
        }).observeOn(Schedulers.computation()).subscribe(new Observer<OnMessageEvent>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(OnMessageEvent onMessageEvent) {
                onMessageEvent.onMessageEvent(message);
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

}
