/*
 * Maps OrderRecord objects to the DBLOCATION_NODE table for greenDAO, keyed by the text ID column,
 * which is filled from the record's code. The table has eight columns with no extra index.
 * bindValues writes an entity into statement parameters 1 to 8 in column order, and the readEntity
 * pair builds a new entity, or refills an existing one, from a cursor row at a given offset.
 * Properties ordinals, CREATE TABLE order, bind indexes and cursor offsets must stay aligned, or
 * every following value lands in the wrong field.
 */
package com.ixtefen.android.ocha.framework.db.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import app.db.OrderRecord;
import app.db.DaoSession;

public class DBLocationNodeDao extends AbstractDao<OrderRecord, String>
{
	public static final String TABLENAME = "DBLOCATION_NODE";
	/**
	 * ID, at ordinal 0, is the sole primary key; each later ordinal is that column's cursor offset
	 * within the entity's block.
	 */
	public static class Properties
	{
		public static final Property id = new Property( 0, String.class, "id", true, "ID" );
		public static final Property parentId = new Property( 1, String.class, "parentId", false, "PARENT_ID" );
		public static final Property addTime = new Property( 2, Long.TYPE, "addTime", false, "ADD_TIME" );
		public static final Property updTime = new Property( 3, Long.TYPE, "updTime", false, "UPD_TIME" );
		public static final Property enabled = new Property( 4, Boolean.TYPE, "enabled", false, "ENABLED" );
		public static final Property internalName = new Property( 5, String.class, "internalName", false, "INTERNAL_NAME" );
		public static final Property localName = new Property( 6, String.class, "localName", false, "LOCAL_NAME" );
		public static final Property level = new Property( 7, Integer.TYPE, "level", false, "LEVEL" );
	}


	public DBLocationNodeDao( DaoConfig config, DaoSession daoSession )
	{
		super( config, daoSession );
	}

	/** Creates the underlying database table. */
	public static void createTable( Database db, boolean ifNotExists )
	{
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		// PARENT_ID, INTERNAL_NAME and LOCAL_NAME may be NULL; the timestamps, ENABLED flag and
		// LEVEL are NOT NULL primitives.
		db.execSQL( "CREATE TABLE " + constraint + "\"DBLOCATION_NODE\" (" + "\"ID\" TEXT PRIMARY KEY NOT NULL ," + "\"PARENT_ID\" TEXT," + "\"ADD_TIME\" INTEGER NOT NULL ," + "\"UPD_TIME\" INTEGER NOT NULL ," + "\"ENABLED\" INTEGER NOT NULL ,"
				+ "\"INTERNAL_NAME\" TEXT," + "\"LOCAL_NAME\" TEXT," + "\"LEVEL\" INTEGER NOT NULL );" );
	}

	/** Drops the underlying database table. */
	public static void dropTable( Database db, boolean ifExists )
	{
		String sql = "DROP TABLE " + ( ifExists ? "IF EXISTS " : "" ) + "\"DBLOCATION_NODE\"";
		db.execSQL( sql );
	}

	@Override
	protected final void bindValues( SQLiteStatement stmt, OrderRecord entity )
	{
		// Clearing first leaves skipped null strings as NULL instead of values from the previous
		// bind on a reused statement.
		stmt.clearBindings();

		String id = entity.getCode();
		if( id != null )
		{
			stmt.bindString( 1, id );
		}

		// The entity's name is bound to PARENT_ID, and readEntity reads that column back into
		// setName, so the pairing holds in both directions.
		String parentId = entity.getName();
		if( parentId != null )
		{
			stmt.bindString( 2, parentId );
		}
		stmt.bindLong( 3, entity.getCreatedAt() );
		stmt.bindLong( 4, entity.getUpdatedAt() );
		// Stored as 1 or 0 and read back as true for any non-zero value.
		stmt.bindLong( 5, entity.isActive() ? 1L : 0L );

		String internalName = entity.getMemo();
		if( internalName != null )
		{
			stmt.bindString( 6, internalName );
		}

		String localName = entity.getCategory();
		if( localName != null )
		{
			stmt.bindString( 7, localName );
		}
		// getRank goes to LEVEL, and readEntity returns it through setRank from the same column.
		stmt.bindLong( 8, entity.getRank() );
	}

