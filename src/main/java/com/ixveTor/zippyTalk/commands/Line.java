/*
 * Turns one relative move into a wire command. The constructor scales X, Y and feed by the unit's
 * pulsesPerUnit and Z by pulsesPerUnitZ, rounds each to whole pulses, and keeps the exact values
 * beside them. The rounding gap on each axis is stored as rounded minus exact and is returned by
 * the error getters. The three setters recompute it when a rounded count is replaced.
 * getCommandBytes and toTextCmd send only the rounded counts, while toString shows the exact ones.
 */
package com.ixveTor.zippyTalk.commands;

public class Line extends Command {

    private Unit unit;

    private int dxPulsesI;
    private int dyPulsesI;
    private int dzPulsesI;

    private int feedPulsesI;

    /**
     * These exact, unrounded pulse counts are final, so every later error is measured against
     * them.
     */
    private final double dxPulsesD;
    private final double dyPulsesD;
    private final double dzPulsesD;

    private final double feedPulsesD;
    //How close the Integers are to the real values Measured in pulses

    private double xError;
    private double yError;
    private double zError;

    private Double pathLength = null;
  
    private boolean isImmutable = false;

    /**
     *
     * @param unit
     * @param x Delta X
     * @param y Delta Y
     * @param z Delta Z
     * @param feedInUnitsPerSec
     */
    public Line(Unit unit, double x, double y, double z, double feedInUnitsPerSec) {
        //TODO units z change impact
        this.dxPulsesD = unit.pulsesPerUnit() * x;
        this.dyPulsesD = unit.pulsesPerUnit() * y;
        this.dzPulsesD = unit.pulsesPerUnitZ() * z;
        this.feedPulsesD = unit.pulsesPerUnit() * feedInUnitsPerSec;

        // These checks test the raw arguments before scaling, and they run after the exact pulse
        // values are already computed.
        if (x > (Integer.MAX_VALUE)) {
            throw new IllegalArgumentException(
                "Argument x is larger than 32 bits/4 bytes.");
        }
        if (y > (Integer.MAX_VALUE)) {
            throw new IllegalArgumentException(
                "Argument x is larger than 32 bits/4 bytes.");
        }
        if (z > (Integer.MAX_VALUE)) {
            throw new IllegalArgumentException(
                "Argument x is larger than 32 bits/4 bytes.");
        }

        // Adding 0.5 and then flooring rounds half up, so 2.5 becomes 3 and -2.5 becomes -2. A
        // double outside int range is clamped by the cast to Integer.MAX_VALUE or
        // Integer.MIN_VALUE.
        this.dxPulsesI = (int) Math.floor(dxPulsesD + 0.5);
        this.dyPulsesI = (int) Math.floor(dyPulsesD + 0.5);
        this.dzPulsesI = (int) Math.floor(dzPulsesD + 0.5);

        this.feedPulsesI = (int) Math.floor(feedPulsesD + 0.5);

        // The error is positive when the rounded count overshoots. With MM and x = 1, the exact
        // value is 251.9685..., it rounds to 252, and xError is about 0.0315.
        this.xError = dxPulsesI - this.dxPulsesD;
        this.yError = dyPulsesI - this.dyPulsesD;
        this.zError = dzPulsesI - this.dzPulsesD;
    }

    @Override
    public String toTextCmd() {
        return "line(" + dxPulsesI
            + ", " + dyPulsesI
            + ", " + dzPulsesI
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
        return zError;
    }

  @Override
    public byte[] getCommandBytes() {
        // The layout is 'L', a zero byte, then X, Y, Z and feed as big-endian 32-bit values at
        // offsets 2, 6, 10 and 14; bytes 18 to 21 stay zero. Shifting keeps the sign bits, so -1
        // is sent as FF FF FF FF and 252 as 00 00 00 FC.
        byte[] data = new byte[22];
        data[0] = 'L';
        data[1] = 0;

        data[2] = (byte) (dxPulsesI >> 24);
        data[3] = (byte) (dxPulsesI >> 16);
        data[4] = (byte) (dxPulsesI >> 8);
        data[5] = (byte) (dxPulsesI);

        data[6] = (byte) (dyPulsesI >> 24);
        data[7] = (byte) (dyPulsesI >> 16);
        data[8] = (byte) (dyPulsesI >> 8);
        data[9] = (byte) (dyPulsesI);

        data[10] = (byte) (dzPulsesI >> 24);
        data[11] = (byte) (dzPulsesI >> 16);
        data[12] = (byte) (dzPulsesI >> 8);
        data[13] = (byte) (dzPulsesI);

        data[14] = (byte) (feedPulsesI >> 24);
        data[15] = (byte) (feedPulsesI >> 16);
        data[16] = (byte) (feedPulsesI >> 8);
        data[17] = (byte) (feedPulsesI);

        return data;
    }

    public int getDxPulsesI() {
        return dxPulsesI;
    }

    public int getDyPulsesI() {
        return dyPulsesI;
    }

    public int getDzPulsesI() {
        return dzPulsesI;
    }

    public double getDxPulsesD() {
        return dxPulsesD;
    }

    public double getDyPulsesD() {
        return dyPulsesD;
    }

    public double getDzPulsesD() {
        return dzPulsesD;
    }

    /**
     * The error is recomputed against the unchanged exact value, so setting 251 in the example
     * above makes xError about -0.9685.
     */
    public void setDxPulsesI(int dxPulsesI) {
        this.dxPulsesI = dxPulsesI;
        //Update error when new value is set
        xError = dxPulsesI - this.dxPulsesD;
    }

    public void setDyPulsesI(int dyPulsesI) {
        this.dyPulsesI = dyPulsesI;
        yError = dyPulsesI - this.dyPulsesD;
    }

    public void setDzPulsesI(int dzPulsesI) {
        this.dzPulsesI = dzPulsesI;
        zError = dzPulsesI - this.dzPulsesD;
    }

    public int getFeedPulsesI() {
        return feedPulsesI;
    }

@Override
    public String toString() {
        // This shows the exact pulse values rather than the rounded ones that are sent, and it
        // leaves out feed.
        return "Line(Units.PULSES, " + this.getDxPulsesD() + ", " + this.getDyPulsesD() + ", " + this.getDzPulsesD() + ")";
    }

    public double getPathLength() {
        if (isImmutable || pathLength == null) {
            // Recomputed on each call while immutable, and computed once when no length was set,
            // from the rounded X and Y only, ignoring Z; for example, 3 and 4 give 5. Widening to
            // double before squaring keeps large pulse counts from overflowing int.
            pathLength = Math.sqrt((double) dxPulsesI * dxPulsesI + (double) dyPulsesI * dyPulsesI);
        }

        return pathLength;
    }

    /**
     * getPathLength returns a value set here only while the immutable flag is false; with the flag
     * true, the value is replaced on the next call.
     */
    public void setPathLength(double pathLength) {
        this.pathLength = pathLength;
    }
    
    public void setImmutable(boolean isImmutable) {
        this.isImmutable = isImmutable;
    }
    
    public boolean isImmutable() {
        return isImmutable;
    }
}
