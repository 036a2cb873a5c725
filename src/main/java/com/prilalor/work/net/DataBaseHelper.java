/*
 * Manages one SQLite file holding a config-data cache table and a city table, with insert, update,
 * delete and query helpers. Each data method takes the fair lock, opens the file through
 * getWritableDatabase, works inside a transaction when it writes, and in finally closes the
 * database and releases the lock, so each call reopens the file. getWritableDatabase creates the
 * tables when the stored version is 0 and calls onUpgrade for any other mismatch. Errors are
 * logged and swallowed, so a failure shows up as a null or empty result, or as a write that did
 * not happen.
 */
package com.prilalor.work.net;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.prilalor.lib.bean.ConfigDataCacheEntity;
import com.prilalor.lib.common.Constant;
import com.prilalor.lib.utils.LogUtils;
import com.prilalor.lib.utils.SqliteUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataBaseHelper {
	private static DataBaseHelper instance;
	/**
	 * Fair lock, so waiting threads get it in arrival order; it guards mDatabase across each
	 * open-use-close cycle, and getLock hands it to callers.
	 */
	private final ReentrantLock mLock = new ReentrantLock(true);
	/**
	 * Target schema version, compared with the stored version on every open; set to 1 by the
	 * constructor.
	 */
	private final int mNewVersion;  
	/**
	 * The one connection shared by all methods: it is null before the first open and closed again
	 * after each data method finishes.
	 */
	private SQLiteDatabase mDatabase=null;
	private File mDbFile=null;
	
	public ReentrantLock getLock() {
		return mLock;
	}
	/**
	 * Returns the field as it stands without opening anything, so outside a data method it is null
	 * or closed.
	 */
	public SQLiteDatabase getDatabase() {
		return mDatabase;
	}
	/**
	 * Lazily creates the shared instance on first call and returns the same object afterwards.
	 */
	public static DataBaseHelper getInstance(){
		if(instance==null){
			instance=new DataBaseHelper();
		}
		return instance;
	}
	/**
	 * Only creates the directory if it is missing and fixes the file path; the database is not
	 * opened until getWritableDatabase.
	 */
	public DataBaseHelper(){
		File dir=new File(Constant.DB_DIR);
		if(!dir.exists()){
			dir.mkdirs();
		}
		mDbFile=new File(dir, Constant.DB_NAME);
		mNewVersion=1;
	}
	private static final String T_config_cache="t_minidata_cache";//配置缓存表
	/**
	 * Built once by the static block below; onCreate runs it when the file is new.
	 */
	public static String T_config_cache_create;//配置缓存表建表语句
	private static final String T_citys="t_citys";//城市表
	static{
		//配置缓存表
		List<String> columns=new ArrayList<String>();
		// whereinfo will hold the hash code of a caller's key string, datacache the cached text,
		// and version the caller's version number (see insertConfigDataCache).
		columns.add(SqliteUtils.getColumnString("id",SqliteUtils.SqliteDataType.Integer, false, true));
		columns.add(SqliteUtils.getColumnString("whereinfo",SqliteUtils.SqliteDataType.Text, false));
		columns.add(SqliteUtils.getColumnString("datacache",SqliteUtils.SqliteDataType.Text, true));
		columns.add(SqliteUtils.getColumnString("version",SqliteUtils.SqliteDataType.Integer, true));
		T_config_cache_create=SqliteUtils.getSqlString(T_config_cache, columns);
		//配置缓存end
	}
	 /**
	  * Reuses the connection only if it is open and writable. Otherwise it drops any closed or
	  * read-only one and opens the file, or an in-memory database when no file is set. Example: on
	  * first run the stored version reads 0, so onCreate builds the tables and the version is set
	  * to 1; later opens read 1 and skip the block.
	  */
	 public synchronized SQLiteDatabase getWritableDatabase() {
         if (mDatabase != null  && mDatabase.isOpen()  && !mDatabase.isReadOnly()) {
             return mDatabase;  // 完成，直接返回
         }
         if (mDatabase != null) {
        	 if(mDatabase.isOpen()){
        		 mDatabase.close();
        	 }
             mDatabase=null;
         }
         if(mDbFile==null){
        	 mDatabase=SQLiteDatabase.create(null);
         }else{
        	 mDatabase= SQLiteDatabase.openOrCreateDatabase(mDbFile,  null);
         }
         int version = mDatabase.getVersion();
         if (version != mNewVersion) {
        	 // Schema changes and the new version stamp are committed in the same transaction.
        	 mDatabase.beginTransaction();
             if (version == 0) {
                 onCreate();
             } else {
            	 onUpgrade(version,mNewVersion);
             }
             mDatabase.setVersion(mNewVersion);
             mDatabase.setTransactionSuccessful();
             mDatabase.endTransaction();
         }
         return mDatabase;
     }
	/**
	 * Called only from getWritableDatabase for a new file, inside its transaction and with
	 * mDatabase already open; the city table is created from raw SQL with all-text columns.
	 */
	public void onCreate() {
		//配置缓存，创建
		mDatabase.execSQL(T_config_cache_create);
		//城市表，创建
		mDatabase.execSQL("Create TABLE " + T_citys + " (id Text, pid Text, name Text, enable_flag Text, city_code Text);");
	}
	/**
	 * 数据库更新
	 * @param oldVersion
	 * @param newVersion
	 */
  public void onUpgrade(int oldVersion, int newVersion) {
  }
  
  /**
   * Replaces the cache entry for a key by deleting the row whose whereinfo equals the key's
   * String.hashCode, then inserting a new one, so each hash keeps at most one row. Example: key
   * "abc" has hash 96354, so the where clause is whereinfo=96354. Keys whose hash codes collide
   * share one slot.
   */
  public void insertConfigDataCache(String whereinfo,String datacache,long version){
	  try {
		  mLock.lock();
		  getWritableDatabase();
		  if(mDatabase!=null){
			  mDatabase.beginTransaction();
			  try {
				  // A null key throws here; the exception is caught below and the transaction is
				  // rolled back.
				  String where=("whereinfo="+(whereinfo.hashCode()));
				  mDatabase.delete(T_config_cache, where,null);
				  ContentValues cv=new ContentValues();
				  cv.put("whereinfo", whereinfo.hashCode());
				  cv.put("datacache", datacache);
				  cv.put("version", version);
				  mDatabase.insert(T_config_cache, null, cv);
				  // Reached only if both delete and insert succeed; otherwise endTransaction rolls
				  // both back and the old row stays.
				  mDatabase.setTransactionSuccessful();
			} catch (Exception e) {
				LogUtils.printLogHurley(Log.ERROR,null,LogUtils.getErrorMessage(e));
			}
			  // Kept outside the inner try so every beginTransaction is ended, whether it commits
			  // or rolls back.
			  mDatabase.endTransaction();
		  }
	} catch (Exception e) {
		LogUtils.printLogHurley(Log.ERROR,null,LogUtils.getErrorMessage(e));
	}finally{
		// Closing here is why the next call reopens the file through getWritableDatabase.
		if(mDatabase!=null&&mDatabase.isOpen()){
			mDatabase.close();
		}
		mLock.unlock();
	}
  }
  //根据whereinfo的哈希值查询配置缓存信息
  public ConfigDataCacheEntity getConfigDataCache(String whereinfo){
	  // Returns null when no row matches, when the key is null, or when the query fails; if rows
	  // match, only the first is read, and its whereinfo is the stored hash as text, not the
	  // original key.
	  ConfigDataCacheEntity configDataCache=null;
	  Cursor cs=null;
	  try {
		  mLock.lock();
		  // The database is opened writable even for reads, so a first read on a new file also
		  // creates the tables.
		  getWritableDatabase();
		  if(mDatabase!=null){
			  String select="whereinfo=? ";
			  String[] args={whereinfo.hashCode()+""};
			  cs=mDatabase.query(T_config_cache, null, select, args, null, null, null);
			  if(cs.getCount()>0){
				  if(cs.moveToNext()){
					  configDataCache=new ConfigDataCacheEntity();
					  configDataCache.setId(cs.getInt(cs.getColumnIndexOrThrow("id")));
					  configDataCache.setWhereinfo(cs.getString(cs.getColumnIndexOrThrow("whereinfo")));
					  configDataCache.setDatacache(cs.getString(cs.getColumnIndexOrThrow("datacache")));
					  configDataCache.setVersion(cs.getLong(cs.getColumnIndexOrThrow("version")));
				  }
			  }
		  }
	} catch (Exception e) {
		LogUtils.printLogHurley(Log.ERROR,null,LogUtils.getErrorMessage(e));
	}finally{
		if(cs!=null){
			cs.close();
		}
		if(mDatabase!=null&&mDatabase.isOpen()){
			mDatabase.close();
		}
		mLock.unlock();
	}
	  return configDataCache;
  }
/**
 * 对表插入一行
 * @param tablename
 * @param cv
 */
public void insertTable(String tablename,ContentValues cv) {
	// Inserts one row into any table in its own transaction; on error the insert is logged and
	// rolled back, and the caller gets no signal either way.
	try {
		mLock.lock();
		getWritableDatabase();
		if(mDatabase!=null){
			mDatabase.beginTransaction();
			try {
				mDatabase.insert(tablename, null, cv);
				mDatabase.setTransactionSuccessful();
			} catch (Exception e) {
				LogUtils.printLogHurley(Log.ERROR,null,LogUtils.getErrorMessage(e));
			}
			mDatabase.endTransaction();
		}
	} catch (Exception e) {
		LogUtils.printLogHurley(Log.ERROR,null,LogUtils.getErrorMessage(e));
	}finally{
		if(mDatabase!=null&&mDatabase.isOpen()){
			mDatabase.close();
		}
		mLock.unlock();
	}
}
/**
 * Updates the rows matched by whereinfo, filling its ? placeholders from whereinfos; a null
 * whereinfo updates every row, as SQLiteDatabase.update does.
 */
public void updateTable(String tablename,ContentValues cv,String whereinfo,String[] whereinfos) {
	try {
		mLock.lock();
		getWritableDatabase();
		if(mDatabase!=null){
			mDatabase.beginTransaction();
			try {
				mDatabase.update(tablename, cv, whereinfo, whereinfos);
				mDatabase.setTransactionSuccessful();
			} catch (Exception e) {
				LogUtils.printLogHurley(Log.ERROR,null,LogUtils.getErrorMessage(e));
			}
			mDatabase.endTransaction();
		}
	} catch (Exception e) {
		LogUtils.printLogHurley(Log.ERROR,null,LogUtils.getErrorMessage(e));
	}finally{
		if(mDatabase!=null&&mDatabase.isOpen()){
			mDatabase.close();
		}
		mLock.unlock();
	}
}
//删除
public void deleteTable(String tablename,String whereinfo,String[] whereinfoArray) {
	// Deletes the matching rows in a transaction; a null whereinfo deletes every row in the table.
	try {
		mLock.lock();
		getWritableDatabase();
		if(mDatabase!=null){
			mDatabase.beginTransaction();
			try {
				mDatabase.delete(tablename, whereinfo, whereinfoArray);
				mDatabase.setTransactionSuccessful();
			} catch (Exception e) {
				LogUtils.printLogHurley(Log.ERROR,null,LogUtils.getErrorMessage(e));
			}
			mDatabase.endTransaction();
		}
	} catch (Exception e) {
		LogUtils.printLogHurley(Log.ERROR,null,LogUtils.getErrorMessage(e));
	}finally{
		if(mDatabase!=null&&mDatabase.isOpen()){
			mDatabase.close();
		}
		mLock.unlock();
	}
}
//查询
public JSONArray getTableLists(String tablename,String whereinfo,String[] whereinfoArray){
	// Each row becomes a JSONObject keyed by column name with every value as a string; the result
	// is empty when nothing matches, and holds the rows read so far if an error interrupts the
	// loop.
	Cursor cursor=null;
	JSONArray jsonArrays=new JSONArray();
	
	try {
		mLock.lock();
		getWritableDatabase();
		if(mDatabase!=null){
			cursor=mDatabase.query(tablename, null, whereinfo, whereinfoArray, null, null, null);
			if(cursor.getCount()>0){
				JSONObject jsonObject=null;
				while(cursor.moveToNext()){
					jsonObject=new JSONObject();
					int size=cursor.getColumnCount();
					for(int i=0;i<size;i++){
						// A SQL NULL comes back from getString as null, and the + "" turns it into
						// the text "null".
						jsonObject.put(cursor.getColumnName(i), (cursor.getString(i)+""));
					}
					jsonArrays.put(jsonObject);
				}
			}
		}
	} catch (Exception e) {
		LogUtils.printLogHurley(Log.ERROR,null,LogUtils.getErrorMessage(e));
	}finally{
		if(cursor!=null){
			cursor.close();
		}
		if(mDatabase!=null&&mDatabase.isOpen()){
			mDatabase.close();
		}
		mLock.unlock();
	}
	
	return jsonArrays;
}
// orderBy
public JSONArray getTableLists(String tablename,String whereinfo,String[] whereinfoArray,String orderBy){
	// Same as the overload above, with orderBy passed as the ORDER BY clause without the keywords;
	// null leaves the row order unspecified.
	Cursor cursor=null;
	JSONArray jsonArrays=new JSONArray();
	
	try {
		mLock.lock();
		getWritableDatabase();
		if(mDatabase!=null){
			cursor=mDatabase.query(tablename, null, whereinfo, whereinfoArray, null, null, orderBy);
			if(cursor.getCount()>0){
				JSONObject jsonObject=null;
				while(cursor.moveToNext()){
					jsonObject=new JSONObject();
					int size=cursor.getColumnCount();
					for(int i=0;i<size;i++){
						jsonObject.put(cursor.getColumnName(i), (cursor.getString(i)+""));
					}
					jsonArrays.put(jsonObject);
				}
			}
		}
	} catch (Exception e) {
		LogUtils.printLogHurley(Log.ERROR,null,LogUtils.getErrorMessage(e));
	}finally{
		if(cursor!=null){
			cursor.close();
		}
		if(mDatabase!=null&&mDatabase.isOpen()){
			mDatabase.close();
		}
		mLock.unlock();
	}
	
	return jsonArrays;
}
}
