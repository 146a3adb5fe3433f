package com.solvilin.client.view.callbacks

/**
 * Hands back the chosen news filters, each key mapped to its selected values.
 */
interface NewsFeedFiltersListener {
    fun onSelectedFilters(selectedFiltersFromAdapter: HashMap<String, ArrayList<String>>)
}
