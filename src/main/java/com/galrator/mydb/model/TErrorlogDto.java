/*
 * Maps one t_errorlog row through OrmLite, recording a single error report with its device, phone,
 * app version, page and channel details, plus its upload and repair state. The occurrence time
 * string is the primary key, so two reports with an identical occurTime share one row. Flags and
 * statuses are stored as ints, and the times are a mix of strings and a long.
 */
package com.galrator.mydb.model;

import com.custom.bean.BaseModel;
import com.j256.ormlite.field.DatabaseField;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "t_errorlog")
public class TErrorlogDto extends BaseModel {
	

	/** 员工id */	
	@DatabaseField
	public String employeeId;
	/** 机型型号 */	
	@DatabaseField
	public String phoneModel;
	/** 所属关系 */
	@DatabaseField
	public int ascription;
	/** 手机号码 */
	@DatabaseField
	public String phoneNum;
	/** 原因 */
	@DatabaseField
	public String errType;
	/** 内容 */
	@DatabaseField
	public String errorMsg;
	/** 补充 */
	@DatabaseField
	public String extra;
	/** 发生时间 */
	@DatabaseField(id = true)
	public String occurTime;
	/** app 版本号 */
	@DatabaseField
	public int appVersion;
	/** app 版本名称 */
	@DatabaseField
	public String appVersionName;
	/** 更新时间 */
	@DatabaseField
	public String releaseTime;
	/** 当前所在页面的名称 */
	@DatabaseField
	public String currentPageName;
	/** 渠道 */
	@DatabaseField
	public String channel;
	/** 是否上传 */
	@DatabaseField
	public int isUpload;
	/** 上传时间 */
	@DatabaseField
	public long uploadTime;
	/** 错误内容的摘要 */
	@DatabaseField
	public String contentMd5;
	/** 修复状态 */
	@DatabaseField
	public int repairStatus;
}
