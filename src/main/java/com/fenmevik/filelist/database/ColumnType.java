/*
 * Maps each SQLite column type to the keyword that PlayInfoDbHelper splices into its CREATE TABLE
 * statements.
 */
package com.fenmevik.filelist.database;

/**
SQlite에서 사용하는 ColumnType
**/
public enum ColumnType {
	 INTEGER("INTEGER"),
	 REAL("REAL"),
	 BLOB("BLOB"),
	 NUMERIC("NUMERIC"),
	 TEXT("TEXT");
	
	String sqlType = null;
	ColumnType(String sqlType){
		this.sqlType = sqlType;
	}
	
	public String getSqlType(){
		return sqlType;
	}
}
