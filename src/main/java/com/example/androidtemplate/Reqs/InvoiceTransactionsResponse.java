/*
 * Pairs a list of transaction rows with a server-reported total, both mapped through Gson keys.
 */
package com.example.androidtemplate.Reqs;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class InvoiceTransactionsResponse {
	/**
	 * The total is a string and is never checked against the list's size.
	 */
	@SerializedName("total_transaction")
	private String totalTransaction;

	@SerializedName("invoice_transactions")
	private List<InvoiceTransactionsItem> invoiceTransactions;

	public String getTotalTransaction(){
		return totalTransaction;
	}

	/**
	 * Returns the stored list itself, or null when the JSON has no "invoice_transactions" key.
	 */
	public List<InvoiceTransactionsItem> getInvoiceTransactions(){
		return invoiceTransactions;
	}

	public void setInvoiceTransactions(List<InvoiceTransactionsItem> invoiceTransactions) {
		this.invoiceTransactions = invoiceTransactions;
	}

	public void setTotalTransaction(String totalTransaction) {
		this.totalTransaction = totalTransaction;
	}

	@Override
	public String toString(){
		// Concatenating the list calls its toString, which in turn prints each item through
		// InvoiceTransactionsItem.toString.
		return
			"InvoiceTransactionsResponse{" +
			"total_transaction = '" + totalTransaction + '\'' + 
			",invoice_transactions = '" + invoiceTransactions + '\'' + 
			"}";
		}
}
