/*
 * Maps AccountRecord objects to rows of the DBITEM_TILE SQLite table for greenDAO, keyed by the
 * text CLIENT_ID column, which is filled from the record's shop name. createTable and dropTable
 * manage the schema, and bindValues writes an entity's twelve values into a prepared statement in
 * column order. The two readEntity methods build a new entity, or refill an existing one, from a
 * cursor row starting at a given column offset. Properties ordinals, the CREATE TABLE column
 * order, the bind indexes (ordinal plus one) and the cursor offsets form one shared layout.
 * Changing any one of them without the others shifts every later value.
 */
package com.ixtefen.android.ocha.framework.db.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import app.db.AccountRecord;
import app.db.DaoSession;

public class DBItemTileDao extends AbstractDao<AccountRecord, String>
{
	public static final String TABLENAME = "DBITEM_TILE";
	/**
	 * Column descriptors used by greenDAO queries. Each ordinal is the column's position in the
	 * table and in cursor rows, and the true flag marks CLIENT_ID as the only primary key.
	 */
	public static class Properties
	{
		public static final Property clientId = new Property( 0, String.class, "clientId", true, "CLIENT_ID" );
		public static final Property serverId = new Property( 1, Long.TYPE, "serverId", false, "SERVER_ID" );
		public static final Property itemId = new Property( 2, String.class, "itemId", false, "ITEM_ID" );
		public static final Property name = new Property( 3, String.class, "name", false, "NAME" );
		public static final Property imageData = new Property( 4, String.class, "imageData", false, "IMAGE_DATA" );
		public static final Property color = new Property( 5, Integer.TYPE, "color", false, "COLOR" );
		public static final Property enabled = new Property( 6, Boolean.TYPE, "enabled", false, "ENABLED" );
		public static final Property version = new Property( 7, Long.TYPE, "version", false, "VERSION" );
		public static final Property clientData = new Property( 8, String.class, "clientData", false, "CLIENT_DATA" );
		public static final Property updateTime = new Property( 9, Long.TYPE, "updateTime", false, "UPDATE_TIME" );
		public static final Property addTime = new Property( 10, Long.TYPE, "addTime", false, "ADD_TIME" );
		public static final Property dirty = new Property( 11, Boolean.TYPE, "dirty", false, "DIRTY" );
	}


	public DBItemTileDao( DaoConfig config, DaoSession daoSession )
	{
		super( config, daoSession );
	}

	/** Creates the underlying database table. */
	public static void createTable( Database db, boolean ifNotExists )
	{
		// With ifNotExists false the prefix is empty, so both CREATE statements fail if the table
		// or index already exists. The same prefix guards the index, which makes a repeated call
		// with true harmless.
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		// Only ITEM_ID, NAME, IMAGE_DATA and CLIENT_DATA accept NULL. The other columns are NOT
		// NULL, matching the primitive longs, ints and booleans bound and read for them.
		db.execSQL( "CREATE TABLE " + constraint + "\"DBITEM_TILE\" (" + "\"CLIENT_ID\" TEXT PRIMARY KEY NOT NULL ," + "\"SERVER_ID\" INTEGER NOT NULL ," + "\"ITEM_ID\" TEXT," + "\"NAME\" TEXT," + "\"IMAGE_DATA\" TEXT," + "\"COLOR\" INTEGER NOT NULL ,"
				+ "\"ENABLED\" INTEGER NOT NULL ," + "\"VERSION\" INTEGER NOT NULL ," + "\"CLIENT_DATA\" TEXT," + "\"UPDATE_TIME\" INTEGER NOT NULL ," + "\"ADD_TIME\" INTEGER NOT NULL ," + "\"DIRTY\" INTEGER NOT NULL );" );
		// The index references the table, so it must be created after it. It speeds lookups and
		// ordering on ITEM_ID.
		db.execSQL( "CREATE INDEX " + constraint + "IDX_DBITEM_TILE_ITEM_ID" + " ON \"DBITEM_TILE\" (\"ITEM_ID\" ASC);" );
	}

	/** Drops the underlying database table. */
	public static void dropTable( Database db, boolean ifExists )
	{
		// In SQLite, dropping the table also removes IDX_DBITEM_TILE_ITEM_ID, so no separate DROP
		// INDEX is needed.
		String sql = "DROP TABLE " + ( ifExists ? "IF EXISTS " : "" ) + "\"DBITEM_TILE\"";
		db.execSQL( sql );
	}

	@Override
	protected final void bindValues( SQLiteStatement stmt, AccountRecord entity )
	{
		// Null strings are skipped rather than bound. Clearing first makes those slots NULL;
		// without it, a reused statement would keep the previous entity's value there.
		stmt.clearBindings();

		// Statement parameters are 1-based, so property ordinal 0 (CLIENT_ID) goes to index 1 and
		// each later column to its ordinal plus one.
		String clientId = entity.getShopName();
		// A null shop name leaves parameter 1 NULL, and SQLite then rejects the insert because of
		// the NOT NULL primary key.
		if( clientId != null )
		{
			stmt.bindString( 1, clientId );
		}
		stmt.bindLong( 2, entity.getTimestamp() );

		String itemId = entity.getPhoneNumber();
		if( itemId != null )
		{
			stmt.bindString( 3, itemId );
		}

		String name = entity.getEmailAddress();
		if( name != null )
		{
			stmt.bindString( 4, name );
		}

		String imageData = entity.getAddress();
		if( imageData != null )
		{
			stmt.bindString( 5, imageData );
		}
		stmt.bindLong( 6, entity.getLevel() );
		// Booleans are stored as 1 or 0; the readEntity methods treat any non-zero value as true.
		stmt.bindLong( 7, entity.isVerified() ? 1L : 0L );
		stmt.bindLong( 8, entity.getExpiresAt() );

		String clientData = entity.getToken();
		if( clientData != null )
		{
			stmt.bindString( 9, clientData );
		}
		stmt.bindLong( 10, entity.getLastLoginAt() );
		stmt.bindLong( 11, entity.getModifiedAt() );
		stmt.bindLong( 12, entity.isLocked() ? 1L : 0L );
	}

