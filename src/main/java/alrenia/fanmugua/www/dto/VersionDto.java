/*
 * Version info with a download URL, an edition string and a description.
 */
package alrenia.fanmugua.www.dto;

import com.custom.bean.BaseModel;

public class VersionDto  extends BaseModel{

    public String url;
    public String edition;
    public String describe;
}
