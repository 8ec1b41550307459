/*
 * Runs the default-package Test program with the board absent or plugged and checks what it
 * prints: a missing-device message in one case, and counts of RLINE and HOMEC replies in the
 * other, matched against moves derived from the horizontal-cut generator.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixveTor.zippyTalk.commands.Unit;
import com.ixveTor.zippyTalk.programs.Programs;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

public class PinTableTest {

    /** Runs Test.main with the given board plugged and returns what it printed. */
    private static String runMain(String device) throws Exception {
        // Stdout and the device property are restored in finally, so a failing run cannot leak
        // either into later tests.
        PrintStream stdout = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setProperty("atusbhid.device", device);
        System.setOut(new PrintStream(out, true));
        try {
            Test.main(new String[0]);
        } finally {
            System.setOut(stdout);
            System.clearProperty("atusbhid.device");
        }
        return out.toString();
    }

    private static int rows(double xSpan, double ySpan) {
        // Counts every command of a horizontal-cut plane over these spans; the test expects one
        // RLINE for each.
        return Programs.generatePlaneXYHorizontalCuts(Unit.MM, xSpan, ySpan, 0.500, 0.125, 1).size();
    }

    /**
     * Fully qualified because the default-package class Test is also in use here.
     */
    @org.junit.Test
    public void buildsTheTableProgramWithNoBoardPlugged() throws Exception {
        assertTrue(runMain("none").contains("Usb Device Not Found"));
    }

    @org.junit.Test
    public void sendsTheTableProgramToAPluggedBoard() throws Exception {
        String out = runMain("03eb:2402");
        // 58 single moves, the notch pass 5 times, the planing pass twice and the clip notch 10 times.
        int moves = 58 + 5 * rows(4.763, 114.3) + 2 * rows(166.0, 106.4) + 10 * rows(4.445, 23.813);
        // Limit -1 keeps trailing empty pieces, so pieces minus one equals the occurrences even
        // when the output ends with the keyword.
        assertEquals(moves, out.split("RLINE", -1).length - 1);
        assertEquals(17, out.split("HOMEC", -1).length - 1);
    }
}
