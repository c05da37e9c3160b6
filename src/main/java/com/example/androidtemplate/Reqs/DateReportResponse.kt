/*
 * Carries a report reply mapped by Gson (a transaction total, a message, a list of date items and
 * a status flag) and copies it into an Android Parcel and back. writeToParcel and
 * Creator.createFromParcel must touch the fields in the same order, since a Parcel holds no field
 * names. Each nullable number or object is preceded by an int flag, 0 for null and 1 for present,
 * so the reader knows whether a value follows.
 */
package com.example.androidtemplate.Reqs

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class DateReportResponse(

	@field:SerializedName("total_transactions")
	var totalTransactions: Int? = null,

	@field:SerializedName("message")
	var message: String? = null,

	@field:SerializedName("date_data_report")
	var dateDataReport: List<DateDataReportItem?>? = null,

	@field:SerializedName("status")
	var status: Boolean = false
) : Parcelable{
	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(out: Parcel, flags: Int) {
		if (totalTransactions == null) {
			out.writeInt(0)
		} else {
			out.writeInt(1)
			out.writeInt(totalTransactions!!)
		}
		out.writeString(message)
		if (dateDataReport == null) {
			out.writeInt(0)
		} else {
			out.writeInt(1)
			// The list goes out as its size, then a flag and body per item; a list [a, null]
			// writes 1, 2, 1, a's fields, 0.
			out.writeInt(dateDataReport?.size!!)
			for (i in dateDataReport!!) {
				if (i == null) {
					out.writeInt(0)
				} else {
					out.writeInt(1)
					i.writeToParcel(out, flags)
				}
			}
		}
		out.writeInt(if (status) 1 else 0)
	}

	class Creator : Parcelable.Creator<DateReportResponse> {
		override fun createFromParcel(parcel: Parcel): DateReportResponse {
			val tmpTotalTransactions: Int?
            var tmpDateDataReport: ArrayList<DateDataReportItem?>?
			if (parcel.readInt() == 0) {
				tmpTotalTransactions = null
			} else {
				tmpTotalTransactions = parcel.readInt()
			}
			val tmpMessage = parcel.readString()
			if (parcel.readInt() == 0) {
				tmpDateDataReport = null
			} else {
				val tmpDateDataReportSize = parcel.readInt()
				tmpDateDataReport = ArrayList<DateDataReportItem?>(tmpDateDataReportSize)
				for (i in 0 until tmpDateDataReportSize) {
					if (parcel.readInt() == 0) {
						tmpDateDataReport.add(null)
					} else {
						tmpDateDataReport.add(DateDataReportItem.CREATOR.createFromParcel(parcel))
					}
				}
			}
			// Any nonzero int reads as true, matching the 1 or 0 written for status.
			val tmpStatus = parcel.readInt() != 0
			return DateReportResponse(tmpTotalTransactions, tmpMessage, tmpDateDataReport, tmpStatus)
		}

		override fun newArray(size: Int): Array<DateReportResponse?> {
			return arrayOfNulls<DateReportResponse>(size)
		}

	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<DateReportResponse> = Creator()
	}
}
