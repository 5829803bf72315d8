/*
 * Response pairing one promotion with one product.
 */
package alrenia.fanmugua.www.dto;

import com.custom.bean.ResponseDto;

/**
 * 特价促销
 */

public class PromotionResponseDto extends ResponseDto {
    public PromotionDto promotion;
    public ProductDto product;
}
