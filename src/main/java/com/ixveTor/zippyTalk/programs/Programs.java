/*
 * Builds lists of motion commands for milling jobs: two surface-planing path generators, a fixed
 * slot-outline path, and composite jobs that chain them with spindle speed, homing and plunge and
 * retract moves. The code treats each Line as a signed per-axis move from wherever the previous
 * command left the tool, so the order of additions is the toolpath. The planing generators convert
 * their span, bit and feed arguments into pulses and emit Unit.PULSES lines, while the fixed jobs
 * emit Unit.MM lines and start from HomeXY or a known end point. Callers join the returned lists
 * with addAll.
 */
package com.ixveTor.zippyTalk.programs;

import com.ixveTor.zippyTalk.commands.Command;
import com.ixveTor.zippyTalk.commands.HomeXY;
import com.ixveTor.zippyTalk.commands.Line;
import com.ixveTor.zippyTalk.commands.SpindleSpeed;
import com.ixveTor.zippyTalk.commands.Unit;

import java.util.ArrayList;

/*
 * Predefined programs (eg generatePlaneXY)
 * Allow you to create programs in a specified unit of distance (eg. mm or inch)
 */

public class Programs {

    /**
     * Cuts three outer edges of an xSpan by ySpan rectangle, drops back to one step above the
     * start, then spirals inward with legs that shrink by one step (stepOver times bitDiam) per
     * turn until an axis runs out. In pulses, with xSpan 10, ySpan 6 and a step of 2, the moves
     * are +10x, +6y, -10x, -4y, +8x, +2y and a final -6x, ending at (2,4). stepOver is a fraction
     * of the bit and is not scaled by units.
     */
    public static ArrayList<Command> generatePlaneXY(Unit units, double xSpan, double ySpan, double stepOver, double bitDiam, double feedRate) throws IllegalArgumentException {
        //Unit is a param allowing for mm or in!
        //convert from the specified units to pulses
        xSpan *= units.pulsesPerUnit();
        ySpan *= units.pulsesPerUnit();
        // bitDiam is converted too, so the step stepOver*bitDiam is in pulses like the spans.
        bitDiam *= units.pulsesPerUnit();
        // The feed is scaled by the same factor, so it is passed on in pulses rather than in the
        // caller's unit.
        feedRate *= units.pulsesPerUnit();

        //program to store the cutting strategy
        ArrayList<Command> program = new ArrayList<>();

        //inclusive loop bounds;
        double x = xSpan;
        double y = ySpan;

        // The check runs after conversion and rejects only a zero span; negative spans pass
        // through.
        if(xSpan == 0 || ySpan == 0){
            throw new IllegalArgumentException();
        }

        //create the max length lines
        program.add(new Line(Unit.PULSES, x, 0, 0, feedRate));
        program.add(new Line(Unit.PULSES, 0, y, 0, feedRate));
        program.add(new Line(Unit.PULSES, -x, 0, 0, feedRate));


        //move back down, stopping one step-over short of the start, to begin the spiral pattern
        y -= (stepOver * bitDiam);
        // The drop uses the shortened y, so the tool stops one step above the start on the left
        // edge, where the first inward x leg begins.
        program.add(new Line(Unit.PULSES, 0, -y, 0, feedRate));


        //main loop to generate the "spiraling inwards" cut path
        double xRemaining = xSpan - (stepOver * bitDiam);
        // The first inner y leg is two steps shorter because the path is already one step in from
        // both the bottom and the top edges.
        double yRemaining = ySpan - 2 * (stepOver * bitDiam);
        int counter = 0;
        // Both signs start positive because after the drop the first spiral legs run right and
        // then up.
        int xSign = 1;
        int ySign = 1;

        do{
            // Even counts emit an x leg and odd counts a y leg, so legs alternate starting with x.
            if(counter % 2 == 0){
                //move "xRemaining" units in specified direction along x, decrement xRemaining
                program.add(new Line(Unit.PULSES, xSign*xRemaining, 0, 0, feedRate));
                xRemaining -= stepOver*bitDiam;
                // Clamping to zero makes a leg that would shrink below zero end the loop instead
                // of reversing through a negative length.
                xRemaining = (xRemaining < 0) ? 0 : xRemaining; //prevent over cutting
                //flip the direction along x of next line to be cut
                xSign *= -1;
            }else{
                //move "yRemaining" units in specified direction along y, decrement yRemaining
                program.add(new Line(Unit.PULSES, 0, ySign*yRemaining, 0, feedRate));
                yRemaining -= stepOver*bitDiam;
                yRemaining = (yRemaining < 0) ? 0 : yRemaining; //prevents over cutting
                //flip the direction along y of next line to be cut
                ySign *= -1;
            }
            // Once either length reaches zero the loop stops, and counter then selects the axis of
            // the next leg.
            counter++;
        }while(!(xRemaining <= 0 || yRemaining <= 0));  //terminate if either reach 0, other value may be negative

        //Draw the last line in to the center
        if(counter % 2 == 0){
            // In the example the y length hit zero at counter 1, so counter is 2 here and the
            // pending x length of 6 is cut with xSign -1.
            program.add(new Line(Unit.PULSES, xSign*xRemaining, 0, 0, feedRate));
        }else{
            program.add(new Line(Unit.PULSES, 0, ySign*yRemaining, 0, feedRate));
        }
        return program;
    }

