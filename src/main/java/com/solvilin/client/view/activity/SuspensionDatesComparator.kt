package com.solvilin.client.view.activity

// Orders the available dates by their string value
class SuspensionDatesComparator<T> : Comparator<T> {
    /**
     * A non-String item throws ClassCastException; null sorts first.
     */
    override fun compare(a: T, b: T): Int = compareValues(a as String?, b as String?)
}
