/*
 * One of the last seven days, with a weekday name, a day label and a weekday index.
 */
package alrenia.fanmugua.www.dto;

import com.custom.bean.BaseModel;

/**
 * Memo:  过去7天
 */
public class Last7DayDto extends BaseModel {

    public String weekDayName;
    public String dayName;
    public int weekIndex;

    public Last7DayDto() {
    }
}
