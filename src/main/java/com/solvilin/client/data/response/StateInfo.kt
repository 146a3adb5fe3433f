/*
 * Serializable record of a state's ID, name and code, all strings.
 */
package com.solvilin.client.data.response

import java.io.Serializable

data class StateInfo(var stateID: String, var stateName: String, var stateCode: String) : Serializable
