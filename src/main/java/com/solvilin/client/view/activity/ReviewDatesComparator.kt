package com.solvilin.client.view.activity

// Orders the available dates by their string value
class ReviewDatesComparator<T> : Comparator<T> {
    /**
     * Items must be Strings or null. Nulls sort before any string.
     */
    override fun compare(a: T, b: T): Int = compareValues(a as String?, b as String?)
}
