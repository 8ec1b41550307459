/*
 * Checks the bytes each command builds: a two-character header, then big-endian fields at fixed
 * offsets in a 22- or 64-byte frame. It also covers Line's unit conversion, rounding errors and
 * text form, the arc's fallback to a straight line, and how a probe reply is parsed.
 */
package com.ixveTor.zippyTalk.commands;

import static org.junit.Assert.assertEquals;

import java.nio.ByteBuffer;
import org.junit.Test;

public class CommandsTest {

    /**
     * Only total length and the two header bytes are checked here; later fields are read with
     * ByteBuffer, which defaults to big-endian.
     */
    private static void assertHeader(byte[] frame, int length, char first, char second) {
        assertEquals(length, frame.length);
        assertEquals((byte) first, frame[0]);
        assertEquals((byte) second, frame[1]);
    }

    @Test
    public void lineConvertsMmToRoundedPulsesWithZOnItsOwnScale() {
        // X and Y round 10 mm to 2520 pulses and feed 1 to 252, but Z turns -2.5 mm into -2000, so
        // Z has its own scale. Fields are dx, dy, dz and feed at offsets 2, 6, 10 and 14.
        Line line = new Line(Unit.MM, 10, -10, -2.5, 1);
        byte[] frame = line.getCommandBytes();
        assertHeader(frame, 22, 'L', '\0');
        ByteBuffer ints = ByteBuffer.wrap(frame);
        assertEquals(2520, ints.getInt(2));
        assertEquals(-2520, ints.getInt(6));
        assertEquals(-2000, ints.getInt(10));
        assertEquals(252, ints.getInt(14));
        assertEquals("line(2520, -2520, -2000,252)", line.toTextCmd());
        // Errors are sent minus exact pulses: Y below gives -2 − (-2.5) = 0.5, so an X error of
        // 0.315 means 10 mm is about 2519.685 exact pulses.
        assertEquals(0.315, line.getXError(), 0.001);
        assertEquals(-0.315, line.getYError(), 0.001);
        assertEquals(0, line.getZError(), 1e-9);

        // In pulses, halves round upward: 2.5 → 3, -2.5 → -2, 0.5 → 1.
        Line halves = new Line(Unit.PULSES, 2.5, -2.5, 0.5, 1);
        assertEquals("line(3, -2, 1,1)", halves.toTextCmd());
        assertEquals(0.5, halves.getYError(), 1e-9);

        // Path length uses only X and Y: 3 and 4 give 5, and dz 7 is ignored.
        assertEquals(5, new Line(Unit.PULSES, 3, 4, 7, 1).getPathLength(), 1e-9);
    }

    @Test
    public void lineWithTrackingSendsFeedInPlaceOfZ() {
        // The third value is the feed. It goes at offset 10 (2 mm → 504), where Line puts dz, and
        // offset 14 stays 0.
        LineWithTracking line = new LineWithTracking(Unit.MM, 10, 1, 2);
        byte[] frame = line.getCommandBytes();
        assertHeader(frame, 22, 'L', 'T');
        ByteBuffer ints = ByteBuffer.wrap(frame);
        assertEquals(2520, ints.getInt(2));
        assertEquals(252, ints.getInt(6));
        assertEquals(504, ints.getInt(10));
        assertEquals(0, ints.getInt(14));
        assertEquals("line(2520, 252,504)", line.toTextCmd());
        assertEquals(0.315, line.getXError(), 0.001);
    }

    @Test
    public void arcSendsTheArcFrameUnlessItsRadiusIsTiny() {
        // Arc frame: the centre offset in pulses at 2 and 6, the angle in thousandths of a degree
        // at 10 (90.0 → 90000), and the feed at 14.
        ArcXY arc = new ArcXY(Unit.PULSES, 0, -5120, 90.0, 5000);
        byte[] frame = arc.getCommandBytes();
        assertHeader(frame, 22, 'A', '\0');
        ByteBuffer ints = ByteBuffer.wrap(frame);
        assertEquals(0, ints.getInt(2));
        assertEquals(-5120, ints.getInt(6));
        assertEquals(90000, ints.getInt(10));
        assertEquals(5000, ints.getInt(14));
        assertEquals("arcXY(0, -5120, 90000, 5000)", arc.toTextCmd());

        // Centre 3 pulses to the right: a quarter turn clockwise ends 3 right and 3 up.
        frame = new ArcXY(Unit.PULSES, 3, 0, 90.0, 100).getCommandBytes();
        // A radius this small is sent as one L frame to the arc's end point, with dz 0 and the
        // arc's feed.
        assertHeader(frame, 22, 'L', '\0');
        ints = ByteBuffer.wrap(frame);
        assertEquals(3, ints.getInt(2));
        assertEquals(3, ints.getInt(6));
        assertEquals(0, ints.getInt(10));
        assertEquals(100, ints.getInt(14));
    }

