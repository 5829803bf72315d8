package com.galrator.mydb.model;

import com.custom.bean.BaseModel;
import com.j256.ormlite.field.DatabaseField;

import nordaria.db.DbTable;

/**
 * Company data kept as one JSON string per companyId, with updateTime.
 */
@DbTable(tableName = "tb_company_datas")
public class TCompanyDto extends BaseModel {


	@DatabaseField
	public String json;
	@DatabaseField(li = true)
	public String companyId;
	@DatabaseField
	public long updateTime;

}
