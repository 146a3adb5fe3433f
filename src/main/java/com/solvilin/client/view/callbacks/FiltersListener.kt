/*
 * Returns the chosen filter fields as an insertion-ordered string map.
 */
package com.solvilin.client.view.callbacks

interface FiltersListener {
    fun onSelectedFiltersFields(selectedFiltersFieldsFromAdapter: LinkedHashMap<String, String>)
}
