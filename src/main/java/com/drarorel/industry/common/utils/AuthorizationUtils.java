/*
 * Builds a Base64 Authorization value from a token with three parts: a JWT-style header, a payload
 * holding the app key and the current Unix time in seconds, and a signature from
 * RsaHelper.encrytSHA256 keyed by the app secret. getRSA joins the parts as
 * "header.payload.signature" and encrypts that string with RsaHelper.encrypt and the given public
 * key. getAuthorization puts the result, the key id and the login token into JSON and
 * Base64-encodes it. The header, payload and access maps are static and shared, and each builder
 * clears its map first so no keys carry over between calls.
 */
package com.drarorel.industry.common.utils;

import android.util.Base64;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bouncycastle.crypto.InvalidCipherTextException;

public class AuthorizationUtils {
    /**
     * LinkedHashMap keeps insertion order, so Gson writes the keys in the order they are put, e.g.
     * typ before alg.
     */
    static Map<String,String> map_header=new LinkedHashMap<String, String>();
    static Map<String,String> map_payload=new LinkedHashMap<String, String>();
    static Map<String,String> map_access=new LinkedHashMap<String, String>();
    private static String typ_content="JWT";
    private static String algp_content="HS256";
    private static String appKey="YOUR_APP_KEY";
    private static String timestamp_content=Long.toString(System.currentTimeMillis()/1000);
    private static String appSecret="YOUR_APP_SECRET";
    public static String privateKeyId="YOUR_PRIVATE_KEY_ID";

    //生成头部信息
    public static String getHeader(String typ,String algp){
        map_header.clear();
        map_header.put("typ",typ);
        map_header.put("alg",algp);
        Gson gson = new Gson();
        String jsonString = gson.toJson(map_header);
        // NO_WRAP keeps the Base64 output on one line; getBytes uses the platform default charset.
        String encodeStr = Base64.encodeToString(jsonString.getBytes(), Base64.NO_WRAP);
        return encodeStr;
    }

    //生成载荷信息
    public static String getPayLoad(String appKey,String timestamp){
        map_payload.clear();
        map_payload.put("appKey",appKey);
        map_payload.put("timestamp",timestamp);
        Gson gson=new Gson();
        String jsonString=gson.toJson(map_payload);
        String encode_str_Payload=Base64.encodeToString(jsonString.getBytes(),Base64.NO_WRAP);
        return encode_str_Payload;
    }

    //组装前两段内容
    public static String getHeadPayload(){
        String header=getHeader(typ_content,algp_content);
        // A fresh timestamp is taken on every call, in whole seconds, e.g. 1234567890 ms becomes
        // "1234567".
        String payLoad=getPayLoad(appKey,Long.toString(System.currentTimeMillis()/1000));
        String head_pl_str=header+"."+payLoad;
        return head_pl_str;
    }

    //去除bse64转码后多余的换行符和'='号,加号和除号的替换
    public static String getStringClear(String stringBase64){
        // Strips newlines first, then maps the '+' and '/' Base64 characters to the URL-safe '-'
        // and '_'.
        stringBase64=stringBase64.replaceAll("\n","");
        stringBase64=stringBase64.replace("+","-");
        stringBase64=stringBase64.replace("/","_");
        // Only the text before the first '=' is kept, which drops Base64 end padding: "ab+c/d=="
        // becomes "ab-c_d". Input with no '=' comes back whole after the replacements.
        String string1[]=stringBase64.split("=");
        return string1[0];
    }

    public static String getHeadClear(String typ,String algp){
        String string1=getHeader(typ,algp);
        return getStringClear(string1);
    }

    public static String getPayLoadClear(String appKey,String timestamp){
        String string1=getPayLoad(appKey,timestamp);
        return getStringClear(string1);
    }

    public static String getHeadPayLoadClear(){
        String string1=getHeadPayload();
        // The joined "header.payload" is cleaned as one string, so padding inside the header part
        // would end the result there. With the default "JWT" and "HS256" values the header JSON is
        // 27 bytes, a multiple of 3, so it has no padding and the payload survives.
        return getStringClear(string1);
    }

    //生成第三段，利用HS256加密
    public static String getStrHS256C(String strClear,String appSecret){
        // Signs the header.payload that getRSA sends, computed once there.
        String s1= RsaHelper.encrytSHA256(strClear,appSecret);
        return getStringClear(s1);
    }


    //RSA公钥加密，publicKey对应相应密钥
    public static String getRSA(String appSecret,String publicKey){
        String hp=getHeadPayLoadClear();
        // The signature is computed over the same cleaned header.payload string that forms the
        // start of data.
        String data=hp+"."+getStrHS256C(hp,appSecret);
        String s3=null;
        //加密出错时返回null
        try {
            s3= RsaHelper.encrypt(data,publicKey);
        } catch (InvalidCipherTextException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Returns null if encrypt threw either checked exception, after printing its stack trace.
        return s3;
    }

    //拼凑成Authorization
    public static String getAuthorization(String loginToken,String privateKeyId,String publicKey){
        map_access.clear();
        // Uses the static appSecret field, while the privateKeyId parameter, not the static field,
        // goes into the map.
        map_access.put("AccessToken",getRSA(appSecret,publicKey));
        map_access.put("PrivateKeyId",privateKeyId);
        map_access.put("LoginToken",loginToken);
        Gson gson=new Gson();
        String jsonString=gson.toJson(map_access);
        String encode_str_access = Base64.encodeToString(jsonString.getBytes(), Base64.NO_WRAP);
        return encode_str_access;

    }
}
