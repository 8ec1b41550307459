/*
 * Builds the Z homing frame: 22 bytes, 'H','Z', with no parameters and zeros after. Errors are all
 * 0, and toTextCmd throws.
 */
package com.ixveTor.zippyTalk.commands;

public class HomeZ extends Command {

    public HomeZ(){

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
        data[1] = 'Z';
        return data;
    }

}
