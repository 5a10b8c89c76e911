/*
 * Converts between bytes and Base64 text using the alphabet 'A'-'Z', 'a'-'z', '0'-'9', '+', '/'
 * with '=' padding. A static block builds a 128-entry strict decode table, the 64-character encode
 * table and a 256-entry lenient decode table, with -1 marking characters outside the alphabet.
 * HWDecode is strict: it drops whitespace, needs a multiple of four characters and returns null on
 * any bad character, misplaced padding or nonzero leftover bits. decode is lenient and skips every
 * character outside the alphabet, '=' included. encode always pads its output to a multiple of
 * four characters.
 */
package center.helps.sdk.android.common;

public final class Base64 {

    private static final byte[] decodeTable = new byte[128];

    private static final char[] encodeTable = new char[64];
    static {
        int i;
        for(i = 0; i < 128; ++i) {
            Base64.decodeTable[i] = -1;
        }
        // Maps 'A'..'Z' to 0..25; the next loops give 'a'..'z' 26..51 and '0'..'9' 52..61, and '+'
        // and '/' take 62 and 63.
        for(i = 90; i >= 65; --i) {
            Base64.decodeTable[i] = ((byte)(i - 65));
        }
        for(i = 122; i >= 97; --i) {
            Base64.decodeTable[i] = ((byte)(i - 97 + 26));
        }
        for(i = 57; i >= 48; --i) {
            Base64.decodeTable[i] = ((byte)(i - 48 + 52));
        }
        Base64.decodeTable[43] = 62;
        Base64.decodeTable[47] = 63;
        // Inverse of the decode table: index 0..25 gives 'A'..'Z', 26..51 'a'..'z', 52..61
        // '0'..'9'.
        for(i = 0; i <= 25; ++i) {
            Base64.encodeTable[i] = ((char)(i + 65));
        }
        i = 26;
        int j = 0;
        while(i <= 51) {
            Base64.encodeTable[i] = ((char)(j + 97));
            ++i;
            ++j;
        }
        i = 52;
        j = 0;
        while(i <= 61) {
            Base64.encodeTable[i] = ((char)(j + 48));
            ++i;
            ++j;
        }
        Base64.encodeTable[62] = 43;
        Base64.encodeTable[63] = 47;
        // Covers all codes 0..255 so decode can index any character up to 255 directly; higher
        // characters are rejected before the lookup.
        Base64.lenientDecodeTable = new byte[256];
        for(i = 0; i < 256; ++i) {
            Base64.lenientDecodeTable[i] = -1;
        }
        for(i = 65; i <= 90; ++i) {
            Base64.lenientDecodeTable[i] = ((byte)(i - 65));
        }
        for(i = 97; i <= 122; ++i) {
            Base64.lenientDecodeTable[i] = ((byte)(i + 26 - 97));
        }
        for(i = 48; i <= 57; ++i) {
            Base64.lenientDecodeTable[i] = ((byte)(i + 52 - 48));
        }
        Base64.lenientDecodeTable[43] = 62;
        Base64.lenientDecodeTable[47] = 63;
    }

