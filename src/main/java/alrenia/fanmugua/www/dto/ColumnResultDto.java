/*
 * Holds a section's columns and finds special columns among them by type name, caching each match
 * in a field. getColumnListEnum, isNavLoadFragment and isBannerDatas must run before listItem,
 * navLoadDto or bannerActivityDto are read. getBannerDatas depends on isBannerDatas having run
 * first.
 */
package alrenia.fanmugua.www.dto;

import com.custom.bean.BaseModel;

import com.google.gson.reflect.TypeToken;

import alrenia.fanmugua.www.enums.ColumnListEnum;
import alrenia.fanmugua.www.enums.ModularTypeEnum;

import java.lang.reflect.Type;
import java.util.List;

import lib.util.rapid.JsonUtil;

/**
 * Memo: 版块信息
 */
public class ColumnResultDto extends BaseModel {

    public List<Object> nav;//底部菜单
    public List<ColumnDto> list;//版块列表
    public String content;//广告数据
    public ColumnDto bannerActivityDto;
    public ColumnDto listItem;
    public ColumnDto navLoadDto;

    public ColumnResultDto() {
    }

    public ColumnListEnum getColumnListEnum() {
        // Returns the enum of the first column whose type name ColumnListEnum accepts. A null or
        // empty list, or no match, gives null and leaves listItem unchanged.
        if (list != null && !list.isEmpty()){
            for (ColumnDto e :list){
                if(!ColumnListEnum.isValid(e.typename)){
                    continue;
                }
                listItem = e;
                return ColumnListEnum.getValue(e.typename);
            }
        }
        return null;
    }

    public boolean isNavLoadFragment(){
        if (list != null && !list.isEmpty()){
            for (ColumnDto e :list){
                // Only the first NAV_LOAD column is stored, and any later ones are ignored.
                if(ModularTypeEnum.NAV_LOAD.getCodeString().equals(e.typename)){
                    navLoadDto = e;
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isBannerDatas() {
        if (list != null && !list.isEmpty()) {
            for (ColumnDto e : list) {
                if (ModularTypeEnum.CAROUSEL_ACTIVITY.getCodeString().equals(e.typename)) {
                    bannerActivityDto = e;
                    break;
                }
            }
            // Returns true whenever the list is non-empty, even when no carousel column was found.
            // Check bannerActivityDto or the result of getBannerDatas for null.
            return true;
        }
        return false;
    }

    public List<AdDto> getBannerDatas() {
        if (bannerActivityDto != null) {
            Type type = new TypeToken<List<AdDto>>() {
            }.getType();
            // Parses the carousel column's JSON content into AdDto items. Returns null until
            // isBannerDatas has found a carousel column.
            return (List) JsonUtil.fromJsonWithLog(bannerActivityDto.column_content, type, this.toString());
        }
        return null;
    }
}
