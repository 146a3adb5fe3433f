package com.solvilin.client.view.fragment

/** Content of the session/private bottom sheets; the hosts pass the ordinal as bottomSheetType. */
enum class SessionModalMode {
    Policies,
    SelectPaymentMethod,
    SelectPackages
}
