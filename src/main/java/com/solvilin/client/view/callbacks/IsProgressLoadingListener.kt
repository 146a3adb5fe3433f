/*
 * Reports with one boolean whether loading is under way.
 */
package com.solvilin.client.view.callbacks

interface IsProgressLoadingListener {
    fun isProgressLoading(isProgressLoading: Boolean)
}
