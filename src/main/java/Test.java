/*
 * Builds one long list of board commands for cutting a pin table, then streams it to the board
 * over USB. main opens the connection, builds the list with makePinTable, and sends each command
 * in order through Board.executeCommand only if the connection succeeded. makePinTable chains Line
 * moves, HomeXY returns and cut passes made by Programs.generatePlaneXYHorizontalCuts: five notch
 * passes, two planing passes, side moves, then ten clip-notch passes, ending with RetractZ and
 * HomeXY. Each pass list is built once and appended several times, so the same Command objects
 * recur in the result.
 */
import com.ixveTor.zippyTalk.Board;
import com.ixveTor.zippyTalk.commands.Command;
import com.ixveTor.zippyTalk.commands.Constants;
import com.ixveTor.zippyTalk.commands.HomeXY;
import com.ixveTor.zippyTalk.commands.Line;
import com.ixveTor.zippyTalk.commands.RetractZ;
import com.ixveTor.zippyTalk.commands.Unit;
import com.ixveTor.zippyTalk.programs.Programs;

import java.io.IOException;
import java.util.ArrayList;

public class Test {
    /**
     * Table home is given in pulses and scaled by MM_PER_PULSE_XY: 100 pulses is 0.396875 mm.
     */
    static int tableHomeX = 100;
    static int tableHomeY = 100;
    
    public static void main(String[] args) throws Exception {
        
        Board prometheus = new Board();
        
        // An IOException is only printed; the table program below is built whether or not the
        // board connected, and sent only when it did.
        boolean connected = false;
        try {
            connected = prometheus.openUSBConnection();
        } catch (IOException ex) {
            System.out.println("ERROR");
        }
        
        ArrayList<Command> pinTable = makePinTable();
        drillHoles();
        if (connected) {
            for (Command command : pinTable) {
                // Each call writes one frame and waits, with no deadline, for the board's reply
                // before the loop moves on, so commands never overlap.
                prometheus.executeCommand(command);
            }
        }
        
    }
    
    private static void drillHoles() {
        double tableHomeXMm = tableHomeX * Constants.MM_PER_PULSE_XY;
        double tableHomeYMm = tableHomeY * Constants.MM_PER_PULSE_XY;
    }
    
