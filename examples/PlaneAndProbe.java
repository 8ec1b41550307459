/*
 * Connects to the board over USB, prints its firmware revision, sends the final planing pass
 * command by command, then lowers Z 2 mm and probes. It prints the pulses moved and the Z the
 * probe reports. The one Board is opened first and closed last.
 */
import com.ixveTor.zippyTalk.Board;
import com.ixveTor.zippyTalk.commands.Command;
import com.ixveTor.zippyTalk.commands.GetFirmwareRevision;
import com.ixveTor.zippyTalk.commands.Line;
import com.ixveTor.zippyTalk.commands.ProbeZ;
import com.ixveTor.zippyTalk.commands.Unit;
import com.ixveTor.zippyTalk.programs.Programs;

import java.nio.charset.StandardCharsets;

/**
 * Runs the final planing pass on the board, then moves Z down 2 mm and probes.
 * Run after the build: java -cp target/classes examples/PlaneAndProbe.java
 */
public class PlaneAndProbe {
    public static void main(String[] args) throws Exception {
        Board board = new Board();
        if (!board.openUSBConnection()) {
            System.out.println("No board connected");
            return;
        }

        byte[] revision = board.executeCommand(new GetFirmwareRevision());
        System.out.println("Firmware revision: " + new String(revision, StandardCharsets.US_ASCII));

        // Commands are sent one at a time in list order, and their replies are discarded.
        for (Command cmd : Programs.generateFinalPlaningPass(5000, 2000, 800, 5.0, 1.0)) {
            board.executeCommand(cmd);
        }

        // Only Z moves: 2 mm down at feed 2.0. The probe's reply is then turned into a pulse count
        // by ProbeZ.dataToInt.
        Line down = new Line(Unit.MM, 0, 0, -2.0, 2.0);
        board.executeCommand(down);
        byte[] probe = board.executeCommand(new ProbeZ(400));
        System.out.println("Moved Z by " + down.getDzPulsesI() + " pulses, probed Z: " + ProbeZ.dataToInt(probe));

        board.closeUSBConnection();
    }
}
