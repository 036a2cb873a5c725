/*
 * Looks up province, city and district rows in a bundled SQLite table, copying the database file
 * out of a raw resource the first time it is needed. Each query method takes the fair lock,
 * reopens the shared database through getWritableDatabase, reads either one row or a nested tree,
 * and then closes the cursor and the database in finally before unlocking. Column positions are
 * fixed: 0 id, 1 pid, 2 name, 4 zipcode, 5 enable flag, 6 city code. getInstance hands out one
 * shared helper, and the constructor fixes db_path from the package name.
 */
package com.prilalor.lib.net;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import com.prilalor.lib.R;
import com.prilalor.lib.bean.CityEntity;
import com.prilalor.lib.bean.DistrictEntity;
import com.prilalor.lib.bean.ProvinceEntity;
import com.prilalor.lib.utils.LogUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class AddressDataBaseHelper {
	/**
	 * Size in bytes of the copy buffer used when extracting the raw resource to disk.
	 */
	private final int BUFFER_SIZE = 400000;  
	public String db_name = "citys.db";
	/**
	 * Fallback kept only if the package lookup in the constructor fails.
	 */
	public String package_name = "com.cssystem.activity";
	private static AddressDataBaseHelper instance;
	private SQLiteDatabase database;
	private Context context;
	/**
	 * A fair lock grants waiting threads access in arrival order; every query method holds it for
	 * its whole open, query, close cycle, and getLock lets callers share it.
	 */
	private final ReentrantLock mLock = new ReentrantLock(true);
	/**
	 * Environment.getDataDirectory() is normally "/data", so this starts as "/data/data/", and the
	 * constructor turns it into "/data/data/<package>/citys.db".
	 */
	public String db_path = "/data" + Environment.getDataDirectory().getAbsolutePath() + "/";
	public String tableName ="citys";
	
	public ReentrantLock getLock() {
		return mLock;
	}
	
	public AddressDataBaseHelper(Context context){
		this.context = context;
		PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo;
		try {
			packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
			package_name = packageInfo.packageName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}  
        // Appended once, in the constructor, so each instance builds its path from the field's
        // initial value.
        db_path+=package_name+"/" + db_name;
	}
	
	public static AddressDataBaseHelper getInstance(Context context) {
		// The context given on the first call is kept; contexts passed later are ignored.
		if (instance == null ) {
			instance = new AddressDataBaseHelper(context);
		}
		return instance;
	}

	
	/**
	 * @return the database
	 */
	public SQLiteDatabase getDatabase() {
		return database;
	}

	/**
	 * @param database the database to set
	 */
	public void setDatabase(SQLiteDatabase database) {
		this.database = database;
	}
	
	public void openDatabase() {
		
		// Replaces the field without closing any database it held before.
		this.database = this.openDatabase(db_path);
		
	}
	
	private SQLiteDatabase openDatabase(String dbfile) {
		SQLiteDatabase db = null;
		try {
			// Copies only when the file is missing, so a file left by an earlier run is reused as
			// it is.
			if (!(new File(dbfile).exists())) {
				InputStream is = this.context.getResources().openRawResource(R.raw.citys);
				FileOutputStream fos = new FileOutputStream(dbfile);
				try {
					byte[] buffer = new byte[BUFFER_SIZE];
					int count = 0;
					// The loop ends when read returns 0 or -1.
					while ((count = is.read(buffer)) > 0) {
						fos.write(buffer, 0, count);
					}
				} finally {
					fos.close(); 
					is.close(); 
				}
			}
			// If copying throws, db stays null and the method returns null; callers check database
			// for null.
			db = SQLiteDatabase.openOrCreateDatabase(dbfile, null); 
		} catch (FileNotFoundException e) {
			Log.e("Database", "File not found"); 
			e.printStackTrace();
		} catch (IOException e) {
			Log.e("Database", "IO exception");
			e.printStackTrace();
		}
		return db;
	}
	
	public synchronized SQLiteDatabase getWritableDatabase() {
		SQLiteDatabase data;
		// The current handle is reused only when it is open and writable; otherwise the stale one
		// is closed and the file is reopened. Because every query method closes the database in
		// finally, each query normally reopens it.
		if(database !=null&&database.isOpen()&&!database.isReadOnly()){
			data = database;
		}else{
			if (database != null){   
	            if (database.isOpen()){  
	            	database.close();   
	            }  
	            database = null;  
           }
			database = openDatabase(db_path);
			data = database; 
        }
		return data;
	}
	
	public ProvinceEntity getAddressProvinceData(String select,String[] selectArgs){
		Cursor cs = null;
		ProvinceEntity entity = new ProvinceEntity();
		try {
			mLock.lock();
			SQLiteDatabase db = null;
			// The return value is ignored; the method's result is read from the database field
			// below.
			getWritableDatabase();
			if (database != null) {
				db = database;
				cs = db.query(tableName,null,select, selectArgs,null, null,null);
				// Only the first matching row is used; with no match the entity comes back with
				// none of its fields set.
				if (cs.getCount()>0) {
					if (cs.moveToNext()) {
						entity.setId(cs.getString(0));
						entity.setPid(cs.getString(1));
						entity.setName(cs.getString(2));
						entity.setEnable_flag(cs.getString(5));
						entity.setCity_code(cs.getString(6));
					}
				}
			}
		} catch (Exception e) {
			// Exceptions are logged and swallowed, so the caller gets the entity as far as it was
			// filled.
			LogUtils.printLogHurley(Log.ERROR, null, LogUtils.getErrorMessage(e));
		}finally{
			if(cs!=null){
				cs.close();
			}
			// Closed after each call; the next call reopens it through getWritableDatabase.
			if(database!=null&&database.isOpen()){
				database.close();
			}
			mLock.unlock();
		}
		return entity;
	}
	
	/**
	 * Same steps and columns as getAddressProvinceData, filling a CityEntity instead.
	 */
	public CityEntity getAddressCityData(String select,String[] selectArgs){
		Cursor cs = null;
		CityEntity cityEntity = new CityEntity();
		try {
			mLock.lock();
			SQLiteDatabase db = null;
			getWritableDatabase();
			if(database!=null){
				db = database;
				cs = db.query(tableName, null, select,selectArgs, null, null, null);
				if (cs.getCount()>0) {
	            	if(cs.moveToNext()){
	            		cityEntity.setId(cs.getString(0));
		            	cityEntity.setPid(cs.getString(1));
		            	cityEntity.setName(cs.getString(2));
		            	cityEntity.setEnable_flag(cs.getString(5));
		            	cityEntity.setCity_code(cs.getString(6));
	            	 }
	            }
			}
		} catch (Exception e) {
			LogUtils.printLogHurley(Log.ERROR, null, LogUtils.getErrorMessage(e));
		} finally{
			if(cs!=null){
				cs.close();
			}
			if(database!=null&&database.isOpen()){
				database.close();
			}
			mLock.unlock();
		}
		return cityEntity;
	}
	
	/**
	 * Same steps and columns as getAddressProvinceData, filling a DistrictEntity instead.
	 */
	public DistrictEntity getAddressDistrictData(String select,String[] selectArgs){
		Cursor cs = null;
		DistrictEntity districtEntity =new DistrictEntity();
		try {
			mLock.lock();
			SQLiteDatabase db = null;
			getWritableDatabase();
			if (database != null) {
				db = database;
				cs = db.query(tableName,null,select, selectArgs,null, null,null);
				if (cs.getCount()>0) {
					if (cs.moveToNext()) {
						districtEntity.setId(cs.getString(0));
						districtEntity.setPid(cs.getString(1));
						districtEntity.setName(cs.getString(2));
						districtEntity.setEnable_flag(cs.getString(5));
						districtEntity.setCity_code(cs.getString(6));
					}
				}
			}
		} catch (Exception e) {
			LogUtils.printLogHurley(Log.ERROR, null, LogUtils.getErrorMessage(e));
		}finally{
			if(cs!=null){
				cs.close();
			}
			if(database!=null&&database.isOpen()){
				database.close();
			}
			mLock.unlock();
		}
		return districtEntity;
	}
	
	/**
	 * @param id
		 *    省、市、区的id
	 * @return str
		 *    省、市、区的名称
	 */
	public String getAddressName(String id){
		Cursor cs = null;
		try {
			mLock.lock();
			SQLiteDatabase db = null;
			getWritableDatabase();
			if (database != null) {
				db = database;
				// Returns the name in column 2 of the first row whose id matches; finally still
				// closes the cursor and database before the value reaches the caller. Returns null
				// on no match or on error.
				cs = db.query(tableName,null,"id=?", new String[]{id},null, null,null);
				if (cs.getCount()>0) {
					if (cs.moveToNext()) {
						String str = cs.getString(2);
						return str;
					}
				}
			}
		} catch (Exception e) {
			LogUtils.printLogHurley(Log.ERROR, null, LogUtils.getErrorMessage(e));
		} finally{
			if(cs!=null){
				cs.close();
			}
			if(database!=null&&database.isOpen()){
				database.close();
			}
			mLock.unlock();
		}
		return null;
	}
	
	/**
	 * @param name
		 *     省、市、区的名称
	 * @return str
		 *     省、市、区的id
	 */
	public String getAddressID(String name){
		Cursor cs = null;
		try {
			mLock.lock();
			SQLiteDatabase db = null;
			getWritableDatabase();
			if (database != null) {
				db = database;
				// Matches the name exactly; when several rows share a name, the id of the first
				// row is returned.
				cs = db.query(tableName,null,"name=?", new String[]{name},null, null,null);
				if (cs.getCount()>0) {
					if (cs.moveToNext()) {
						String str = cs.getString(0);
						return str;
					}
				}
			}
		} catch (Exception e) {
			LogUtils.printLogHurley(Log.ERROR, null, LogUtils.getErrorMessage(e));
		} finally{
			if(cs!=null){
				cs.close();
			}
			if(database!=null&&database.isOpen()){
				database.close();
			}
			mLock.unlock();
		}
		return null;
	}
	
	/**
	 * @param city_code
		 *    省、市、区的city_code
	 * @return str
		 *    省、市、区的名称
	 */
	public String getAddressData(String city_code){
		Cursor cs = null;
		try {
			mLock.lock();
			SQLiteDatabase db = null;
			getWritableDatabase();
			if (database != null) {
				db = database;
				cs = db.query(tableName,null,"city_code=?", new String[]{city_code},null, null,null);
				if (cs.getCount()>0) {
					if (cs.moveToNext()) {
						String str = cs.getString(2);
						return str;
					}
				}
			}
		} catch (Exception e) {
			LogUtils.printLogHurley(Log.ERROR, null, LogUtils.getErrorMessage(e));
		}finally{
			if(cs!=null){
				cs.close();
			}
			if(database!=null&&database.isOpen()){
				database.close();
			}
			mLock.unlock();
		}
		// Returns "" rather than null when nothing matches or an error occurs, unlike
		// getAddressName and getAddressID.
		return "";
	}
	
	/**
	 * Builds a three-level tree: provinces are rows with pid "0000", cities are rows whose pid is
	 * a province id, and districts are rows whose pid is a city id. It runs one query per province
	 * and one per city under a single hold of the lock. For example, one province with two cities
	 * costs 1 + 1 + 2 queries.
	 */
	public List<ProvinceEntity> getAllAddressLists(){
		Cursor cs = null;
		List<ProvinceEntity> proEntityList = new ArrayList<ProvinceEntity>();
		try {
			mLock.lock();
			SQLiteDatabase db = null;
			getWritableDatabase();
			if (database != null) {
				db = database;
				cs = db.query(tableName, null, "pid=?", new String[]{"0000"}, null, null, null);
				if (cs.getCount()>0) {
					while (cs.moveToNext()) {
						ProvinceEntity proEntity = new ProvinceEntity();
						proEntity.setId(cs.getString(0));
						proEntity.setPid(cs.getString(1));
						proEntity.setName(cs.getString(2));
						// This inner cursor is closed after its loop, but on an exception only the
						// outer cursor is closed in finally.
						Cursor mCursor = db.query(tableName, null, "pid=?", new String[]{proEntity.getId()}, null, null, null);
						if (mCursor.getCount()>0) {
							List<CityEntity> ctList = new ArrayList<CityEntity>();
							while (mCursor.moveToNext()) {
								CityEntity mEntity = new CityEntity();
								mEntity.setId(mCursor.getString(0));
								mEntity.setPid(mCursor.getString(1));
								mEntity.setName(mCursor.getString(2));
								Cursor cityCursor = db.query(tableName, null, "pid=?", new String[]{mEntity.getId()}, null, null, null);
								List<DistrictEntity> dList = new ArrayList<DistrictEntity>();
								if (cityCursor.getCount()>0) {
									while (cityCursor.moveToNext()) {
										DistrictEntity entity = new DistrictEntity();
										entity.setPid(cityCursor.getString(1));
										entity.setId(cityCursor.getString(0));
										entity.setName(cityCursor.getString(2));
										// Only districts read zipcode from column 4; this method
										// does not read columns 5 and 6 for any level.
										entity.setZipcode(cityCursor.getString(4));
										dList.add(entity);
									}
								}
								cityCursor.close();
								mEntity.setDistrictList(dList);
								ctList.add(mEntity);
							}
							// A province with no child rows never has setCityList called, while a
							// city with no children gets an empty list.
							proEntity.setCityList(ctList);
						}
						mCursor.close();
						proEntityList.add(proEntity);
					}
				}
			}
		} catch (Exception e) {
			LogUtils.printLogHurley(Log.ERROR, null, LogUtils.getErrorMessage(e));
		}finally{
			if(cs!=null){
				cs.close();
			}
			if(database!=null&&database.isOpen()){
				database.close();
			}
			mLock.unlock();
		}
		return proEntityList;
	}
	
	public void closeDatabase() {
		// Needs a non-null database field, so openDatabase or a query must have run first.
		this.database.close();
	}
}