    public static byte[] HWDecode(String text) {
        if(text == null) {
            return null;
        }

        // Strip whitespace in place
        char[] encoded = text.toCharArray();
        int len = encoded == null ? 0 : encoded.length;
        int j2 = 0;
        // Compacts the non-whitespace characters to the front of the array; j2 ends as their count
        // and anything after it is never read.
        for (int i = 0; i < len; i++) {
            char c = encoded[i];
            if (c == ' ' || c == '\r' || c == '\n' || c == '\t')
                continue;
            encoded[j2++] = encoded[i];
        }

        // For example "TWFu\nTQ==" leaves 8 characters, giving two groups; 7 characters would fail
        // here.
        if(j2 % 4 != 0) {
            return null;
        }
        int groupCount = j2 / 4;
        if(groupCount == 0) {
            return new byte[0];
        }
        // Sized for full groups; when the last group has padding the result is copied into a
        // shorter array below.
        byte[] decoded = new byte[groupCount * 3];
        int i = 0;
        int j = 0;
        int group;
        // Every group but the last must be four alphabet characters; '=' is not in the decode
        // table, so padding in an inner group returns null.
        for(group = 0; group < groupCount - 1; ++group) {
            char c1 = encoded[i++];
            if(!Base64.isBase64Char(c1)) {
                return null;
            }
            char c2 = encoded[i++];
            if(!Base64.isBase64Char(c2)) {
                return null;
            }
            char c3 = encoded[i++];
            if(!Base64.isBase64Char(c3)) {
                return null;
            }
            char c4 = encoded[i++];
            if(!Base64.isBase64Char(c4)) {
                return null;
            }

            byte b = Base64.decodeTable[c1];
            byte b2 = Base64.decodeTable[c2];
            byte b3 = Base64.decodeTable[c3];
            byte b4 = Base64.decodeTable[c4];
            // Packs four 6-bit values into three bytes; for "TWFu" (19, 22, 5, 46) this gives
            // 76|1=77, 96|1=97 and (320|46) cut to 8 bits = 110, that is "Man".
            decoded[j++] = ((byte)(b << 2 | b2 >> 4));
            decoded[j++] = ((byte)((b2 & 15) << 4 | (b3 >> 2 & 15)));
            decoded[j++] = ((byte)(b3 << 6 | b4));
        }

        // Last group may end with padding
        char c1 = encoded[i];
        // If either of the first two characters of the last group is '=' or invalid, control falls
        // through to the final return null.
        if(Base64.isBase64Char(c1) && Base64.isBase64Char(encoded[i + 1])) {
            byte b = Base64.decodeTable[c1];
            byte b2 = Base64.decodeTable[encoded[i + 1]];
            char c2 = encoded[i + 2];
            char c3 = encoded[i + 3];
            if(Base64.isBase64Char(c2) && Base64.isBase64Char(c3)) {
                byte b3 = Base64.decodeTable[c2];
                byte b4 = Base64.decodeTable[c3];
                decoded[j] = ((byte)(b << 2 | b2 >> 4));
                decoded[j + 1] = ((byte)((b2 & 15) << 4 | (b3 >> 2 & 15)));
                decoded[j + 2] = ((byte)(b4 | b3 << 6));
                return decoded;
            }

            // Two padding characters leave one byte; the low four bits of the second value must be
            // zero, e.g. "TQ==" gives 19 and 16, so the byte is 76|1=77.
            if(Base64.isPadding(c2) && Base64.isPadding(c3)) {
                if((b2 & 15) != 0) {
                    return null;
                }
                // Length group*3+1 equals j+1, so tmp[j] is the last slot.
                byte[] tmp = new byte[group * 3 + 1];
                System.arraycopy(decoded, 0, tmp, 0, group * 3);
                tmp[j] = ((byte)(b << 2 | b2 >> 4));
                return tmp;
            }

            // One padding character leaves two bytes; the low two bits of the third value must be
            // zero, e.g. "TWE=" gives 77 and 97.
            if(!Base64.isPadding(c2) && Base64.isPadding(c3)) {
                byte b3 = Base64.decodeTable[c2];
                if((b3 & 3) != 0) {
                    return null;
                }
                byte[] tmp = new byte[group * 3 + 2];
                System.arraycopy(decoded, 0, tmp, 0, group * 3);
                tmp[j] = ((byte)(b << 2 | b2 >> 4));
                tmp[j + 1] = ((byte)((b2 & 15) << 4 | (b3 >> 2 & 15)));
                return tmp;
            }

            // Reached for patterns such as "TQ=A", or a final character that is neither alphabet
            // nor '='.
            return null;
        }

        return null;
    }

    private static boolean isPadding(char c) {
        return c == 61;
    }

    private static boolean isBase64Char(char c) {
        // The range test keeps the index inside the 128-entry table.
        return c < 128 && Base64.decodeTable[c] != -1;
    }

    private static byte[] lenientDecodeTable;

