package com.solvilin.client.data.providers

import java.util.UUID

/**
 * Gives the install its access ID, which ResponseInterceptor keeps in the prefs and sends with every call
 */
class AuthProvider {
    fun getSalt(): String = UUID.randomUUID().toString()
}
