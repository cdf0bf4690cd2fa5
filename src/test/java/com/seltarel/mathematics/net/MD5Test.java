package com.seltarel.mathematics.net;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class MD5Test {
    @Test
    public void digestsAreHexOfTheRightAlgorithm() {
        // Standard MD5 and SHA-1 digests of "abc", in lowercase hex.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5.encode("abc", "MD5"));
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", MD5.encode("abc", "SHA-1"));
        // bytes at or above 0x80 and below 0x10 both keep two hex digits
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", MD5.getMessageDigest(new byte[0]));
        // Checks that encode hashes the UTF-8 bytes of its text.
        assertEquals(MD5.encode("小学数学", "MD5"), MD5.getMessageDigest("小学数学".getBytes(StandardCharsets.UTF_8)));
    }
}
