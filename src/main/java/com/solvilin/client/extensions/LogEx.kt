package com.solvilin.client.extensions

internal val <T : Any> T.TAG: String get() = javaClass.simpleName.take(23)
