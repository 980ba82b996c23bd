// Stand-in for the framework's hidden com.android.internal.util.Predicate, which the image library
// (Fresco 1.5.0) uses and which newer Android releases, such as the one the tests run on, no longer have.
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
