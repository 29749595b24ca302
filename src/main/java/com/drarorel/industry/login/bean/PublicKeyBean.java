package com.drarorel.industry.login.bean;

/**
 * Holds a public key with the PrivateKeyId that refers to its paired private key; both are passed
 * along together.
 */
public class PublicKeyBean {
    private String PublicKey;
    private String PrivateKeyId;

    public String getPublicKey() {
        return PublicKey;
    }

    public void setPublicKey(String publicKey) {
        PublicKey = publicKey;
    }

    public String getPrivateKeyId() {
        return PrivateKeyId;
    }

    public void setPrivateKeyId(String privateKeyId) {
        PrivateKeyId = privateKeyId;
    }
}
