/*
 * Splash-screen choice from the server. Each helper checks one exact type value, so type 2 or any
 * other unlisted value matches none of them.
 */
package alrenia.fanmugua.www.dto;

import com.custom.bean.BaseModel;

public class OpenScreenDto extends BaseModel{
    public int type;//0 优量汇  1头条  -1不显示  3美数

    public String name;//美数名称

    public boolean isYlhAd(){return type == 0;}
    public boolean isTTAd(){return type == 1;}
    public boolean isNoSplash(){return type == -1;}
    public boolean isMeishuAd(){return type == 3;}
}
