/*
 * Formats counts for list cells and shows or hides an icon based on a novel's comment and view
 * numbers.
 */
package nordaria.novel;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import alrenia.fanmugua.www.dto.NovelV2Dto;

public class NovelViewHelper {
    public static void setCountText(TextView textView, int count){
        String commentCountText = "";
        // Counts above 9999 are shown in units of ten thousand using integer division, so 25999
        // becomes "2万" and 9999 stays "9999".
        if (count > 9999) {
            commentCountText = (count/10000)+"万";
        } else {
            commentCountText = String.valueOf(count);
        }
        textView.setText(commentCountText);
    }

    // 评论数或浏览量较高时显示图标
    public static void setVisibilityByStats(ImageView praiseIcon, NovelV2Dto item, int type) {
        // The icon is hidden only when comments are at most 15 and views are at most 10000; either
        // value above its limit shows it.
        if (item.novel_partakecomment <= 15 && item.viewcount <= 10000) {
            praiseIcon.setVisibility(View.GONE);
        } else {
            praiseIcon.setVisibility(View.VISIBLE);
        }
    }
}
