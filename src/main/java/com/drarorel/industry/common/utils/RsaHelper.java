/*
 * Encrypts and decrypts short strings with RSA and PKCS#1 v1.5 padding through the Bouncy Castle
 * lightweight API, and computes keyed HMAC-SHA256 digests. Keys arrive as Base64 DER strings and
 * are parsed by the two key-parameter helpers; ciphertexts and digests leave as Base64 without
 * line breaks. main runs one round trip: token is encrypted with publicKey, then decrypted with
 * privateKey.
 */
package com.drarorel.industry.common.utils;

import android.util.Base64;

import java.io.IOException;
import java.security.KeyPairGenerator;
import java.security.Security;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.RuntimeCryptoException;
import org.bouncycastle.crypto.encodings.PKCS1Encoding;
import org.bouncycastle.crypto.engines.RSAEngine;
import org.bouncycastle.crypto.params.AsymmetricKeyParameter;
import org.bouncycastle.crypto.util.PrivateKeyFactory;
import org.bouncycastle.crypto.util.PublicKeyFactory;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class RsaHelper {

    public static String privateKey = "YOUR_RSA_PRIVATE_KEY";

    public static String publicKey = "MIIBIDANBgkqhkiG9w0BAQEFAAOCAQ0AMIIBCAKCAQEAkP+nSYH/J+P5QNmlSVmGajdi5roc6IEvukwA/e2vCcgvMWA1M59NM0zvWZ0KF+lkfYII/YCbhYDH9eZBEI1sRlmbNtBqwKzGsE6Z4UDN1ud6KxwaVInOXlVFf+en0S4WNXqnlm5huLYk+QzMVEaDy4CuH/3RKtN4vlPZWC3SweB1TcUaT5WHewn+WVI7ipqj0rB71WUqmhDUnsQ3cONuC0UJUDqBqCOPeHhkYrhiKn3jvA/4o5lF0ILh+Q3LPuaYoIe6oq8L7bHp75zRwbj45hG9Kxlv+qGR9DFzw7rWSOuDscX0V2mciwzHghDsOXtqN+9sd8ow88VYKB349t8zLwIBAw==";

    private static String token = "YOUR_APP_TOKEN";

    public static void main(String[] args) throws Exception{
        String cipherText=encrypt(token, publicKey);
        System.out.println(cipherText);
        String decrypt=decrypt(cipherText, privateKey);
        System.out.println(decrypt);
        KeyPairGenerator.getInstance("");
    }

    /**
     * Only one RSA block is processed, so the text's bytes must fit in the key size minus 11
     * bytes, e.g. 245 bytes for a 2048-bit key; random padding gives a different result each call
     * for the same text.
     */
    public static String encrypt(String text,String publicKey) throws InvalidCipherTextException, IOException{
        PKCS1Encoding encoding = new PKCS1Encoding(new RSAEngine());
        encoding.init(true, GetPublicKeyParameter(publicKey));
        byte[] data=text.getBytes();
        byte[] r= encoding.processBlock(data, 0, data.length);
        return Base64.encodeToString(r,Base64.NO_WRAP);
    }

    /**
     * Reverses encrypt: a wrong key or altered ciphertext ends in InvalidCipherTextException, and
     * bytes become text in the default charset, as encrypt used.
     */
    public static String decrypt(String text, String privateKey) throws InvalidCipherTextException, IOException{
        PKCS1Encoding encoding = new PKCS1Encoding(new RSAEngine());
        encoding.init(false, GetPrivateKeyParameter(privateKey));
        byte[] text2= Base64.decode(text,Base64.NO_WRAP);
        byte[] r=encoding.processBlock(text2, 0, text2.length);
        return new String(r);
    }

    private static AsymmetricKeyParameter GetPrivateKeyParameter(String privateKey) throws IOException {
        // Carriage returns, newlines and spaces are stripped so a wrapped Base64 body decodes;
        // header lines are not removed, so only the body may be passed.
        byte[] privateInfoByte=Base64.decode(privateKey.replace("\r", "").replace("\n", "").replace(" ", ""),Base64.NO_WRAP);
        AsymmetricKeyParameter key=	PrivateKeyFactory.createKey(privateInfoByte);
        return key;
    }

    private static AsymmetricKeyParameter GetPublicKeyParameter(String publicKey) throws IOException {
        byte[] publicInfoByte=Base64.decode(publicKey.replace("\r", "").replace("\n", "").replace(" ", ""),Base64.NO_WRAP);
        AsymmetricKeyParameter pubKey=PublicKeyFactory.createKey(publicInfoByte);
        return pubKey;
    }

    /**
     * HMAC-SHA256 of text keyed with key's bytes, not a plain hash; addProvider skips a provider
     * already installed, and any failure is rethrown without its original cause.
     */
    public static String encrytSHA256(String text,String key){
        try {
            Security.addProvider(
                    new BouncyCastleProvider()
            );
            SecretKey secretKey = new SecretKeySpec(key.getBytes(), "HmacSHA256");
            Mac instance = Mac.getInstance(secretKey.getAlgorithm());
            instance.init(secretKey);
            byte[] result = instance.doFinal(text.getBytes());
            String s= Base64.encodeToString(result,Base64.NO_WRAP);
            return s;
        } catch (Exception e) {
            throw new RuntimeCryptoException("加密异常");
        }
    }
}
