/*
 * Holds a product search response whose fields Gson fills from the JSON keys given in each
 * @SerializedName, and lets it travel through an Android Parcel. writeToParcel writes every field
 * in a fixed order, and Creator.createFromParcel reads them back in exactly that order, so the two
 * must change together. Nested objects and the product list are preceded by an int presence marker
 * and delegate to their own parcel code.
 */
package com.example.androidtemplate.Reqs

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class BigBasketProductsResponse(

    @SerializedName("session_data")
    val sessionData: SessionData? = null,

    @SerializedName("brands")
    val brands: Brands? = null,

    @SerializedName("base_img_url")
    val baseImgUrl: String? = null,

    @SerializedName("query_term")
    val queryTerm: String? = null,

    @SerializedName("display_message")
    val displayMessage: String? = null,

    @SerializedName("categories")
    val BBCategories: BBCategories? = null,

    @SerializedName("has_correction")
    val hasCorrection: String? = null,

    @SerializedName("products")
    val products: List<BigBasketProductItems?>? = null
) : Parcelable {

    /**
     * Each nullable object is written as marker 0 when null; otherwise marker 1 is followed by
     * that object's own fields. A null brands therefore costs one int, and the reader sees 0 and
     * skips Brands.CREATOR.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (sessionData == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            sessionData.writeToParcel(parcel, flags)
        }
        if (brands == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            brands.writeToParcel(parcel, flags)
        }
        // Strings need no marker because writeString and readString carry null themselves.
        parcel.writeString(baseImgUrl)
        parcel.writeString(queryTerm)
        parcel.writeString(displayMessage)
        if (this.BBCategories == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            this.BBCategories.writeToParcel(parcel, flags)
        }
        parcel.writeString(hasCorrection)
        // The list is written as presence marker, count, then a per-item marker. For [a, null] the
        // stream is 1, 2, 1, a's fields, 0.
        if (products == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(products.size)
            for (i in products) {
                if (i == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    i.writeToParcel(parcel, flags)
                }
            }
        }
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<BigBasketProductsResponse> {
        override fun createFromParcel(parcel: Parcel): BigBasketProductsResponse {
            // Reads must mirror the write order exactly; swapping any two would misalign every
            // later read.
            val sessionData = if (parcel.readInt() == 0) null else SessionData.CREATOR.createFromParcel(parcel)
            val brands = if (parcel.readInt() == 0) null else Brands.CREATOR.createFromParcel(parcel)
            val baseImgUrl = parcel.readString()
            val queryTerm = parcel.readString()
            val displayMessage = parcel.readString()
            val categories = if (parcel.readInt() == 0) null else BBCategories.CREATOR.createFromParcel(parcel)
            val hasCorrection = parcel.readString()
            val products: ArrayList<BigBasketProductItems?>?
            if (parcel.readInt() == 0) {
                products = null
            } else {
                // The count comes before the items, so the ArrayList is sized once and repeat
                // reads exactly that many entries; a count of 0 yields an empty list, not null.
                val size = parcel.readInt()
                products = ArrayList(size)
                repeat(size) {
                    products.add(if (parcel.readInt() == 0) null else BigBasketProductItems.CREATOR.createFromParcel(parcel))
                }
            }
            return BigBasketProductsResponse(
                sessionData,
                brands,
                baseImgUrl,
                queryTerm,
                displayMessage,
                categories,
                hasCorrection,
                products
            )
        }

        /**
         * The Parcelable contract needs this to build typed arrays, filled with nulls.
         */
        override fun newArray(size: Int): Array<BigBasketProductsResponse?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BigBasketProductsResponse> = Creator()
    }


}
