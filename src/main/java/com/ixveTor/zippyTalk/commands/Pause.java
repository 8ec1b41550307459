package com.ixveTor.zippyTalk.commands;

import java.util.logging.Level;
import java.util.logging.Logger;

public class Pause extends Command {

    long seconds = 0;

    /**
     *
     * @param waitSeconds The number of seconds to wait
     */
    public Pause(long waitSeconds) {
        this.seconds = waitSeconds;
    }

    @Override
    public String toTextCmd() {
        //For now we cannot send this command to the sender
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
        // Blocks the calling thread for seconds*1000 ms and then returns null, so callers must
        // treat null as nothing to send. A negative value makes Thread.sleep throw
        // IllegalArgumentException.
        try {
            //Tell this thread to sleep
            Thread.sleep(seconds*1000);
            
        } catch (InterruptedException ex) {
            Logger.getLogger(Pause.class.getName()).log(Level.SEVERE, null, ex);
            Thread.currentThread().interrupt();
        }
        //Return a null byte[] array.
        return null;
    }
}
