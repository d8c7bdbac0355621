/*
 * Encrypts a string to Base64 text with AES and decrypts such text back, deriving the key from a
 * password string. Both methods hash the password the same way and use the same cipher
 * transformation and UTF-8 text, so text from AESEncode is recovered only by AESDncode with the
 * same password. The argument order is reversed between them: key first for encoding, content
 * first for decoding. The listed failures are printed and turned into a null result instead of
 * being thrown.
 */
package com.w.mengbao.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class AESutil {

    public static  String Key = "123";

    //加密
    public static String AESEncode(String Key,String content) {

        // A null Key or content throws NullPointerException, which no catch clause below handles.
        try {
            // 根据用户密码，生成一个128位的密钥：密码的SHA-256摘要取前16字节，同一密码总得到同一密钥
            byte[] aeskey = MessageDigest.getInstance("SHA-256").digest(Key.getBytes("utf-8"));
            SecretKeySpec key = new SecretKeySpec(aeskey, 0, 16, "AES");
            //加密没有偏移，填充方式与解密相同
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // 初始化为加密模式的密码器
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // With PKCS5 padding the ciphertext is the input rounded up to the next 16-byte block,
            // always adding at least one: 5 UTF-8 bytes give 16, exactly 16 give 32, which Base64
            // renders as 24 and 44 characters.
            byte[] byteContent = content.getBytes("utf-8");
            // 加密
            byte[] result = cipher.doFinal(byteContent);
            // 密文是二进制，转成Base64文本返回
            return Base64.encodeToString(result, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return null;
    }

    //解密
    public static String AESDncode(String content,String Key) {
        // Null or empty input returns null before the key is touched, so Key may be null in that
        // case.
        if (TextUtils.isEmpty(content)){
            return null;
        }
        try {
            // 根据用户密码，生成与加密相同的密钥
            byte[] aeskey = MessageDigest.getInstance("SHA-256").digest(Key.getBytes("utf-8"));
            SecretKeySpec key = new SecretKeySpec(aeskey, 0, 16, "AES");
            // 根据指定算法AES自成密码器
            //解密没有设置偏移，填充方式与加密相同
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // 初始化为解密模式的密码器
            cipher.init(Cipher.DECRYPT_MODE, key);

            // 解密：content是加密返回的Base64文本
            byte[] result = cipher.doFinal(Base64.decode(content, Base64.NO_WRAP));
            return new String(result, "utf-8");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            // 不是Base64文本
            e.printStackTrace();
        }
        // Reached after any caught failure, such as input whose decoded length is not a multiple
        // of 16 or padding that does not check out.
        return null;
    }
}
