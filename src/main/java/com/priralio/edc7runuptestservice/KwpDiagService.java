/*
 * Sends KWP2000 ReadDataByLocalIdentifier requests over one process-wide link and copies checked
 * positive answers into the caller's buffer. The link is whichever one setComProtocol stored last,
 * so a caller must set it before reading.
 */
package com.priralio.edc7runuptestservice;

import com.priralio.diagcom.management.DiagServiceComProtocol;

import static com.priralio.edc7runuptestservice.KwpDiagServiceMacro.POSITIVE_RESPONSE_OFFSET;
import static com.priralio.edc7runuptestservice.KwpDiagServiceMacro.SID_READ_DATA_BY_LOCAL_ID;

/** The KWP2000 services that the screens use, sent over the link the diagnosis platform hands in. */
public class KwpDiagService {

    private static final KwpDiagService INSTANCE = new KwpDiagService();

    private volatile DiagServiceComProtocol comProtocol = null;

    public static KwpDiagService instance() {
        return INSTANCE;
    }

    public void setComProtocol(DiagServiceComProtocol comProtocol) {
        this.comProtocol = comProtocol;
    }

    /**
     * ReadDataByLocalIdentifier (0x21). On the positive answer (0x61 localId record...) the record
     * is copied into buf.inOutBuf from index 0 and 0 is returned; any other answer, or none, gives -1.
     */
    public int readDataByLocalId(int localId, KwpDiagServiceMacro.ParaInOutBuf buf) {
        // Reads the volatile field once so that the null check and the send use the same link,
        // even if setComProtocol swaps it meanwhile.
        DiagServiceComProtocol link = comProtocol;
        if (link == null) {
            return -1;
        }
        byte[] resp = link.sendAndReceive(new byte[]{(byte) SID_READ_DATA_BY_LOCAL_ID, (byte) localId});
        // For localId 0x84 a usable answer starts 0x61 0x84. A refusal such as 0x7F 0x21 0x31
        // fails the first-byte check.
        if (resp == null || resp.length < 2
                || (resp[0] & 0xFF) != SID_READ_DATA_BY_LOCAL_ID + POSITIVE_RESPONSE_OFFSET
                || (resp[1] & 0xFF) != localId) {
            return -1;
        }
        // Bytes after the record keep whatever an earlier read left there, and a record longer
        // than 255 bytes makes arraycopy throw.
        System.arraycopy(resp, 2, buf.inOutBuf, 0, resp.length - 2);
        return 0;
    }
}
