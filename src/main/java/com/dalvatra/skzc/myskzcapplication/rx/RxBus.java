/*
 * Provides one app-wide event bus: post pushes any object into a shared subject, and
 * toObserverable gives each subscriber a stream filtered to one class.
 */
package com.dalvatra.skzc.myskzcapplication.rx;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * 消息类，通过 rx 消息订阅和发布，解耦页面合其他后台消息订阅
 */
public class RxBus {

    //使用单例模式
    private static volatile RxBus mInstance;
    private final Subject bus;

    //PublishSubject只会把在订阅发生的时间点之后来自原始Observable的数据发射给观察者
    public RxBus() {
        // The serialized wrapper lets post be called from several threads at once without breaking
        // the subject's one-event-at-a-time rule.
        bus = new SerializedSubject<>(PublishSubject.create());
    }

    public static RxBus getInstance() {
        // Reads the volatile field once into a local, then checks again under the class lock, so
        // racing threads create only one instance.
        RxBus rxBus = mInstance;
        if (rxBus == null) {
            synchronized (RxBus.class) {
                rxBus = mInstance;
                if (rxBus == null) {
                    rxBus = new RxBus();
                    mInstance = rxBus;
                }
            }
        }
        return rxBus;
    }

    /**
     * 发送一个事件
     *
     * @param o 事件
     */
    public void post(Object o) {
        bus.onNext(o);
    }

    /**
     * 订阅
     *
     * @return Observable
     */
    public <T> Observable<T> toObserverable(Class<T> eventType) {
        // ofType filters and casts, so subscribing with String.class yields only posted Strings,
        // and only those posted after the subscription.
        return bus.ofType(eventType);
    }

}
