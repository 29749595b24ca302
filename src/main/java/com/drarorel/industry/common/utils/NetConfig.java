/*
 * Collects raw HTTPS certificate bytes from input streams into a static list that callers read
 * back through getCertificatesData. addCertificate is synchronized, so concurrent additions append
 * one at a time.
 */
package com.drarorel.industry.common.utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class NetConfig {
    /** https 证书数据 */
    private static List<byte[]> CERTIFICATES_DATA = new ArrayList<>();

    /**
     * @说明 添加证书文件到证书数据中
     * @参数 证书文件输入流
     * @返回值 void
     */
    public static synchronized void addCertificate(InputStream inputStream) {
        // A null stream is ignored. On IOException the trace is printed and nothing is added.
        if (null != inputStream) {
            try {
                List<byte[]> bytesList = new ArrayList<>();
                int length = 0;
                // Reads chunks sized by available() until it reports 0, keeps each chunk, then
                // concatenates them. For example, chunks of 1024 and 300 bytes give a 1324-byte
                // array.
                while (true) {
                    int available = inputStream.available();
                    if (available > 0) {
                        byte[] buffer = new byte[available];
                        inputStream.read(buffer);
                        bytesList.add(buffer);
                        length += available;
                    } else {
                        break;
                    }
                }
                byte[] data = new byte[length];
                int index = 0;
                for (byte[] bytes : bytesList) {
                    int arrayLength = bytes.length;
                    System.arraycopy(bytes, 0, data, index, arrayLength);
                    index += arrayLength;
                }
                CERTIFICATES_DATA.add(data);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * @说明 获取证书数据
     * @返回值 java.util.List<byte [ ]>
     */
    public static List<byte[]> getCertificatesData() {
        // Returns the static list itself, so callers see certificates added later.
        return CERTIFICATES_DATA;
    }
}
