// Stand-in for the device's hidden platform interface com.android.internal.util.Predicate, which Fresco's
// classes name and the JVM's Android classes no longer hold.
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
