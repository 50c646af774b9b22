/*
 * Connects Android's SQLiteOpenHelper lifecycle to GlobalDataStore. It opens the store's named
 * database at the store's version, and hands first-time creation and version upgrades to the
 * store's table methods.
 */
package com.fenmevik.common.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class GlobalDataHelper extends SQLiteOpenHelper
{
	final GlobalDataStore owner;

	public GlobalDataHelper(GlobalDataStore table, Context ctx)
	{
		super(ctx, GlobalDataStore.DATABASE_NAME, null, GlobalDataStore.DATABASE_VERSION);
		
		owner = table;
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		owner.createTables(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		owner.upgradeTables(db, owner.context);
	}
}
