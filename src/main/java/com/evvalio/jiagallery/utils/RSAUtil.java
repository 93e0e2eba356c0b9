package com.evvalio.jiagallery.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Encrypts what the forms send in confidence (phone numbers) with the server's RSA public key.
 */
public final class RSAUtil {
    /**
     * The server's public key (X.509, Base64).
     */
    private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDD+mhvrArN3cEtPAlnyfeiUXcrn1Ilc71a7J27UOCEyXzuNdApn5zYLkvjS+qTIok9yyn8CCs/UNqTuJLU+SyiQ8LBGS9QIgSbObS9sByRTY7dq/soBJebEJTRyFp4STH9lSYNpDJjQMWDKOjmIMMjGqA1XbwFJ757vk1AgNYHGQIDAQAB";
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    private RSAUtil() {
    }

    /**
     * The phone number encrypted (RSA, PKCS#1) and Base64-encoded; "" for an empty number or
     * when encryption fails.
     */
    public static String encryptPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return "";
        }
        try {
            byte[] keyBytes = Base64.decode(PUBLIC_KEY, Base64.DEFAULT);
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] encrypted = cipher.doFinal(phone.getBytes("UTF-8"));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            Log.e("RSAUtil", "encryption failed", e);
            return "";
        }
    }
}
