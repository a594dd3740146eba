package com.velrono.android.basicarc.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Small list helpers; a null list counts as empty.
 */
public class CollectionUtils {

    public interface Predicate<T> {
        boolean test(T item);
    }

    public interface Transformer<F, T> {
        T transform(F from);
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /** The first item that matches, or null. */
    public static <T> T find(List<T> list, Predicate<T> predicate) {
        if (list != null) {
            for (T item : list) {
                if (predicate.test(item)) {
                    return item;
                }
            }
        }
        return null;
    }

    public static <T> void removeIf(List<T> list, Predicate<T> predicate) {
        if (list == null) {
            return;
        }
        for (Iterator<T> it = list.iterator(); it.hasNext(); ) {
            if (predicate.test(it.next())) {
                it.remove();
            }
        }
    }

    /** A new list of each item transformed, in order; empty for a null list. */
    public static <F, T> List<T> transform(List<F> list, Transformer<F, T> transformer) {
        List<T> result = new ArrayList<>();
        if (list != null) {
            for (F item : list) {
                result.add(transformer.transform(item));
            }
        }
        return result;
    }
}
