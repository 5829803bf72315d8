/*
 * Maps one tb_friend_datas row through OrmLite, storing a friend's JSON and update time.
 */
package com.galrator.mydb.model;

import com.custom.bean.BaseModel;
import com.j256.ormlite.field.DatabaseField;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "tb_friend_datas")
public class TFriendDto extends BaseModel {

	@DatabaseField
	public String json;
	/** 朋友id */
	@DatabaseField(id = true)
	public String friendId;
	/** 朋友的员工id */
	@DatabaseField
	public String friendEmployeeId;
	/**
	 * Rows are keyed by friendId, and friendEmployeeId is an ordinary column, so several rows may
	 * share it.
	 */
	@DatabaseField
	public long updateTime;

}
