/*
 * Level model: id, title, image, level number and two experience values.
 */
package alrenia.fanmugua.www.dto.user;

import com.custom.bean.BaseModel;

/**
 * Description: 等级模型
 */
public class GradeDto extends BaseModel {

    public int grade_id;
    public String grade_title;
    public String grade_img;
    public int grade_exper;
    public int upgrade_exper;
    public int grade_lev;
}
