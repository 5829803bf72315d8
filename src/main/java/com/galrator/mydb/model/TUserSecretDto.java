/*
 * Maps one t_user_secret row through OrmLite, holding a user's id, phone number, email, note and
 * upload time.
 */
package com.galrator.mydb.model;

import com.custom.bean.BaseModel;
import com.j256.ormlite.field.DatabaseField;

import com.j256.ormlite.table.DatabaseTable;

/**
 * 用于记录用户信息。
 */
@DatabaseTable(tableName = "t_user_secret")
public class TUserSecretDto extends BaseModel {

	/**
	 * This is the primary key, so there is one row per employeeId, and userId is an ordinary
	 * column.
	 */
	@DatabaseField(id = true)
	public String employeeId;
	/** 用户id */
	@DatabaseField
	public String userId;
	@DatabaseField
	public String phoneNum;
	@DatabaseField
	public String email;
	/** 备注 */
	@DatabaseField
	public String extra;
	@DatabaseField
	public long uploadTime;
}
