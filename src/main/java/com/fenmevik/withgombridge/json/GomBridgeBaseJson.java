/*
 * Holds the result, result_detail and version strings inherited by the bridge JSON types.
 * getResult reparses the stored string on every call instead of caching a number.
 */
package com.fenmevik.withgombridge.json;

public class GomBridgeBaseJson {
	private String result;
	private String result_detail;
	private String version;

	public int getResult() {
		// 9999 is returned when the result is missing or not a number
		int result = 9999;
		try {
			// A value outside int range, such as "3000000000", also throws and leaves 9999 as the
			// result.
			result = Integer.parseInt(this.result);
		} catch (Exception e) {
		}
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getResultDetail() {
		return result_detail;
	}

	public void setResultDetail(String result_detail) {
		this.result_detail = result_detail;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
