/*
 * Carries a discount reply mapped by Gson and copies it into an Android Parcel and back, with
 * writeToParcel and Creator.createFromParcel walking the same field order. The nested PrimPrice
 * and CampDetail objects each get a 0 or 1 presence flag and then are written and read by their
 * own parcel code. The four strings go straight through writeString and readString, which carry
 * null themselves.
 */
package com.example.androidtemplate.Reqs

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Discount(

	@field:SerializedName("prim_price")
	val primPrice: PrimPrice? = null,

	@field:SerializedName("mrp")
	val mrp: String? = null,

	@field:SerializedName("camp_detail")
	val campDetail: CampDetail? = null,

	@field:SerializedName("mrp_per_pack")
	val mrpPerPack: String? = null,

	@field:SerializedName("d_text")
	val dText: String? = null,

	@field:SerializedName("d_avail")
	val dAvail: String? = null
) : Parcelable {
	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(out: Parcel, flags: Int) {
		if (primPrice == null) {
			out.writeInt(0)
		} else {
			out.writeInt(1)
			// primPrice is a val, so the null check above lets it be used here without !!.
			primPrice.writeToParcel(out, flags)
		}
		out.writeString(mrp)
		if (campDetail == null) {
			out.writeInt(0)
		} else {
			out.writeInt(1)
			campDetail.writeToParcel(out, flags)
		}
		out.writeString(mrpPerPack)
		out.writeString(dText)
		out.writeString(dAvail)
	}

	class Creator : Parcelable.Creator<Discount> {
		override fun createFromParcel(parcel: Parcel): Discount {
			val tmpPrimPrice: PrimPrice?
			val tmpMrp: String?
            val tmpCampDetail: CampDetail?
            val tmpMrpPerPack: String?
            val tmpDText: String?
            val tmpDAvail: String?
			if (parcel.readInt() == 0) {
				tmpPrimPrice = null
			} else {
				tmpPrimPrice = PrimPrice.CREATOR.createFromParcel(parcel)
			}
			tmpMrp = parcel.readString()
			if (parcel.readInt() == 0) {
				tmpCampDetail = null
			} else {
				// CampDetail is read only after mrp, mirroring the write order; swapping these
				// steps would misalign every later field.
				tmpCampDetail = CampDetail.CREATOR.createFromParcel(parcel)
			}
			tmpMrpPerPack = parcel.readString()
			tmpDText = parcel.readString()
			tmpDAvail = parcel.readString()
			return Discount(tmpPrimPrice, tmpMrp, tmpCampDetail, tmpMrpPerPack, tmpDText, tmpDAvail)
		}

		override fun newArray(size: Int): Array<Discount?> {
			return arrayOfNulls<Discount>(size)
		}

	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<Discount> = Creator()
	}
}
