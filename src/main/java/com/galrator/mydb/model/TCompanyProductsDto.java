/*
 * Maps one tb_company_products row through OrmLite, holding product and company info strings plus
 * an update time.
 */
package com.galrator.mydb.model;

import com.custom.bean.BaseModel;
import com.j256.ormlite.field.DatabaseField;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "tb_company_products")
public class TCompanyProductsDto extends BaseModel {

    @DatabaseField
    public String products;

    /**
     * This is the primary key, so each company has one row carrying both strings.
     */
    @DatabaseField(id = true)
    public String companyId;

    @DatabaseField
    public String companyInfo;

    @DatabaseField
    public long updateTime;

}
