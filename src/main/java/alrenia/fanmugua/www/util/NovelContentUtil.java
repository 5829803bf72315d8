/*
 * Turns chapter and image-post data into ordered lists of TypeViewDto items, each with a type code
 * that tells the reader how to draw it, and binds user decorations (name color, VIP, author and
 * grade badges) onto given views. buildChapterItems picks one of three layouts from CountryType
 * and the book code, then writes the chosen heading back onto the chapter dto. buildImageItems
 * emits image items and then one trailing text item, whose text comes from extractStrongText.
 * fillCommentHtml joins escaped replies into HTML, and bindUserBadges hides all badges before
 * showing the ones that apply, handing grade styling to bindGrade.
 */
package alrenia.fanmugua.www.util;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavia.library.HtmlTextView;

import nordaria.image.ImageLoader;
import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.dto.CommentsDto;
import alrenia.fanmugua.www.dto.FlimDataDto;
import alrenia.fanmugua.www.dto.ImageDto;
import alrenia.fanmugua.www.dto.NovelDetailDto;
import alrenia.fanmugua.www.dto.NovelV2DetailDto;
import alrenia.fanmugua.www.dto.NovelV2Dto;
import alrenia.fanmugua.www.dto.ReplyDto;
import alrenia.fanmugua.www.dto.TypeViewDto;
import alrenia.fanmugua.www.dto.UserDto;
import alrenia.fanmugua.www.dto.user.GradeDto;
import alrenia.fanmugua.www.enums.BookTypeEnum;
import alrenia.fanmugua.www.enums.NovelDetailypeEnum;
import lib.util.rapid.DisplayUtil;
import lib.util.rapid.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NovelContentUtil {

    /**
     * 将章节数据处理成对应的阅读展示项列表
     *
     * @param context        上下文
     * @param dto            章节详情数据
     * @param novelDetailDto 漫画详情数据
     * @return 章节展示项列表
     */
    public static List<TypeViewDto> buildChapterItems(Context context, NovelV2DetailDto dto, NovelDetailDto novelDetailDto) {
        List<TypeViewDto> viewData = new ArrayList<>();
        // Starts empty, so a CountryType 9 chapter without a titlename ends with sectionNameTitle
        // set to "".
        String sectionTitle = "";
        // CountryType 9 is checked before the book code: each entry of dto.items becomes an image
        // or text item in source order, with no size scaling.
        if (novelDetailDto.CountryType == 9) {
            if (!TextUtils.isEmpty(dto.titlename)) {
                sectionTitle = dto.titlename;
            }
            // A null items list gives an empty result, but sectionNameTitle is still written at
            // the end.
            if (dto.items != null) {
                for (FlimDataDto flimData : dto.items) {
                    TypeViewDto viewDto = new TypeViewDto();
                    if (flimData.isImage()) {
                        viewDto.type = NovelDetailypeEnum.NOVEL_FLIME_IMAGE.getCode();
                        ImageDto imageDto = new ImageDto();
                        imageDto.url = flimData.data;
                        viewDto.data = imageDto;
                        viewDto.dto = dto;
                    } else {
                        viewDto.type = NovelDetailypeEnum.NOVEL_TEXT.getCode();
                        viewDto.data = flimData.data;
                        viewDto.dto = dto;

                    }
                    // Logs each item's payload, which is either the image URL or the text.
                    Logger.logTest("CountryType: " + viewDto.data);
                    viewData.add(viewDto);
                }
            }
        } else {
            if (novelDetailDto.Code == BookTypeEnum.CARTOON.getCode()) {//漫画
                // For example titleno 12 and titlename "X" give "第12章: X"; a null field prints as
                // "null".
                sectionTitle = String.format("第%s章: %s", dto.titleno, dto.titlename);
                //有图片列表
                if (dto.imgs != null && !dto.imgs.isEmpty()) {
                    // Screen size is read once per call, outside the loop.
                    int screenWidth = DisplayUtil.getScreenWidth(context);
                    int screenHeight = DisplayUtil.getScreenHeight(context);
                    for (ImageDto sectionImg : dto.imgs) {//漫画
                        TypeViewDto viewDto = new TypeViewDto();
                        // Scales the image to the full screen width while keeping its aspect
                        // ratio; the 1.0 makes the division floating-point before truncation. On a
                        // 1080x1920 screen an 800x1000 image gets 1000*1080/800 = 1350, which is
                        // below 1920, so NOVEL_IMAGE_SMALL; an 800x1600 image gets 2160, so
                        // NOVEL_IMAGE.
                        if (sectionImg.w > 0 && sectionImg.h > 0) {
                            int newHeight = (int) (sectionImg.h * screenWidth * 1.0 / sectionImg.w);
                            if (newHeight < screenHeight) {
                                viewDto.type = NovelDetailypeEnum.NOVEL_IMAGE_SMALL.getCode();
                                viewDto.data = sectionImg;
                                // Writes the scaled size into the ImageDto from dto.imgs itself,
                                // so the chapter dto keeps these values after the call.
                                sectionImg.nHeight = newHeight;
                                sectionImg.nWidth = screenWidth;
                            } else {
                                viewDto.type = NovelDetailypeEnum.NOVEL_IMAGE.getCode();
                                viewDto.data = sectionImg;
                                sectionImg.nHeight = newHeight;
                                sectionImg.nWidth = screenWidth;
                            }
                        } else {
                            // A zero or negative width or height skips scaling, and nHeight and
                            // nWidth keep whatever they held before.
                            viewDto.type = NovelDetailypeEnum.NOVEL_IMAGE.getCode();
                            viewDto.data = sectionImg;
                        }
                        viewDto.dto = dto;
                        viewData.add(viewDto);
                    }
                } else {
                    // When there is no image list, titlecontent is read as URLs separated by ";",
                    // one unsized NOVEL_IMAGE each. String.split drops trailing empty pieces, so a
                    // final ";" adds nothing, but ";;" in the middle yields an item with an empty
                    // url.
                    if (!TextUtils.isEmpty(dto.titlecontent)) {
                        String[] titleImgs = dto.titlecontent.split(";");
                        for (int i = 0; i < titleImgs.length; i++) {
                            TypeViewDto viewDto = new TypeViewDto();
                            viewDto.type = NovelDetailypeEnum.NOVEL_IMAGE.getCode();
                            ImageDto imageDto = new ImageDto();
                            imageDto.url = titleImgs[i];
                            viewDto.data = imageDto;
                            viewDto.dto = dto;
                            viewData.add(viewDto);
                        }
                    }
                }
            } else {//文字
                // Text books give exactly one item that holds the whole chapter text.
                TypeViewDto viewDto = new TypeViewDto();
                viewDto.type = NovelDetailypeEnum.NOVEL_TEXT.getCode();
                sectionTitle = dto.titlename;
                String titlecontent = dto.titlecontent;
                if (!TextUtils.isEmpty(titlecontent)) {
                    // Removes every empty paragraph pair; null or empty content is stored
                    // unchanged as the item data.
                    if (titlecontent.contains("<p></p>")) {
                        titlecontent = titlecontent.replace("<p></p>", "");
                    }
                }
                viewDto.data = titlecontent;
                viewDto.dto = dto;
                viewDto.dto = dto;
                viewData.add(viewDto);
            }
        }

        // Callers read the heading from the dto after this call, not from the returned list.
        dto.sectionNameTitle = sectionTitle;
        return viewData;
    }

    /**
     * 从文本中提取<strong></strong>标签内的内容
     *
     * @param html HTML文本
     * @return 提取出的内容，去除标签；没有匹配时返回原文本
     */
    public static String extractStrongText(String html) {
        // 正则表达式：匹配<strong>到</strong>之间的内容，非贪婪模式
        Pattern pattern = Pattern.compile("<strong>.*?</strong>");
        // html must not be null, because Pattern.matcher throws NullPointerException on null
        // input.
        Matcher matcher = pattern.matcher(html);
        // Only the first pair is used: "a<strong>b</strong>c<strong>d</strong>" gives "b". Without
        // DOTALL, "." does not match line breaks, so a pair spanning a newline is not found and
        // the whole text is returned.
        if (matcher.find()) {
            String result = matcher.group(); // 这里包含标签的完整内容
            result = result.replace("<strong>", "").replace("</strong>", ""); // 去除标签
            return result;
        } else {
            return html; // 如果没有找到匹配项，返回原文本
        }
    }

    /**
     * 构建图片与文字混排的展示项列表
     *
     * @param context 上下文
     * @param dto     图片详情数据
     * @return 展示项列表
     */
    public static List buildImageItems(Context context, NovelV2Dto dto) {
        // A raw list, so callers cast each element back to TypeViewDto.
        List viewData = new ArrayList();
        int screenWidth = DisplayUtil.getScreenWidth(context);
        // Images are fitted to the screen width minus 20dp in pixels; at 3x density on a 1080-wide
        // screen that is 1080 - 60 = 1020.
        int newImgWidth = screenWidth - DisplayUtil.dip2px(context, 20.0F);
        int screenHeight = DisplayUtil.getScreenHeight(context);
        if (dto.imgs != null && !dto.imgs.isEmpty()) {
            for (ImageDto sectionImg : dto.imgs) {
                TypeViewDto viewDto = new TypeViewDto();
                if (sectionImg.w > 0 && sectionImg.h > 0) {
                    // Same aspect-ratio scaling as in buildChapterItems, using the narrower width:
                    // a 500x1000 image at width 1020 gets 2040, which reaches NOVEL_IMAGE on a
                    // 1920-high screen.
                    int newHeight = (int) (sectionImg.h * newImgWidth * 1.0 / sectionImg.w);
                    if (newHeight < screenHeight) {
                        viewDto.type = NovelDetailypeEnum.NOVEL_IMAGE_SMALL.getCode();
                        viewDto.data = sectionImg;
                        sectionImg.nHeight = newHeight;
                        sectionImg.nWidth = newImgWidth;
                    } else {
                        viewDto.type = NovelDetailypeEnum.NOVEL_IMAGE.getCode();
                        viewDto.data = sectionImg;
                        sectionImg.nHeight = newHeight;
                        sectionImg.nWidth = newImgWidth;
                    }

                } else {
                    viewDto.type = NovelDetailypeEnum.NOVEL_IMAGE.getCode();
                    viewDto.data = sectionImg;
                }
                viewData.add(viewDto);
            }
        } else {
            // Fallback to plain URL strings; unlike in buildChapterItems, these image items carry
            // no dto reference.
            if (dto.novel_items != null && !dto.novel_items.isEmpty()) {
                for (String titleImg : dto.novel_items) {
                    TypeViewDto viewDto = new TypeViewDto();
                    viewDto.type = NovelDetailypeEnum.NOVEL_IMAGE.getCode();
                    ImageDto imageDto = new ImageDto();
                    imageDto.url = titleImg;
                    viewDto.data = imageDto;
                    viewData.add(viewDto);
                }
            }
        }
        // A text item is always appended last, even when there are no images, and it is the only
        // item here that points at the NovelV2Dto.
        TypeViewDto viewDto = new TypeViewDto();
        viewDto.type = NovelDetailypeEnum.NOVEL_TEXT.getCode();
        viewDto.dto = dto;
        viewData.add(viewDto);
        // data is set after the add, which still works because the list holds the same object.
        if (!TextUtils.isEmpty(dto.novel_reprint)) {
            viewDto.data = extractStrongText(dto.novel_reprint);
        } else {
            viewDto.data = "";
        }
        return viewData;
    }

    /**
     * 填充评论的 HTML 内容
     *
     * @param textView 显示评论的 TextView
     * @param dto      评论数据
     */
    public static void fillCommentHtml(Context context, HtmlTextView textView, CommentsDto dto) {
        // dto.replys must not be null, since the for-each loop dereferences it.
        textView.setVisibility(View.VISIBLE);
        StringBuilder builder = new StringBuilder();
        // i counts the replies so that "<br>" goes only between them, never before the first.
        int i = 0;
        for (ReplyDto replyDto : dto.replys) {
            if (i > 0) {
                builder.append("<br>");
            }
            // Names and reply text pass through htmlText, so any markup in user text is shown as
            // plain characters rather than parsed.
            builder.append(String.format("<font color='#1E8EC1'>%s </font>", htmlText(replyDto.name)));
            if (replyDto.isAuthor()) {
                builder.append("<img src=\"drawable://guaz\"/>");
            }
            // 判断用户ID是否相同
            if (!dto.userid.equals(replyDto.touser)) {
                builder.append("<font color='#666666'>回复</font>");
                builder.append("<font color='#1E8EC1'>@").append(htmlText(replyDto.toname)).append("</font>");
                builder.append("<font color='#666666'>：").append(htmlText(replyDto.reply)).append("</font>");
            } else {
                builder.append(String.format("<font color='#666666'>：%s</font>", htmlText(replyDto.reply)));
            }
            i++;
        }

        textView.setHtml(builder.toString());
        builder.delete(0, builder.length());
    }

    /**
     * Escapes HTML-special characters and passes null through; String.format and
     * StringBuilder.append then render a null as the text "null".
     */
    private static String htmlText(String text) {
        return text == null ? null : TextUtils.htmlEncode(text);
    }

    /**
     * 绑定用户的VIP状态、作家认证、等级标识
     *
     * @param vipImageView      VIP图标
     * @param authorImageView   作家认证图标
     * @param gradeImageView    等级图标
     * @param tvGrade           等级数值
     * @param linGradeContainer 等级背景容器
     * @param user              用户
     */
    public static void bindUserBadges(Context context, ImageView vipImageView, ImageView authorImageView, ImageView gradeImageView, TextView tvGrade, LinearLayout linGradeContainer, UserDto user) {
        // All three icons are hidden first, so a view that earlier showed another user drops its
        // old badges; the grade text and background are left as they were.
        vipImageView.setVisibility(View.GONE);
        authorImageView.setVisibility(View.GONE);
        gradeImageView.setVisibility(View.GONE);
        // A null user leaves all three icons hidden.
        if (user == null) {
            return;
        }

        if (user.isAuthor()) {//作家认证
            authorImageView.setVisibility(View.VISIBLE);
        }

        // VIP标识
        if (user.isVip()) {
            vipImageView.setVisibility(View.VISIBLE);
            // Year membership is checked before quarter, so a user who matches both gets a year
            // icon; levels above 2 use nian3, exactly 2 uses nian2, and any other value, 0
            // included, uses nian1.
            if (user.isYearVip()) {
                if (user.user_viplev > 2) {
                    vipImageView.setImageResource(R.mipmap.nian3);
                } else {
                    if (user.user_viplev == 2) {
                        vipImageView.setImageResource(R.mipmap.nian2);
                    } else {
                        vipImageView.setImageResource(R.mipmap.nian1);
                    }
                }
            } else if (user.isQuarterVip()) {//季卡
                vipImageView.setImageResource(R.mipmap.jikv);
            } else {
                vipImageView.setImageResource(R.mipmap.vip);
            }
        }

        if (user.grade != null) {
            gradeImageView.setVisibility(View.VISIBLE);
            // Only URLs ending in ".gif" use loadGif; empty or null URLs go to loadImage.
            if (!TextUtils.isEmpty(user.grade.grade_img) && user.grade.grade_img.endsWith(".gif")) {
                ImageLoader.loadGif(context, user.grade.grade_img, gradeImageView);
            } else {
                ImageLoader.loadImage(context, gradeImageView, user.grade.grade_img);
            }
            // tvGrade and linGradeContainer are only touched when a grade exists, so they must be
            // non-null in that case.
            bindGrade(user.grade, tvGrade, linGradeContainer);
        } else {
            gradeImageView.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定用户的等级信息，包括等级数值和背景
     *
     * @param grade             等级信息
     * @param tvGrade           等级数值
     * @param linGradeContainer 等级背景容器
     */
    public static void bindGrade(GradeDto grade, TextView tvGrade, LinearLayout linGradeContainer) {
        // Backgrounds come in bands of ten: 57 gives level_51, anything at or above 90 gives
        // level_91, and anything below 10, negatives included, gives level_1. grade must not be
        // null.
        tvGrade.setText(String.valueOf(grade.grade_lev));
        if (grade.grade_lev >= 90) {
            linGradeContainer.setBackgroundResource(R.drawable.level_91_gradient);
        } else if (grade.grade_lev >= 80) {
            linGradeContainer.setBackgroundResource(R.drawable.level_81_gradient);
        } else if (grade.grade_lev >= 70) {
            linGradeContainer.setBackgroundResource(R.drawable.level_71_gradient);
        } else if (grade.grade_lev >= 60) {
            linGradeContainer.setBackgroundResource(R.drawable.level_61_gradient);
        } else if (grade.grade_lev >= 50) {
            linGradeContainer.setBackgroundResource(R.drawable.level_51_gradient);
        } else if (grade.grade_lev >= 40) {
            linGradeContainer.setBackgroundResource(R.drawable.level_41_gradient);
        } else if (grade.grade_lev >= 30) {
            linGradeContainer.setBackgroundResource(R.drawable.level_31_gradient);
        } else if (grade.grade_lev >= 20) {
            linGradeContainer.setBackgroundResource(R.drawable.level_21_gradient);
        } else if (grade.grade_lev >= 10) {
            linGradeContainer.setBackgroundResource(R.drawable.level_11_gradient);
        } else {
            linGradeContainer.setBackgroundResource(R.drawable.level_1_gradient); // 默认背景
        }
    }

    /**
     * 绑定用户名颜色，根据VIP状态设置不同颜色
     *
     * @param textView 显示用户名的 TextView
     * @param user     用户
     */
    public static void bindNameColor(TextView textView, UserDto user) {
        // The color is reset first so that a view reused for another user does not keep the
        // highlight.
        textView.setTextColor(Color.parseColor("#000000"));
        if (user == null) {
            return;
        }
        // 年费VIP设置字体颜色
        if (user.isVip() && user.isYearVip()) {
            textView.setTextColor(Color.parseColor("#FF7536"));
        }
    }


}
