// Stand-in for io.realm.Sort: the order of a sorted result.
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
