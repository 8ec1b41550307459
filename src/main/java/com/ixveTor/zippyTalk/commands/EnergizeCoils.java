/*
 * Builds the frame that switches the stepper coils on or off: 64 bytes, 'S' and 'C', then 1 or 0,
 * with all later bytes zero. It causes no motion, so every error getter returns 0, and toTextCmd
 * throws.
 */
package com.ixveTor.zippyTalk.commands;

public class EnergizeCoils extends Command {
    boolean coilOnState;
    
    public EnergizeCoils(boolean coilOnState) {
        this.coilOnState = coilOnState;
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
        data[1] = 'C';
        data[2] = (coilOnState)?(byte)1:(byte)0;
        
        return data;
    }
}
