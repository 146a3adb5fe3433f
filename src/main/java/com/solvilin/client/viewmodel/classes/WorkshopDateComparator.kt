/*
 * Orders sessions by ascending digitalSessionDate via compareValues; every element must be a
 * SessionInfo or the cast throws.
 */
package com.solvilin.client.viewmodel.classes

import com.solvilin.client.data.response.SessionInfo
import kotlin.comparisons.compareValues

class WorkshopDateComparator<T> : Comparator<T> {

    override fun compare(a: T, b: T): Int = compareValues((a as SessionInfo).digitalSessionDate, (b as SessionInfo).digitalSessionDate)
}
