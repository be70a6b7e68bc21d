/*
 * Serializable holder that pairs an item count with an item collection.
 */
package com.welrovik.webservice;

import java.io.Serializable;

/**
 * List here is a type parameter, not java.util.List, so itemList has whatever type the caller
 * chooses. That type must be serializable for the holder to serialize.
 */
public class ReceiveDataParam<List> implements Serializable {

	private static final long serialVersionUID = -7433041912155385935L;

	private int itemNumber;

	private List itemList;

	public int getItemNumber() {
		return itemNumber;
	}

	public void setItemNumber(int itemNumber) {
		this.itemNumber = itemNumber;
	}

	public List getItemList() {
		return itemList;
	}

	public void setItemList(List itemList) {
		this.itemList = itemList;
	}

	public ReceiveDataParam() {

	}

	public ReceiveDataParam(int itemNumber, List itemList) {
		super();
		this.itemNumber = itemNumber;
		this.itemList = itemList;
	}

}
