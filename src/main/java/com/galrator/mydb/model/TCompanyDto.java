/*
 * Maps one tb_company_datas row through OrmLite, keeping a JSON string and update time per
 * company.
 */
package com.galrator.mydb.model;

import com.custom.bean.BaseModel;
import com.j256.ormlite.field.DatabaseField;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "tb_company_datas")
public class TCompanyDto extends BaseModel {


	@DatabaseField
	public String json;
	/**
	 * This is the primary key, so each company id maps to a single row.
	 */
	@DatabaseField(id = true)
	public String companyId;
	@DatabaseField
	public long updateTime;

}
