/*
 * Stand-in for Atmel's AtUsbHid JNI library and the Zippy board behind it. It is not the real
 * library: no USB device is opened. It holds only the members that Board calls, and answers each
 * frame the way the board does, so that the project's code can run without the hardware.
 */
package com.atmel.atusbhidjni;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public class AtUsbHidJni {
    /**
     * The plugged-in board as "vid:pid" in hex. A value that names none, such as "none", means no
     * board is plugged in.
     */
    private static final String DEVICE_PROPERTY = "atusbhid.device";
    private static final String ZIPPY_BOARD = "03eb:2402";

    private static final String BOARD_REVISION = "$RevC";
    private static final String FIRMWARE_REVISION = "$v1.2";

    private boolean deviceOpen = false;
    private byte[] pendingReply = new byte[0];
    /** Z position in pulses, summed from the dz of each Line since the last HomeZ. */
    private int zPulses = 0;

    public boolean loadLibraryUsbHid() {
        return true;
    }

    public void UnloadloadLibraryUsbHid() {
        deviceOpen = false;
    }

    /**
     * Returns 1 when vid and pid are those of the plugged-in board, and -1 otherwise.
     */
    public int findHidDevice(int vid, int pid) {
        String[] device = System.getProperty(DEVICE_PROPERTY, ZIPPY_BOARD).split(":");
        try {
            deviceOpen = device.length == 2
                && Integer.parseInt(device[0], 16) == vid
                && Integer.parseInt(device[1], 16) == pid;
        } catch (NumberFormatException ex) {
            deviceOpen = false;
        }
        return deviceOpen ? 1 : -1;
    }

    public void closeDevice() {
        deviceOpen = false;
    }

    /**
     * Takes one frame; the board's answer to it waits for the next readData. A frame the board
     * does not know gets no answer.
     */
    public void writeData(byte[] frame) {
        if (!deviceOpen || frame.length < 2) {
            return;
        }
        String header = new String(frame, 0, 2, StandardCharsets.ISO_8859_1);
        switch (header) {
            case "L\0":
                zPulses += ByteBuffer.wrap(frame).getInt(10);
                reply("RLINE");
                break;
            case "LT":
                reply("RLINE");
                break;
            case "HZ":
                zPulses = 0;
                reply("HOMEC");
                break;
            case "HX":
                reply("HOMEC");
                break;
            case "HP":
                pendingReply = ByteBuffer.allocate(5).put((byte) '#').putInt(zPulses).array();
                break;
            case "VB":
                reply(BOARD_REVISION);
                break;
            case "VF":
                reply(FIRMWARE_REVISION);
                break;
            case "HR":
            case "SS":
            case "SM":
            case "SC":
            case "DP":
                reply("READY");
                break;
            default:
                if (frame[0] == 'A') {
                    reply("ARCXY");
                }
        }
    }

    /**
     * Returns the answer to the last frame once, and an empty array while nothing is pending.
     */
    public byte[] readData() {
        byte[] reply = pendingReply;
        pendingReply = new byte[0];
        return reply;
    }

    private void reply(String keyword) {
        pendingReply = keyword.getBytes(StandardCharsets.US_ASCII);
    }
}