    private static ArrayList<Command> makePinTable() {
        double tableHomeXMm = tableHomeX * Constants.MM_PER_PULSE_XY;
        double tableHomeYMm = tableHomeY * Constants.MM_PER_PULSE_XY;
        
        // Scaled by 0.423333 where it is used: 30 * 0.423333 = 12.69999.
        int cuttingFeedRate = 30;
        double cuttingDepth = 0.635;        
        
        
        ArrayList<Command> zippyTalkTableCode = new ArrayList<Command>();
        
        zippyTalkTableCode.add(new Line(Unit.MM, 0, 0, -cuttingDepth, 8.4666));
        // These notch commands go into the list five times in total: once right here and once in
        // each of the four loop repeats below.
        ArrayList<Command> notchPass = Programs.generatePlaneXYHorizontalCuts(Unit.MM, 4.763, 114.3, 0.500, 0.125, cuttingFeedRate*0.423333);
        zippyTalkTableCode.addAll(notchPass);
        for (int i = 0; i < 4; i++) {
            zippyTalkTableCode.add(new Line(Unit.MM, 0, 0, 10.0, 8.4666));
            zippyTalkTableCode.add(new HomeXY());
            zippyTalkTableCode.add(new Line(Unit.MM, tableHomeXMm, tableHomeYMm, 0, 42.333));
            // The +10.0 Z at the top of each repeat and the -10.0-cuttingDepth here differ by
            // cuttingDepth, 0.635.
            zippyTalkTableCode.add(new Line(Unit.MM, 0, 0, -10.0-cuttingDepth, 8.4666));
            zippyTalkTableCode.addAll(notchPass);
        }
        zippyTalkTableCode.add(new Line(Unit.MM, 0, 0, 6.35, 8.4666));
        zippyTalkTableCode.add(new HomeXY());
        zippyTalkTableCode.add(new Line(Unit.MM, 0, 0, 2.0, 8.4666));
        // The XY offset 6.35, 7.938 is passed without the table home added, unlike the later
        // offsets, which add tableHomeXMm and tableHomeYMm.
        zippyTalkTableCode.add(new Line(Unit.MM, 6.35, 7.938, 0, 42.333));
        zippyTalkTableCode.add(new Line(Unit.MM, 0, 0, -2.0-cuttingDepth, 8.4666));
        int tableFeedRate = 50;
        // The planing pass covers 166.0 by 106.4 at 50 * 0.423333, about 21.2.
        ArrayList<Command> planingPass = Programs.generatePlaneXYHorizontalCuts(Unit.MM, 166.0, 106.4, 0.500, 0.125, tableFeedRate*0.423333);
        
        // first top side
        zippyTalkTableCode.addAll(planingPass);
        zippyTalkTableCode.add(new Line(Unit.MM, 0, 0, 10, 8.4666));
        zippyTalkTableCode.add(new HomeXY());
        zippyTalkTableCode.add(new Line(Unit.MM, 6.35+tableHomeXMm, 7.938+tableHomeYMm, 0, 42.333));
        zippyTalkTableCode.add(new Line(Unit.MM, 0, 0, -10-cuttingDepth, 8.4666));
        zippyTalkTableCode.addAll(planingPass);
        // 2 * 0.635 + 10 = 11.27.
        zippyTalkTableCode.add(new Line(Unit.MM, 0, 0, 2*cuttingDepth + 10, 8.4666));
         zippyTalkTableCode.add(new HomeXY());
        // With table home added: 11.113 + 0.396875 = 11.509875 and 7.938 + 0.396875 = 8.334875.
        zippyTalkTableCode.add(new Line(Unit.MM, 11.113+tableHomeXMm, 7.938+tableHomeYMm, 0, 42.333));
        zippyTalkTableCode.add(new Line(Unit.MM, 0, 0, -10-cuttingDepth, 8.4666));
        //next side
        zippyTalkTableCode.add(new Line(Unit.MM, 0, -7.938, 0, tableFeedRate*0.42333));
        zippyTalkTableCode.add(new Line(Unit.MM, 0, 0, 10+cuttingDepth, 8.4666));
        zippyTalkTableCode.add(new Line(Unit.MM, 155.575, 0, 0, 42.333));
        zippyTalkTableCode.add(new Line(Unit.MM, 0, 0, -10-cuttingDepth, 8.4666));
        zippyTalkTableCode.add(new Line(Unit.MM, 0, 7.938, 0, tableFeedRate*0.42333));
        zippyTalkTableCode.add(new Line(Unit.MM, 0, 0, 10+cuttingDepth, 8.4666));
        // The X of -80.01 and Y of -7.938 are signed values passed as given.
        zippyTalkTableCode.add(new Line(Unit.MM, -80.01, -7.938, 0, 42.333));
        zippyTalkTableCode.add(new Line(Unit.MM, 0, 0, -10-cuttingDepth, 8.4666));
        // top side
        ArrayList<Command> clipNotchPass = Programs.generatePlaneXYHorizontalCuts(Unit.MM, 4.445, 23.813, 0.500, 0.125, tableFeedRate*0.423333);
        zippyTalkTableCode.addAll(clipNotchPass);
        // Nine repeats, so clipNotchPass appears ten times counting the one appended just above.
        for (int i = 0; i < 9; i++) {
            zippyTalkTableCode.add(new Line(Unit.MM, 0, 0, 10.0, 8.4666));
            zippyTalkTableCode.add(new HomeXY());
            // X target is 0.396875 + 88.678 = 89.074875; Y is the table home alone, 0.396875.
            zippyTalkTableCode.add(new Line(Unit.MM, tableHomeXMm + 88.678, tableHomeYMm, 0, 42.333));
            zippyTalkTableCode.add(new Line(Unit.MM, 0, 0, -10.0-cuttingDepth, 8.4666));
            zippyTalkTableCode.addAll(clipNotchPass);
        }
        
        // RetractZ comes before HomeXY, so the XY homing move is the last command sent.
        zippyTalkTableCode.add(new RetractZ());
        zippyTalkTableCode.add(new HomeXY());
        return zippyTalkTableCode;
        
        }
    
}
