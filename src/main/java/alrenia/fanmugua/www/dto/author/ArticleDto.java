/*
 * Holds an article being written: its title and abstract text, the chosen images, tags, and cover
 * images. The cover layout is kept as a private code. Only the three setters change that code and
 * only the three is-checks read it, so at most one layout is active at a time.
 */
package alrenia.fanmugua.www.dto.author;

import com.custom.bean.BaseModel;

import alrenia.fanmugua.www.dto.ImageDto;

import java.util.ArrayList;
import java.util.List;

public class ArticleDto extends BaseModel {
    public String titleText;
    public String abstractText;
    public List<LocalMediaS> imageArray;
    public List<ImageDto> pathArray;
    public TagGroupDto tag;
    public List<TagDto> tags;
    /**
     * Stays -1 until a cover setter runs, so all three layout checks return false until then.
     */
    private int displayType = -1;
    public ImageDto singleCoverPath, singleBigCoverPath;
    public List<ImageDto> threeCoverArray = new ArrayList<>();

    public String novelid;
    public String novelReprint;

    /**
     * 单图
     */
    public void setBigSingleCover() {
        // Each setter overwrites the earlier choice; codes are 3 for big, 1 for single, 2 for
        // three.
        displayType = 3;
    }

    /**
     * 单图
     */
    public void setSingleCover() {
        displayType = 1;
    }

    /**
     * 三图
     */
    public void setThreeCover() {
        displayType = 2;
    }

    public boolean isBigSingleCover() {
        return 3 == displayType;
    }

    public boolean isSingleCover() {
        return 1 == displayType;
    }

    public boolean isThreeCover() {
        return 2 == displayType;
    }

    public int getDisplayType() {
        return displayType;
    }

    public boolean isSelectedThreeCover() {
        // True only when exactly three covers are held; the list starts empty, so this works
        // before any cover is added.
        return threeCoverArray.size() == 3;
    }

}
