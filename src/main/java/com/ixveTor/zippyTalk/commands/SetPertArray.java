package com.ixveTor.zippyTalk.commands;

public class SetPertArray extends Command {

    private int[] pertArray;
    private Page page;

    public enum Page {
        ZERO((byte) 0x00),
        ONE((byte) 0x01),
        TWO((byte) 0x02);
        
        private byte page;
        
        Page(byte b){
            page = b;
        }
        
        public byte getValue(){
            return page;
        }
    }

    // TODO Consistent types
    /**
     *
     * @param pertArray The values to send, read in pairs
     * @param page Specifies the page number that should be set
     */
    public SetPertArray(int[] pertArray, Page page) {
        this.pertArray = pertArray;
        this.page = page;
    }

    @Override
    public String toTextCmd() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public double getXError() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public double getYError() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public double getZError() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public byte[] getCommandBytes() {
        byte[] data = new byte[64];
        data[0] = 'D';
        data[1] = 'P';
        data[2] = page.getValue();

        int j = 0;
        // Each page covers 15 pairs, with i as the pair index and 2*i as the element index. Page N
        // reads pertArray[30N] to pertArray[30N+29], so page ONE reads elements 30-59.
        for (int i = page.getValue() * 15; i < (page.getValue() * 15) + 15; i++) {

            //Make sure that we don't run of the end of the array
            // (that maybe wasn't a multipe of 15)
            if (2 * i < pertArray.length) {
                // Each value is sent as its low 16 bits, high byte first, 4 bytes per pair, so 15
                // pairs fill data[3..62] of the 64-byte frame.
                data[3 + ((i - page.getValue() * 15) * 4) + 0] = (byte) (pertArray[2 * i + 0] >> 8);
                data[3 + ((i - page.getValue() * 15) * 4) + 1] = (byte) (pertArray[2 * i + 0]);
                data[3 + ((i - page.getValue() * 15) * 4) + 2] = (byte) (pertArray[2 * i + 1] >> 8);
                data[3 + ((i - page.getValue() * 15) * 4) + 3] = (byte) (pertArray[2 * i + 1]);
            }
        }
        return data;
    }

}
