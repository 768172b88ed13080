/*
 * Holds the service constants and the fixed 255-byte buffer that KwpDiagService fills with a
 * record for callers to decode.
 */
package com.priralio.edc7runuptestservice;

/** KWP2000 service ids and the buffer that carries a response's data record. */
public class KwpDiagServiceMacro {

    public static final int SID_READ_DATA_BY_LOCAL_ID = 0x21;
    public static final int POSITIVE_RESPONSE_OFFSET = 0x40;
    public static final int MAX_MESSAGE_LENGTH = 255;

    public static class ParaInOutBuf {
        public byte[] inOutBuf = new byte[MAX_MESSAGE_LENGTH];

        /** The unsigned big-endian number in the two bytes at i and i + 1. */
        public int numOfTwoLengthWithStartIndex(int i) {
            // Example: bytes 0x04, 0xB0 give 0x04B0 = 1200. i must be at most 253.
            return ((inOutBuf[i] & 0xFF) << 8) | (inOutBuf[i + 1] & 0xFF);
        }
    }
}
