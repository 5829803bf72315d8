/*
 * Navigation entry with a target url, a parameter, a name and two picture fields.
 */
package alrenia.fanmugua.www.dto.channel;

import com.custom.bean.BaseModel;

public class NavLoadDto extends BaseModel {

    public String url;
    public String param;
    public String name;
    public String pic;
    public String pic_act;
}
