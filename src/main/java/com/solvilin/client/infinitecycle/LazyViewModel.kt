package com.solvilin.client.infinitecycle

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

// A view model of this activity made by [create] the first time it is used; [key] tells apart two of one class
inline fun <reified VM : ViewModel> ComponentActivity.lazyViewModel(
    key: String = VM::class.java.name,
    noinline create: () -> VM
): Lazy<VM> = lazy {
    ViewModelProvider(this, object : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = create() as T
    }).get(key, VM::class.java)
}
