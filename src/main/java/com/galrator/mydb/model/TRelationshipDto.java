package com.galrator.mydb.model;

import com.custom.bean.BaseModel;
import com.j256.ormlite.field.DatabaseField;

import nordaria.db.DbTable;

/**
 * Links meId to a friend by relationshipId; friendEmployeeId is also stored on this row.
 */
@DbTable(tableName = "tb_friend_relationship")
public class TRelationshipDto extends BaseModel {

	@DatabaseField(li = true)
	public String friendId;
	@DatabaseField
	public String meId;
	@DatabaseField
	public String relationshipId;
	@DatabaseField
	public long updateTime;
	@DatabaseField
	public String friendEmployeeId;
}
