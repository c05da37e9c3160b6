/*
 * Wraps a single nullable string, in a property named String, so it can travel through a Parcel,
 * and a null value is restored as null.
 */
package com.example.androidtemplate.Reqs

import android.os.Parcel
import android.os.Parcelable

data class Result(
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
        val CREATOR = object : Parcelable.Creator<Result> {
            override fun createFromParcel(parcel: Parcel): Result {
                return Result(parcel.readString())
            }

            override fun newArray(size: Int): Array<Result?> {
                return arrayOfNulls(size)
            }
        }
    }
}
