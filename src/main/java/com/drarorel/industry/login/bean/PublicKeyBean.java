/*
 * Carries a public key together with the id of its private key, and builds itself from a JSON
 * reply through the app's shared Gson instance.
 */
package com.drarorel.industry.login.bean;

import com.drarorel.industry.AppApplication;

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

    /** The key reply parsed, or null when it is empty or cannot be read. */
    public static PublicKeyBean fromJson(String json) {
        try {
            return AppApplication.getGson().fromJson(json, PublicKeyBean.class);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
