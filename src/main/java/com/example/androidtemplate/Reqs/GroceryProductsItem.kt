/*
 * Carries one grocery product record, with its JSON keys mapped through Gson field annotations,
 * and makes it Parcelable so it can travel between Android components. writeToParcel flattens the
 * fields into a Parcel in constructor order, and CREATOR.createFromParcel rebuilds the object by
 * reading them back in that same order. The nested Cover and Labels values are written and read by
 * their own Parcelable code, inline in the same stream.
 */
package com.example.androidtemplate.Reqs

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class GroceryProductsItem(
    @field:SerializedName("category_name")
    val categoryName: String? = null,

    @field:SerializedName("regular_price_amount")
    val regularPriceAmount: Double? = null,

    @field:SerializedName("discount_amount")
    val discountAmount: String? = null,

    @field:SerializedName("link")
    val link: String? = null,

    @field:SerializedName("discount_percentage_absolute")
    val discountPercentageAbsolute: String? = null,

    @field:SerializedName("main_variants")
    val mainVariants: List<String>? = null,

    @field:SerializedName("discount_percentage")
    val discountPercentage: String? = null,

    @field:SerializedName("reference")
    val reference: String? = null,

    @field:SerializedName("cover")
    val cover: Cover? = null,

    @field:SerializedName("regular_price")
    val regularPrice: String? = null,

    @field:SerializedName("discount_to_display")
    val discountToDisplay: String? = null,

    @field:SerializedName("rate")
    val rate: Double? = null,

    @field:SerializedName("price")
    val price: String? = null,

    @field:SerializedName("add_to_cart_url")
    val addToCartUrl: String? = null,

    @field:SerializedName("link_rewrite")
    val linkRewrite: String? = null,

    @field:SerializedName("tax_name")
    val taxName: String? = null,

    @field:SerializedName("active")
    val active: String? = null,

    @field:SerializedName("price_amount")
    val priceAmount: Double? = null,

    @field:SerializedName("manufacturer_name")
    val manufacturerName: String? = null,

    @field:SerializedName("canonical_url")
    val canonicalUrl: String? = null,

    @field:SerializedName("unit_price")
    val unitPrice: String? = null,

    @field:SerializedName("discount_type")
    val discountType: String? = null,

    @field:SerializedName("url")
    val url: String? = null,

    @field:SerializedName("labels")
    val labels: Labels? = null,

    @field:SerializedName("description_short")
    val descriptionShort: String? = null,

    @field:SerializedName("id_product")
    val idProduct: String? = null,

    @field:SerializedName("name")
    val name: String? = null,

    @field:SerializedName("has_discount")
    val hasDiscount: Boolean? = null,

    @field:SerializedName("secondary_img_url")
    val secondary_img_url: String?=null,

    @field:SerializedName("dmart_price")
    val dmart_price :String? = null,

    @field:SerializedName("position")
    val position : String? = null
) : Parcelable {

    // Nullable values are written as a presence flag (0 = null, 1 = present) followed by the value.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The order of writes here is a contract with createFromParcel, which reads by position
        // only. Adding, removing or reordering a field in one method but not the other shifts
        // every later read onto the wrong field.
        parcel.writeString(categoryName)
        // writeDouble cannot express null, so the Double fields need the flag. writeString already
        // handles null strings by itself.
        if (regularPriceAmount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(regularPriceAmount)
        }
        parcel.writeString(discountAmount)
        parcel.writeString(link)
        parcel.writeString(discountPercentageAbsolute)
        // writeStringList records a null list itself and pairs with createStringArrayList on the
        // read side, so no flag is needed here.
        parcel.writeStringList(mainVariants)
        parcel.writeString(discountPercentage)
        parcel.writeString(reference)
        if (cover == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Cover writes its fields straight into this parcel without a class name. The reader
            // must call Cover.CREATOR directly at this exact position.
            cover.writeToParcel(parcel, flags)
        }
        parcel.writeString(regularPrice)
        parcel.writeString(discountToDisplay)
        if (rate == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(rate)
        }
        parcel.writeString(price)
        parcel.writeString(addToCartUrl)
        parcel.writeString(linkRewrite)
        parcel.writeString(taxName)
        parcel.writeString(active)
        if (priceAmount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(priceAmount)
        }
        parcel.writeString(manufacturerName)
        parcel.writeString(canonicalUrl)
        parcel.writeString(unitPrice)
        parcel.writeString(discountType)
        parcel.writeString(url)
        if (labels == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            labels.writeToParcel(parcel, flags)
        }
        parcel.writeString(descriptionShort)
        parcel.writeString(idProduct)
        parcel.writeString(name)
        // A Boolean takes two ints. For example, false is written as 1 then 0, true as 1 then 1,
        // and null as a single 0.
        if (hasDiscount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (hasDiscount) 1 else 0)
        }
        // These last three strings close the sequence. A new field added at the end here must also
        // be read last in createFromParcel.
        parcel.writeString(secondary_img_url)
        parcel.writeString(dmart_price)
        parcel.writeString(position)
    }

    // Returning 0 declares that the parcel holds no file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // The Parcelable framework looks up the creator through a static field named CREATOR, which is
    // why the companion object carries that name.
    companion object CREATOR : Parcelable.Creator<GroceryProductsItem> {
        override fun createFromParcel(parcel: Parcel): GroceryProductsItem {
            // The arguments are positional in constructor order, and each one consumes exactly
            // what its write produced. For example, the second argument reads the flag and then,
            // only if the flag is 1, the double for regularPriceAmount.
            return GroceryProductsItem(
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.createStringArrayList(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else Cover.CREATOR.createFromParcel(parcel),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else Labels.CREATOR.createFromParcel(parcel),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString(),
                parcel.readString())
        }

        /**
         * Used when an array of these items is unparcelled. It returns an array of the given size
         * with every slot null, to be filled by the caller.
         */
        override fun newArray(size: Int): Array<GroceryProductsItem?> {
            return arrayOfNulls(size)
        }
    }
}