	@Override
	protected final void bindValues( DatabaseStatement stmt, OrderRecord entity )
	{
		// Identical mapping to the SQLiteStatement overload; the two must be edited together.
		stmt.clearBindings();

		String id = entity.getCode();
		if( id != null )
		{
			stmt.bindString( 1, id );
		}

		String parentId = entity.getName();
		if( parentId != null )
		{
			stmt.bindString( 2, parentId );
		}
		stmt.bindLong( 3, entity.getCreatedAt() );
		stmt.bindLong( 4, entity.getUpdatedAt() );
		stmt.bindLong( 5, entity.isActive() ? 1L : 0L );

		String internalName = entity.getMemo();
		if( internalName != null )
		{
			stmt.bindString( 6, internalName );
		}

		String localName = entity.getCategory();
		if( localName != null )
		{
			stmt.bindString( 7, localName );
		}
		stmt.bindLong( 8, entity.getRank() );
	}

	@Override
	public String readKey( Cursor cursor, int offset )
	{
		// Only the first column of the block is read; a NULL ID yields a null key.
		return cursor.isNull( offset + 0 ) ? null : cursor.getString( offset + 0 );
	}

	/** @inheritdoc */
	@Override
	public OrderRecord readEntity( Cursor cursor, int offset )
	{
		// Arguments follow column order. With offset 2, for example, ID comes from column 2 and
		// LEVEL from column 9.
		OrderRecord entity = new OrderRecord( // entity
				cursor.isNull( offset + 0 ) ? null : cursor.getString( offset + 0 ), // id
				cursor.isNull( offset + 1 ) ? null : cursor.getString( offset + 1 ), // parentId
				cursor.getLong( offset + 2 ), // addTime
				cursor.getLong( offset + 3 ), // updTime
				cursor.getShort( offset + 4 ) != 0, // enabled
				cursor.isNull( offset + 5 ) ? null : cursor.getString( offset + 5 ), // internalName
				cursor.isNull( offset + 6 ) ? null : cursor.getString( offset + 6 ), // localName
				cursor.getInt( offset + 7 ) // level
		);
		return entity;
	}

    @Override
    public void readEntity(Cursor cursor, OrderRecord entity, int offset) {
        // Refreshes an existing instance in place with the same column-to-setter pairs as the
        // constructor path.
        entity.setCode(cursor.isNull( offset + 0 ) ? null : cursor.getString( offset + 0 ));
        entity.setName(cursor.isNull( offset + 1 ) ? null : cursor.getString( offset + 1 ));
        entity.setCreatedAt(cursor.getLong( offset + 2 ));
        entity.setUpdatedAt(cursor.getLong( offset + 3 ));
        entity.setActive(cursor.getShort( offset + 4 ) != 0);
        entity.setMemo(cursor.isNull( offset + 5 ) ? null : cursor.getString( offset + 5 ));
        entity.setCategory(cursor.isNull( offset + 6 ) ? null : cursor.getString( offset + 6 ));
        entity.setRank(cursor.getInt( offset + 7 ));
    }


	/** @inheritdoc */
	@Override
	public String getKey( OrderRecord entity )
	{
		// A null entity returns null rather than throwing; hasKey below has no such guard.
		if( entity != null )
		{
			return entity.getCode();
		}
		else
		{
			return null;
		}
	}

    @Override
    public boolean hasKey(OrderRecord entity) {
        return entity.getCode() != null;
    }

	/** @inheritdoc */
	@Override
	protected final String updateKeyAfterInsert( OrderRecord entity, long rowId )
	{
		// The row id is unused because the key is the entity's own code, already bound as ID.
		return ( entity.getCode() );
	}

	/** @inheritdoc */
	@Override
	public boolean isEntityUpdateable()
	{
		// Returning true lets greenDAO update loaded entities in place through the three-argument
		// readEntity.
		return true;
	}

}
