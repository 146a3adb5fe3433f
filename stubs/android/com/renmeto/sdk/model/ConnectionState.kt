// Stand-in for the Renmeto SDK's ConnectionState (not in the tree): where a paired device's connection stands.
package com.renmeto.sdk.model

enum class ConnectionState {
    DISCONNECTED,
    /** Connecting, discovering services or configuring the profiles. */
    CONNECTING,
    /** Connected with every profile configured. */
    CONNECTED,
}
