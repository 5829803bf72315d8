package alrenia.fanmugua.www.dto;

import com.custom.bean.BaseModel;

import java.util.List;

public class NovelV2DetailDto extends BaseModel {
    public String  novelid;// '漫画的唯一标识',
    public String  titleno;//'此标识用于显示说是第几话',
    public String  noveltitleid;//'说的唯一标识',
    public String  titlecontent;//封面
    /**
     * status, isdelete and counts such as titlecount are strings, so compare with "2" or parse;
     * only paymoney and sectionnum are ints.
     */
    public String  titlecount;//本数
    public String  status;// '0代表新作品，1代表连载中更新中，2代表已完结',
    public String  titlename;//中间的说
    public String  isdelete;// '1代表显示', 0删除不显示
    public String  dupkey;//作者点击为重复的
    public String  readtimes;//阅读量
    public String  createtime;//创建说名的时间
    public String  sortnum;//是否是第一话
    public List<FlimDataDto> items;//每一段的说内容
    public String paidancount;//这本说需要多少金币解锁
    public int paymoney;//这本说总价
    public List<ImageDto> imgs;
    public int sectionnum;//第几版本，1代表原版版，越大原版本越近

    public String sectionNameTitle;//自定义数据
   public NovelV2Dto novel;//自定义数据





}
