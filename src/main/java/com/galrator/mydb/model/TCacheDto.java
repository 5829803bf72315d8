/*
 * Maps one tb_cache_datas row through OrmLite, holding a cached JSON string and its update time.
 */
package com.galrator.mydb.model;

import com.custom.bean.BaseModel;
import com.j256.ormlite.field.DatabaseField;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "tb_cache_datas")
public class TCacheDto extends BaseModel {

	@DatabaseField
	public String json;
	/**
	 * This is the primary key, so each cacheKey has one cached JSON.
	 */
	@DatabaseField(id = true)
	public String cacheKey;
	@DatabaseField
	public long updateTime;

}