    /**
     * Planes the rectangle as back-and-forth rows along x, stepping up yStep pulses between rows,
     * starting from the lower left corner.
     */
    public static ArrayList<Command> generatePlaneXYHorizontalCuts(Unit units, double xSpan, double ySpan, double stepOver, double bitDiam, double feedRate){
        //convert from the specified units to pulses
        xSpan *= units.pulsesPerUnit();
        ySpan *= units.pulsesPerUnit();
        bitDiam *= units.pulsesPerUnit();
        feedRate *= units.pulsesPerUnit();

        //program to store the cutting strategy
        ArrayList<Command> program = new ArrayList<>();

        if(xSpan == 0 || ySpan == 0){
            throw new IllegalArgumentException();
        }

        // curY holds the height in pulses of the row just cut; it is an int while ySpan stays a
        // double.
        int curY = 0;
        int counter = 0; //determines movement left or right
        // These Line objects are created once and added many times, so the list holds repeated
        // references to the same instances.
        Line lineRight = new Line(Unit.PULSES, xSpan, 0, 0, feedRate);
        Line lineLeft = new Line(Unit.PULSES, -xSpan, 0, 0, feedRate);
        // Row spacing is truncated to whole pulses, so a step of 4.7 pulses rises 4 per row.
        int yStep = (int)(bitDiam * stepOver);
        Line lineUp = new Line(Unit.PULSES, 0, yStep, 0, feedRate);

        //start moving right
        program.add(lineRight);
        // counter is 1 after the first rightward row, so the next row, at an odd count, goes left.
        counter++;

        // A negative span gets the single rightward row and no stepping.
        if(xSpan <= 0 || ySpan <= 0){return program;} //only the first line if a span is negative

        do{
            // When a full step would pass ySpan the last rise covers only the gap; with ySpan 10
            // and yStep 4 the rises are 4, 4 and 2 and rows sit at 0, 4, 8 and 10.
            if(curY+yStep > ySpan){
                //final line: move no further than ySpanPosition
                program.add(new Line(Unit.PULSES, 0, ySpan - curY, 0, feedRate));
            }else{
                program.add(lineUp);
            }

            //alternate the direction along x
            if(counter % 2 == 0){
                program.add(lineRight);
            }else{
                program.add(lineLeft);
            }
            counter++;
            // curY advances by a full yStep even after a shortened rise, which puts it at or past
            // ySpan and ends the loop.
            curY += yStep;
        }while(curY < ySpan);  //terminate once the full y span is covered

        return program;
    }

