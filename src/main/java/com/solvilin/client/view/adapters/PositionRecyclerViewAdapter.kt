package com.solvilin.client.view.adapters

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter

/**
 * The sectioned list of the profile properties screen: one section per property group
 */
class PositionRecyclerViewAdapter : SectionedRecyclerViewAdapter()
