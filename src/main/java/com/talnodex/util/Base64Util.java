/*
 * Converts between byte arrays and standard Base64 text with '=' padding, using two lookup tables
 * filled once by the static initializer. encode takes input three bytes at a time and pads a one-
 * or two-byte tail. decode compacts out whitespace, decodes all groups but the last in a loop,
 * then checks the last group separately so it may end in one or two pads. Both return null for
 * null input, and decode also returns null for a bad length or rejected characters.
 */
package com.talnodex.util;

public final class Base64Util {
    private static char PAD_CHAR = '=';
    /**
     * Holds each ASCII character's 6-bit value, or -1 for characters outside the alphabet, '='
     * included.
     */
    private static byte[] DECODE_TABLE = new byte[128];
    private static char[] ENCODE_TABLE = new char[64];

    private static boolean isWhitespace(char ch) {
        return (ch == ' ' || ch == '\r' || ch == '\n' || ch == '\t');
    }

    private static boolean isPadChar(char ch) {
        return (ch == PAD_CHAR);
    }

    private static boolean isBase64Char(char ch) {
        // The ch < 128 check keeps non-ASCII characters from indexing past the table.
        return ((ch < 128) && (DECODE_TABLE[ch] != (byte) -1));
    }

    public static String encode(byte[] input) {
        if (input == null) {
            return null;
        }

        byte byte1, byte2, byte3;
        char ch1, ch2, ch3, ch4;
        int caret = 0;
        int bits = input.length * 8;

        if (bits == 0) {
            return "";
        }

        // Four characters per 24 bits, rounded up: 5 bytes give 40 bits, divisor 1 and remainder
        // 16, so 8 characters. Since bits is a multiple of 8, remainder can only be 0, 8 or 16.
        int remainder = bits % 24;
        int divisor = bits / 24;
        char[] output = new char[(remainder != 0) ? ((divisor + 1) * 4) : (divisor * 4)];

        for (int i = 0; i < divisor; i++) {
            byte1 = input[caret++];
            byte2 = input[caret++];
            byte3 = input[caret++];
            byte byte5 = (byte) (byte2 & 0xf);
            byte byte4 = (byte) (byte1 & 0x3);
            // Shifting a negative byte copies its sign bit, so the XOR clears those bits to keep
            // the index in 0..63; for 0xFF, (-1 >> 2) ^ 0xc0 cast to byte is 63.
            byte val1 = ((byte1 & 0xffffff80) == 0) ? (byte) (byte1 >> 2) : (byte) ((byte1 >> 2) ^ 0xc0);
            byte val2 = ((byte2 & 0xffffff80) == 0) ? (byte) (byte2 >> 4) : (byte) ((byte2 >> 4) ^ 0xf0);
            byte val3 = ((byte3 & 0xffffff80) == 0) ? (byte) (byte3 >> 6) : (byte) ((byte3 >> 6) ^ 0xfc);
            // For "Man" (77, 97, 110) the four indexes are 19, 22, 5 and 46, giving "TWFu".
            ch1 = ENCODE_TABLE[val1];
            ch2 = ENCODE_TABLE[val2 | (byte4 << 4)];
            ch3 = ENCODE_TABLE[(byte5 << 2) | val3];
            ch4 = ENCODE_TABLE[byte3 & 0x3f];

            output[i * 4] = ch1;
            output[i * 4 + 1] = ch2;
            output[i * 4 + 2] = ch3;
            output[i * 4 + 3] = ch4;
        }

        // One leftover byte gives two characters and two pads; two leftover bytes give three
        // characters and one pad.
        if (remainder == 8) {
            byte1 = input[caret];
            byte byte4 = (byte) (byte1 & 0x3);
            byte val1 = ((byte1 & 0xffffff80) == 0) ? (byte) (byte1 >> 2) : (byte) ((byte1 >> 2) ^ 0xc0);
            ch1 = ENCODE_TABLE[val1];
            ch2 = ENCODE_TABLE[byte4 << 4];
            output[divisor * 4] = ch1;
            output[divisor * 4 + 1] = ch2;
            output[divisor * 4 + 2] = PAD_CHAR;
            output[divisor * 4 + 3] = PAD_CHAR;
        } else if (remainder == 16) {
            byte1 = input[caret];
            byte2 = input[caret + 1];
            byte byte5 = (byte) (byte2 & 0xf);
            byte byte4 = (byte) (byte1 & 0x3);
            byte val1 = ((byte1 & 0xffffff80) == 0) ? (byte) (byte1 >> 2) : (byte) ((byte1 >> 2) ^ 0xc0);
            byte val2 = ((byte2 & 0xffffff80) == 0) ? (byte) (byte2 >> 4) : (byte) ((byte2 >> 4) ^ 0xf0);
            ch1 = ENCODE_TABLE[val1];
            ch2 = ENCODE_TABLE[val2 | (byte4 << 4)];
            ch3 = ENCODE_TABLE[byte5 << 2];
            output[divisor * 4] = ch1;
            output[divisor * 4 + 1] = ch2;
            output[divisor * 4 + 2] = ch3;
            output[divisor * 4 + 3] = PAD_CHAR;
        }
        return new String(output);
    }


