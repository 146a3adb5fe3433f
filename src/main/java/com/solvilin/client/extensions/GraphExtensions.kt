package com.solvilin.client.extensions

/**
 * The factor the body-scan graphs scale their y labels by: the labels are steps of a range normalised by this
 * factor, multiplied back by it (the graphs pass the top value, max + 2, so the labels run up past the max).
 */
fun getScalingFactorY(value: Double): Double = value
