/*
 * Requests the firmware revision with a 64-byte frame starting 'V','F' and zero elsewhere. There
 * is no motion, so every error is 0; toTextCmd throws. The reply comes back from
 * Board.executeCommand.
 */
package com.ixveTor.zippyTalk.commands;

public class GetFirmwareRevision extends Command {

    @Override
    public String toTextCmd() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public double getXError() {
        return 0;
    }

    @Override
    public double getYError() {
        return 0;
    }

    @Override
    public double getZError() {
        return 0;
    }

    @Override
    public byte[] getCommandBytes() {
        byte[] data = new byte[64];
        data[0] = 'V';
        data[1] = 'F';
        return data;
    }
}
