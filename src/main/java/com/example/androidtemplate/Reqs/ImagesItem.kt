/*
 * Wraps one string that Gson reads from the JSON key s, or null when absent.
 */
package com.example.androidtemplate.Reqs

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class ImagesItem(

	@field:SerializedName("s")
	val s: String? = null
) : Parcelable
