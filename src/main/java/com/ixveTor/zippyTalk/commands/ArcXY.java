package com.ixveTor.zippyTalk.commands;

/**
 * Inputs are converted to pulses and rounded half up with floor(x + 0.5): 12.5 gives 13 and -12.5
 * gives -12.
 */
public class ArcXY extends Command {
    private final int rxPulsesI;
    private final int ryPulsesI;
    private final int CWAngleI1000;
    private final int feedrateI;
    
    private double rxPulsesD;
    private double ryPulsesD;
    private double cWAngleDeg;
    
    public ArcXY(Unit unit, double radiusDeltaX, double radiusDeltaY, double cWAngle, double feedrate) {
        this.rxPulsesD = unit.pulsesPerUnit() * radiusDeltaX;
        this.ryPulsesD = unit.pulsesPerUnit() * radiusDeltaY;
        // Kept in degrees, not converted by the unit.
        this.cWAngleDeg = cWAngle;
        double feedratePulses = unit.pulsesPerUnit() * feedrate;
       
        this.rxPulsesI = (int)Math.floor(rxPulsesD + 0.5);
        this.ryPulsesI = (int)Math.floor(ryPulsesD + 0.5);
        // Sent in thousandths of a degree: 90.0 gives 90000 and 45.0004 gives 45000.
        this.CWAngleI1000 = (int)Math.floor((cWAngle * 1000) + 0.5);
        this.feedrateI = (int)Math.floor(feedratePulses + 0.5);
    }
    
    @Override
    public String toTextCmd() {
        // Cmd: Arc in X Y (clockwise 2D arc, always starts and ends on axis)
        // Usage: arcXY(radiusDeltaX, radiusDeltaY, CWAngle, feedrate)
        // Example: arcXY(0,-5120,90.0,5000)*
        // -> Arc Cut in the XY plane
        //
        // radiusDeltaX = number of pulses to travel in the x plane (signed)
        // radiusDeltaY = number of pulses to travel in the y plane(signed)
        // CWangle = angle from vector going up to vector going down, measured clockwise
        // feedrate = step pulses per second (absolute value)
        // note: angle of 180 is a half circle
        // note: angle of 45 is 1/8 circle
        return "arcXY(" + rxPulsesI + ", " + ryPulsesI + ", " + CWAngleI1000 + ", " + feedrateI + ")";
    }

    @Override
    public double getXError() {
        // obtain actual length based on integers sent to machine
        double endXTarget = -rxPulsesD * Math.cos(Math.toRadians(cWAngleDeg)) + -ryPulsesD * Math.sin(Math.toRadians(cWAngleDeg));
        // The difference is the end-point drift caused by sending rounded integers instead of the
        // exact values.
        double endXFromInts = -rxPulsesI * Math.cos(Math.toRadians(CWAngleI1000 / 1000.0)) + -ryPulsesI * Math.sin(Math.toRadians(CWAngleI1000 / 1000.0));
        return endXFromInts - endXTarget;
    }

    @Override
    public double getYError() {
        // obtain actual length based on integers sent to machine
        double endYTarget = rxPulsesD * Math.sin(Math.toRadians(cWAngleDeg)) + -ryPulsesD * Math.cos(Math.toRadians(cWAngleDeg));
        double endYFromInts = rxPulsesI * Math.sin(Math.toRadians(CWAngleI1000 / 1000.0)) + -ryPulsesI * Math.cos(Math.toRadians(CWAngleI1000 / 1000.0));
        return endYFromInts - endYTarget;
    }

    @Override
    public double getZError() {
        return 0;
    }

    @Override
    public byte[] getCommandBytes() {
        // An arc starts on an axis, so one component is 0 and either may be negative; only when
        // both are within 15 pulses of zero does it take the straight Line path.
        if (Math.abs(rxPulsesI) > 15 || Math.abs(ryPulsesI) > 15) {
            // Packet: 'A', 0, then four big-endian 32-bit ints at offsets 2, 6, 10 and 14. Bytes
            // 18 to 21 stay zero.
            byte[] data = new byte[22];
            data[0] = 'A';
            data[1] = 0x00;
            //rx
            data[2] = (byte) (rxPulsesI>>24);
            data[3] = (byte) (rxPulsesI>>16);
            data[4] = (byte) (rxPulsesI>>8);
            data[5] = (byte) rxPulsesI;
            //ry
            data[6] = (byte) (ryPulsesI>>24);
            data[7] = (byte) (ryPulsesI>>16);
            data[8] = (byte) (ryPulsesI>>8);
            data[9] = (byte) ryPulsesI;
            //CWangle
            data[10] = (byte) (CWAngleI1000>>24);
            data[11] = (byte)(CWAngleI1000>>16);
            data[12] = (byte)(CWAngleI1000>>8);
            data[13] = (byte) CWAngleI1000;
            //feedrate
            data[14] = (byte)(feedrateI>>24);
            data[15] = (byte)(feedrateI>>16);
            data[16] = (byte)(feedrateI>>8);
            data[17] = (byte)(feedrateI);
            return data;
        } else {
            // Small radius: send as a straight Line to the arc end point
            double deltaX = getEndX() + rxPulsesD;
            double deltaY = getEndY() + ryPulsesD;       
            return new Line(Unit.PULSES, deltaX, deltaY, 0, feedrateI).getCommandBytes();
        }
    }

    //----------------------------------------------------------------------------
    // Accessor Methods
    //----------------------------------------------------------------------------

    public int getRxPulsesI() {
        return rxPulsesI;
    }
    
    public int getRyPulsesI() {
        return ryPulsesI;
    }
    
    /**
     * The stored thousandths are converted back to degrees: 90000 gives 90.0.
     */
    public double getCWAngleIDeg() {
        return (CWAngleI1000 / 1000.0);
    }
    
    public double getRxPulsesD() {
        return rxPulsesD;
    }
    
    public double getRyPulsesD() {
        return ryPulsesD;
    }
    
    private double getEndX() {
        return -rxPulsesD * Math.cos(Math.toRadians(cWAngleDeg)) + -ryPulsesD * Math.sin(Math.toRadians(cWAngleDeg));
    }

    private double getEndY() {
        return rxPulsesD * Math.sin(Math.toRadians(cWAngleDeg)) + -ryPulsesD * Math.cos(Math.toRadians(cWAngleDeg));
    }
}
