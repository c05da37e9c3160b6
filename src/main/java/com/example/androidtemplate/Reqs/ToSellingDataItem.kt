/*
 * Holds one item record as twenty nullable strings mapped from JSON keys by Gson, and makes it
 * Parcelable so it can be passed between Android components. writeToParcel writes every property
 * with writeString in declaration order. Creator.createFromParcel reads them back with readString
 * in that same order and passes them to the constructor by position. A Parcel stores no field
 * names, so adding, removing or reordering a property means editing both methods at the same
 * position. A mismatch shifts every later value into the wrong field without any error. Values are
 * kept exactly as the strings received, and nothing is parsed here.
 */
package com.example.androidtemplate.Reqs

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Every property defaults to null, so any JSON key may be absent, and the data class equality and
 * copy cover all twenty fields.
 */
data class ToSellingDataItem(
	@SerializedName("unique_id") val uniqueId: String? = null,
	@SerializedName("stock_level") val stockLevel: String? = null,
	@SerializedName("remark") val remark: String? = null,
	@SerializedName("last_modified_by") val lastModifiedBy: String? = null,
	@SerializedName("title") val title: String? = null,
	@SerializedName("total_stock") val totalStock: String? = null,
	@SerializedName("total_out") val totalOut: String? = null,
	@SerializedName("unit") val unit: String? = null,
	@SerializedName("rack_id") val rackId: String? = null,
	@SerializedName("deleted") val deleted: String? = null,
	@SerializedName("in_multiple") val inMultiple: String? = null,
	@SerializedName("category_id") val categoryId: String? = null,
	@SerializedName("img_url") val imgUrl: String? = null,
	@SerializedName("price") val price: String? = null,
	@SerializedName("total_in") val totalIn: String? = null,
	@SerializedName("total_transactions") val totalTransactions: String? = null,
	@SerializedName("buy_price") val buyPrice: String? = null,
	@SerializedName("id") val id: String? = null,
	@SerializedName("purchase_code") val purchaseCode: String? = null,
	@SerializedName("second_unit_type") val secondUnitType: String? = null
): Parcelable {
	/**
	 * Returns 0 because no file descriptors are written.
	 */
	override fun describeContents(): Int {
		return 0
	}

	/**
	 * Write order is the wire format: each line must line up with the matching readString in
	 * createFromParcel.
	 */
	override fun writeToParcel(out: Parcel, flags: Int) {
		out.writeString(uniqueId)
		out.writeString(stockLevel)
		out.writeString(remark)
		out.writeString(lastModifiedBy)
		out.writeString(title)
		out.writeString(totalStock)
		out.writeString(totalOut)
		out.writeString(unit)
		out.writeString(rackId)
		out.writeString(deleted)
		out.writeString(inMultiple)
		out.writeString(categoryId)
		out.writeString(imgUrl)
		out.writeString(price)
		out.writeString(totalIn)
		out.writeString(totalTransactions)
		out.writeString(buyPrice)
		out.writeString(id)
		out.writeString(purchaseCode)
		// This last write must match the last read, or the reader's positions drift.
		out.writeString(secondUnitType)
	}

	class Creator : Parcelable.Creator<ToSellingDataItem> {
		/**
		 * Each readString takes the next string the writer produced, including nulls, because
		 * writeString records null separately from an empty string.
		 */
		override fun createFromParcel(`in`: Parcel): ToSellingDataItem {
            val uniqueId = `in`.readString()
            val stockLevel = `in`.readString()
            val remark = `in`.readString()
            val lastModifiedBy = `in`.readString()
            val title = `in`.readString()
            val totalStock = `in`.readString()
            val totalOut = `in`.readString()
            val unit = `in`.readString()
            val rackId = `in`.readString()
            val deleted = `in`.readString()
            val inMultiple = `in`.readString()
            val categoryId = `in`.readString()
            val imgUrl = `in`.readString()
            val price = `in`.readString()
            val totalIn = `in`.readString()
            val totalTransactions = `in`.readString()
            val buyPrice = `in`.readString()
            val id = `in`.readString()
            val purchaseCode = `in`.readString()
            val secondUnitType = `in`.readString()
            // Constructor arguments are positional, so this list must follow the primary
            // constructor's property order as well as the read order.
            return ToSellingDataItem(
                uniqueId,
                stockLevel,
                remark,
                lastModifiedBy,
                title,
                totalStock,
                totalOut,
                unit,
                rackId,
                deleted,
                inMultiple,
                categoryId,
                imgUrl,
                price,
                totalIn,
                totalTransactions,
                buyPrice,
                id,
                purchaseCode,
                secondUnitType
            )
        }

		/**
		 * Returns a null-filled array of the requested size, which Parcel uses when reading arrays
		 * of this type.
		 */
		override fun newArray(size: Int): Array<ToSellingDataItem?> {
			return arrayOfNulls(size)
		}
	}

	companion object {
		/**
		 * Exposes CREATOR as a static field, which Android needs when rebuilding this type from a
		 * Parcel.
		 */
		@JvmField
		val CREATOR: Parcelable.Creator<ToSellingDataItem> = Creator()
	}

}
