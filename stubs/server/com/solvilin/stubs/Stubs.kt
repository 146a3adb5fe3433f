/*
 * Starts the stand-in servers once per JVM and points the app's settings (System properties read by
 * RestApiService and the Contentful clients) at them. Used by the tests and by the start command.
 */
package com.solvilin.stubs

object Stubs {
    val studio = StudioServer()
    val evolt = EvoltServer()
    val contentful = ContentfulServer()
    private var started = false

    @Synchronized
    fun startAll() {
        if (started) return
        System.setProperty("studio.api.url", studio.start())
        System.setProperty("evolt.api.url", evolt.start())
        System.setProperty("contentful.endpoint", contentful.start())
        started = true
    }

    /** how many requests the stand-ins have answered */
    fun callCount(): Int = studio.calls.size + evolt.calls.size + contentful.calls.size

    /** every stand-in back to its seeded state */
    fun resetAll() {
        studio.reset()
        studio.calls.clear()
        evolt.reset()
        evolt.calls.clear()
        contentful.reset()
        contentful.calls.clear()
    }
}