    public static byte[] decode(String base64String) {
        if (base64String == null) {
            return null;
        }

        char[] encoded = base64String.toCharArray();
        // Only the first len characters of the compacted array are read from here on.
        int len = stripWhitespace(encoded);
        if ((len % 4) != 0) {
            return null;
        }

        int numberQuadruple = (len / 4);

        // Empty or all-whitespace input decodes to an empty array, not null.
        if (numberQuadruple == 0) {
            return new byte[0];
        }

        byte decodedData[] = null;
        byte trimmedData[] = null;
        int i = 0;
        char ch1 = '\0';
        char ch2 = '\0';
        char ch3 = '\0';
        char ch4 = '\0';

        decodedData = new byte[numberQuadruple * 3];
        int encodedIndex = 0;
        int dataIndex = 0;

        // Groups before the last must be four alphabet characters, so a pad anywhere earlier
        // returns null.
        for (i = 0; i < numberQuadruple - 1; i++) {
            if (!isBase64Char(ch1 = encoded[encodedIndex++]) ||
                    !isBase64Char(ch2 = encoded[encodedIndex++]) ||
                    !isBase64Char(ch3 = encoded[encodedIndex++]) ||
                    !isBase64Char(ch4 = encoded[encodedIndex++])) {
                return null;
            }


            byte byte1 = DECODE_TABLE[ch1];
            byte byte2 = DECODE_TABLE[ch2];
            byte byte3 = DECODE_TABLE[ch3];
            byte byte4 = DECODE_TABLE[ch4];
            decodedData[dataIndex++] = (byte) ((byte1 << 2) | (byte2 >> 4));
            decodedData[dataIndex++] = (byte) (((byte2 & 0xf) << 4) | ((byte3 >> 2) & 0xf));
            decodedData[dataIndex++] = (byte) ((byte3 << 6) | byte4);
        }



        ch1 = encoded[encodedIndex++];
        ch2 = encoded[encodedIndex++];

        if (!isBase64Char(ch1) || !isBase64Char(ch2)) {
            return null;
        }

        byte b1 = DECODE_TABLE[ch1];
        byte b2 = DECODE_TABLE[ch2];

		/*
         * ch3的处理包括三种情况： 1. ch3不是base64字符也不是pad字符; 2. ch3是pad字符 3. ch3是base64字符
		 */
        ch3 = encoded[encodedIndex++];
        ch4 = encoded[encodedIndex++];

        if (!isBase64Char(ch3) || !isBase64Char(ch4)) {
            // Two pads keep one byte, and the unused low four bits of b2 must be zero; "TQ=="
            // gives (19 << 2) | (16 >> 4) = 77.
            if (isPadChar(ch3) && isPadChar(ch4)) {
                if ((b2 & 0xf) != 0) {
                    return null;
                }

                // At this point i is numberQuadruple - 1 and dataIndex is i * 3, so the new bytes
                // follow the copied full groups.
                trimmedData = new byte[i * 3 + 1];
                System.arraycopy(decodedData, 0, trimmedData, 0, i * 3);
                trimmedData[dataIndex] = (byte) ((b1 << 2) | (b2 >> 4));
                return trimmedData;
            }

            // A pad in third place with a non-pad fourth, or a fourth character that is not a pad,
            // returns null.
            if (isPadChar(ch3) || !isPadChar(ch4)) {
                return null;
            }

            byte b3 = DECODE_TABLE[ch3];
            // One pad keeps two bytes, and the low two bits of b3 must be zero; "TWE=" decodes to
            // 77 and 97.
            if ((b3 & 3) != 0) {
                return null;
            } else {
                trimmedData = new byte[i * 3 + 2];
                System.arraycopy(decodedData, 0, trimmedData, 0, i * 3);
                trimmedData[dataIndex++] = (byte) ((b1 << 2) | (b2 >> 4));
                trimmedData[dataIndex] = (byte) (((b2 & 0xf) << 4) | ((b3 >> 2) & 0xf));
                return trimmedData;
            }
        }

        byte byte3 = DECODE_TABLE[ch3];
        byte byte4 = DECODE_TABLE[ch4];
        decodedData[dataIndex++] = (byte) ((b1 << 2) | (b2 >> 4));
        decodedData[dataIndex++] = (byte) (((b2 & 0xf) << 4) | ((byte3 >> 2) & 0xf));
        decodedData[dataIndex++] = (byte) ((byte3 << 6) | byte4);

        return decodedData;
    }

    /**
     * Returns the count of non-whitespace characters after shifting them to the front of the same
     * array; null gives 0.
     */
    private static int stripWhitespace(char[] data) {
        int newSize = 0;

        if (data != null) {
            int len = data.length;
            for (int i = 0; i < len; i++) {
                if (!isWhitespace(data[i])) {
                    data[newSize++] = data[i];
                }
            }
        }
        return newSize;
    }

    static {
        int i;

        // Starting every entry at -1 leaves characters not set below, '=' among them, rejected by
        // isBase64Char.
        for (i = 0; i < 128; i++) {
            DECODE_TABLE[i] = (byte) -1;
        }

        for (i = 'Z'; i >= 'A'; i--) {
            DECODE_TABLE[i] = (byte) (i - 'A');
        }

        for (i = 'z'; i >= 'a'; i--) {
            DECODE_TABLE[i] = (byte) (i - 'a' + 26);
        }

        for (i = '9'; i >= '0'; i--) {
            DECODE_TABLE[i] = (byte) (i - '0' + 52);
        }

        DECODE_TABLE['+'] = 62;
        DECODE_TABLE['/'] = 63;

        for (i = 0; i <= 25; i++) {
            ENCODE_TABLE[i] = (char) ('A' + i);
        }

        int j;
        for (i = 0, j = 26; i <= 25; i++, j++) {
            ENCODE_TABLE[j] = (char) ('a' + i);
        }

        for (i = 0, j = 52; i <= 9; i++, j++) {
            ENCODE_TABLE[j] = (char) ('0' + i);
        }

        ENCODE_TABLE[62] = '+';
        ENCODE_TABLE[63] = '/';
    }
}
