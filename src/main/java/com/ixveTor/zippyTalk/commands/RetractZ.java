/*
 * Builds a 22-byte Z retract packet: 'H', 'R', then the speed as a big-endian 32-bit value at
 * offsets 2 to 5, with the remaining bytes zero. It reports no axis error and has no text form.
 */
package com.ixveTor.zippyTalk.commands;

public class RetractZ extends Command{
    
     private final int feedrate;

    /**
     * Retracts with the default speed.
     */
    public RetractZ() {
        // This speed is used when none is given; 2400 is sent as 00 00 09 60.
        this.feedrate = 2400;
    }
    
    public RetractZ(int fullStepSpeed) {
        this.feedrate = fullStepSpeed;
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
        byte[] data = new byte[22];
        data[0] = 'H';
        data[1] = 'R';
        data[2] = (byte) (feedrate >> 24);
        data[3] = (byte) (feedrate >> 16);
        data[4] = (byte) (feedrate >> 8);
        data[5] = (byte) (feedrate);

        return data;
    }
    
    }
