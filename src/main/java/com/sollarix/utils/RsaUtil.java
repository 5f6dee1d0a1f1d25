/*
 * Wraps the SDK server's messages in RSA with the embedded public key. Text is converted to UTF-8
 * bytes, run through the cipher in blocks, and Base64-encoded without line breaks; decryption
 * reverses these steps.
 */
package com.sollarix.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/** The SDK server's RSA envelope. The SDK holds the public key, the server the private one. */
public class RsaUtil {
    private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDHzNRGIQ901hEau8YcWLjyhgQEhbscem62GvlUi7aa6MkvV+8bwzxhhVtXUF61fv/rhXu64QG4I1bXZYrIxUhsisfxmTtP5CHbLpiazeBUGxmp2PgUhW/FuFft/72x61UWubSl2/FfvjMOBrrOYYVWNVzf+RHnJ5nME1yX52GsdQIDAQAB";

    public static String rsaEncrypt(String data) throws Exception {
        return Base64.encodeToString(rsa(Cipher.ENCRYPT_MODE, publicKey(), data.getBytes("UTF-8")), Base64.NO_WRAP);
    }

    /** Decrypts what the server encrypted with its private key. */
    public static String rsaDecrypt(String data) throws Exception {
        return new String(rsa(Cipher.DECRYPT_MODE, publicKey(), Base64.decode(data, Base64.NO_WRAP)), "UTF-8");
    }

    /** Runs data through the cipher in blocks that fit the 1024-bit key. */
    public static byte[] rsa(int mode, Key key, byte[] data) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(mode, key);
        // PKCS#1 v1.5 padding uses 11 of a 1024-bit key's 128 bytes, leaving 117 bytes of
        // plaintext per block. Each encrypted block is 128 bytes. For example, 300 bytes encrypt
        // as 117 + 117 + 66, giving 384 bytes out.
        int block = Cipher.ENCRYPT_MODE == mode ? 117 : 128;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Decryption therefore expects input made of whole 128-byte blocks.
        for (int i = 0; i < data.length; i += block) {
            byte[] part = cipher.doFinal(data, i, Math.min(block, data.length - i));
            out.write(part, 0, part.length);
        }
        return out.toByteArray();
    }

    private static Key publicKey() throws GeneralSecurityException {
        // The key is rebuilt from its X.509 encoding on every call.
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(PUBLIC_KEY, Base64.NO_WRAP)));
    }
}
