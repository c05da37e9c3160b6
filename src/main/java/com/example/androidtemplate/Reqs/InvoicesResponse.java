/*
 * Pairs a list of invoice headers with a server-reported total string, both mapped through Gson
 * keys.
 */
package com.example.androidtemplate.Reqs;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class InvoicesResponse {
	@SerializedName("total_invoices")
	private String totalInvoices;

	@SerializedName("invoices")
	private List<InvoicesItem> invoices;

	public String getTotalInvoices(){
		return totalInvoices;
	}

	/**
	 * Returns the stored list itself, or null when the JSON has no "invoices" key.
	 */
	public List<InvoicesItem> getInvoices(){
		return invoices;
	}

	public void setInvoices(List<InvoicesItem> invoices) {
		this.invoices = invoices;
	}

	public void setTotalInvoices(String totalInvoices) {
		this.totalInvoices = totalInvoices;
	}

	@Override
	public String toString(){
		// The list comes first here although it is declared second, and each entry prints through
		// InvoicesItem.toString.
		return 
			"InvoicesResponse{" +
			"invoices = '" + invoices + '\'' + 
			",total_invoices = '" + totalInvoices + '\'' + 
			"}";
		}
}
