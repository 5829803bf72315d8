/*
 * One reading record linking a section id, name and number to its work, with a checked flag.
 */
package alrenia.fanmugua.www.dto;

import com.custom.bean.BaseModel;

public class RecordV2Dto extends BaseModel {
    public String recordid;
    public long sectionid;
    public String sectionname;
    public int sectionno;
    public NovelV2Dto novels;
    public boolean isChecked;
}