	@Override
	protected final void bindValues( DatabaseStatement stmt, AccountRecord entity )
	{
		// Same column-to-getter mapping as the SQLiteStatement overload, written through
		// greenDAO's Database wrapper. Both overloads must change together when a column changes.
		stmt.clearBindings();

		String clientId = entity.getShopName();
		if( clientId != null )
		{
			stmt.bindString( 1, clientId );
		}
		stmt.bindLong( 2, entity.getTimestamp() );

		String itemId = entity.getPhoneNumber();
		if( itemId != null )
		{
			stmt.bindString( 3, itemId );
		}

		String name = entity.getEmailAddress();
		if( name != null )
		{
			stmt.bindString( 4, name );
		}

		String imageData = entity.getAddress();
		if( imageData != null )
		{
			stmt.bindString( 5, imageData );
		}
		stmt.bindLong( 6, entity.getLevel() );
		stmt.bindLong( 7, entity.isVerified() ? 1L : 0L );
		stmt.bindLong( 8, entity.getExpiresAt() );

		String clientData = entity.getToken();
		if( clientData != null )
		{
			stmt.bindString( 9, clientData );
		}
		stmt.bindLong( 10, entity.getLastLoginAt() );
		stmt.bindLong( 11, entity.getModifiedAt() );
		stmt.bindLong( 12, entity.isLocked() ? 1L : 0L );
	}

	@Override
	public String readKey( Cursor cursor, int offset )
	{
		// The key is the first column of the entity's block, so offset alone locates it. A NULL
		// there yields a null key.
		return cursor.isNull( offset + 0 ) ? null : cursor.getString( offset + 0 );
	}

	/** @inheritdoc */
	@Override
	public AccountRecord readEntity( Cursor cursor, int offset )
	{
		// Values are passed in column order to the all-fields constructor. The offset lets the row
		// be read when these columns follow others in a joined query; for example, offset 5 reads
		// CLIENT_ID from column 5 and DIRTY from column 16.
		AccountRecord entity = new AccountRecord( // entity
				cursor.isNull( offset + 0 ) ? null : cursor.getString( offset + 0 ), // clientId
				cursor.getLong( offset + 1 ), // serverId
				cursor.isNull( offset + 2 ) ? null : cursor.getString( offset + 2 ), // itemId
				cursor.isNull( offset + 3 ) ? null : cursor.getString( offset + 3 ), // name
				cursor.isNull( offset + 4 ) ? null : cursor.getString( offset + 4 ), // imageData
				cursor.getInt( offset + 5 ), // color
				cursor.getShort( offset + 6 ) != 0, // enabled
				cursor.getLong( offset + 7 ), // version
				cursor.isNull( offset + 8 ) ? null : cursor.getString( offset + 8 ), // clientData
				cursor.getLong( offset + 9 ), // updateTime
				cursor.getLong( offset + 10 ), // addTime
				cursor.getShort( offset + 11 ) != 0 // dirty
		);
		return entity;
	}

    @Override
    public void readEntity(Cursor cursor, AccountRecord entity, int offset) {
        // Refills an existing instance in place, for example a cached one, using the same
        // column-to-setter pairs as the constructor path, so no new object is allocated.
        entity.setShopName(cursor.isNull( offset + 0 ) ? null : cursor.getString( offset + 0 ));
        entity.setTimestamp(cursor.getLong( offset + 1 ));
        entity.setPhoneNumber(cursor.isNull( offset + 2 ) ? null : cursor.getString( offset + 2 ));
        entity.setEmailAddress(cursor.isNull( offset + 3 ) ? null : cursor.getString( offset + 3 ));
        entity.setAddress(cursor.isNull( offset + 4 ) ? null : cursor.getString( offset + 4 ));
        entity.setLevel(cursor.getInt( offset + 5 ));
        entity.setVerified(cursor.getShort( offset + 6 ) != 0);
        entity.setExpiresAt(cursor.getLong( offset + 7 ));
        entity.setToken(cursor.isNull( offset + 8 ) ? null : cursor.getString( offset + 8 ));
        entity.setLastLoginAt(cursor.getLong( offset + 9 ));
        entity.setModifiedAt(cursor.getLong( offset + 10 ));
        entity.setLocked(cursor.getShort( offset + 11 ) != 0);
    }


	/** @inheritdoc */
	@Override
	public String getKey( AccountRecord entity )
	{
		// A null entity yields a null key instead of throwing. hasKey below dereferences its
		// argument without this check.
		if( entity != null )
		{
			return entity.getShopName();
		}
		else
		{
			return null;
		}
	}

    @Override
    public boolean hasKey(AccountRecord entity) {
        return entity.getShopName() != null;
    }

	/** @inheritdoc */
	@Override
	protected final String updateKeyAfterInsert( AccountRecord entity, long rowId )
	{
		// The SQLite row id is ignored, because the key is the entity's own string, which
		// bindValues already wrote as CLIENT_ID.
		return ( entity.getShopName() );
	}

	/** @inheritdoc */
	@Override
	public boolean isEntityUpdateable()
	{
		// Returning true tells greenDAO that loaded entities may be updated in place, which is
		// what the three-argument readEntity does.
		return true;
	}

}
