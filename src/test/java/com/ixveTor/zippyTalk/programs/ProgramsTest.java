/*
 * Checks the shape of generated programs. moves() casts each command to Line and takes its dx and
 * dy in pulses, so whole paths can be compared. checkZAndSpindle sums each Line's dz and collects
 * each SpindleSpeed byte, so ready-made programs can be checked for returning to their start
 * height and for their spindle sequence.
 */
package com.ixveTor.zippyTalk.programs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.ixveTor.zippyTalk.commands.Command;
import com.ixveTor.zippyTalk.commands.HomeXY;
import com.ixveTor.zippyTalk.commands.Line;
import com.ixveTor.zippyTalk.commands.SpindleSpeed;
import com.ixveTor.zippyTalk.commands.Unit;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class ProgramsTest {

    /** Each Line as its dx and dy in pulses. */
    private static int[][] moves(List<Command> program) {
        int[][] moves = new int[program.size()][];
        for (int i = 0; i < moves.length; i++) {
            // The cast fails on any command that is not a Line, so the plane generators are
            // expected to emit only lines.
            Line line = (Line) program.get(i);
            moves[i] = new int[] {line.getDxPulsesI(), line.getDyPulsesI()};
        }
        return moves;
    }

    @Test
    public void planeXYSpiralsInwardFromTheOutline() {
        // Spiral over 10 × 6 pulses: the outline first, then each leg one pulse shorter than the
        // previous leg on its axis, down to a final 5-pulse X leg.
        int[][] expected = {{10, 0}, {0, 6}, {-10, 0}, {0, -5},
            {9, 0}, {0, 4}, {-8, 0}, {0, -3}, {7, 0}, {0, 2}, {-6, 0}, {0, -1}, {5, 0}};
        assertArrayEquals(expected, moves(Programs.generatePlaneXY(Unit.PULSES, 10, 6, 1, 1, 100)));
    }

    @Test
    public void horizontalCutsShortenTheLastStepToTheSpan() {
        int[][] expected = {{20, 0}, {0, 4}, {-20, 0}, {0, 4}, {20, 0}, {0, 2}, {-20, 0}};
        // For these arguments the rows are 4 pulses apart. After y = 8 the last step is 2, which
        // stops at the 10-pulse span instead of reaching 12.
        assertArrayEquals(expected, moves(Programs.generatePlaneXYHorizontalCuts(Unit.PULSES, 20, 10, 1, 4, 100)));
    }

    @Test
    public void zeroSpanIsRejected() {
        assertThrows(IllegalArgumentException.class, () -> Programs.generatePlaneXY(Unit.MM, 0, 6, 0.5, 1, 10));
        assertThrows(IllegalArgumentException.class, () -> Programs.generatePlaneXYHorizontalCuts(Unit.MM, 10, 0, 0.5, 1, 10));
    }

    /** Checks that Z ends at its start height and returns the spindle settings in order. */
    private static List<Byte> checkZAndSpindle(List<Command> program) {
        // Only Line moves change Z here; homing and other commands are not counted.
        int z = 0;
        List<Byte> speeds = new ArrayList<>();
        for (Command cmd : program) {
            if (cmd instanceof Line) {
                z += ((Line) cmd).getDzPulsesI();
            } else if (cmd instanceof SpindleSpeed) {
                // Byte 2 of a SpindleSpeed frame holds its setting.
                speeds.add(cmd.getCommandBytes()[2]);
            }
        }
        assertEquals(0, z);
        return speeds;
    }

    @Test
    public void readyMadeProgramsEndAtTheirStartHeight() {
        List<Command> slots = Programs.generateSlotsProgram(5000, 2000, 800, 5.0, 4.064, 1.19);
        // The slots program never sets the spindle speed.
        assertEquals(List.of(), checkZAndSpindle(slots));
        assertTrue(slots.get(slots.size() - 1) instanceof HomeXY);

        List<Command> vacuumTable = Programs.generateVacuumTableProgram(5000, 2000, 800, 5.0);
        assertEquals(List.of((byte) 20, (byte) 30, (byte) 0), checkZAndSpindle(vacuumTable));

        List<Command> finalPass = Programs.generateFinalPlaningPass(5000, 2000, 800, 5.0, 1.0);
        assertEquals(List.of((byte) 20, (byte) 0), checkZAndSpindle(finalPass));
        assertTrue(finalPass.get(finalPass.size() - 1) instanceof HomeXY);

        List<Command> finalRows = Programs.generateFinalPlaningPassHorizontalCuts(5000, 2000, 800, 5.0, 1.0);
        assertEquals(List.of((byte) 20, (byte) 0), checkZAndSpindle(finalRows));
        assertTrue(finalRows.get(finalRows.size() - 1) instanceof HomeXY);
        // Elements 4 and 5 must move at the pulse feed that a Unit.MM Line with feed 2000 gets,
        // the value passed second above.
        int cutFeed = new Line(Unit.MM, 0, 0, 0, 2000).getFeedPulsesI();
        assertEquals(cutFeed, ((Line) finalRows.get(4)).getFeedPulsesI());
        assertEquals(cutFeed, ((Line) finalRows.get(5)).getFeedPulsesI());
    }
}
