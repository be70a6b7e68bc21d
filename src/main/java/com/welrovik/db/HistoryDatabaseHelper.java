/*
 * Opens history.db and manages per-user tables for history and collections, which are made on
 * demand by createDb rather than in onCreate. createDb picks one of four schemas by matching the
 * table name against a prefix plus MainActivity.UserNameTables, and uses tabIsExist to report
 * whether the table was already there. The other methods take the table name from the caller, then
 * insert, page, count, look up, timestamp or delete rows in it. getAlldataCount and getidExist
 * both use the shared cursor field and close it before returning.
 */
package com.welrovik.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.welrovik.swifthorseproject.MainActivity;

public class HistoryDatabaseHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "history.db";
	private static final int VERSION = 1;
	
	private int count;
	private Cursor cursor;
	
	public HistoryDatabaseHelper(Context context, String name,SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	public HistoryDatabaseHelper(Context context) {
		this(context, DB_NAME, null, VERSION);
	}

	/**
	 * Creates nothing here: table names include the current user name, so tables are made later
	 * through createDb.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
	
	/**
	 * 添加招标信息
	 */
	public void insertdb(String tablename, ContentValues values) {
		// SQLiteDatabase.insert reports failure by returning -1 rather than throwing, and that
		// result is not passed back here.
		getWritableDatabase().insert(tablename, null, values);
	}

	/**
	 * 获取招标信息
	 * 
	 * @param limitstart
	 * @param limitsoffset
	 * @return
	 * @throws Exception
	 */
	public Cursor getPagedata(String ztable, int limitstart, int limitsoffset) throws Exception {
		// In SQLite, "limit a,b" skips a rows and returns b rows, so limitstart is a row offset,
		// not a page number; for example, the third page of 20 rows is (40, 20). Rows come newest
		// zb_updatatime first, and every table createDb makes has that column.
		String sql = "select * from "+ztable+" ORDER BY zb_updatatime DESC limit " + limitstart + ","
				+ limitsoffset;
		return getWritableDatabase().rawQuery(sql, null);
	}

	/**
	 * 分页查询(不排序)
	 * 
	 * @return
	 * @throws Exception
	 */
	public Cursor getPageByidLimit(String ztable, int limitstart ,int limitsoffset) throws Exception {
		// Same paging without ORDER BY, so the order is whatever SQLite returns.
		String sql = "select * from "+ztable+" limit " + limitstart + "," + limitsoffset;
		return getWritableDatabase().rawQuery(sql, null);
	}
	
	public int getAlldataCount(String ztable) throws Exception {
		try {
			// Counts by fetching every row. If the query throws, the error reaches the caller.
			String sql = "select * from "+ztable;
			cursor = getWritableDatabase().rawQuery(sql, null);
			count = cursor.getCount();
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}finally{
			if (cursor != null) {
				cursor.close();
			}
		}
		return count;
	}
	
	/**
	 * 查询id是否存在
	 */
	public boolean getidExist(String tablename, String projectkeyid, String projectvalues) {
		// Any null argument answers false without querying.
		if(tablename==null||projectvalues==null||projectkeyid==null){
			if (cursor != null) {
				cursor.close();
				cursor=null;
			}
			return false;
		}
		try {
			// Reads only the key column of every row and compares in Java. The first exact string
			// match returns true; an empty table or no match falls through to false.
			cursor = getWritableDatabase().query(tablename, new String[] { projectkeyid }, null, null, null, null, null);
			if (cursor == null) {
				return false;
			}
			while (cursor.moveToNext()) {
				String id = cursor.getString(cursor.getColumnIndex(projectkeyid));
				if (projectvalues.equals(id)) {
					System.out.println("已收藏");
				return true;
				}
			}
		} catch (Exception e) {
			// Query errors are printed and end as false, whereas getAlldataCount rethrows.
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor =null;
			}
		}
		return false;
	}
	
	/**
	 * 更新每条信息操作时间戳,并返回受影响的行数
	 */
	public int setUpdataTime(String tablename,ContentValues cv, String projectkeyid,String projectvalues) {
		// Every row whose key column equals projectvalues gets cv's columns; the return is the
		// number of rows changed, 0 when none match.
		String where = projectkeyid + "=?";
		return getWritableDatabase().update(tablename, cv, where, new String[] { projectvalues });
	}
	
	/**
	 * 根据招标id删除
	 * @param wherename
	 * @param wherevalue
	 * @return
	 */
	public int DeleteId(String tablename,String wherename,String wherevalue){

		// -1 marks a null argument, which keeps it apart from the 0 that delete returns when
		// nothing matched.
		if (tablename==null||wherename==null||wherevalue==null) {
			return -1;
		}else{
			// wherename is the whole WHERE clause, so it must hold one ? placeholder for
			// wherevalue to bind, for example "pjguanzhu_id=?".
			return getWritableDatabase().delete(tablename, wherename, new String[] { wherevalue });	
		}
	
	}
	
	/**
	 * 创建存储某个用户的表
	 * @param db
	 * @param TABLE_NAME
	 */
	public Boolean createDb(SQLiteDatabase db,String TABLE_NAME) {
		// Returns true only when the table already existed. It returns false both when the table
		// was just created and when the name matched none of the four prefixes.
		Boolean isexist =false;
		// With UserNameTables "abc", only "zbtabsabc" enters this branch; a name built for another
		// user matches no branch and creates nothing.
		if(("zbtabs"+MainActivity.UserNameTables).equals(TABLE_NAME)){
			//招标
			if(!tabIsExist(db, TABLE_NAME)){
				String CREATE_TABLE_SQL ="create table if not exists "+ TABLE_NAME
									+" (zb_id INTEGER PRIMARY KEY AUTOINCREMENT,"
									+"zb_guanzhu_id VARCHAR, zb_tittle VARCHAR,zb_type VARCHAR,zb_area VARCHAR,"
									+ "zb_time VARCHAR,zb_updatatime BIGINT)";
				System.out.println("创建表");
				db.execSQL(CREATE_TABLE_SQL);
			}else{
				isexist=true;
				System.out.println("已经存在表"+TABLE_NAME);
			}
		}else if(("searchproject"+MainActivity.UserNameTables).equals(TABLE_NAME)){
			//项目
			if(!tabIsExist(db, TABLE_NAME)){
				// Same columns as the projectcollect table below; these are the names
				// DbUtils.getValues fills.
				String CREATE_TABLE_SQL = "create table if not exists "+ TABLE_NAME
						+" (pj_id INTEGER PRIMARY KEY AUTOINCREMENT,pjguanzhu_id VARCHAR,pj_title VARCHAR, pj_tv_jzj VARCHAR,"
						+ "pj_tv_type VARCHAR,pj_area_name VARCHAR,pj_tv_yz VARCHAR,  pj_tv_time VARCHAR  ,zb_updatatime BIGINT)";
				System.out.println("创建表");
				db.execSQL(CREATE_TABLE_SQL);
			}else{
				isexist=true;
				System.out.println("已经存在表"+TABLE_NAME);
			}
		}else if(("treetopcollect"+MainActivity.UserNameTables).equals(TABLE_NAME)){
			//招标收藏
			if(!tabIsExist(db, TABLE_NAME)){
				String CREATE_TABLE_SQL ="create table if not exists "+ TABLE_NAME
						+" (tp_id INTEGER PRIMARY KEY AUTOINCREMENT, tp_collect_id VARCHAR,tp_collect_title VARCHAR,"
						+ "tp_collect_type VARCHAR,tp_collect_area VARCHAR,  tp_collect_time VARCHAR  ,zb_updatatime BIGINT)";
				System.out.println("创建表(招标收藏)");
				db.execSQL(CREATE_TABLE_SQL);
			}else{
				isexist=true;
				System.out.println("已经存在表"+TABLE_NAME);
			}
		}else if(("projectcollect"+MainActivity.UserNameTables).equals(TABLE_NAME)){
			//项目收藏
			if(!tabIsExist(db, TABLE_NAME)){
				String CREATE_TABLE_SQL = "create table if not exists "+ TABLE_NAME
						+" (pj_id INTEGER PRIMARY KEY AUTOINCREMENT,pjguanzhu_id VARCHAR,pj_title VARCHAR, pj_tv_jzj VARCHAR,"
						+ "pj_tv_type VARCHAR,pj_area_name VARCHAR,pj_tv_yz VARCHAR,  pj_tv_time VARCHAR  ,zb_updatatime BIGINT)";
				System.out.println("创建表(项目收藏)");
				db.execSQL(CREATE_TABLE_SQL);
			}else{
				isexist=true;
				System.out.println("已经存在表"+TABLE_NAME);
			}
		}
		
		return isexist;
	}
	/**
	 * 判断某张表是否存在
	 * @param db
	 * @param tabName 表名
	 * @return
	 */
	public boolean tabIsExist(SQLiteDatabase db, String tabName){
        boolean result = false;
        try {
            // sqlite_master lists schema objects, so counting table entries with this name gives 1
            // when it exists and 0 when it does not.
            String sql = "select count(*) as c from sqlite_master where type ='table' and name =? ";
            Cursor cursor = db.rawQuery(sql, new String[] { tabName.trim() });
            if (cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if (count > 0) {
                    result = true;
                }
            }
            cursor.close();
        } catch (Exception e) {
        }
        // Any exception, such as trim on a null tabName, is swallowed and leaves result false,
        // which callers read as a missing table.
        return result;
    }

}
