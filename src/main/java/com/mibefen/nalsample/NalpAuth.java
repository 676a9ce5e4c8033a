/*
 * Supplies three sample user-authentication callbacks that share one pattern. Each rejects a
 * username or password of exactly "FAIL" with -1 and an inData of "FAIL" with -2. Otherwise it
 * writes a null-terminated UTF-8 message into outData and a null-terminated token into authToken,
 * then returns 0. They differ only in the token text. Callers supply the buffers and a one-element
 * array, and the results return through them.
 */
package com.mibefen.nalsample;

import com.mibefen.nalplibrary.nalpError;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

public class NalpAuth {
    /**
     * Both equality checks run because | does not short-circuit, so a null username or password
     * throws NullPointerException, while a null inData is allowed and leads to success.
     */
    public static long nalpUserAuthCallback(String username, String password, String inData, ByteBuffer authToken, int[] outDataSize, ByteBuffer outData) {
        String testToken = "abltest";
        String testStr = "A test string passed to library from callback";

        if(username.equals("FAIL") | password.equals("FAIL")) {
            return -1; // error
        } else if(inData != null && inData.equals("FAIL")) {
            return -2; // error
        } else {
            // this is a valid login

            byte[] testBuf;
            try {
                // The appended '\0' gives a C-style terminator; the message is 45 ASCII
                // characters, so 46 bytes result.
                testBuf = (testStr + '\0').getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is a charset every Java platform must support, so this branch is not
                // reached in practice.
                throw new nalpError(-9006, "Invalid Encoding");
            }

            // Reports 100 as the output size regardless of how many bytes go into outData (46
            // here).
            outDataSize[0] = 100;
            // put advances outData's position and throws BufferOverflowException if fewer than 46
            // bytes remain.
            outData.put(testBuf);

            try {
                testBuf = (testToken + '\0').getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                throw new nalpError(-9006, "Invalid Encoding");
            }

            // Writes 8 bytes ("abltest" plus terminator), so authToken needs that much room.
            authToken.put(testBuf);

            return 0; // success (no error)
        }
    }

    public static long nalpUserAuthCallbackNoToken(String username, String password, String inData, ByteBuffer authToken, int[] outDataSize, ByteBuffer outData) {
        // Differs from the other two only in this token, written into authToken as 7 bytes
        // including the terminator.
        String testToken = "NALPNA";
        String testStr = "A test string passed to library from callback";

        if (username.equals("FAIL") | password.equals("FAIL")) {
            return -1; // error
        } else if (inData != null && inData.equals("FAIL")) {
            return -2; // error
        } else {
            // this is a valid login

            byte[] testBuf;
            try {
                testBuf = (testStr + '\0').getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                throw new nalpError(-9006, "Invalid Encoding");
            }

            outDataSize[0] = 100;
            outData.put(testBuf);

            try {
                testBuf = (testToken + '\0').getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                throw new nalpError(-9006, "Invalid Encoding");
            }

            authToken.put(testBuf);

            return 0; // success (no error)
        }
    }

    /**
     * Behaves exactly like nalpUserAuthCallback, including the token written.
     */
    public static long nalpUserAuthCallbackToken(String username, String password, String inData, ByteBuffer authToken, int[] outDataSize, ByteBuffer outData) {
        String testToken = "abltest";
        String testStr = "A test string passed to library from callback";

        if (username.equals("FAIL") | password.equals("FAIL")) {
            return -1; // error
        } else if (inData != null && inData.equals("FAIL")) {
            return -2; // error
        } else {
            // this is a valid login

            byte[] testBuf;
            try {
                testBuf = (testStr + '\0').getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                throw new nalpError(-9006, "Invalid Encoding");
            }

            outDataSize[0] = 100;
            outData.put(testBuf);

            try {
                testBuf = (testToken + '\0').getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                throw new nalpError(-9006, "Invalid Encoding");
            }

            authToken.put(testBuf);

            return 0; // success (no error)
        }
    }
}
