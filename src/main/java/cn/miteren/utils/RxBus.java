/*
 * A single instance maps each tag to a list of subjects, one per register call. register adds a
 * serialized PublishSubject, and post hands an event to every subject under the tag. unregister
 * removes one subject and drops the tag when its list is empty. Nothing posted before a register
 * call is replayed.
 */
package cn.miteren.utils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.Subject;

/**
 * App-wide event bus on RxJava: a post reaches every Observable registered under the same tag
 * and not yet unregistered.
 */
public class RxBus {
    private static final RxBus INSTANCE = new RxBus();

    /**
     * Copy-on-write lists let post iterate while another thread registers or unregisters.
     */
    private final Map<Object, List<Subject<Object, Object>>> subjects = new ConcurrentHashMap<>();

    public static RxBus getInstance() {
        return INSTANCE;
    }

    /**
     * The returned Observable emits what is posted under tag from now on; the type is the one the
     * subscriber expects and is not checked.
     */
    @SuppressWarnings("unchecked")
    public <T> Observable<T> register(Object tag, Class<T> clazz) {
        List<Subject<Object, Object>> list = subjects.get(tag);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            subjects.put(tag, list);
        }
        // toSerialized lets posts from several threads reach subscribers one at a time.
        Subject<Object, Object> subject = PublishSubject.<Object>create().toSerialized();
        list.add(subject);
        return (Observable<T>) (Observable<?>) subject;
    }

    /** After this, posts under tag no longer reach observable. */
    public void unregister(Object tag, Observable<?> observable) {
        List<Subject<Object, Object>> list = subjects.get(tag);
        if (list != null && observable != null) {
            // Removal is by identity, so pass the very Observable that register returned, not one
            // built from it with operators.
            list.remove(observable);
            if (list.isEmpty()) {
                subjects.remove(tag);
            }
        }
    }

    /** Posts the tag itself as the event. */
    public void post(Object tag) {
        post(tag, tag);
    }

    public void post(Object tag, Object event) {
        List<Subject<Object, Object>> list = subjects.get(tag);
        if (list != null) {
            for (Subject<Object, Object> subject : list) {
                subject.onNext(event);
            }
        }
    }
}