    /**
     * Plunges to zHeight+planeDepth+doc below the start height, traces a fixed millimetre outline
     * at cutFeed, retracts by the same amount and homes XY. The first move is an offset from the
     * current XY position, so callers place HomeXY before it.
     */
    public static ArrayList<Command> generateSlotsProgram(int maxFeed, int cutFeed, int plungeFeed, double zHeight, double planeDepth, double doc) {
        ArrayList<Command> program = new ArrayList<>();
        program.add(new Line(Unit.MM, 8.811, 10.081, 0, maxFeed));
        // A second call with a larger doc cuts deeper from the same reference, since depth is the
        // sum of all three values.
        program.add(new Line(Unit.MM, 0, 0, -(zHeight+planeDepth+doc), plungeFeed));
        // These four moves trace a closed 153.829 by 92.539 mm rectangle that returns to the
        // plunge point.
        program.add(new Line(Unit.MM, 0, 92.539, 0, cutFeed));
        program.add(new Line(Unit.MM, 153.829, 0, 0, cutFeed));
        program.add(new Line(Unit.MM, 0, -92.539, 0, cutFeed));
        program.add(new Line(Unit.MM, -153.829, 0, 0, cutFeed));
        // A diagonal 0.616 mm step in x and y moves inside the outline before the slot cuts start.
        program.add(new Line(Unit.MM, 0.616, 0.616, 0, cutFeed));
        // From here groups of moves rise, cross back and drop, each outlining a narrow slot whose
        // lower edge is cut by the x move leading into it.
        program.add(new Line(Unit.MM, 4.921, 0, 0, cutFeed));
        program.add(new Line(Unit.MM, 0, 67.507, 0, cutFeed));
        program.add(new Line(Unit.MM, -4.921, 0, 0, cutFeed));
        program.add(new Line(Unit.MM, 0, -67.507, 0, cutFeed));
        program.add(new Line(Unit.MM, 10.458, 0, 0, cutFeed));
        program.add(new Line(Unit.MM, 0, 67.507, 0, cutFeed));
        program.add(new Line(Unit.MM, -4.921, 0, 0, cutFeed));
        program.add(new Line(Unit.MM, 0, -67.507, 0, cutFeed));
        program.add(new Line(Unit.MM, 28.137, 0, 0, cutFeed));
        program.add(new Line(Unit.MM, 0, 67.507, 0, cutFeed));
        program.add(new Line(Unit.MM, -22.6, 0, 0, cutFeed));
        program.add(new Line(Unit.MM, 0, -67.507, 0, cutFeed));
        program.add(new Line(Unit.MM, 42.452, 0, 0, cutFeed));
        program.add(new Line(Unit.MM, 0, 39.796, 0, cutFeed));
        program.add(new Line(Unit.MM, -19.237, 0, 0, cutFeed));
        program.add(new Line(Unit.MM, 0, -39.796, 0, cutFeed));
        program.add(new Line(Unit.MM, 84.018, 0, 0, cutFeed));
        program.add(new Line(Unit.MM, 0, 39.796, 0, cutFeed));
        program.add(new Line(Unit.MM, -64.166, 0, 0, cutFeed));
        program.add(new Line(Unit.MM, 0, -39.796, 0, cutFeed));
        program.add(new Line(Unit.MM, 87.381, 0, 0, cutFeed));
        program.add(new Line(Unit.MM, 0, 67.507, 0, cutFeed));
        program.add(new Line(Unit.MM, -22.6, 0, 0, cutFeed));
        program.add(new Line(Unit.MM, 0, -67.507, 0, cutFeed));
        program.add(new Line(Unit.MM, 28.138, 0, 0, cutFeed));
        program.add(new Line(Unit.MM, 0, 67.507, 0, cutFeed));
        program.add(new Line(Unit.MM, -5.379, 0, 0, cutFeed));
        program.add(new Line(Unit.MM, 0, -67.507, 0, cutFeed));
        program.add(new Line(Unit.MM, 10.916, 0, 0, cutFeed));
        program.add(new Line(Unit.MM, 0, 67.507, 0, cutFeed));
        program.add(new Line(Unit.MM, -4.922, 0, 0, cutFeed));
        program.add(new Line(Unit.MM, 0, -67.507, 0, cutFeed));
        program.add(new Line(Unit.MM, 4.922, 0, 0, cutFeed));
        // This long rise carries the tool above the first row of slots, where the 23.185 mm moves
        // outline a shorter row.
        program.add(new Line(Unit.MM, 0, 91.308, 0, cutFeed));
        program.add(new Line(Unit.MM, -4.922, 0, 0, cutFeed));
        program.add(new Line(Unit.MM, 0, -23.185, 0, cutFeed));
        program.add(new Line(Unit.MM, 4.922, 0, 0, cutFeed));
        program.add(new Line(Unit.MM, 0, 23.185, 0, cutFeed));
        program.add(new Line(Unit.MM, -10.916, 0, 0, cutFeed));
        program.add(new Line(Unit.MM, 0, -23.185, 0, cutFeed));
        program.add(new Line(Unit.MM, 5.379, 0, 0, cutFeed));
        program.add(new Line(Unit.MM, 0, 23.185, 0, cutFeed));
        program.add(new Line(Unit.MM, -28.138, 0, 0, cutFeed));
        program.add(new Line(Unit.MM, 0, -23.185, 0, cutFeed));
        program.add(new Line(Unit.MM, 22.6, 0, 0, cutFeed));
        program.add(new Line(Unit.MM, 0, 23.185, 0, cutFeed));
        program.add(new Line(Unit.MM, -107.233, 0, 0, cutFeed));
        program.add(new Line(Unit.MM, 0, -50.896, 0, cutFeed));
        program.add(new Line(Unit.MM, 19.237, 0, 0, cutFeed));
        program.add(new Line(Unit.MM, 0, 27.096, 0, cutFeed));
        program.add(new Line(Unit.MM, -19.237, 0, 0, cutFeed));
        program.add(new Line(Unit.MM, 0, -27.096, 0, cutFeed));
        program.add(new Line(Unit.MM, 84.018, 0, 0, cutFeed));
        program.add(new Line(Unit.MM, 0, 27.096, 0, cutFeed));
        program.add(new Line(Unit.MM, -64.166, 0, 0, cutFeed));
        program.add(new Line(Unit.MM, 0, -27.096, 0, cutFeed));
        program.add(new Line(Unit.MM, 64.166, 0, 0, cutFeed));
        program.add(new Line(Unit.MM, 0, 50.896, 0, cutFeed));
        program.add(new Line(Unit.MM, -84.018, 0, 0, cutFeed));
        program.add(new Line(Unit.MM, 0, -23.185, 0, cutFeed));
        program.add(new Line(Unit.MM, 84.018, 0, 0, cutFeed));
        program.add(new Line(Unit.MM, 0, 23.185, 0, cutFeed));
        program.add(new Line(Unit.MM, -107.233, 0, 0, cutFeed));
        program.add(new Line(Unit.MM, 0, -23.185, 0, cutFeed));
        program.add(new Line(Unit.MM, 22.6, 0, 0, cutFeed));
        program.add(new Line(Unit.MM, 0, 23.185, 0, cutFeed));
        program.add(new Line(Unit.MM, -28.138, 0, 0, cutFeed));
        program.add(new Line(Unit.MM, 0, -23.185, 0, cutFeed));
        program.add(new Line(Unit.MM, 4.922, 0, 0, cutFeed));
        program.add(new Line(Unit.MM, 0, 23.185, 0, cutFeed));
        program.add(new Line(Unit.MM, -10.459, 0, 0, cutFeed));
        program.add(new Line(Unit.MM, 0, -23.185, 0, cutFeed));
        program.add(new Line(Unit.MM, 4.922, 0, 0, cutFeed));
        program.add(new Line(Unit.MM, 0, 23.185, 0, cutFeed));
        // Retracting by exactly the plunge amount returns Z to its start height, at plungeFeed
        // rather than maxFeed.
        program.add(new Line(Unit.MM, 0, 0, (zHeight+planeDepth+doc), plungeFeed));
        // Homing at the end gives a following call the same starting place for its relative first
        // move.
        program.add(new HomeXY());
        return program;
    }

