/*
 * One search entry with a work id and name, a count and a search id.
 */
package alrenia.fanmugua.www.dto;

import com.custom.bean.BaseModel;

public class SearchDto extends BaseModel {
    public String novelid;
    public String novelname;
    public int count;
    public int searchid;
}
