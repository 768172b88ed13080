/*
 * Stand-in for the diagnosis platform's link to the ECU, a device that can't be had here: a plain
 * simulated ECU that answers ReadDataByLocalIdentifier from the records set by whoever plays the
 * platform (a test or the README's start).
 */
package com.priralio.diagcom.management;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DiagServiceComProtocol {

    private final Map<Integer, byte[]> records = new ConcurrentHashMap<>();

    public void setRecord(int localId, byte... record) {
        records.put(localId, record);
    }

    /** Sends one request (0x21 localId) and returns the ECU's answer. */
    public byte[] sendAndReceive(byte[] request) {
        byte[] record = records.get(request[1] & 0xFF);
        if (record == null) {
            return new byte[]{0x7F, request[0], 0x31}; // requestOutOfRange
        }
        byte[] answer = new byte[record.length + 2];
        answer[0] = (byte) (request[0] + 0x40);
        answer[1] = request[1];
        System.arraycopy(record, 0, answer, 2, record.length);
        return answer;
    }
}
