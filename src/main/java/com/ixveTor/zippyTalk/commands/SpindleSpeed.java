/*
 * Wraps a one-byte speed setting into a 22-byte packet of 'S', 'S' and the setting, with the rest
 * zero. Its text form is a fixed name that carries no speed value, and all of its errors are 0.
 */
package com.ixveTor.zippyTalk.commands;

public class SpindleSpeed extends Command {

    //speed setting sent with the command
    private byte speed;
    
    public SpindleSpeed(byte speedSetting) {
        this.speed = speedSetting;
    }

    @Override
    public String toTextCmd() {
        return "spindleSpeed";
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
        data[0] = 'S';
        data[1] = 'S';
        data[2] = speed;
        return data;
    }
       
}
