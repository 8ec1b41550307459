/*
 * Builds a two-axis line move that is sent with 'T' as its second header byte. X, Y and feed are
 * scaled by pulsesPerUnit and rounded half up, and each axis keeps its rounding error as rounded
 * minus exact. Unlike Line, the errors are final and fixed at construction, so the setters change
 * the counts that are sent without changing what getXError or getYError report. There is no Z
 * field, and the Z error is always 0.
 */
package com.ixveTor.zippyTalk.commands;

public class LineWithTracking extends Command {

    private Unit unit;

    private int dxPulsesI;
    private int dyPulsesI;

    private int feedPulsesI;

    private final double dxPulsesD;
    private final double dyPulsesD;

    private final double feedPulsesD;
    //How close the Integers are to the real values Measured in pulses

    private final double xError;
    private final double yError;

    /**
     *
     * @param unit
     * @param x Delta X
     * @param y Delta Y
     * @param feedInUnitsPerSec
     */
    public LineWithTracking(Unit unit, double x, double y, double feedInUnitsPerSec) {
        this.dxPulsesD = unit.pulsesPerUnit() * x;
        this.dyPulsesD = unit.pulsesPerUnit() * y;
        this.feedPulsesD = unit.pulsesPerUnit() * feedInUnitsPerSec;
        
        // These checks test the raw x and y arguments, not the scaled pulse counts.
        if (x > (Integer.MAX_VALUE)) {
            throw new IllegalArgumentException(
                "Argument x is larger than 32 bits/4 bytes.");
        }
        if (y > (Integer.MAX_VALUE)) {
            throw new IllegalArgumentException(
                "Argument x is larger than 32 bits/4 bytes.");
        }
        
        this.dxPulsesI = (int) Math.floor(dxPulsesD + 0.5);
        this.dyPulsesI = (int) Math.floor(dyPulsesD + 0.5);
        this.feedPulsesI = (int) Math.floor(feedPulsesD + 0.5);
        // With MM and y = 2, the exact value is 503.937..., it rounds to 504, and yError is about
        // 0.063.
        this.xError = dxPulsesI - this.dxPulsesD;
        this.yError = dyPulsesI - this.dyPulsesD;
    }
    
    /**
     * This constructor always throws, so only the unit-based constructor builds a usable instance.
     */
    public LineWithTracking(Unit unit, int dxPulses,int dyPulses,int dzPulses,int feedPulses) {
        throw new UnsupportedOperationException("Not supported yet.");
        
    }

    @Override
    public String toTextCmd() {
        return "line(" + dxPulsesI
            + ", " + dyPulsesI
            + "," + feedPulsesI
            + ")";
    }
    
    @Override
    public double getXError() {
        return xError;
    }
    
    @Override
    public double getYError() {
        return yError;
    }

    @Override
    public double getZError() {
        return 0;
    }
    
    @Override
    public byte[] getCommandBytes() {
        // The layout is 'L', 'T', then X, Y and feed as big-endian 32-bit values at offsets 2, 6
        // and 10; bytes 14 to 21 stay zero.
        byte[] data = new byte[22];
        data[0] = 'L';
        data[1] = 'T';

        data[2] = (byte) (dxPulsesI >> 24);
        data[3] = (byte) (dxPulsesI >> 16);
        data[4] = (byte) (dxPulsesI >> 8);
        data[5] = (byte) (dxPulsesI);

        data[6] = (byte) (dyPulsesI >> 24);
        data[7] = (byte) (dyPulsesI >> 16);
        data[8] = (byte) (dyPulsesI >> 8);
        data[9] = (byte) (dyPulsesI);

        data[10] = (byte) (feedPulsesI >> 24);
        data[11] = (byte) (feedPulsesI >> 16);
        data[12] = (byte) (feedPulsesI >> 8);
        data[13] = (byte) (feedPulsesI);

        return data;
    }

    public int getDxPulsesI() {
        return dxPulsesI;
    }

    public int getDyPulsesI() {
        return dyPulsesI;
    }

    public double getDxPulsesD() {
        return dxPulsesD;
    }

    public double getDyPulsesD() {
        return dyPulsesD;
    }
    
    /**
     * This leaves xError at its constructed value.
     */
    public void setDxPulsesI(int dxPulsesI) {
        this.dxPulsesI = dxPulsesI;
    }
    
    public void setDyPulsesI(int dyPulsesI) {
        this.dyPulsesI = dyPulsesI;
    }

    public int getFeedPulsesI() {
        return feedPulsesI;
    }

@Override
    public String toString() {
        // This prints the exact X and Y pulses, followed by an empty trailing slot.
        return "Line(Units.PULSES, " + this.getDxPulsesD() + ", " + this.getDyPulsesD() + ", )";
    }
}
