/*
 * Base for list adapters that keeps two lists: items, which getCount and getItem read, and
 * allItems, which only this class can replace. Each mutator changes both lists the same way, then
 * calls notifyDataSetChanged so the attached view redraws.
 */
package com.prisania.easiway.ewsharedlibrary.adapters

import android.content.Context
import android.widget.BaseAdapter

abstract class ItemListAdapter<T>(val context: Context) : BaseAdapter() {

    var items: MutableList<T> = ArrayList()
    var allItems: MutableList<T> = ArrayList()
        private set


    /* --------------------------------*/
    // Override base class functions
    /* --------------------------------*/
    override fun getCount(): Int = items.size
    /**
     * Any index outside items, including a negative one, makes the list throw, and null is
     * returned instead.
     */
    override fun getItem(position: Int): T? {
        try {
            return items[position]
        } catch (e: Exception) {
            return null
        }

    }
    override fun getItemId(position: Int): Long = position.toLong()

    /* -----------------------*/
    // Methods to expose
    /* -----------------------*/
    fun addItem(obj: T) {
        this.allItems.add(obj)
        this.items.add(obj)
        notifyDataSetChanged()
    }

    fun addItems(newItems: Array<T>){
        this.allItems.addAll(newItems)
        this.items.addAll(newItems)
        notifyDataSetChanged()
    }

    /**
     * Removes the first equal element from each list on its own.
     */
    fun removeItem(obj: T) {
        this.allItems.remove(obj)
        this.items.remove(obj)
        notifyDataSetChanged()
    }

    fun clear() {
        this.allItems.clear()
        this.items.clear()
        notifyDataSetChanged()
    }
}
