/*
 * App configuration response. It carries version and promotion info, agreement and help texts,
 * upload credentials, a wallet switch and splash-ad settings. The helper methods read openscreen
 * to pick the splash ad provider, and each returns false when openscreen is null.
 */
package alrenia.fanmugua.www.dto;

import com.custom.bean.ResponseDto;

import java.util.List;

/**
 * Memo: 配置信息
 */
public class ConfigDto extends ResponseDto {

    public VersionDto version;//版本信息
    public PromotionDto promotion;//	推广信息
    public String about; //	"关于我们": String
    public List<String> rule; //	用户协议"
    public String help; //	看漫帮助"
    public String bt; //	版权声明"
    public String content; //	"申诉",
    public String cs; //	"个人信息授权使用",
    public String bewrite; //	"开屏广告图片",
    public String Security; //	"OssSecurityToken": String
    public String AccessKeySecret; //	如果是OSS上传:"OssAccessKeySecret": String,
    public String AccessKeyId; //	如果是OSS上传:"OssAccessKeyId": String
    public String Expiration; //	有效期
    public List<Object> site; //	支持的二级域名列表"
    public WalletDto wallet; //  个人中心钱包开关
    public OpenScreenDto openscreen; // 开屏广告配置

    public ConfigDto() {
    }

    public boolean isYlhSplashAd() {
        // The provider checks use type codes 0, 1 and 3. With type 2, or any other value, none of
        // the three provider checks returns true.
        return (openscreen != null && openscreen.type == 0);
    }

    public boolean isMeishuSplashAd() {
        return (openscreen != null && openscreen.type == 3);
    }

    public boolean isTTSplashAd() {
        return (openscreen != null && openscreen.type == 1);
    }

    public boolean isNoSplash() {
        return (openscreen != null && openscreen.isNoSplash());
    }
}
