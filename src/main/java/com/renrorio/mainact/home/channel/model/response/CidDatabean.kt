/*
 * Carries three nullable strings and implements Android's Parcelable so they can pass through a
 * Parcel, for example inside an Intent or Bundle. writeToParcel and the Parcel constructor must
 * use the same field order, name then cid then handicapline, or the values land in the wrong
 * fields.
 */
package com.renrorio.mainact.home.channel.model.response

import android.os.Parcel
import android.os.Parcelable
import com.renrorio.net.basic.BaseBean

class CidDatabean(): BaseBean(), Parcelable {

    var name: String?=null
    var cid: String? = null
    var handicapline: String? = null

    constructor(parcel: Parcel) : this() {
        name = parcel.readString()
        cid = parcel.readString()
        handicapline = parcel.readString()
    }

    /**
     * Writes nothing when dest is null.
     */
    override fun writeToParcel(dest: Parcel?, flags: Int) {
        dest?.writeString(name)
        dest?.writeString(cid)
        dest?.writeString(handicapline)
    }

    /**
     * Returns 0 because the parcel holds only strings and no file descriptors.
     */
    override fun describeContents(): Int {
       return 0
    }

    companion object CREATOR : Parcelable.Creator<CidDatabean> {
        override fun createFromParcel(parcel: Parcel): CidDatabean {
            return CidDatabean(parcel)
        }

        /**
         * Returns an array of the requested size filled with nulls, for the platform to fill.
         */
        override fun newArray(size: Int): Array<CidDatabean?> {
            return arrayOfNulls(size)
        }
    }
}
