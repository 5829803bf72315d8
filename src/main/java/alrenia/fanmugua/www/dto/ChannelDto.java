/*
 * Section model holding its metadata and its column components. createColumnResult wraps the
 * columns in a ColumnResultDto and fills that result's cached banner, nav-load and list-item
 * columns.
 */
package alrenia.fanmugua.www.dto;

import com.custom.bean.BaseModel;

import java.util.List;

/**
 * Memo: 版块信息
 */
public class ChannelDto extends BaseModel {

    public String page_id;//版块id
    public String page_name;//版块名称
    public int page_type;//0、主站，1、短漫
    public int page_platform;//	平台,0,android,1.ios,2.web
    public int page_sort;//版块排序
    public boolean page_default;//	是否为默认主页
    public String page_createtime;//版块创建时间
    public List<ColumnDto> columns;//	对应的版块集合

    public ChannelDto() {
    }

    public ColumnResultDto createColumnResult(){
        ColumnResultDto columnResultDto = new ColumnResultDto();
        columnResultDto.list = columns;
        //初始化三个对象
        columnResultDto.getColumnListEnum();
        columnResultDto.isNavLoadFragment();
        columnResultDto.isBannerDatas();
        return columnResultDto;
    }
}
