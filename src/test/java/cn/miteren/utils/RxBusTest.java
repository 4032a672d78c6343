/*
 * Checks that RxBus.unregister detaches an observable registered under a tag: a post before
 * unregistering reaches its subscriber, and a post after it does not.
 */
package cn.miteren.utils;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import rx.Observable;
import rx.functions.Action1;

/**
 * A screen that unregisters its bus observable on destroy gets no more events.
 */
public class RxBusTest {

    @Test
    public void unregisteredObservableGetsNoMorePosts() {
        final List<Object> received = new ArrayList<>();
        // Registering under the "RxBusTest" tag returns the observable that posts to that tag
        // feed, and this same instance must be passed to unregister.
        Observable<String> observable = RxBus.getInstance().register("RxBusTest", String.class);
        observable.subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                received.add(s);
            }
        });

        RxBus.getInstance().post("RxBusTest", "first");
        RxBus.getInstance().unregister("RxBusTest", observable);
        RxBus.getInstance().post("RxBusTest", "second");

        // One item means the second post, made after unregistering, never reached the subscriber.
        assertEquals(1, received.size());
        assertEquals("first", received.get(0));
    }
}
