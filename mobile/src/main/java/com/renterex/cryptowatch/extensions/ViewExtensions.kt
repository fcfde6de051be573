package com.renterex.cryptowatch.extensions

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.content.Context
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.View

/** The context of a list row's view. */
val RecyclerView.ViewHolder.context: Context
    get() = itemView.context

fun RecyclerView.ViewHolder.getItemContext(): Context = itemView.context

/** The application a view model belongs to. */
val AndroidViewModel.app: Application
    get() = getApplication()

fun AndroidViewModel.getCryptoWatchApplication(): Application = getApplication()

/** The fragment's view, which must have been created. */
fun Fragment.requireView(): View = view ?: throw IllegalStateException("Fragment $this has no view")