    /**
     * Runs a full job: spindle at 20, plunges at two points 161.29 mm apart, three spiral planing
     * passes each 1.27 mm deeper, then the slot outline twice at increasing depth with the spindle
     * at 30, and spindle off.
     */
    public static ArrayList<Command> generateVacuumTableProgram(int maxFeed, int cutFeed, int plungeFeed, double zHeight) {
        double singlePassDepth = 1.27;
        double depthToPCBSurface = 4.064;
        ArrayList<Command> program = new ArrayList<>();
        program.add(new SpindleSpeed((byte)20));
        program.add(new HomeXY());
        program.add(new Line(Unit.MM, 5.08, 6.35, 0, maxFeed)); //0.2 in from left and 0.25 in from bottom
        // Equal plunge and retract leave Z where it started; the pair repeats at the second point.
        program.add(new Line(Unit.MM, 0, 0, -(zHeight + 7.2644), plungeFeed));
        program.add(new Line(Unit.MM, 0, 0, (zHeight + 7.2644), maxFeed));
        program.add(new Line(Unit.MM, 161.290, 0, 0, maxFeed));
        program.add(new Line(Unit.MM, 0, 0, -(zHeight + 7.2644), plungeFeed));
        program.add(new Line(Unit.MM, 0, 0, (zHeight + 7.2644), maxFeed));
        // Net position becomes 5.08 + 161.29 - 160.099 = 6.271 in x and 6.35 + 1.191 = 7.541 in y,
        // the start point later passes reach from home directly.
        program.add(new Line(Unit.MM, -160.099, 0, 0, maxFeed));
        program.add(new Line(Unit.MM, 0, 1.191, 0, maxFeed));
        program.add(new Line(Unit.MM, 0, 0, -(zHeight+singlePassDepth), plungeFeed));


        // With stepOver 0.7 and a 2.38125 mm bit the spiral step is 1.666875 mm; spans are in mm
        // and converted inside generatePlaneXY.
        program.addAll(generatePlaneXY(Unit.MM, 158.909, 106.759, 0.7, 2.38125, cutFeed));
        program.add(new Line(Unit.MM, 0, 0, (zHeight+singlePassDepth), maxFeed));
        // Passes 2 and 3 plunge to zHeight + 2.54 and zHeight + 3.81, each starting from HomeXY
        // because the spiral ends inside the area, not at the start point.
        for (int i = 2; i <= 3; i++) {
            program.add(new HomeXY());
            program.add(new Line(Unit.MM, 6.271, 7.541, 0, maxFeed));
            program.add(new Line(Unit.MM, 0, 0, -(zHeight + i * singlePassDepth), plungeFeed));
            program.addAll(generatePlaneXY(Unit.MM, 158.909, 106.759, 0.7, 2.38125, cutFeed));
            program.add(new Line(Unit.MM, 0, 0, (zHeight + i * singlePassDepth), maxFeed));
        }

        //Cut the slots
        program.add(new SpindleSpeed((byte)30)); //change SS for slots
        // Homing first matters because generateSlotsProgram opens with a relative move.
        program.add(new HomeXY());
        // Doc 1.19 then 2.38 puts the two slot passes at zHeight + 5.254 and zHeight + 6.444 mm;
        // the second needs no HomeXY since the first ends with one.
        program.addAll(generateSlotsProgram(maxFeed, cutFeed, plungeFeed, zHeight, depthToPCBSurface, 1.19));
        program.addAll(generateSlotsProgram(maxFeed, cutFeed, plungeFeed, zHeight, depthToPCBSurface, 2.38));
        program.add(new SpindleSpeed((byte)0));
        return program;
    }

