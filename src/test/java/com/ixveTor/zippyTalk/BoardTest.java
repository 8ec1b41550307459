/*
 * Exercises Board against the device named by the atusbhid.device property: connecting, the
 * replies executeCommand returns for known, unknown and raw frames, the probe value after Z moves,
 * and timeouts. Each test opens its own connection on a fresh Board. The property is cleared after
 * every test, so a "none" setting does not carry over.
 */
package com.ixveTor.zippyTalk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixveTor.zippyTalk.commands.Command;
import com.ixveTor.zippyTalk.commands.GetFirmwareRevision;
import com.ixveTor.zippyTalk.commands.HomeZ;
import com.ixveTor.zippyTalk.commands.Line;
import com.ixveTor.zippyTalk.commands.Pause;
import com.ixveTor.zippyTalk.commands.ProbeZ;
import com.ixveTor.zippyTalk.commands.Unit;
import java.nio.charset.StandardCharsets;
import org.junit.After;
import org.junit.Test;

public class BoardTest {

    private final Board board = new Board();

    /** A frame the board does not know. */
    private static class UnknownCommand extends Command {
        public String toTextCmd() { return "unknown"; }
        public double getXError() { return 0; }
        public double getYError() { return 0; }
        public double getZError() { return 0; }
        public byte[] getCommandBytes() { return new byte[] {'Q', 'Q'}; }
    }

    private static String text(byte[] reply) {
        return new String(reply, StandardCharsets.US_ASCII);
    }

    @After
    public void restoreDevice() {
        System.clearProperty("atusbhid.device");
    }

    @Test
    public void connectsOnlyWhenTheBoardIsPlugged() throws Exception {
        assertTrue(board.openUSBConnection());
        // Once the property names no valid vid:pid, the same Board fails to reconnect.
        System.setProperty("atusbhid.device", "none");
        assertFalse(board.openUSBConnection());
    }

    @Test
    public void executeCommandReturnsTheBoardsReply() throws Exception {
        assertTrue(board.openUSBConnection());
        assertEquals("RLINE", text(board.executeCommand(new Line(Unit.MM, 1, 1, 0, 10))));
        byte[] revision = board.executeCommand(new GetFirmwareRevision());
        assertEquals(4, revision.length);
        // The board's revision text starts with '$'; the four returned bytes are expected without
        // it.
        assertFalse(text(revision).startsWith("$"));
        assertNull(board.executeCommand(new Pause(0)));
    }

    @Test
    public void probeAfterMovesReturnsTheirZ() throws Exception {
        assertTrue(board.openUSBConnection());
        // HomeZ zeroes the board's Z count, so the probe reports only the two moves below: two -2
        // mm moves give twice one move's dz.
        board.executeCommand(new HomeZ());
        Line down = new Line(Unit.MM, 0, 0, -2.0, 10);
        board.executeCommand(down);
        // The raw frame's reply is consumed, so the probe gets its own.
        board.executeCommand(down.getCommandBytes());
        byte[] reply = board.executeCommand(new ProbeZ(300));
        assertEquals('#', reply[0]);
        assertEquals(2 * down.getDzPulsesI(), ProbeZ.dataToInt(reply));
    }

    @Test
    public void timedCommandEndsInTimeoWithoutAnAnswer() throws Exception {
        assertTrue(board.openUSBConnection());
        assertEquals("RLINE", text(board.executeCommand(new Line(Unit.MM, 1, 0, 0, 10), 1000)));
        // With a 50 ms limit and no answer to the unknown frame, the call returns the text TIMEO
        // rather than waiting on.
        assertEquals("TIMEO", text(board.executeCommand(new UnknownCommand(), 50)));
    }

    @Test
    public void closedConnectionGetsNoAnswer() throws Exception {
        assertTrue(board.openUSBConnection());
        board.closeUSBConnection();
        // After closing, the frame is not taken, so no answer ever arrives and the limit expires.
        assertEquals("TIMEO", text(board.executeCommand(new Line(Unit.MM, 1, 0, 0, 10), 50)));
    }
}
