/*
 * Maps one t_unsend_message row through OrmLite, keeping unsent content and an extra string per
 * session with an update time.
 */
package com.galrator.mydb.model.nim;

import com.custom.bean.BaseModel;
import com.j256.ormlite.field.DatabaseField;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "t_unsend_message")
public class TUnsentMessageDto extends BaseModel {

	/**
	 * This is the primary key, so each session has at most one row.
	 */
	@DatabaseField(id = true)
	public String sessionId;
	@DatabaseField
	public String content;
	@DatabaseField
	public String extra;
	@DatabaseField
	public long updateTime;

}
