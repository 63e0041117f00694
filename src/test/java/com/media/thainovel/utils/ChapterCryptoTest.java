/*
 * Builds a chapter ciphertext by hand (zero fill to whole 16-byte blocks, AES/CBC without padding,
 * then Base64). It checks that AESUtil.decrypt restores the text with the key made from the
 * request values and gives something else with the next chapter's key. It also checks that decrypt
 * reads what AESUtil.encrypt writes.
 */
package com.media.thainovel.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** Chapter content as the server sends it: AES/CBC with the key and signature that ReadPresenter derives. */
@RunWith(RobolectricTestRunner.class)
public class ChapterCryptoTest {

    @Test
    public void decryptsChapterWithKeyDerivedFromRequest() throws Exception {
        int random = 345678;
        String bookId = "12";
        int chapterNum = 3;
        String iv = "a1b2c3d4e5f6a7b8";
        String text = "บทที่ 3 The rain kept falling on the old house.";

        // Int plus String concatenates, so the digest input is "345678123"; sixteen characters of
        // the digest become the AES key bytes.
        String signKey = MD5Utils.getMd5Value(random + bookId + chapterNum).substring(8, 24);
        byte[] plain = text.getBytes(StandardCharsets.UTF_8);
        // Rounds up to a multiple of 16 because NoPadding refuses a partial block: 40 bytes give
        // 55/16*16 = 48, with the last 8 left zero.
        byte[] padded = new byte[(plain.length + 15) / 16 * 16];
        System.arraycopy(plain, 0, padded, 0, plain.length);
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(signKey.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        String content = Base64.encodeToString(cipher.doFinal(padded), Base64.DEFAULT);

        // trim drops the zero fill that comes back with the text, since String.trim removes NUL
        // along with every other character up to U+0020.
        assertEquals(text, AESUtil.decrypt(content, signKey, iv).trim());
        // The parentheses keep the chapter an addition, giving "345678124"; without them the input
        // would read "3456781231".
        String otherKey = MD5Utils.getMd5Value(random + bookId + (chapterNum + 1)).substring(8, 24);
        assertNotEquals(text, AESUtil.decrypt(content, otherKey, iv));
        // the app's own encrypt gives what decrypt reads, for a text that is no whole number of blocks
        assertEquals(text, AESUtil.decrypt(AESUtil.encrypt(text, signKey, iv), signKey, iv).trim());
    }
}
