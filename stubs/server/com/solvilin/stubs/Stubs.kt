/*
 * Starts the stand-in servers once per JVM and points the app's settings (System properties read by
 * RestApiService and the Contentful clients) at them. Used by the tests and by the start command.
 */
package com.solvilin.stubs

object Stubs {
    val studio = StudioServer()
    val evolt = EvoltServer()
    private var started = false

    @Synchronized
    fun startAll() {
        if (started) return
        System.setProperty("studio.api.url", studio.start())
        System.setProperty("evolt.api.url", evolt.start())
        started = true
    }

    /** how many requests the stand-ins have answered */
    fun callCount(): Int = studio.calls.size + evolt.calls.size

    /** every stand-in back to its seeded state */
    fun resetAll() {
        studio.reset()
        studio.calls.clear()
        evolt.reset()
        evolt.calls.clear()
    }
}
