/*
 * Carries an API response of a message, a list of supplier-wise report items and a status flag,
 * with Gson mapping the JSON keys to the fields and Parcelable letting Android pass it between
 * components. writeToParcel writes the fields in a fixed sequence, marking each nullable list,
 * item and Boolean with an int presence flag. Creator.createFromParcel reads that same sequence
 * back in the same order. Each item is written and read by SupplierWiseReportDataItem's own
 * writeToParcel and CREATOR. The writer and reader must change together, or every later value is
 * read from the wrong position.
 */
package com.example.androidtemplate.Reqs

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SupplierWiseTransactionsResponse(

    @field:SerializedName("message")
    var message: String? = null,

    @field:SerializedName("supplier_wise_report_data")
    var supplierWiseReportData: List<SupplierWiseReportDataItem?>? = null,

    @field:SerializedName("status")
    var status: Boolean? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(message)
        // A null list is written as flag 0; otherwise flag 1, the size, then a 0 or 1 flag for
        // each element, followed by that item's data when the flag is 1, so [a, null] becomes 1,
        // 2, 1, <a>, 0.
        if (supplierWiseReportData == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(supplierWiseReportData!!.size)
            for (item in supplierWiseReportData!!) {
                if (item == null) {
                    out.writeInt(0)
                } else {
                    out.writeInt(1)
                    item.writeToParcel(out, flags)
                }
            }
        }
        // A nullable Boolean takes two ints: 0 for null, or 1 followed by 1 or 0, so false is
        // written as 1, 0.
        if (status == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (status!!) 1 else 0)
        }
    }

    class Creator :
        android.os.Parcelable.Creator<SupplierWiseTransactionsResponse> {
        override fun createFromParcel(`in`: Parcel): SupplierWiseTransactionsResponse {
            val message = `in`.readString()
            val supplierWiseReportData: ArrayList<SupplierWiseReportDataItem?>?
            var count = `in`.readInt()
            if (count == 0) {
                supplierWiseReportData = null
            } else {
                count = `in`.readInt()
                supplierWiseReportData = ArrayList<SupplierWiseReportDataItem?>(count)
                // Reads exactly count elements, so a list written with size 0 comes back empty
                // rather than null, because its flag was 1.
                while (count != 0) {
                    supplierWiseReportData.add(if (`in`.readInt() == 0) null else SupplierWiseReportDataItem.CREATOR.createFromParcel(`in`))
                    --count
                }
            }
            val status = `in`.readInt()
            val statusValue: Boolean?
            if (status == 0) {
                statusValue = null
            } else {
                // Any nonzero value reads as true.
                statusValue = `in`.readInt() != 0
            }
            return SupplierWiseTransactionsResponse(message, supplierWiseReportData, statusValue)
        }

        override fun newArray(size: Int): Array<SupplierWiseTransactionsResponse?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * Exposes CREATOR as a static field, which Android looks up by this name to rebuild
         * instances.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<SupplierWiseTransactionsResponse> = Creator()
    }

}
