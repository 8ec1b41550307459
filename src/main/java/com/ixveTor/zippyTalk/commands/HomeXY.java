/*
 * Builds the XY homing frame: 22 bytes, 'H','X', then the speed as a big-endian 32-bit value in
 * bytes 2 to 5 and zeros after that. It reports no positional error, and toTextCmd throws.
 */
package com.ixveTor.zippyTalk.commands;

public class HomeXY extends Command {

    private final int feedrate;

    public HomeXY(){
            // With the default 5200, which is 0x1450, bytes 2 to 5 are 0x00, 0x00, 0x14, 0x50.
            this.feedrate = 5200;

    }
    public HomeXY(int speedPPS){
            this.feedrate = speedPPS;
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
        data[1] = 'X';
        //speed
        data[2] = (byte)(feedrate>>24);
        data[3] = (byte)(feedrate>>16);
        data[4] = (byte)(feedrate>>8);
        data[5] = (byte)(feedrate);
        return data;
    }

}
