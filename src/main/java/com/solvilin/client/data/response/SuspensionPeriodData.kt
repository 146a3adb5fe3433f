/*
 * Serializable pair of start and end dates, both kept as unparsed strings.
 */
package com.solvilin.client.data.response

import java.io.Serializable

data class SuspensionPeriodData(val startDate: String, val endDate: String): Serializable
