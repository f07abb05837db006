/*
 * Maps SessionRecord objects to the DBLOCATION_META_NODE table for greenDAO, keyed by the text ID
 * column, which is taken from the record's username. createTable and dropTable handle the
 * eight-column schema, which has no index beyond the primary key. bindValues copies the entity
 * into statement parameters 1 to 8, and the readEntity pair builds a new entity, or updates an
 * existing one, from a cursor row at a given offset. Properties ordinals, CREATE TABLE order, bind
 * indexes and cursor offsets share one layout that every method depends on.
 */
package com.ixtefen.android.ocha.framework.db.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import app.db.SessionRecord;
import app.db.DaoSession;

public class DBLocationMetaNodeDao extends AbstractDao<SessionRecord, String>
{
	public static final String TABLENAME = "DBLOCATION_META_NODE";
	/**
	 * Ordinal 0 (ID) is the only primary-key property; each ordinal equals the column's cursor
	 * offset within the entity's block.
	 */
	public static class Properties
	{
		public static final Property id = new Property( 0, String.class, "id", true, "ID" );
		public static final Property addTime = new Property( 1, Long.TYPE, "addTime", false, "ADD_TIME" );
		public static final Property updTime = new Property( 2, Long.TYPE, "updTime", false, "UPD_TIME" );
		public static final Property enabled = new Property( 3, Boolean.TYPE, "enabled", false, "ENABLED" );
		public static final Property internalName = new Property( 4, String.class, "internalName", false, "INTERNAL_NAME" );
		public static final Property localName = new Property( 5, String.class, "localName", false, "LOCAL_NAME" );
		public static final Property level = new Property( 6, Integer.TYPE, "level", false, "LEVEL" );
		public static final Property isVisible = new Property( 7, Boolean.TYPE, "isVisible", false, "IS_VISIBLE" );
	}


	public DBLocationMetaNodeDao( DaoConfig config, DaoSession daoSession )
	{
		super( config, daoSession );
	}

	/** Creates the underlying database table. */
	public static void createTable( Database db, boolean ifNotExists )
	{
		// An empty prefix makes CREATE fail when the table already exists; "IF NOT EXISTS " turns
		// a repeat call into a no-op.
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		// Only INTERNAL_NAME and LOCAL_NAME accept NULL, matching the two nullable strings bound
		// after ID.
		db.execSQL( "CREATE TABLE " + constraint + "\"DBLOCATION_META_NODE\" (" + "\"ID\" TEXT PRIMARY KEY NOT NULL ," + "\"ADD_TIME\" INTEGER NOT NULL ," + "\"UPD_TIME\" INTEGER NOT NULL ," + "\"ENABLED\" INTEGER NOT NULL ," + "\"INTERNAL_NAME\" TEXT,"
				+ "\"LOCAL_NAME\" TEXT," + "\"LEVEL\" INTEGER NOT NULL ," + "\"IS_VISIBLE\" INTEGER NOT NULL );" );
	}

	/** Drops the underlying database table. */
	public static void dropTable( Database db, boolean ifExists )
	{
		String sql = "DROP TABLE " + ( ifExists ? "IF EXISTS " : "" ) + "\"DBLOCATION_META_NODE\"";
		db.execSQL( sql );
	}

	@Override
	protected final void bindValues( SQLiteStatement stmt, SessionRecord entity )
	{
		// Null strings are skipped below, so clearing is what leaves their slots NULL rather than
		// holding a previous entity's value.
		stmt.clearBindings();

		String id = entity.getUsername();
		if( id != null )
		{
			stmt.bindString( 1, id );
		}
		// ADD_TIME and UPD_TIME receive getLastSeenAt and getExpiresAt. The readEntity methods
		// return these columns through the same pair, so each field survives a round trip.
		stmt.bindLong( 2, entity.getLastSeenAt() );
		stmt.bindLong( 3, entity.getExpiresAt() );
		// Booleans go in as 1 or 0 and come back true for any non-zero value.
		stmt.bindLong( 4, entity.isRemembered() ? 1L : 0L );

		String internalName = entity.getRefreshToken();
		if( internalName != null )
		{
			stmt.bindString( 5, internalName );
		}

		String localName = entity.getAvatarUrl();
		if( localName != null )
		{
			stmt.bindString( 6, localName );
		}
		stmt.bindLong( 7, entity.getLevel() );
		stmt.bindLong( 8, entity.isPremium() ? 1L : 0L );
	}

