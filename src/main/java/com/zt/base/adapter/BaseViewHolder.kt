/*
 * Serves as a RecyclerView holder base that keeps its item's context and a typed findViewById;
 * subclasses fill the view in bind.
 */
package com.zt.base.adapter

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class BaseViewHolder<T>(view: View) : RecyclerView.ViewHolder(view) {
    val context: Context = view.context

    fun <V : View> findViewById(id: Int): V = itemView.findViewById(id)

    abstract fun bind(data: T)
}
