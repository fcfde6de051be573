package com.renterex.cryptowatch.feature.watchface

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.renterex.cryptowatch.R

/** One row of the pickers: an icon and a name; a tap picks it. */
class SelectionHolder(parent: ViewGroup) :
        RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_selection, parent, false)) {
    fun bind(icon: Int, name: String, onClick: () -> Unit) {
        itemView.findViewById<ImageView>(R.id.image_icon).setImageResource(icon)
        itemView.findViewById<TextView>(R.id.text_name).text = name
        itemView.setOnClickListener { onClick() }
    }
}
