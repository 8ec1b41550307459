/*
 * Builds the packet that sets the microstep level: a 64-byte array holding 'S', 'M' and the level
 * byte at offsets 0 to 2, with all other bytes zero. It moves no axis, so every error getter
 * returns 0, and it has no text form.
 */
package com.ixveTor.zippyTalk.commands;

/**
 *
 * Sets microstep levels for X and y motors
 *
 */
public class Microstep extends Command {

    private byte microstepLevel;

    /**
     *
     * @param microstepLevel 0x01,0x02,0x04,0x08, no interleaving!
     */
    public Microstep(byte microstepLevel) {
        this.microstepLevel = microstepLevel;
    }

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
        data[0] = 'S';
        data[1] = 'M';
        data[2] = microstepLevel;
        return data;
    }

}
