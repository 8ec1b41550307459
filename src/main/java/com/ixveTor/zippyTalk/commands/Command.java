package com.ixveTor.zippyTalk.commands;

/**
 * Subclasses supply a text form, the rounding error on each axis, and the packet bytes. Board
 * sends nothing when getCommandBytes returns null.
 */
abstract public class Command {
    byte ID;
    byte ID2;
    /**
     * Outputs the corresponding Zippy Talk command corresponding to this command
     */
    abstract public String toTextCmd();
    /**
     * Returns the maximum positional error of the X axis location as a result of the converting to pulses
     */
    abstract public double getXError();
    /**
     * Returns the maximum positional error of the Y axis location as a result of the converting to pulses
     */
    abstract public double getYError();
    /**
     * Returns the maximum positional error of the Z axis location as a result of the converting to pulses
     */
    abstract public double getZError();
    /**
     * Returns an array of bytes to send to the zippy board to execute this command
     */
    abstract public byte[] getCommandBytes();
}
