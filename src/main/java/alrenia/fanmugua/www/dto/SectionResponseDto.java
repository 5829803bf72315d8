/*
 * Response holding a section list and an int index.
 */
package alrenia.fanmugua.www.dto;

import com.custom.bean.ResponseDto;

import java.util.List;

public class SectionResponseDto extends ResponseDto {

    public List<SectionV2Dto> list;
    public int index;
}
