/*
 * Carries only the numeric Code of a response, read through getCode.
 */
package com.drarorel.industry.common.bean;

/**
 * 通用返回：Code 为 200 表示成功
 */
public class ReturnBean {
    private int Code;

    public int getCode() {
        return Code;
    }
}
