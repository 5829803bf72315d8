/*
 * Update entry with a type name, a count, a state and a time string.
 */
package alrenia.fanmugua.www.dto;

import com.custom.bean.BaseModel;

/**
 * Memo:  更新信息
 */
public class DayUpdateDto extends BaseModel {
    public String typename;
    public int num;
    public int state;
    public String time;

    public DayUpdateDto() {
    }
}
