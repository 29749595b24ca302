/*
 * Percent-encodes text for query strings; e.g. "a b" becomes "a+b", and each non-ASCII character
 * becomes %XX escapes of its UTF-8 bytes.
 */
package com.drarorel.industry.common.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class StringUtils {
    /**
     * URL 编码（UTF-8），用于拼接到请求参数里的中文；null 返回 ""
     */
    public static String getUTF8XMLString(String str) {
        if (str == null) {
            return "";
        }
        try {
            return URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java always supports UTF-8, so this fallback to the raw text is not expected to run.
            return str;
        }
    }
}
