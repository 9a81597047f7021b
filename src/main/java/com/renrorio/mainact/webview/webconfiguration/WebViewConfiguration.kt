/*
 * Ordered string map of webconf keys and values, tied to the URL it came from; it can be frozen
 * against further writes and sent through a Parcel. ConfigurationParser fills it and freezes it
 * before the view gets it. createFromParcel likewise returns a frozen copy.
 */
package com.renrorio.mainact.webview.webconfiguration

import android.os.Parcel
import android.os.Parcelable

class WebViewConfiguration(val originUrl: String?) : Parcelable {
    private var editable = true
    /**
     * Insertion order drives dispatch order. Putting an existing key replaces its value but keeps
     * its first position.
     */
    private val configuration = linkedMapOf<String, String>()

    fun put(key: String, value: String) {
        if (editable) {
            configuration[key] = value
        } else {
            throw UnsupportedOperationException()
        }
    }

    /**
     * Returns the map's live entry view, not a copy.
     */
    fun getEntries(): MutableSet<MutableMap.MutableEntry<String, String>> {
        return configuration.entries
    }

    fun getValue(key: String): String? {
        return configuration[key]
    }

    fun getEntryList(): MutableSet<MutableMap.MutableEntry<String, String>> {
        return configuration.entries
    }

    fun freeze() {
        editable = false
    }

    override fun toString(): String {
        val entryList = configuration.entries
        // Entries are joined as "key=value" with commas, e.g. "title=Hi,needCache=0"; an empty map
        // prints "NULL".
        return if (entryList.size > 0) {
            val ret = StringBuilder()
            for (entry in entryList) {
                ret.append(entry.key).append("=").append(entry.value).append(",")
            }
            if (0 < ret.length) {
                ret.setLength(ret.length - 1)
            }
            ret.toString()
        } else {
            "NULL"
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The layout is the URL, the entry count, then key and value strings alternating;
     * createFromParcel reads them back in exactly this order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(originUrl)
        val size = configuration.size
        dest.writeInt(size)
        if (size > 0) {
            configuration.forEach { entry ->
                val value = entry.value
                val key = entry.key
                dest.writeString(key)
                dest.writeString(value)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<WebViewConfiguration> {
        override fun createFromParcel(source: Parcel): WebViewConfiguration? {
            val originUrl = source.readString()
            val ret = WebViewConfiguration(originUrl)
            val size = source.readInt()
            for (i in 0 until size) {
                val key = source.readString() ?: continue
                val value = source.readString()!!
                ret.put(key, value)
            }
            ret.freeze()
            return ret
        }

        override fun newArray(size: Int): Array<WebViewConfiguration?> = arrayOfNulls(size)
    }
}
