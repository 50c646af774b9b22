/*
 * Maps each SQLite storage class to the keyword the helper splices into its CREATE TABLE
 * statement.
 */
package com.fenmevik.withgombridge.db;

public enum SqlColumnType {
	INTEGER("INTEGER"),
	REAL("REAL"),
	BLOB("BLOB"),
	NUMERIC("NUMERIC"),
	TEXT("TEXT");

	String sqlType = null;

	private SqlColumnType(String type) {
		sqlType = type;
	}

	public String getSqlType() {
		return sqlType;
	}
}
