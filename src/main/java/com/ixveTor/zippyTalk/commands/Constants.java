/*
 * Machine scale factors used to convert between millimetres, inches and motor pulses. Z works out
 * to 1.0 / (200 * 4) = 0.00125 mm per pulse; XY to 25.4 / 6400 = 0.00396875 mm, which matches
 * 3.175 mm pitch / 800 pulses.
 */
package com.ixveTor.zippyTalk.commands;

public class Constants {
    public static final int MICROSTEP_LEVEL        = 4;
    public static final double SCREW_PITCH_XY      = 0.125 * 25.4;
    public static final double SCREW_PITCH_Z       = 1.0;
    public static final int STEPPER_PULSES_PER_TURN= 200 * MICROSTEP_LEVEL;
    
    public static final double MM_PER_PULSE_XY      = 0.00396875;
    public static final double MM_PER_PULSE_Z       = SCREW_PITCH_Z/STEPPER_PULSES_PER_TURN;
    public static final double CRUISE_HEIGHT        = 3.0;
    public static final int PULSES_PER_INCH_XY      = 6400;
    public static final int PULSES_PER_INCH_Z       = 20320;
    public static final double IN_PER_PULSE_XY = 1.0/PULSES_PER_INCH_XY;
}
