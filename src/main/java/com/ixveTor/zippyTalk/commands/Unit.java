package com.ixveTor.zippyTalk.commands;

public enum Unit {

    /**
     * Represents commands in absolute cooridinates of the hardware
     */
    PULSES(1.0), //Pulses is the base unit
    /**
     * measured in mm
     */
    MM(251.96850393700788);
    
    private final double pulsesPerUnit;

    Unit(double value) {
        pulsesPerUnit = value;
    }

    public double pulsesPerUnit() {
        return pulsesPerUnit;
    }
    
    public double pulsesPerUnitZ() {
     // Z has its own scale: PULSES stays 1, and every other unit uses 800 pulses per unit.
     if(pulsesPerUnit == 1.0){
         return 1.0;
     }
     
     return 800;
    }
}
