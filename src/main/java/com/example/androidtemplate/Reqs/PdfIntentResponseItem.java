/*
 * Plain holder for a title, a price as text and an int quantity, reached through its accessors or
 * directly by classes in the same package, since its fields are package-private.
 */
package com.example.androidtemplate.Reqs;

import androidx.annotation.Keep;

@Keep
public class PdfIntentResponseItem{

	int qnt;
	String title;
	String price;

	public String getPrice() {
		return price;
	}

	public int getQnt() {
		return qnt;
	}

	public String getTitle() {
		return title;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setQnt(int qnt) {
		this.qnt = qnt;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
