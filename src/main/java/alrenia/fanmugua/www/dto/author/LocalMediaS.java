package alrenia.fanmugua.www.dto.author;

import com.custom.bean.BaseModel;

/**
 * A picked image kept in the draft (ArticleDto.imageArray). The publishing screens copy
 * PictureSelector's LocalMedia into it and back through JSON, so the fields carry LocalMedia's
 * names: path, and what the picker needs to find the image again when it is handed back.
 */
public class LocalMediaS extends BaseModel {
    /**
     * Fields are public and carry LocalMedia's names so the JSON copy matches them; renaming one
     * drops that value in the round trip.
     */
    public long id;
    public String path;
    public String realPath;
    public String cutPath;
    public String mimeType;
    public int chooseModel;
    public int width;
    public int height;
    public long size;
    public String fileName;
    public String parentFolderName;
    public long bucketId;

    public String getPath() {
        return path;
    }
}
