/*
 * Holds an image URL with its width and height as parsed by Gson, and any missing key stays null.
 */
package com.example.androidtemplate.Reqs

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class HomeDefault(

	@field:SerializedName("width")
	val width: Double? = null,

	@field:SerializedName("url")
	val url: String? = null,

	@field:SerializedName("height")
	val height: Double? = null
) : Parcelable
