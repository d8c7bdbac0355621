package com.w.mengbao.utils;

import android.text.TextUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class AESutil {

    public static  String Key = "123";

    //加密
    public static String AESEncode(String Key,String content) {

        try {
            KeyGenerator kgen = KeyGenerator.getInstance("AES");
            // 用用户密码作为随机数初始化出
            // 128位的key生产者
            kgen.init(128, new SecureRandom(Key.getBytes()));
            // 根据用户密码，生成一个密钥
            byte[] aeskey = kgen.generateKey().getEncoded();
            SecretKeySpec key = new SecretKeySpec(aeskey, "AES");
            //加密没有偏移
            Cipher cipher = Cipher.getInstance("AES");
            // 初始化为加密模式的密码器
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] byteContent = content.getBytes("utf-8");
            // 加密
            byte[] result = cipher.doFinal(byteContent);

            return new String(result);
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
        if (TextUtils.isEmpty(content)){
            return null;
        }
        try {
            KeyGenerator kgen = KeyGenerator.getInstance("AES");
            // 利用用户密码作为随机数初始化出
            kgen.init(128, new SecureRandom(Key.getBytes()));
            // 根据用户密码，生成一个密钥
            byte[] aeskey = kgen.generateKey().getEncoded();
            SecretKeySpec key = new SecretKeySpec(aeskey, "AES");
            // 根据指定算法AES自成密码器
            //解密没有设置偏移
            Cipher cipher = Cipher.getInstance("AES/ECB/ZeroBytePadding");
            // 初始化为解密模式的密码器
            cipher.init(Cipher.DECRYPT_MODE, key);

            // 解密
            byte[] result = cipher.doFinal(content.getBytes("utf-8"));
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
        }
        return null;
    }
}
