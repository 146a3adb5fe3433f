/*
 * Holds one row of a site list, which carries exactly one of a banner, country, state or city, set
 * by the matching constructor, with type saying which. Only that lateinit field is initialised, so
 * reading another throws UninitializedPropertyAccessException.
 */
package com.solvilin.client.data.response

import androidx.annotation.IntDef

class SiteListRowModel {
    /**
     * Defaults to 0, but every constructor overwrites it.
     */
    @RowType
    var type: Int = 0
    lateinit var banner: Banner
    lateinit var country: Country
    lateinit var state: State
    lateinit var city: City
    var isExpanded: Boolean = false

    constructor(@RowType type: Int, banner: Banner, isExpanded: Boolean = false, isBannerSelected: Boolean = false) {
        this.type = type
        this.banner = banner
        this.isExpanded = isExpanded
        this.isBannerSelected = isBannerSelected
    }

    constructor(@RowType type: Int, country: Country, isExpanded: Boolean = false) {
        this.type = type
        this.country = country
        this.isExpanded = isExpanded
    }

    constructor(@RowType type: Int, state: State, isExpanded: Boolean = false) {
        this.type = type
        this.state = state
        this.isExpanded = isExpanded
    }

    constructor(@RowType type: Int, city: City, isExpanded: Boolean = false, isRecyclerViewOpened: Boolean = false) {
        this.type = type
        this.city = city
        this.isExpanded = isExpanded
        this.isRecyclerViewOpened = isRecyclerViewOpened
    }

    /**
     * Initialisers run before secondary constructor bodies, so this false never overwrites the
     * value passed in.
     */
    var isBannerSelected: Boolean = false
    var isRecyclerViewOpened: Boolean = false

    companion object {
        const val BANNER = 1
        const val COUNTRY = 2
        const val STATE = 3
        const val CITY = 4

        /**
         * SOURCE retention means only lint checks this set; at runtime any Int is accepted.
         */
        @IntDef(BANNER, COUNTRY, STATE, CITY)
        @Retention(AnnotationRetention.SOURCE)
        annotation class RowType
    }
}
