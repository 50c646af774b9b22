/*
 * Listing response holding the folder path, the totalitem count as text and an array of
 * GomBridgeItem entries, on top of the inherited result fields.
 */
package com.fenmevik.withgombridge.json;

public class GomBridgeListRoot extends GomBridgeBaseJson {
	private String path;
	private String totalitem;
	private GomBridgeItem[] item;
	
	public GomBridgeListRoot(String path, String totalitem, GomBridgeItem[] item) {
		this.path = path;
		this.totalitem = totalitem;
		this.item = item;
	}
	
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public String getTotalitem() {
		return totalitem;
	}
	public void setTotalitem(String totalitem) {
		this.totalitem = totalitem;
	}
	public GomBridgeItem[] getItem() {
		return item;
	}
	public void setItem(GomBridgeItem[] item) {
		this.item = item;
	}

	@Override
	public String toString() {
		// Uses getResult, so a missing or unparsable result prints as 9999. Each item's toString
		// ends in a newline, which separates the appended entries.
		String logString = String.format("result : %s, msg : %s\n path : %s, total item : %s\n", getResult(),
				getResultDetail(), path, totalitem);
		if (item != null) {
			for (int i = 0; i < item.length; i++)
				logString += item[i].toString();
			return logString;
		}
		return logString;
	}
}
