/*
 * Parses one bracketed, comma-separated list of KEY:value items, read from
 * AppContext.getAppVersion(), into a set of service URL fields, and turns protocol-relative URLs
 * into absolute ones. getInstance lazily builds the single instance with double-checked locking on
 * the volatile instance field. So the private constructor, and with it the parsing, runs at most
 * once per process. Fields are filled only in the constructor, and toAbsoluteUrl later reads
 * hostUrl to choose the scheme.
 */
package nordaria.config2;

import android.text.TextUtils;

import nordaria.util.AppContext;
import nordaria.util3.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * This class parses the configured service URLs.
 *
 */
public class UrlConfig
{

    /**
     * Host url(scheme plus host).
     */
    private String hostUrl;

    /**
     * API gateway url.
     */
    private String apiGatewayUrl;

    /**
     * Organization api url.
     */
    private String organizationApiUrl;

    /**
     * CRM url.
     */
    private String crmApiUrl;

    /**
     * Emall url.
     */
    private String emallApiUrl;

    /**
     * Mall url.
     */
    private String mallApiUrl;

    /**
     * MDD api url.
     */
    private String mddApiUrl;

    /**
     * MDD pay url.
     */
    private String mddPayUrl;

    /**
     * Order url.
     */
    private String orderApiUrl;

    /**
     * Custom order url
     */
    private String customOrderUrl;

    /**
     * Embed url.
     */
    private String embedUrl;

    /**
     * Corpsite url.
     */
    private String corpsiteUrl;

    /**
     * Qiniu domain.
     */
    private String qiniuDomain;

    /**
     * Aliyun oss url.
     */
    private String aliyunOssUrl;

    /**
     * Web app url.
     */
    private String webAppUrl;

    /**
     * WWW FC url
     */
    private String wwwFcUrl;

    /**
     * FC file url
     */
    private String fcFileUrl;

    /**
     * Esshop api url
     */
    private String esshopApiUrl;

    /**
     * Set from an item beginning with M_APP_URL:.
     */
    private String mAppUrl;

    /**
     * Set from an item beginning with FCMALL_URL:.
     */
    private String fcmallUrl;


    // Fixed values.
    private String emptyId = "00000000";
    private String fileScheme = "file://";
    private String mipmapScheme = "mipmap://";
    private String defaultToken = "YOUR_TOKEN_HERE";

    private Map<String, String> cache;

    /**
     * Volatile so that a thread seeing it non-null in the unlocked check also sees the fully built
     * object.
     */
    private static volatile UrlConfig instance;

    public static UrlConfig getInstance()
    {
        if (instance == null)
        {
            synchronized (UrlConfig.class)
            {
                // The second null check inside the lock stops two threads that both passed the
                // first check from each building an instance.
                if (instance == null)
                {
                    instance = new UrlConfig();
                }
            }
        }

        return instance;
    }

    /**
     * Default constructor.
     */
    private UrlConfig()
    {
        /*
         * Retrieve url configurations as "[KEY:value,KEY:value,...]".
         */
        String versionStr = StringUtil.removeWhitespace(AppContext.getAppVersion()).replace("[", "").replace("]", "");
        // Items are split only on commas, so a value can't contain a comma. Example:
        // "[CRM_API_VALUE:c,ORDER_API_VALUE:o]" loses its brackets and splits into two items,
        // giving crmApiUrl "c" and orderApiUrl "o".
        String[] versionArray = versionStr.split(",");
        for (String versionItem : versionArray)
        {
            // Only the first colon separates key from value, so a value that holds colons itself,
            // such as one carrying a scheme, is kept whole: "WEB_APP_URL:http:x" gives "http:x".
            int delimiterPos = versionItem.indexOf(":");
            String paramValue = versionItem.substring(delimiterPos+1, versionItem.length());
            // Prefixes are tested in this order and the first match wins. An item that matches
            // none is ignored, a repeated key lets the later item overwrite the earlier value, and
            // keys that never appear leave their field null.
            if (versionItem.startsWith("HOST_URL_VALUE:"))
            {
                hostUrl = paramValue;
            }
            else if (versionItem.startsWith("API_GATEWAY_VALUE:"))
            {
                apiGatewayUrl = paramValue;
            }
            else if (versionItem.startsWith("ORGANIZATION_API_VALUE:"))
            {
                organizationApiUrl = paramValue;
            }
            else if (versionItem.startsWith("CRM_API_VALUE:"))
            {
                crmApiUrl = paramValue;
            }
            else if (versionItem.startsWith("EMALL_API_VALUE:"))
            {
                emallApiUrl = paramValue;
            }
            else if (versionItem.startsWith("MALL_API_VALUE:"))
            {
                mallApiUrl = paramValue;
            }
            else if (versionItem.startsWith("MDD_API_VALUE:"))
            {
                mddApiUrl = paramValue;
            }
            else if (versionItem.startsWith("MDD_PAY_URL_VALUE:"))
            {
                mddPayUrl = paramValue;
            }
            else if (versionItem.startsWith("ORDER_API_VALUE:"))
            {
                orderApiUrl = paramValue;
            }
            else if (versionItem.startsWith("CUSTOM_ORDER_URL:"))
            {
                customOrderUrl = paramValue;
            }
            else if (versionItem.startsWith("EMBED_URL_VALUE:"))
            {
                embedUrl = paramValue;
            }
            else if (versionItem.startsWith("CORPSITE_URL_VALUE:"))
            {
                corpsiteUrl = paramValue;
            }
            else if (versionItem.startsWith("QINIU_DOMAIN_VALUE:"))
            {
                qiniuDomain = paramValue;
            }
            else if (versionItem.startsWith("ALIYUN_OSS_URL"))
            {
                aliyunOssUrl = paramValue;
            }
            else if (versionItem.startsWith("WEB_APP_URL:"))
            {
                webAppUrl = paramValue;
            }
            else if (versionItem.startsWith("WWW_FC_URL:"))
            {
                wwwFcUrl = paramValue;
            }
            else if (versionItem.startsWith("FC_FILE_URL:"))
            {
                fcFileUrl = paramValue;
            }
            else if (versionItem.startsWith("ESSHOP_API_VALUE:"))
            {
                esshopApiUrl = paramValue;
            }
            else if (versionItem.startsWith("M_APP_URL:"))
            {
                mAppUrl = paramValue;
            }
            else if (versionItem.startsWith("FCMALL_URL:"))
            {
                fcmallUrl = paramValue;
            }
        }

        cache = new HashMap<>();
    }

    /**
     * Prefixes a protocol-relative url with the scheme of the host url.
     */
    public String toAbsoluteUrl(String url)
    {
        // TextUtils.isEmpty covers both null and "", and either is handed back unchanged.
        if (TextUtils.isEmpty(url))
        {
            return url;
        }

        // Absolute URLs, and relative ones without a leading "//", pass through as given.
        if (!url.startsWith("//"))
        {
            return url;
        }

        if (hostUrl.startsWith("https://"))
        {
            return "https:" + url;
        }
        else
        {
            return "http:" + url;
        }
    }

    public String getFileScheme()
    {
        return fileScheme;
    }

}
