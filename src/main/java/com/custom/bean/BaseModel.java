package com.custom.bean;

import java.io.Serializable;

/**
 * 所有实体的基类
 */
public class BaseModel implements Serializable {

}
