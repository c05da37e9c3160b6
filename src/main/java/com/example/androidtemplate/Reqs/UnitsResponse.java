/*
 * Wraps a unit list reply whose two fields Gson sets by reflection; the class has no setters, so
 * only deserialization fills them.
 */
package com.example.androidtemplate.Reqs;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class UnitsResponse{

	@SerializedName("total_units")
	private String totalUnits;

	@SerializedName("units")
	private List<UnitsItem> units;

	public String getTotalUnits(){
		return totalUnits;
	}

	public List<UnitsItem> getUnits(){
		return units;
	}


	/**
	 * The units list prints through List.toString, which calls UnitsItem.toString on each entry.
	 */
	@Override
 	public String toString(){
		return 
			"UnitsResponse{" + 
			"total_units = '" + totalUnits + '\'' + 
			",units = '" + units + '\'' + 
			"}";
		}
}