    @Test
    public void arcEndPointErrorComesFromTheRoundedRadius() {
        ArcXY arc = new ArcXY(Unit.PULSES, 0, -100.4, 90.0, 100);
        // The end point is 100.4 to the right of the centre, sent as 100.
        assertEquals(-0.4, arc.getXError(), 1e-9);
        assertEquals(0, arc.getYError(), 1e-9);
    }

    @Test
    public void homingAndProbingFramesCarryTheirSpeeds() {
        assertHeader(new HomeXY().getCommandBytes(), 22, 'H', 'X');
        // Without an argument, HomeXY sends 5200 and RetractZ 2400; HomeZ sends 0.
        assertEquals(5200, ByteBuffer.wrap(new HomeXY().getCommandBytes()).getInt(2));
        assertEquals(7000, ByteBuffer.wrap(new HomeXY(7000).getCommandBytes()).getInt(2));
        assertHeader(new RetractZ().getCommandBytes(), 22, 'H', 'R');
        assertEquals(2400, ByteBuffer.wrap(new RetractZ().getCommandBytes()).getInt(2));
        assertEquals(1200, ByteBuffer.wrap(new RetractZ(1200).getCommandBytes()).getInt(2));
        assertHeader(new ProbeZ(300).getCommandBytes(), 22, 'H', 'P');
        assertEquals(300, ByteBuffer.wrap(new ProbeZ(300).getCommandBytes()).getInt(2));
        assertHeader(new HomeZ().getCommandBytes(), 22, 'H', 'Z');
        assertEquals(0, ByteBuffer.wrap(new HomeZ().getCommandBytes()).getInt(2));
    }

    @Test
    public void settingFramesCarryTheirValue() {
        byte[] spindle = new SpindleSpeed((byte) 30).getCommandBytes();
        assertHeader(spindle, 22, 'S', 'S');
        assertEquals(30, spindle[2]);
        byte[] microstep = new Microstep((byte) 0x08).getCommandBytes();
        assertHeader(microstep, 64, 'S', 'M');
        assertEquals(8, microstep[2]);
        byte[] coilsOn = new EnergizeCoils(true).getCommandBytes();
        assertHeader(coilsOn, 64, 'S', 'C');
        assertEquals(1, coilsOn[2]);
        assertEquals(0, new EnergizeCoils(false).getCommandBytes()[2]);
    }

    @Test
    public void setPertArrayPageOneSendsElementsThirtyToFiftyNine() {
        int[] pertArray = new int[90];
        for (int i = 0; i < pertArray.length; i++) {
            pertArray[i] = 1000 + i;
        }
        // Byte 2 holds page number 1. Thirty shorts from offset 3 carry elements 30–59 (1030–1059)
        // and end at byte 62, so byte 63 stays zero.
        byte[] frame = new SetPertArray(pertArray, SetPertArray.Page.ONE).getCommandBytes();
        assertHeader(frame, 64, 'D', 'P');
        assertEquals(1, frame[2]);
        ByteBuffer shorts = ByteBuffer.wrap(frame);
        for (int k = 0; k < 30; k++) {
            assertEquals(1030 + k, shorts.getShort(3 + 2 * k));
        }
        assertEquals(0, frame[63]);
    }

    @Test
    public void revisionRequests() {
        assertHeader(new GetBoardRevision().getCommandBytes(), 22, 'V', 'B');
        assertHeader(new GetFirmwareRevision().getCommandBytes(), 64, 'V', 'F');
    }

    @Test
    public void probeReplyIsReadAsASignedBigEndianInt() {
        // The '#' byte is skipped and bytes 1–4 are read as a signed big-endian int: ff ff f9 c0
        // is -1600, and a set top bit gives a negative value.
        assertEquals(-1600, ProbeZ.dataToInt(new byte[] {'#', (byte) 0xff, (byte) 0xff, (byte) 0xf9, (byte) 0xc0}));
        assertEquals(0x80000180, ProbeZ.dataToInt(new byte[] {'#', (byte) 0x80, 0, 0x01, (byte) 0x80}));
    }
}
