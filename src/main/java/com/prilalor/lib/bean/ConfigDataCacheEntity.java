/*
 * Holds one cached configuration record, made of an id, a whereinfo string, the cached data string
 * and a version number. It can be filled through its setters or from a JSON object.
 */
package com.prilalor.lib.bean;

import com.prilalor.lib.common.JsonKeyConstant;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配置数据缓存类
 *
 */
public class ConfigDataCacheEntity extends BaseEntity{

	private int id;
	private String whereinfo;
	private String datacache;
	private long version;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getWhereinfo() {
		return whereinfo;
	}
	public void setWhereinfo(String whereinfo) {
		this.whereinfo = whereinfo;
	}
	public String getDatacache() {
		return datacache;
	}
	public void setDatacache(String datacache) {
		this.datacache = datacache;
	}
	public long getVersion() {
		return version;
	}
	public void setVersion(long version) {
		this.version = version;
	}
	
	/**
	 * Reads all four fields with strict JSONObject getters, so a missing key or a value of the
	 * wrong type throws JSONException. Fields assigned before that failure keep their new values.
	 */
	public void initConfigDataCacheEntity(JSONObject jsonObject) throws JSONException{
		id = jsonObject.getInt(JsonKeyConstant.jk_id);
		whereinfo = jsonObject.getString(JsonKeyConstant.jk_whereinfo);
		datacache = jsonObject.getString(JsonKeyConstant.jk_datacache);
		version = jsonObject.getLong(JsonKeyConstant.jk_version);
		
	}
	@Override
	public String getAliases() {
		// Returns null, so this bean provides no alias.
		return null;
	}
	
	
}
