/*
 * Models one brand as three nullable strings mapped from JSON by Gson. The strings are parceled in
 * the order name, slug, url.
 */
package com.example.androidtemplate.Reqs

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Brand(

    @SerializedName("name")
    val name: String? = null,

    @SerializedName("slug")
    val slug: String? = null,

    @SerializedName("url")
    val url: String? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(slug)
        parcel.writeString(url)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<Brand> {
        /**
         * The constructor arguments are positional, so the three readString calls must stay in
         * write order or the values will land in the wrong fields.
         */
        override fun createFromParcel(parcel: Parcel): Brand {
            return Brand(
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Brand?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Brand> = Creator()
    }

}