    /**
     * One spiral planing pass at a chosen depth: spindle on, home, offset to the start point,
     * plunge, plane, retract by the same depth, spindle off and home.
     */
    public static ArrayList<Command> generateFinalPlaningPass(int maxFeed, int cutFeed, int plungeFeed, double zStartHeightAboveBlock, double depthToPCBSurface) {
        ArrayList<Command> program = new ArrayList<>();
        program.add(new SpindleSpeed((byte)20));
        program.add(new HomeXY());
        program.add(new Line(Unit.MM, 6.271, 7.541, 0, maxFeed)); //about 0.3" from bottom
        program.add(new Line(Unit.MM, 0, 0, -(zStartHeightAboveBlock + depthToPCBSurface), plungeFeed));
        program.addAll(generatePlaneXY(Unit.MM, 158.909, 106.759, 0.7, 2.38125, cutFeed));
        program.add(new Line(Unit.MM, 0, 0, (zStartHeightAboveBlock + depthToPCBSurface), maxFeed));
        program.add(new SpindleSpeed((byte)0));
        program.add(new HomeXY());
        return program;
    }

    /**
     * Same framing as generateFinalPlaningPass, but the surface is cleared with alternating rows
     * along x instead of a spiral.
     */
    public static ArrayList<Command> generateFinalPlaningPassHorizontalCuts(int maxFeed, int cutFeed, int plungeFeed, double zStartHeightAboveBlock, double depthToPCBSurface) {
        ArrayList<Command> program = new ArrayList<>();
        program.add(new SpindleSpeed((byte)20));
        program.add(new HomeXY());
        program.add(new Line(Unit.MM, 6.271, 7.541, 0, maxFeed)); //about 0.3" from bottom
        program.add(new Line(Unit.MM, 0, 0, -(zStartHeightAboveBlock + depthToPCBSurface), plungeFeed));
        Line rightLine = new Line(Unit.MM, 158.909, 0, 0, cutFeed);
        Line leftLine = new Line(Unit.MM, -158.909, 0, 0, cutFeed);
        // Each row rises 1.190625 mm, half the 2.38125 mm bit used by the spiral passes.
        Line upLine = new Line(Unit.MM, 0, 1.190625, 0, cutFeed);
        double deltaY = 0;
        Line currentCut = rightLine;
        // Each row is followed by an up move, including the last; 90 rows run, since 89 rises
        // total 105.965625 and 90 total 107.15625.
        while(deltaY < 106.759){
            program.add(currentCut);
            program.add(upLine);
            deltaY += 1.190625;
            // The swap compares references, which works because the same two Line objects are
            // reused on every row; with 90 rows the last runs left.
            currentCut = (currentCut == rightLine) ? leftLine : rightLine;
        }
        program.add(new Line(Unit.MM, 0, 0, (zStartHeightAboveBlock + depthToPCBSurface), maxFeed));
        program.add(new SpindleSpeed((byte)0));
        program.add(new HomeXY());
        return program;
    }
}
