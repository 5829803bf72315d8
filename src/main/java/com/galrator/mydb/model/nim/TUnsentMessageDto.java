package com.galrator.mydb.model.nim;

import com.custom.bean.BaseModel;
import com.j256.ormlite.field.DatabaseField;

import nordaria.db.DbTable;

/**
 * Keeps an unsent message per sessionId: its content, extra text and updateTime.
 */
@DbTable(tableName = "t_unsend_message")
public class TUnsentMessageDto extends BaseModel {

	@DatabaseField(li = true)
	public String sessionId;
	@DatabaseField
	public String content;
	@DatabaseField
	public String extra;
	@DatabaseField
	public long updateTime;

}