	@Override
	protected final void bindValues( DatabaseStatement stmt, SessionRecord entity )
	{
		// Must mirror the SQLiteStatement overload exactly; greenDAO may use either one depending
		// on the database wrapper.
		stmt.clearBindings();

		String id = entity.getUsername();
		if( id != null )
		{
			stmt.bindString( 1, id );
		}
		stmt.bindLong( 2, entity.getLastSeenAt() );
		stmt.bindLong( 3, entity.getExpiresAt() );
		stmt.bindLong( 4, entity.isRemembered() ? 1L : 0L );

		String internalName = entity.getRefreshToken();
		if( internalName != null )
		{
			stmt.bindString( 5, internalName );
		}

		String localName = entity.getAvatarUrl();
		if( localName != null )
		{
			stmt.bindString( 6, localName );
		}
		stmt.bindLong( 7, entity.getLevel() );
		stmt.bindLong( 8, entity.isPremium() ? 1L : 0L );
	}

	@Override
	public String readKey( Cursor cursor, int offset )
	{
		// Reads only the key column at the start of the block; a NULL ID returns null.
		return cursor.isNull( offset + 0 ) ? null : cursor.getString( offset + 0 );
	}

	/** @inheritdoc */
	@Override
	public SessionRecord readEntity( Cursor cursor, int offset )
	{
		// Constructor arguments follow column order. With offset 3, for example, ID is read from
		// column 3 and IS_VISIBLE from column 10.
		SessionRecord entity = new SessionRecord( // entity
				cursor.isNull( offset + 0 ) ? null : cursor.getString( offset + 0 ), // id
				cursor.getLong( offset + 1 ), // addTime
				cursor.getLong( offset + 2 ), // updTime
				cursor.getShort( offset + 3 ) != 0, // enabled
				cursor.isNull( offset + 4 ) ? null : cursor.getString( offset + 4 ), // internalName
				cursor.isNull( offset + 5 ) ? null : cursor.getString( offset + 5 ), // localName
				cursor.getInt( offset + 6 ), // level
				cursor.getShort( offset + 7 ) != 0 // isVisible
		);
		return entity;
	}

    @Override
    public void readEntity(Cursor cursor, SessionRecord entity, int offset) {
        // Updates an existing instance with the same column-to-setter pairs as the constructor
        // path above.
        entity.setUsername(cursor.isNull( offset + 0 ) ? null : cursor.getString( offset + 0 ));
        entity.setLastSeenAt(cursor.getLong( offset + 1 ));
        entity.setExpiresAt(cursor.getLong( offset + 2 ));
        entity.setRemembered(cursor.getShort( offset + 3 ) != 0);
        entity.setRefreshToken(cursor.isNull( offset + 4 ) ? null : cursor.getString( offset + 4 ));
        entity.setAvatarUrl(cursor.isNull( offset + 5 ) ? null : cursor.getString( offset + 5 ));
        entity.setLevel(cursor.getInt( offset + 6 ));
        entity.setPremium(cursor.getShort( offset + 7 ) != 0);
    }


	/** @inheritdoc */
	@Override
	public String getKey( SessionRecord entity )
	{
		// A null entity gives a null key; hasKey, by contrast, requires a non-null entity.
		if( entity != null )
		{
			return entity.getUsername();
		}
		else
		{
			return null;
		}
	}

    @Override
    public boolean hasKey(SessionRecord entity) {
        return entity.getUsername() != null;
    }

	/** @inheritdoc */
	@Override
	protected final String updateKeyAfterInsert( SessionRecord entity, long rowId )
	{
		// The row id SQLite returns is discarded, because the username key is already set before
		// the insert.
		return ( entity.getUsername() );
	}

	/** @inheritdoc */
	@Override
	public boolean isEntityUpdateable()
	{
		return true;
	}

}
