/*
 * Produces lowercase hexadecimal digests and one query-string helper. encode hashes a string with
 * any named MessageDigest algorithm, getMessageDigest hashes raw bytes with MD5 only, and
 * buildKeyValue formats a single key=value pair with optional URL encoding. They are independent
 * static methods with no shared state.
 */
package com.seltarel.mathematics.net;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {
    /**
     * 计算摘要并转为十六进制字符串
     * @param content 原文
     * @param type 摘要算法名，如 MD5
     * @return 十六进制摘要
     */
    public static String encode(String content, String type) {
        byte[] b = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(type);
            b = messageDigest.digest(content.getBytes());
        } catch (NoSuchAlgorithmException e) {
            // An unknown algorithm name becomes an unchecked IllegalArgumentException, so callers
            // need no try block.
            throw new IllegalArgumentException(e);
        }
        // Reserves two hex characters per digest byte, for example 32 for MD5's 16 bytes.
        StringBuilder sb = new StringBuilder(b.length * 2);
        for (byte aB : b) {
            //aB默认是带符号的&0x ff
            int v = aB & 0xff;
            //<16表示 0<= V < 16
            if (v < 16) {
                // Pads single-digit values. Byte 0x0A gives v = 10, so "0" then "a". Byte -1 gives
                // v = 255 and "ff" with no padding.
                sb.append(0);
            }
            //16进制是4位
            sb.append(Integer.toHexString(v));
        }
        return sb.toString();
    }

    /**
     * 字节数据转换为MD5字符串
     *
     * @param source 字节数据
     * @return 输出字符串
     */
    public static final String getMessageDigest(byte[] source) {
        char s[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a',
                'b', 'c', 'd', 'e', 'f'};
        try {
            java.security.MessageDigest md = java.security.MessageDigest.getInstance("MD5");
            md.update(source);
            byte tmp[] = md.digest();
            // An MD5 digest is always 16 bytes, hence the fixed 32-character buffer.
            char str[] = new char[16 * 2];
            int k = 0;
            for (byte b : tmp) {
                // For byte 0xAB, the high nibble 0xA maps to 'a' and the low nibble 0xB to 'b'.
                // The & 0xf drops the sign bits that remain after the byte is widened to int.
                str[k++] = s[b >>> 4 & 0xf];
                str[k++] = s[b & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            // Any failure yields null rather than an exception, so callers must check for null.
            return null;
        }
    }

    /**
     * 构建键值对
     * @param key 键
     * @param value 值
     * @param isEncode 是否对值做 URL 编码
     * @return key=value 形式的字符串
     */
    private static String buildKeyValue(String key, String value, boolean isEncode) {
        StringBuilder sb = new StringBuilder();
        sb.append(key);
        sb.append("=");
        if (isEncode) {
            try {
                // For example, key q and value "a b" with encoding on give q=a+b. If UTF-8 were
                // unsupported, the raw value is appended instead.
                sb.append(URLEncoder.encode(value, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                sb.append(value);
            }
        } else {
            sb.append(value);
        }
        return sb.toString();
    }
}