    public static byte[] decode(String text) {
        byte[] result;
        int i;
        // Starts from the full length and subtracts every character outside the alphabet, so '='
        // and whitespace do not count.
        int validCount = text.length();
        for(i = 0; i < text.length(); ++i) {
            // The > 255 test runs first so the table index stays within 0..255.
            if(text.charAt(i) > 255 || Base64.lenientDecodeTable[text.charAt(i)] < 0) {
                --validCount;
            }
        }

        // Four characters give three bytes; a remainder of 3 adds two bytes, a remainder of 2 adds
        // one, and a lone leftover character adds none.
        int size = (validCount / 4) * 3;
        if(validCount % 4 == 3) {
            size += 2;
        }

        byte[] decoded = new byte[validCount % 4 == 2 ? size + 1 : size];

        int pos = 0;
        int bits = 0;
        int bitCount = 0;
        i = 0;
        while(true) {
            if(pos >= text.length()) {
                break;
            }

            byte value;
            if(text.charAt(pos) > 255) {
                value = -1;
            }
            else {
                value = Base64.lenientDecodeTable[text.charAt(pos)];
            }

            if(value >= 0) {
                // Earlier bits shift off the top of the int, but the cast below keeps only the 8
                // bits just above the bitCount bits still pending.
                bits = (bits << 6) | value;
                bitCount += 6;
                if(bitCount >= 8) {
                    bitCount -= 8;
                    decoded[i] = ((byte)(bits >> bitCount));
                    ++i;
                }
            }
            ++pos;
        }

        if(i != decoded.length) {
            result = new byte[0];
        }
        else {
            result = decoded;
        }

        return result;
    }

    public static String encode(byte[] bytes) {
        String retVal = null;
        if(bytes != null) {
            // Bytes times 8, so remainder is 0, 8 or 16 depending on whether 0, 1 or 2 bytes are
            // left over after full groups.
            int bitLength = bytes.length << 3;
            if(bitLength == 0) {
                retVal = "";
            }
            else {
                int i;
                int remainder = bitLength % 24;
                int groupCount = bitLength / 24;
                // Rounds up to whole groups of four characters, e.g. 5 bytes (40 bits) give
                // groupCount 1, remainder 16 and 8 characters.
                char[] chars = new char[remainder != 0 ? (groupCount + 1) << 2 : groupCount << 2];
                int j = 0;
                int k = 0;
                i = 0;
                while(i < groupCount) {
                    byte first = bytes[j++];
                    byte second = bytes[j++];
                    byte third = bytes[j++];
                    byte secondLow = (byte)(second & 15);
                    byte firstLow = (byte)(first & 3);
                    // A shift on a negative byte copies the sign bit in; the XOR clears the two
                    // copied bits, so (byte)0xF0 becomes 60 rather than -4.
                    byte firstHigh = (first & 0xFFFFFF80) == 0 ? ((byte)(first >> 2)) : ((byte)((first >> 2) ^ 192));
                    // Same correction for a 4-bit shift, e.g. (byte)0xF0 becomes 15.
                    byte secondHigh = (second & 0xFFFFFF80) == 0 ? ((byte)(second >> 4)) : ((byte)((second >> 4) ^ 240));
                    byte thirdHigh = (third & 0xFFFFFF80) == 0 ? ((byte)(third >> 6)) : ((byte)((third >> 6) ^ 252));
                    chars[k++] = Base64.encodeTable[firstHigh];
                    chars[k++] = Base64.encodeTable[secondHigh | (firstLow << 4)];
                    chars[k++] = Base64.encodeTable[thirdHigh | (secondLow << 2)];
                    // The low six bits of the third byte form the fourth character.
                    chars[k++] = Base64.encodeTable[third & 63];
                    ++i;
                }

                // One byte left: its top six bits, its low two bits shifted up, then "==", so 77
                // becomes "TQ==".
                if(remainder == 8) {
                    byte last = bytes[j];
                    byte lastLow = (byte)(last & 3);
                    byte lastHigh = (last & 0xFFFFFF80) == 0 ? ((byte)(last >> 2)) : ((byte)((last >> 2) ^ 192));
                    chars[k] = Base64.encodeTable[lastHigh];
                    chars[k + 1] = Base64.encodeTable[lastLow << 4];
                    chars[k + 2] = '=';
                    chars[k + 3] = '=';
                }
                else if(remainder == 16) {
                    byte first = bytes[j];
                    byte second = bytes[j + 1];
                    byte secondLow = (byte)(second & 15);
                    byte firstLow = (byte)(first & 3);
                    byte firstHigh = (first & 0xFFFFFF80) == 0 ? ((byte)(first >> 2)) : ((byte)((first >> 2) ^ 192));
                    byte secondHigh = (second & 0xFFFFFF80) == 0 ? ((byte)(second >> 4)) : ((byte)((second >> 4) ^ 240));
                    chars[k] = Base64.encodeTable[firstHigh];
                    chars[k + 1] = Base64.encodeTable[secondHigh | (firstLow << 4)];
                    chars[k + 2] = Base64.encodeTable[secondLow << 2];
                    chars[k + 3] = '=';
                }

                retVal = new String(chars);
            }
        }
        return retVal;
    }
}
