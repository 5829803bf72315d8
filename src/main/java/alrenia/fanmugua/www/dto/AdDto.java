package alrenia.fanmugua.www.dto;

import com.custom.bean.BaseModel;

/**
 * Memo: 广告信息
 */
public class AdDto extends BaseModel {

    /**
     * ColumnResultDto.getBannerDatas builds lists of these from a column's column_content JSON.
     */
    public int position;//位置（0、app首页，1、上拉开屏）
    public String pic;//图片url
    public String url;//跳转url，跳转规则参考app
    public String name;//名称

    public AdDto() {
    }
}
