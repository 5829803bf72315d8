package alrenia.fanmugua.www.dto;

/**
 * Memo: 作者信息
 */
public class AuthorDto extends UserDto {
}
