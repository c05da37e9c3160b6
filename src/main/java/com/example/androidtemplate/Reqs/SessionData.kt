/*
 * Holds a single nullable string, in a property named String, and parcels it by writing and
 * reading that one string, so null survives as null.
 */
package com.example.androidtemplate.Reqs

import android.os.Parcel
import android.os.Parcelable

data class SessionData(
        val String: String? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(String)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SessionData> {
            override fun createFromParcel(parcel: Parcel): SessionData {
                return SessionData(parcel.readString())
            }

            override fun newArray(size: Int): Array<SessionData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
