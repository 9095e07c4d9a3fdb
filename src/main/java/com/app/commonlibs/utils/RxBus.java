package com.app.commonlibs.utils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * 事件总线: one app-wide RxJava2 bus. post() hands an event to every subscriber of its class, on
 * the posting thread. unSubscribe() ends every subscription made through subscribe().
 */
public class RxBus {

    private static volatile RxBus instance;

    private final Subject<Object> bus = PublishSubject.create().toSerialized();
    private final CompositeDisposable subscriptions = new CompositeDisposable();

    private RxBus() {
    }

    public static RxBus get() {
        if (instance == null) {
            synchronized (RxBus.class) {
                if (instance == null) {
                    instance = new RxBus();
                }
            }
        }
        return instance;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    /**
     * Delivers each posted event of the given class (or a subclass) to next.
     */
    public <T> Disposable subscribe(Class<T> eventType, Consumer<? super T> next) {
        Disposable disposable = bus.ofType(eventType).subscribe(next);
        subscriptions.add(disposable);
        return disposable;
    }

    public void unSubscribe() {
        subscriptions.clear();
    }
}
