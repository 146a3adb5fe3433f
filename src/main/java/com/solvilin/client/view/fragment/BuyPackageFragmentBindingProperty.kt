/*
 * Bound, mutable reference to a BuyPackageFragment's binding property, built on Kotlin's
 * reflection support class from the property name and its JVM getter signature.
 */
package com.solvilin.client.view.fragment

import com.solvilin.client.databinding.FragmentBuyPackageBinding
import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class BuyPackageFragmentBindingProperty(fragment: BuyPackageFragment) : MutablePropertyReference0Impl(fragment,
    BuyPackageFragment::class.java, "binding", "getBinding()Lcom/solvilin/client/databinding/FragmentBuyPackageBinding;", 0) {
    override fun get(): Any = (receiver as BuyPackageFragment).binding
    /**
     * Any value that is not a FragmentBuyPackageBinding throws ClassCastException.
     */
    override fun set(value: Any?) {
        (receiver as BuyPackageFragment).binding = value as FragmentBuyPackageBinding
    }
}
