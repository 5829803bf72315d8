/*
 * Appends a size slice to image URLs using style rules loaded from a cache once, when the
 * singleton is first built, so this instance never picks up later cache updates.
 */
package nordaria.util;

import android.text.TextUtils;

import com.custom.bean.files.ImgStyleDto;

import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ImgStyleHelper {

    private static ImgStyleHelper instance;

    private ImgStyleHelper(){
        loadStyles();
    }

    public static ImgStyleHelper getInstance(){
        if(instance == null){
            synchronized (ImgStyleHelper.class){
                if(instance == null){
                    instance = new ImgStyleHelper();
                }
            }
        }
        return instance;

    }

    private List<ImgStyleDto> imgStyles;

    private void loadStyles() {
        imgStyles = (List<ImgStyleDto>) nordaria.bz.CacheManager.loadCache("ImgStyle", new TypeToken<List<ImgStyleDto>>() {
        }.getType());
    }

    public String applyStyle(String url, int width, int height) {
        // With no rules loaded, the URL is returned unchanged.
        if (imgStyles == null || imgStyles.isEmpty()) {
            return url;
        }
        // only the first matching style with a slice is applied
        for (ImgStyleDto dto : imgStyles) {
            Pattern p = Pattern.compile(dto.match);
            Matcher m = p.matcher(url);
            // Each style's match regex must cover the whole URL; then the slice has its
            // placeholders filled, so slice "?w=${width}&h=${height}" with 100 and 50 appends
            // "?w=100&h=50".
            if (m.matches() && !TextUtils.isEmpty(dto.params.slice)) {
                url += dto.params.slice.replace("${width}", String.valueOf(width)).replace("${height}", String.valueOf(height));
                break;
            }
        }
        return url;
    }

}
