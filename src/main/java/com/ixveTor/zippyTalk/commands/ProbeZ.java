package com.ixveTor.zippyTalk.commands;

/**
 * Plunge the Z-Axis until probe contact.
 */
public class ProbeZ extends Command {

    private final int feedrate;

    //TODO change with feedrate to speedsetting of some type
    /**
     *
     * @param plungeRate A plungeRate to plunge the Z-Axis at during probe contact.
     */
    public ProbeZ(int plungeRate) {
        this.feedrate = plungeRate;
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
        // 'H','P' then the plunge rate as a big-endian int in bytes 2-5.
        byte[] data = new byte[22];
        data[0] = 'H';
        data[1] = 'P';
        data[2] = (byte) (feedrate >> 24);
        data[3] = (byte) (feedrate >> 16);
        data[4] = (byte) (feedrate >> 8);
        data[5] = (byte) (feedrate);

        return data;
    }
    
    public static int dataToInt(byte[] data){
       // Reads a big-endian int from data[1..4], skipping data[0]. Masking stops sign extension,
       // so bytes 0x01,0x80 give 384 rather than 128.
       return ((data[1]&0xff) << 24) + ((data[2]&0xff) << 16) + ((data[3]&0xff) << 8) + (data[4]&0xff); 
    }
}
