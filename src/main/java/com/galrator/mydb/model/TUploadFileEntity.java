package com.galrator.mydb.model;

import com.custom.bean.BaseModel;
import com.j256.ormlite.field.DatabaseField;

import com.j256.ormlite.table.DatabaseTable;

/**
 * Upload row: a local file waiting to be uploaded, and the url it got once uploaded.
 */
@DatabaseTable(tableName = "t_upload_file")
public class TUploadFileEntity extends BaseModel {

	/**
	 * filePath is the primary key, so each local file has at most one row.
	 */
	@DatabaseField(id = true)
	public String filePath;
	@DatabaseField
	public String url;
	@DatabaseField
	public long createTime;

}
