/*
 * Bound, mutable reference to a BuyPackageFragment's viewModel property, built on Kotlin's
 * reflection support class from the property name and its JVM getter signature.
 */
package com.solvilin.client.view.fragment

import com.solvilin.client.viewmodel.packages.BuyPackageViewModel
import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class BuyPackageFragmentViewModelProperty(fragment: BuyPackageFragment) :
    MutablePropertyReference0Impl(fragment, BuyPackageFragment::class.java, "viewModel", "getViewModel()Lcom/solvilin/client/viewmodel/packages/BuyPackageViewModel;", 0) {
    override fun get(): Any = (receiver as BuyPackageFragment).viewModel
    /**
     * Any value that is not a BuyPackageViewModel throws ClassCastException.
     */
    override fun set(value: Any?) {
        (receiver as BuyPackageFragment).viewModel = value as BuyPackageViewModel
    }
}
