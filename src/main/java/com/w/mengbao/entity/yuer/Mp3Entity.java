package com.w.mengbao.entity.yuer;

/**
 * findCategory 返回的一个音频分类；调用方只取列表，不读其中的字段
 */
public class Mp3Entity {
}
