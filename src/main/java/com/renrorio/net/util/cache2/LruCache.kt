/*
 * Caches up to 256 entries in a HashMap while a LinkedList holds the keys, most recent first; get
 * and put each move their key to the front and evict from the tail.
 */
package com.renrorio.net.util.cache2

import java.util.HashMap
import java.util.LinkedList

 class LruCache<K, V> @JvmOverloads constructor() {
    private val values = HashMap<K, V>()
    private val order = LinkedList<K>()
    private val capacity = 256

    fun clear() {
        order.clear()
        values.clear()
    }

    fun get(key: K): V? {
        val value = values[key]
        order.remove(key)
        order.push(key)
        if (order.size > capacity) {
            values.remove(order.pollLast())
        }
        return value
    }

    fun put(key: K, value: V): LruCache<*, *> {
        order.remove(key)
        // The size is checked after the key is removed, so putting a key that is already cached
        // never evicts another key.
        if (order.size == capacity) {
            val last = order.pollLast()
            values.remove(last)
        }
        values[key] = value
        order.push(key)
        return this
    }
}
