package com.custom.bean.files;

import com.custom.bean.BaseModel;

/**
 * One image style of the "ImgStyle" cache: urls matching the regex match get params.slice
 * appended, with ${width} and ${height} filled in.
 */
public class ImgStyleDto extends BaseModel {

    /**
     * A regular expression, so a literal dot in it needs escaping.
     */
    public String match;
    public Params params;

    public static class Params extends BaseModel {
        public String slice;
    }
}
