/*
 * Status words a server reply carries, compared exactly and case-sensitively.
 */
package com.fenmevik.withgombridge.remote;

enum ResponseCode
{
	NONE(""),
	OK("ok"),
	AUTH_REQUIRED("authorization required"),
	AUTH_FAILED("authorization failed"),
	NO_AUTH("no authorization"),
	UPDATE_REQUIRED("update required"),
	NOT_INSTALLED("not installed"),
	NOT_AVAILABLE("not available");

	private ResponseCode(String text)
	{
		this.text = text;
	}
	
	String getText()
	{
		return this.text;
	}
	
	public boolean matches(String text)
	{
		return text.equals(this.getText());
	}

	public static ResponseCode fromString(String text)
	{
		// Text that matches no constant, such as "OK" in upper case, gives NONE.
		ResponseCode result = NONE;
		ResponseCode[] values = values();

		for (int i = 0; i < values.length; i++) {
			if (text.equals(values[i].getText())) {
				result = values[i];
				break;
			}
		}

		return result;
	}
	
	private String text;
	
}
