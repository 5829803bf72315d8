package alrenia.fanmugua.www.dto;

import com.custom.bean.BaseModel;

import java.util.List;

/**
 * Memo: 版块组件信息
 */
public class ColumnDto extends BaseModel {
    public int column_id;//组件id
    public String column_name;//组件名称
    public int column_type;//	组件类型
    /**
     * Matched against ColumnListEnum and ModularTypeEnum codes by ColumnResultDto.
     */
    public String typename;//	组件代码名称
    public String typedesc;//	组件描述
    public int column_display;//	是否显示
    public int column_sort;//	组件排序
    public int num;//显示个数
    public String column_createtime;//创建时间
    /**
     * Raw text. For carousel columns, getBannerDatas parses it as a JSON list of AdDto.
     */
    public String column_content; //	组件内容，广告数据&n&漫画数据
    public List<ColumnContentDto> contents;//版块漫画信息
    public int page_id;//版块id
    public AdDto banner;//列表广告

    public ColumnDto() {
    }
}
