/*
 * Maps one tb_appoint_employee_talks_datas row through OrmLite, holding a JSON string and update
 * time per employee.
 */
package com.galrator.mydb.model;

import com.custom.bean.BaseModel;
import com.j256.ormlite.field.DatabaseField;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "tb_appoint_employee_talks_datas")
public class TAppointEmployeeTalksDto extends BaseModel {

	@DatabaseField
	public String json;
	/**
	 * This is the primary key, so each employeeId has at most one row.
	 */
	@DatabaseField(id = true)
	public String employeeId;
	@DatabaseField
	public long updateTime;

}
