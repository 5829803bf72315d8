/*
 * Maps one tb_friend_relationship row through OrmLite, linking friendId to meId and a relationship
 * id.
 */
package com.galrator.mydb.model;

import com.custom.bean.BaseModel;
import com.j256.ormlite.field.DatabaseField;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "tb_friend_relationship")
public class TRelationshipDto extends BaseModel {

	/**
	 * The key is friendId alone, not friendId and meId together, so one friend has one row.
	 */
	@DatabaseField(id = true)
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
