/*
 * Checks readDataByLocalId against the simulated link: no link, a matching positive answer, a
 * refused id, and a positive answer for another id must each give the expected result.
 */
package com.priralio.edc7runuptestservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.priralio.diagcom.management.DiagServiceComProtocol;

import org.junit.Test;

public class KwpDiagServiceTest {

    @Test
    public void readDataByLocalIdTakesOnlyThePositiveAnswerForItsId() {
        DiagServiceComProtocol link = new DiagServiceComProtocol();
        link.setRecord(0x84, (byte) 0x90, (byte) 0x00);
        // The service is a shared singleton, so the test sets its link explicitly at each step.
        KwpDiagService service = KwpDiagService.instance();
        KwpDiagServiceMacro.ParaInOutBuf buf = new KwpDiagServiceMacro.ParaInOutBuf();

        service.setComProtocol(null);
        assertNotEquals(0, service.readDataByLocalId(0x84, buf));

        service.setComProtocol(link);
        assertEquals(0, service.readDataByLocalId(0x84, buf));
        assertEquals(0x9000, buf.numOfTwoLengthWithStartIndex(0));
        assertNotEquals(0, service.readDataByLocalId(0x5E, buf)); // 0x7F 0x21 0x31

        service.setComProtocol(new DiagServiceComProtocol() {
            @Override
            public byte[] sendAndReceive(byte[] request) {
                // SID 0x61 matches, but id 0x01 is not the requested 0x84, so the read is
                // rejected.
                return new byte[]{0x61, 0x01, 0x00};
            }
        });
        assertNotEquals(0, service.readDataByLocalId(0x84, buf));
    }
}
