/*
 * Connection models a link between two placed sites of the tile grid, such as stream switches,
 * cores, DMAs, control, FIFO and trace sites. Each end has an optional compass direction and a
 * channel number. A connection is built from two sites, from one stream switch and a direction, or
 * by parsing two endpoint name strings. Drawing code asks it for geometry: getWirePaths,
 * getRoutePoints, getStubRectangles and getLabels turn the ends into pixel segments and label
 * boxes, using bounds from a CanvasLayout and slot counts from an AieGraphModel. computeTileAnchor
 * and computeShimSegment supply the shared anchor points, so wires and labels line up. equals
 * compares all six endpoint fields, and hashCode packs them into a bit field that is cached.
 */
package ui.aie.frank.buffer;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Map;

import ui.aie.array.options.CanvasLayout;
import ui.frank2.AieSelectable;
import ui.frank2.FrankObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.utils.StringUtil;
import ui.utils.collections.tuples.Pair2;
import ui.utils.collections.tuples.Triple;
import ui.aie.buffer.AieGraphModel;
import ui.aie.buffer.BlockInstance;
import ui.aie.buffer.ControlSite;
import ui.aie.buffer.CoreSite;
import ui.aie.buffer.DmaSite;
import ui.aie.buffer.FifoSite;
import ui.aie.buffer.InterfaceTileTrace;
import ui.aie.buffer.MemoryBankSite;
import ui.aie.buffer.MemoryTraceSite;
import ui.aie.buffer.PlacedSite;
import ui.aie.buffer.StreamSwitch;
import ui.aie.buffer.Tile;
import ui.aie.buffer.TraceSite;

/**
 * A selectable link on the array canvas; either end may be null, which makes a one-sided
 * connection that getName, getLabels and the comparator treat as a stub.
 */
public class Connection implements AieSelectable {
    /**
     * Null when the connection has only a target end, for example when a site parsed from an empty
     * or malformed name comes back null.
     */
    private PlacedSite source;
    /**
     * Null for one-sided connections, such as those made by the stream switch and direction
     * constructor.
     */
    private PlacedSite target;

    /**
     * Channels stay 0 when built from sites, and become -1 when parsed from a name that has no
     * "_ch" part.
     */
    private int sourceChannel;
    private int targetChannel;

    /**
     * Directions stay null unless they are parsed from a name, passed in, or set later; most
     * geometry branches only read them for stream switch ends.
     */
    private Direction sourceDirection;
    private Direction targetDirection;

    /**
     * -1 means the hash has not been computed yet; hashCode fills it on the first call and returns
     * the stored value after that.
     */
    private int cachedHash = -1;

    public enum Direction {
        EAST,
        WEST,
        NORTH,
        SOUTH;

        /**
         * Delegates to Enum.valueOf, so the name must match a constant exactly, such as "NORTH";
         * any other string throws IllegalArgumentException and null throws NullPointerException.
         */
        public static Direction fromName(String name) {
            return Enum.valueOf(Direction.class, name);
        }
    }

    /**
     * Channels keep their default of 0 and both directions stay null until the setters are called.
     */
    public Connection(PlacedSite source, PlacedSite target) {
        this.source = source;
        this.target = target;
    }

    /**
     * Creates a one-sided connection that leaves the switch in the given direction; the target,
     * target direction and target channel keep their defaults.
     */
    public Connection(StreamSwitch source, Direction sourceDirection) {
        this.source = source;
        this.sourceDirection = sourceDirection;
    }

    /**
     * The "M_" prefix of sourceName decides the orientation: with the prefix the names are used as
     * given, and without it they are swapped so that targetName becomes the source end. Each end's
     * site, channel and direction are all parsed from the same string, so one end's parts never
     * mix with the other's.
     */
    public Connection(String sourceName, String targetName) {
        if (sourceName.startsWith("M_"))
        {
            source = parseEndpoint(sourceName);
            target = parseEndpoint(targetName);
            sourceChannel = parseChannel(sourceName);
            targetChannel = parseChannel(targetName);
            sourceDirection = parseDirection(sourceName);
            targetDirection = parseDirection(targetName);
        }
        else
        {
            source = parseEndpoint(targetName);
            target = parseEndpoint(sourceName);
            sourceChannel = parseChannel(targetName);
            targetChannel = parseChannel(sourceName);
            sourceDirection = parseDirection(targetName);
            targetDirection = parseDirection(sourceName);
        }
    }

    public PlacedSite getSource() {
        return source;
    }

    public PlacedSite getTarget() {
        return target;
    }

    /**
     * The key groups site, direction and channel of one end; getWirePaths compares such keys with
     * equals to find the locked net or block endpoint that shares a shim end.
     */
    public Triple<PlacedSite,Connection.Direction, Integer> getTargetKey()
    {
        return new Triple<>(target, targetDirection, targetChannel);
    }

    public Triple<PlacedSite,Connection.Direction, Integer> getSourceKey()
    {
        return new Triple<>(source, sourceDirection, sourceChannel);
    }

    public int getSourceChannel() {
        return sourceChannel;
    }

    public void setSourceChannel(int channel) {
        this.sourceChannel = channel;
    }

    public Direction getSourceDirection() {
        return sourceDirection;
    }

    public int getTargetChannel() {
        return targetChannel;
    }

    public void setTargetChannel(int channel) {
        this.targetChannel = channel;
    }

    public Direction getTargetDirection() {
        return targetDirection;
    }

    /**
     * True only when both ends are stream switches at the same row and column; a null end fails
     * the instanceof test, so one-sided connections give false.
     */
    public boolean isSameTile() {
        return (source instanceof StreamSwitch && target instanceof StreamSwitch) &&
                ((source.getRow() == target.getRow()) && (source.getColumn() == target.getColumn()));
    }

    public void setSourceDirection(Direction direction)
    {
        this.sourceDirection = direction;
    }

    public void setTargetDirection(Direction direction)
    {
        this.targetDirection = direction;
    }


    /**
     * Builds zero-width or zero-height rectangles that act as short line stubs. A control or DMA
     * site with no target gets a vertical stub from its bottom down to its tile's stream switch. A
     * stream switch source with no target gets a vertical stub toward the switch one row down and
     * a horizontal stub to the switch one column to the right, each only when that neighbour lies
     * inside the layout limits. The list is empty when no case applies.
     */
    public ArrayList<Rectangle> getStubRectangles(CanvasLayout arrayPanel){
        Rectangle r = null;

        ArrayList<Rectangle> rectangles = new ArrayList<>();
        // The control site may be either end; the cast picks whichever end holds it.
        if((source instanceof ControlSite) || (target instanceof ControlSite)) {
            ControlSite controlSite = (source instanceof ControlSite)? (ControlSite) source :  (ControlSite) target;
            r = controlSite.getBounds(arrayPanel);
            if (target == null) {
                StreamSwitch streamSwitch = new StreamSwitch(controlSite.getColumn(),
                        controlSite.getRow());
                // The height is the switch's top minus the site's bottom; for example, a site with
                // y 100 and height 20 above a switch at y 150 gives a 30 pixel stub at the site's
                // horizontal centre.
                rectangles.add(new Rectangle(r.x + r.width/2, r.y + r.height, 0,
                        streamSwitch.getBounds(arrayPanel).y - (r.y + r.height)));
            }
        }

        // Same stub as the control case, but the stream switch is built for the DMA's column and
        // row before the null-target test.
        if((source instanceof DmaSite) || (target instanceof DmaSite)) {
            DmaSite dmaSite = (source instanceof DmaSite)? (DmaSite) source :  (DmaSite) target;
            r = dmaSite.getBounds(arrayPanel);
            StreamSwitch streamSwitch = new StreamSwitch(dmaSite.getColumn(),
                    dmaSite.getRow());
            if (target == null) {
                rectangles.add(new Rectangle(r.x + r.width/2, r.y + r.height, 0,
                    streamSwitch.getBounds(arrayPanel).y - (r.y + r.height)));
            }
        }
        if(!(target instanceof TraceSite)) {
            if(target instanceof MemoryTraceSite) {

            }
        }


        // Since target must be null here, the stream switch being tested is the source, which is
        // why source is cast directly.
        if(((source instanceof StreamSwitch) || (target instanceof StreamSwitch)) && target == null) {
            StreamSwitch streamSwitch = (StreamSwitch) source;
            r = streamSwitch.getBounds(arrayPanel);
            // The row is compared against the inner width minus one; the vertical stub is only
            // added below that limit.
            if(streamSwitch.getRow() < arrayPanel.getInnerWidth()-1) {
                int centerX = 0;
                // Row -1 is the shim row (see hashCode), which has no core and DMA boxes, so its
                // stub sits at the switch centre. On other rows the stub runs through the middle
                // of the gap between the core box and the DMA box: with core x 10, width 40 and
                // DMA x 70, centerX is 50 + (70 - 50) / 2 = 60.
                if(streamSwitch.getRow() == -1) {
                    centerX = r.x + r.width/2;
                } else {
                    DmaSite dmaSite = new DmaSite(streamSwitch.getColumn(), streamSwitch.getRow());
                    Rectangle dr = dmaSite.getBounds(arrayPanel);

                    CoreSite coreSite = new CoreSite(streamSwitch.getColumn(), streamSwitch.getRow());
                    Rectangle cr = coreSite.getBounds(arrayPanel);

                    if(dr.x > cr.x) {
                        centerX = cr.x + cr.width + (dr.x - (cr.x + cr.width))/2;
                    } else {
                        centerX = dr.x + dr.width + (cr.x - (dr.x + dr.width))/2;
                    }
                }
                // The switch one row down sets the stub's end; the height runs from this switch's
                // top to the bottom edge of that neighbour.
                StreamSwitch dn = new StreamSwitch(streamSwitch.getColumn(),
                        streamSwitch.getRow() + 1);
                Rectangle dnr = dn.getBounds(arrayPanel);
                rectangles.add(new Rectangle(centerX, r.y, 0,
                        dnr.y + dnr.height - r.y));
            }
            // The horizontal stub runs at this switch's mid-height, from its right edge to the
            // left edge of the switch one column to the right, and only when such a column exists
            // by the layout's item count.
            if(streamSwitch.getColumn() < arrayPanel.getItemCount()-1) {
                StreamSwitch rstreamSwitch = new StreamSwitch(streamSwitch.getColumn() + 1,
                        streamSwitch.getRow());
                Rectangle rr = rstreamSwitch.getBounds(arrayPanel);
                rectangles.add(new Rectangle(r.x + r.width,
                        r.y + r.height/2,
                        rr.x - (r.x + r.width), 0));
            }
        }

        return rectangles;
    }

    @Override
    public String getSelectableName(Object canvasHost) {
        return getName();
    }

    /**
     * True for core, DMA and control sources, and for a stream switch source that leaves SOUTH on
     * the shim row; all other sources can be rerouted.
     */
    public boolean isSourceEndpointFixed()
    {
        return (getSource() instanceof CoreSite) ||
                (getSource() instanceof DmaSite) ||
                (getSource() instanceof ControlSite)
                || (Direction.SOUTH.equals(getSourceDirection()) &&
                ((StreamSwitch)getSource()).isShimRow());
    }

    /**
     * Same test for the target end, which is also fixed when it is a memory trace, core trace or
     * interface tile trace site.
     */
    public boolean isTargetEndpointFixed()
    {

        return
                (getTarget() instanceof CoreSite) ||
                (getTarget() instanceof DmaSite) ||
                (getTarget() instanceof ControlSite)
                        || getTarget() instanceof MemoryTraceSite
                        || getTarget() instanceof TraceSite
                        || getTarget() instanceof InterfaceTileTrace
                        || (Direction.SOUTH.equals(getTargetDirection()) &&
                        ((StreamSwitch)getTarget()).isShimRow());
    }

    /**
     * Gives one straight segment per source kind. Control, trace and DMA sources get a vertical
     * drop from their bottom centre to the top of the stream switch on their tile. A stream switch
     * source gets a segment to the neighbour that findAnchor reports in sourceDirection. Only EAST
     * and NORTH produce a switch segment; other directions, a null anchor or other source kinds
     * leave the list empty.
     */
    public ArrayList<Pair2<Point,Point>> getRoutePoints(CanvasLayout canvasaLayout){
        Rectangle r = null;
        Point p0 = null;
        Point p1 = null;

        ArrayList<Pair2<Point,Point>> points = new ArrayList<>();
        if(source instanceof ControlSite) {
            ControlSite controlSite = (ControlSite) source;
            r = controlSite.getBounds(canvasaLayout);
            p0 = new Point(r.x + r.width/2, r.y + r.height);
            // The edge flag is passed on so that the switch bounds match the tile variant the
            // control site sits in.
            StreamSwitch streamSwitch = new StreamSwitch(controlSite.getColumn(),
                    controlSite.getRow(), (controlSite.isOnEdge()));
            p1 = new Point(r.x + r.width/2, streamSwitch.getBounds(canvasaLayout).y);
            points.add(new Pair2<>(p0,p1));
        } else if((source instanceof MemoryTraceSite) || (source instanceof TraceSite) || (source instanceof InterfaceTileTrace)) {
            r = source.getBounds(canvasaLayout);
            p0 = new Point(r.x + r.width/2, r.y + r.height);
            StreamSwitch streamSwitch = new StreamSwitch(source.getColumn(),
                    source.getRow(), (source instanceof MemoryTraceSite) && ((MemoryTraceSite)source).isOnEdge());
            p1 = new Point(r.x + r.width/2, streamSwitch.getBounds(canvasaLayout).y);
            points.add(new Pair2<>(p0,p1));
        } else {
            if(source instanceof DmaSite) {
                DmaSite dmaSite = (DmaSite) source;
                r = dmaSite.getBounds(canvasaLayout);
                p0 = new Point(r.x + r.width/2, r.y + r.height);
                StreamSwitch streamSwitch = new StreamSwitch(dmaSite.getColumn(),
                        dmaSite.getRow(), (dmaSite.isOnEdge()));
                p1 = new Point(r.x + r.width/2, streamSwitch.getBounds(canvasaLayout).y);
                points.add(new Pair2<>(p0,p1));
            } else {
                if(source instanceof StreamSwitch) {
                    StreamSwitch srcStreamSwitch = (StreamSwitch) source;
                    // findAnchor may return null when there is no neighbour in that direction; in
                    // that case nothing is added.
                    StreamSwitch dstStreamSwitch = canvasaLayout.
                            findAnchor(srcStreamSwitch, sourceDirection);
                    if(dstStreamSwitch != null) {
                        Rectangle sr = srcStreamSwitch.getBounds(canvasaLayout);
                        Rectangle dr = dstStreamSwitch.getBounds(canvasaLayout);

                        // EAST: a horizontal line at the source switch's mid-height, from its
                        // right edge to the neighbour's left edge.
                        if(sourceDirection.equals(Direction.EAST)) {
                            int y0 = sr.y + sr.height/2;
                            p0 = new Point(sr.x + sr.width, y0);
                            p1 = new Point(dr.x, y0);
                            points.add(new Pair2<>(p0,p1));
                        } else if(sourceDirection.equals(Direction.NORTH)) {
                            int centerX = 0;
                            if(srcStreamSwitch.getRow() == -1) {
                                centerX = sr.x + sr.width/2;
                            } else {
                                DmaSite dmaSite = new DmaSite(srcStreamSwitch.getColumn(), srcStreamSwitch.getRow());
                                Rectangle dr1 = dmaSite.getBounds(canvasaLayout);

                                CoreSite coreSite = new CoreSite(srcStreamSwitch.getColumn(), srcStreamSwitch.getRow());
                                Rectangle cr = coreSite.getBounds(canvasaLayout);

                                if(dr1.x > cr.x) {
                                    centerX = cr.x + cr.width + (dr1.x - (cr.x + cr.width))/2;
                                } else {
                                    centerX = dr1.x + dr1.width + (cr.x - (dr1.x + dr1.width))/2;
                                }
                            }
                            p0 = new Point(centerX, sr.y);
                            p1 = new Point(centerX, dr.y + dr.height);
                            points.add(new Pair2<>(p0,p1));
                        }
                    }
                }
            }
        }

        return points;
    }

    /**
     * Builds the label box and text for one end, with a layout chosen by the site kind; other
     * kinds return null. The box's x and y are always the anchor point, and the signs of width and
     * height choose which side of that point the box spans.
     */
    private Pair2<Rectangle,String> makeLabel(PlacedSite placedSite,
                                              int channel,
                                              Connection.Direction direction,
                                              boolean fromSource,
                                              CanvasLayout arrayPanel, AieGraphModel aieGraphModel) {
        Rectangle r = null;
        Rectangle tr = null;
        String txt = "";


        r = placedSite.getBounds(arrayPanel);

        if(placedSite instanceof DmaSite) {
            // X / X + DMA count
            int index = aieGraphModel.countRowConnectionsBefore((DmaSite)placedSite,
                    fromSource, channel);
            // Slots split the DMA width into countRowConnections + 1 parts, and the same slot x
            // appears in getWirePaths, so the label sits at the wire's lower end. For example,
            // width 120 with 3 connections gives slice 30, and index 1 puts x at r.x + 60.
            int slice = r.width / (aieGraphModel.countRowConnections((((DmaSite)placedSite)))+1);
            int x = r.x + slice * (index+1);
            Point p0 = new Point(x, r.y + r.height);
            // The label height is a fifth of the site height, capped at the slot width so that
            // neighbouring labels do not overlap; a height of 100 gives 20, which stays under a
            // slice of 30.
            int labelHeight = r.height/5;
            if(labelHeight > slice) {
                labelHeight = slice;
            }
            tr = new Rectangle(p0.x, p0.y, -labelHeight, labelHeight);
            txt = Integer.toString(channel);
            return new Pair2<>(tr, txt);
        } else if(placedSite instanceof CoreSite) {
            // The core and its channel are taken from this connection's own core end rather than
            // from placedSite; the channel parameter only sets the text.
            CoreSite coreSite = (source instanceof CoreSite) ? (CoreSite) source : (CoreSite) target;

            r = coreSite.getBounds(arrayPanel);

            Rectangle ctr = new ControlSite(coreSite.getColumn(),
                    coreSite.getRow()).getBounds(arrayPanel);

            int dmaChannel = (source instanceof CoreSite) ? sourceChannel : targetChannel;
            int numDma = 0;
            boolean dmaOnLeft = false;

            // Wires run in whichever side of the core box is wider next to its control box. numDma
            // is the slot pitch: that side's width divided by the stack connection count + 2. For
            // example, core x 0 and width 100 with control x 60 and width 20 leaves 60 on the left
            // and 20 on the right, so dmaOnLeft is true; with 2 stack connections the pitch is 60
            // / 4 = 15.
            dmaOnLeft = ctr.x - r.x > (r.x + r.width) - (ctr.x + ctr.width);
            if(dmaOnLeft) {
                numDma = (ctr.x - r.x)/(aieGraphModel.countStackConnections(coreSite) + 2);
            } else {
                numDma = (r.x + r.width - (ctr.x + ctr.width))/
                        (aieGraphModel.countStackConnections(coreSite) + 2);
            }

            int index = aieGraphModel.countStackConnectionsBefore(coreSite, fromSource, dmaChannel);

            // Same x formula as computeShimSegment, so the label meets the core wire; on the left
            // side index 0 lands two pitches in, for example 0 + 15 * 2 = 30.
            int x = dmaOnLeft?
                    (r.x + numDma * (index+2)):(ctr.x + ctr.width + numDma*(index+1));
            Point p0 = new Point(x, r.y+r.height);

            // The label is twice the minimum gap, capped at the slot pitch.
            int labelHeight = arrayPanel.getMinGap()*2;
            if(labelHeight > numDma) {
                labelHeight = numDma;
            }

            tr = new Rectangle(p0.x, p0.y, -labelHeight, labelHeight);
            txt = Integer.toString(channel);
            return new Pair2<>(tr, txt);
        } else if(placedSite instanceof StreamSwitch) {
            // Stream switch labels sit on the same anchor that getWirePaths uses, with a square
            // box whose side is half the minimum gap.
            Point p0 = computeTileAnchor((StreamSwitch)placedSite, direction,
                    channel, fromSource, arrayPanel, aieGraphModel);
            int labelSize = arrayPanel.getMinGap()/2;
            // The box extends up and to the left for NORTH and WEST, down and to the left for
            // SOUTH, and up and to the right for EAST.
            if(direction.equals(Direction.NORTH) ||
                    direction.equals(Direction.WEST)) {
                tr = new Rectangle(p0.x , p0.y, -labelSize, -labelSize);
            } else if(direction.equals(Direction.SOUTH)) {
                tr = new Rectangle(p0.x , p0.y, -labelSize, labelSize);
            } else {
                tr = new Rectangle(p0.x , p0.y, labelSize, -labelSize);
            }
            txt = Integer.toString(channel);
            return new Pair2<>(tr, txt);
        } else if(placedSite instanceof FifoSite) {
            // FIFO labels fill the lower quarter of the FIFO box, starting a twentieth of its
            // width in and spanning half its width, with the text "FIFO" followed by the channel.
            int labelHeight = r.height/4;
            tr = new Rectangle(r.x + r.width/20, r.y + r.height - labelHeight, r.width/2, labelHeight);
            txt = "FIFO" + channel;
            return new Pair2<>(tr, txt);
        }
        return null;
    }
    /**
     * Chooses which ends are labelled, in priority order: a DMA end, then a single core end, then
     * both ends of two distinct stream switches, then the one SOUTH end on the shim row, and last
     * any FIFO ends. A list entry can be null if makeLabel meets a site kind it does not handle.
     */
    public ArrayList<Pair2<Rectangle,String>> getLabels(CanvasLayout arrayPanel, AieGraphModel aieGraphModel) {
        ArrayList<Pair2<Rectangle, String>> labels = new ArrayList<>();

        if (source instanceof DmaSite || target instanceof DmaSite) {
            DmaSite dmaSite = (source instanceof DmaSite) ? (DmaSite) source : (DmaSite) target;
            // fromSource tells the model whether the DMA is counted as a sender or a receiver when
            // its slot is looked up.
            boolean fromSource = dmaSite.equals(source);
            int channel = (source instanceof DmaSite) ? sourceChannel : targetChannel;

            labels.add(makeLabel(dmaSite, channel, null, fromSource, arrayPanel, aieGraphModel));

        } else if ((source instanceof CoreSite || target instanceof CoreSite)
                && !(source instanceof CoreSite && target instanceof CoreSite)) {
            CoreSite coreSite = (source instanceof CoreSite) ? (CoreSite) source : (CoreSite) target;
            boolean fromSource = coreSite.equals(source);
            int dmaChannel = (source instanceof CoreSite) ? sourceChannel : targetChannel;

            labels.add(makeLabel(coreSite, dmaChannel, null, fromSource, arrayPanel, aieGraphModel));

        } else {
            // Two switch ends that compare equal do not get the pair of labels and fall through to
            // the shim and FIFO tests.
            if (!source.equals(target) && source instanceof StreamSwitch && target instanceof StreamSwitch) {
                labels.add(makeLabel(source, sourceChannel, sourceDirection, true, arrayPanel, aieGraphModel));

                labels.add(makeLabel(target, targetChannel, targetDirection, false, arrayPanel, aieGraphModel));
            } else if ((Direction.SOUTH.equals(sourceDirection) || Direction.SOUTH.equals(targetDirection) )
            && (source.getRow() == -1 && (target == null || target.getRow() == -1))) {
                // shim
                if (Direction.SOUTH.equals(sourceDirection)) {
                    labels.add(makeLabel(source, sourceChannel, sourceDirection, true, arrayPanel, aieGraphModel));
                } else if (Direction.SOUTH.equals(targetDirection)) {
                    labels.add(makeLabel(target, targetChannel, targetDirection, false, arrayPanel, aieGraphModel));
                }
            } else {
                // The two FIFO tests are independent, so a FIFO-to-FIFO connection gets two
                // labels; both pass true for fromSource and use the FIFO id as the channel.
                if(source instanceof FifoSite) {
                    FifoSite fifoSite = (FifoSite) source;
                    labels.add(makeLabel(fifoSite, fifoSite.getId(),
                            null,
                            true,
                            arrayPanel, aieGraphModel));
                } if(target instanceof FifoSite) {
                    FifoSite fifoSite = (FifoSite) target;
                    labels.add(makeLabel(fifoSite, fifoSite.getId(),
                            null,
                            true,
                            arrayPanel, aieGraphModel));
                }
            }
        }
        return labels;
    }

    /**
     * Builds the wire as a list of segments. It branches on the main end kind: a DMA end first,
     * then a single core end, then the remaining pairs such as FIFO, core-to-core, control, trace,
     * stream switch and shim. Segments that belong before the first one are inserted at index 0,
     * so each segment ends where the next one starts. An empty list means no branch matched.
     */
    public ArrayList<Pair2<Point,Point>> getWirePaths(CanvasLayout canvasLayout,
                                                      AieGraphModel aieGraphModel) {
        Rectangle r = null;
        Rectangle dr = null;
        Rectangle tr = null;
        Point p0 = null;
        Point p1 = null;
        Point anchor = null;

        boolean fromSource = false;

        int dmaChannel = 0;
        int coreChannel = 0;
        int x = 0;
        int index = 0;
        int labelCount = 0;

        ArrayList<Pair2<Point,Point>> points = new ArrayList<>();
        // DMA branch: a vertical wire at the DMA's slot x between the top of the tile's stream
        // switch and the DMA's bottom; its end order depends on whether the DMA is the source.
        if(source instanceof DmaSite || target instanceof DmaSite) {
            DmaSite dmaSite = (source instanceof DmaSite) ?
                    (DmaSite) source : (DmaSite) target;
            r = dmaSite.getBounds(canvasLayout);

            fromSource = dmaSite.equals(source);
            dmaChannel = (source instanceof DmaSite)?sourceChannel: targetChannel;
            dr = new StreamSwitch(dmaSite.getColumn(),
                    dmaSite.getRow(),
                    (dmaSite.isOnEdge())).getBounds(canvasLayout);

            // The slot formula matches makeLabel, so wire and label share the x; for example,
            // width 120 with 2 connections gives 3 parts of 40, and index 0 gives r.x + 40.
            labelCount = aieGraphModel.countRowConnections(dmaSite) + 1;
            index = aieGraphModel.countRowConnectionsBefore(dmaSite, fromSource, dmaChannel);
            x = r.x + (r.width/labelCount) * (index+1);

            p0 = new Point(x, dr.y);
            p1 = new Point(x, r.y + r.height);
            if(fromSource) {
                points.add(new Pair2<>(p0,p1));
            } else {
                points.add(new Pair2<>(p1,p0));
            }

            // When the other end is a stream switch, its anchor is found on this tile's switch
            // using the other end's direction and channel, with fromSource flipped because that
            // end plays the opposite role. The joining segment is put in front or behind so the
            // chain stays continuous: anchor, switch top, DMA bottom.
            if(source instanceof StreamSwitch ||
                    target instanceof StreamSwitch) {
                Direction direction = fromSource ? targetDirection : sourceDirection;
                int channel = fromSource ? targetChannel : sourceChannel;

                p1 = computeTileAnchor(new StreamSwitch(dmaSite.getColumn(), dmaSite.getRow(),
                        dmaSite.isOnEdge()), direction, channel, !fromSource, canvasLayout, aieGraphModel);

                if(fromSource) {
                    points.add(0, new Pair2<>(p1,p0));
                } else {
                    points.add(new Pair2<>(p0, p1));
                }
            } else if(source instanceof ControlSite || target instanceof ControlSite ) {

                ControlSite controlSite =
                        (source instanceof ControlSite) ?
                                (ControlSite) source : (ControlSite) target;
                tr = controlSite.getBounds(canvasLayout);


                index = aieGraphModel.countColumnConnections(controlSite);
                x = tr.width/(index+1);
                dmaChannel = 0;
                index = aieGraphModel.countColumnConnectionsBefore(controlSite, !fromSource, dmaChannel);

                x = tr.x + (x * (index+1));

                p1 = new Point(x, dr.y);
                anchor = new Point(x, tr.y + tr.height);

                if(!fromSource) {
                    points.add(new Pair2<>(p0, p1));
                    points.add(new Pair2<>(p1, anchor));
                } else {
                    points.add(new Pair2<>(anchor, p1));
                    points.add(new Pair2<>(p1, p0));
                }
            } else if(source instanceof FifoSite || target instanceof FifoSite) {
                FifoSite fifoSite =
                        (source instanceof FifoSite) ?
                                (FifoSite) source : (FifoSite) target;

                tr = fifoSite.getBounds(canvasLayout);
                anchor = new Point(tr.x + tr.width/2, tr.y + tr.height/2);
                if(fromSource) {
                    points.add(0, new Pair2<>(anchor,p0));
                } else {
                    points.add(new Pair2<>(p0, anchor));
                }
            } else if(source instanceof CoreSite || target instanceof CoreSite) {
                CoreSite coreSite = null;
                if(source instanceof CoreSite) {
                    coreSite = (CoreSite) source;
                } else {
                    coreSite = (CoreSite) target;
                }
                fromSource = (source instanceof CoreSite);
                Pair2<Point, Point> coreWire = computeShimSegment(aieGraphModel, canvasLayout,
                        coreSite, (source instanceof CoreSite) ? sourceChannel : targetChannel,
                        fromSource);

                // computeShimSegment puts the switch-top point first when the core is the source
                // and last otherwise, so this always picks the switch-top end.
                p1 = fromSource ? coreWire.getFirst() : coreWire.getSecond();

                if(fromSource) {
                    points.add(new Pair2<>(p0, p1));
                    points.add(coreWire);
                } else {
                    points.add(0, new Pair2<>(p1, p0));
                    points.add(0, coreWire);
                }

            } else if(source instanceof DmaSite && target instanceof DmaSite) {
                DmaSite targetDmaSite = (DmaSite) target;
                labelCount = aieGraphModel.countRowConnections(targetDmaSite) + 1;
                index = aieGraphModel.countRowConnectionsBefore(targetDmaSite, false, targetChannel);
                x = r.x + (r.width/labelCount) * (index+1);

                points.add(new Pair2<>(new Point(x, r.y + r.height), new Point(x, dr.y)));
            }
        } else if((source instanceof CoreSite || target instanceof CoreSite)
                && !(source instanceof CoreSite && target instanceof CoreSite)) {
            CoreSite coreSite = (source instanceof CoreSite) ?
                    (CoreSite) source : (CoreSite) target;

            fromSource = coreSite.equals(source);
            coreChannel = (source instanceof CoreSite)?sourceChannel: targetChannel;

            Pair2<Point,Point> tilePair =  computeShimSegment(aieGraphModel, canvasLayout, coreSite,
                    coreChannel, fromSource);

            // The anchor is the switch-top end of the core wire, where the other end's segment
            // attaches.
            anchor = fromSource? tilePair.getFirst():tilePair.getSecond();
            points.add(tilePair);

            if(source instanceof StreamSwitch || target instanceof StreamSwitch) {
                Direction direction = fromSource ? targetDirection : sourceDirection;
                int channel = fromSource ? targetChannel : sourceChannel;

                p1 = computeTileAnchor(new StreamSwitch(coreSite.getColumn(), coreSite.getRow()),
                        direction, channel, !fromSource, canvasLayout, aieGraphModel);

                if(fromSource) {
                    points.add(0, new Pair2<>(p1, anchor));
                } else {
                    points.add(new Pair2<>(anchor, p1));
                }
            } else if(source instanceof FifoSite || target instanceof FifoSite) {
                FifoSite fifoSite =
                        (source instanceof FifoSite) ?
                                (FifoSite) source : (FifoSite) target;

                tr = fifoSite.getBounds(canvasLayout);
                p1 = new Point(tr.x + tr.width/2, tr.y + tr.height/2);
                if(fromSource) {
                    points.add(0, new Pair2<>(p1,anchor));
                } else {
                    points.add(new Pair2<>(anchor, p1));
                }
            }
        } else {
            // Two FIFOs with different channels are joined by a straight line between their box
            // centres; the shift by 1 halves the width and height.
            if(source instanceof FifoSite && target instanceof FifoSite && sourceChannel != targetChannel) {
                FifoSite sourceFifo = (FifoSite) source;
                FifoSite targetFifo = (FifoSite) target;

                Rectangle sourceBounds = sourceFifo.getBounds(canvasLayout);
                Rectangle targetBounds = targetFifo.getBounds(canvasLayout);

                Point sourceCenter = new Point(sourceBounds.x + (sourceBounds.width >> 1), sourceBounds.y + (sourceBounds.height >> 1));
                Point targetCenter = new Point((targetBounds.x + (targetBounds.width >> 1)),
                                                (targetBounds.y + (targetBounds.height >> 1)));

                points.add(new Pair2<>(sourceCenter, targetCenter));
            } else if((source instanceof FifoSite || target instanceof FifoSite) && ((source instanceof StreamSwitch
                    || target instanceof StreamSwitch))) {
                FifoSite fifoSite =  (source instanceof FifoSite) ? (FifoSite) source : (FifoSite) target;

                StreamSwitch streamSwitch =  new StreamSwitch(fifoSite.getColumn(), fifoSite.getRow());

                fromSource = streamSwitch.equals(source);

                tr = fifoSite.getBounds(canvasLayout);
                int channel = fromSource ? sourceChannel : targetChannel;
                p1 = computeTileAnchor(streamSwitch, fromSource? sourceDirection : targetDirection, channel, fromSource, canvasLayout, aieGraphModel);

                p0 = new Point(tr.x + (tr.width >> 1), tr.y + (tr.height >> 1));

                if(fromSource)
                    points.add(new Pair2<>(p0, p1));
                else
                    points.add(new Pair2<>(p1, p0));

            } else if(source instanceof CoreSite && target instanceof CoreSite) {

                CoreSite sourceCoreSite = (CoreSite) source;
                r = sourceCoreSite.getBounds(canvasLayout);

                CoreSite targetCoreSite = (CoreSite) target;
                dr = targetCoreSite.getBounds(canvasLayout);

                // On the same row the wire rises to half a gap above the tile top, crosses, and
                // drops. The anchors sit on the facing sides: with source x 0 and width 100 and
                // target x 200 and width 100, anchor1 is 90 and anchor2 is 210.
                if(sourceCoreSite.getRow() == targetCoreSite.getRow()) {
                    Tile tempTile = new Tile(sourceCoreSite.getColumn(), sourceCoreSite.getRow());
                    Rectangle tempRect = tempTile.getBounds(canvasLayout);

                    int bend = tempRect.y - canvasLayout.getGapWidth()/2;
                    int anchor1 = r.x < dr.x ? r.x + r.width - (r.width/10) : r.x + (r.width/10);
                    int anchor2 = r.x < dr.x ? dr.x + (dr.width/10) : dr.x + (dr.width - (dr.width/10));

                    points.add(new Pair2<>(new Point(anchor1, r.y), new Point(anchor1, bend)));
                    points.add(new Pair2<>(new Point(anchor1, bend), new Point(anchor2, bend)));
                    points.add(new Pair2<>(new Point(anchor2, bend), new Point(anchor2, dr.y)));
                } else {
                    // On different rows the wire uses the gap to the left of the tile in column 0
                    // and the gap to the right otherwise, in five segments: up, across to the gap,
                    // along the gap to half a gap above the target tile, across, and down.
                    if(sourceCoreSite.getColumn() == 0) {
                        int anchor1 = r.x + (r.width/10);
                        int anchor2 = dr.x + (dr.width/10);

                        Tile sourceTile = new Tile(sourceCoreSite.getColumn(), sourceCoreSite.getRow());
                        Tile targetTile = new Tile(targetCoreSite.getColumn(), targetCoreSite.getRow());

                        Rectangle sourceTileRect = sourceTile.getBounds(canvasLayout);
                        Rectangle targetTileRect = targetTile.getBounds(canvasLayout);

                        int bend1 = sourceTileRect.x - canvasLayout.getGapWidth()/2;
                        int bend2 = sourceTileRect.y - canvasLayout.getGapWidth()/2;
                        int bend3 = targetTileRect.y - canvasLayout.getGapWidth()/2;

                        points.add(new Pair2<>(new Point(anchor1, r.y), new Point(anchor1, bend2)));
                        points.add(new Pair2<>(new Point(anchor1, bend2), new Point(bend1, bend2)));
                        points.add(new Pair2<>(new Point(bend1, bend2), new Point(bend1, bend3)));
                        points.add(new Pair2<>(new Point(bend1, bend3), new Point(anchor2, bend3)));
                        points.add(new Pair2<>(new Point(anchor2, bend3), new Point(anchor2, dr.y)));
                    } else {
                        int anchor1 = r.x + r.width - (r.width/10);
                        int anchor2 = dr.x + dr.width - (dr.width/10);

                        Tile sourceTile = new Tile(sourceCoreSite.getColumn(), sourceCoreSite.getRow());
                        Tile targetTile = new Tile(targetCoreSite.getColumn(), targetCoreSite.getRow());

                        Rectangle sourceTileRect = sourceTile.getBounds(canvasLayout);
                        Rectangle targetTileRect = targetTile.getBounds(canvasLayout);

                        int bend1 = sourceTileRect.x + sourceTileRect.width + canvasLayout.getGapWidth()/2;
                        int bend2 = sourceTileRect.y - canvasLayout.getGapWidth()/2;
                        int bend3 = targetTileRect.y - canvasLayout.getGapWidth()/2;

                        points.add(new Pair2<>(new Point(anchor1, r.y), new Point(anchor1, bend2)));
                        points.add(new Pair2<>(new Point(anchor1, bend2), new Point(bend1, bend2)));
                        points.add(new Pair2<>(new Point(bend1, bend2), new Point(bend1, bend3)));
                        points.add(new Pair2<>(new Point(bend1, bend3), new Point(anchor2, bend3)));
                        points.add(new Pair2<>(new Point(anchor2, bend3), new Point(anchor2, dr.y)));
                    }
                }

            } else if(source instanceof ControlSite || target instanceof ControlSite ) {
                ControlSite controlSite =
                        (source instanceof ControlSite) ? (ControlSite) source : (ControlSite) target;

                r = controlSite.getBounds(canvasLayout);

                // This equals call needs a non-null source.
                fromSource = (source.equals(controlSite));

                index = aieGraphModel.countColumnConnections(controlSite);
                x = r.width/(index+1);

                coreChannel = 0;
                index = aieGraphModel.countColumnConnectionsBefore(controlSite, fromSource, coreChannel);
                x = r.x + (x * (index+1));
                tr = new StreamSwitch(controlSite.getColumn(),
                        controlSite.getRow(),
                        (controlSite.isOnEdge())).getBounds(canvasLayout);

                p0 = new Point(x, tr.y);
                p1 = new Point(x, r.y + r.height);
                anchor = new Point(x, r.y + (r.height >> 1));
                if(fromSource) {
                    points.add(new Pair2<>(p0,p1));
                    points.add(new Pair2<>(p1, anchor));
                } else {
                    points.add(new Pair2<>(p1,p0));
                    points.add(new Pair2<>(anchor, p1));
                }


                // With no stream switch end, only a FIFO end gets a segment, joining its centre to
                // the switch-top point p0.
                if(!(source instanceof StreamSwitch)
                        && !(target instanceof StreamSwitch)) {
                    if(source instanceof FifoSite || target instanceof FifoSite) {
                        FifoSite fifoSite = (target instanceof FifoSite) ? (FifoSite) target : (FifoSite) source;

                        tr = fifoSite.getBounds(canvasLayout);
                        anchor = new Point(tr.x + tr.width/2, tr.y + tr.height/2);

                        if(fromSource)
                            points.add(0, new Pair2<>(anchor, p0));
                        else
                            points.add(new Pair2<>(p0, anchor));
                    }
                } else {
                    // With a stream switch end, the anchor is computed on the control site's own
                    // tile switch from the other end's direction and channel, with the role
                    // flipped.
                    Direction direction = fromSource ? targetDirection : sourceDirection;
                    int channel = fromSource ? targetChannel : sourceChannel;

                    anchor = computeTileAnchor(new StreamSwitch(controlSite.getColumn(),
                                    controlSite.getRow(), controlSite.isOnEdge()),
                            direction,
                            channel,
                            !fromSource,
                            canvasLayout, aieGraphModel);


                    if(fromSource) {
                        points.add(0, new Pair2<>(anchor, p0));
                    } else {
                        points.add(new Pair2<>(p0, anchor));
                    }
                }
            } else if(target instanceof MemoryTraceSite || target instanceof TraceSite
                    || target instanceof InterfaceTileTrace) {
                PlacedSite memSite = target;

                r = memSite.getBounds(canvasLayout);

                index = 0;
                x = r.width/2;
                x = r.x + (x * (index+1));


                tr = new StreamSwitch(memSite.getColumn(),
                        memSite.getRow(),
                        memSite.isOnEdge()).getBounds(canvasLayout);

                p0 = new Point(x, tr.y);
                p1 = new Point(x, r.y + r.height);

                points.add(new Pair2<>(p1, p0));

                if(source instanceof StreamSwitch) {
                    Direction direction = sourceDirection;
                    int channel = sourceChannel;

                    // The anchor is computed on the trace site's own tile switch, using the source
                    // direction and channel as a sending end.
                    anchor = computeTileAnchor(new StreamSwitch(memSite.getColumn(), memSite.getRow(),
                                    memSite.isOnEdge()),
                            direction, channel, true, canvasLayout, aieGraphModel);

                    points.add(new Pair2<>(p0, anchor));
                } else if (source instanceof FifoSite) {
                    // The target here is a trace site, so this picks the source FIFO.
                    FifoSite fifoSite = (target instanceof FifoSite) ? (FifoSite) target : (FifoSite) source;

                    tr = fifoSite.getBounds(canvasLayout);
                    anchor = new Point(tr.x + tr.width/2, tr.y + tr.height/2);
                    points.add(new Pair2<>(p0, anchor));
                }
            } else {
                // Switch to switch: one segment between the two anchors; when both ends compare
                // equal, the segment runs from the target anchor to the source anchor.
                if(source instanceof StreamSwitch && target instanceof StreamSwitch) {
                    p0 = computeTileAnchor((StreamSwitch)source, sourceDirection, sourceChannel,
                            true, canvasLayout, aieGraphModel);
                    p1 = computeTileAnchor((StreamSwitch)target, targetDirection, targetChannel,
                            false, canvasLayout, aieGraphModel);

                    if(source.equals(target)) {
                        points.add(new Pair2<>(p1,p0));
                    } else {
                        points.add(new Pair2<>(p0, p1));
                    }
                }  else if(((source == null || target== null) && (Direction.SOUTH.equals(sourceDirection)
                && source.getRow() == -1 )) || (Direction.SOUTH.equals(targetDirection)   && target.getRow() == -1 )) {
                    //shim routing

                    fromSource = Direction.SOUTH.equals(sourceDirection);
                    Triple<PlacedSite,Connection.Direction, Integer> tripleKey = (fromSource)?
                            getSourceKey() : getTargetKey();
                    boolean routedMappedSource = false;
                    // Locked nets whose source key equals this key lend their whole wire path,
                    // added by calling getWirePaths on that net's connection.
                    if(fromSource)
                    {
                        for (Map.Entry<Connection, ui.views.aie.buffer.Net> cpEntry :
                                aieGraphModel.getLockedNets().entrySet()) {
                            Triple<PlacedSite,Connection.Direction, Integer> key = cpEntry.getKey().getSourceKey();
                            if(key.equals(tripleKey)){
                                routedMappedSource = true;
                                points.addAll(cpEntry.getKey().getWirePaths(canvasLayout, aieGraphModel));
                            }
                        }
                    }
                    // Without a locked match, each group of block instances is scanned. The first
                    // instance whose endpoint key matches gets a straight line between the shim
                    // anchor and the centre of its first port. The break only leaves the inner
                    // loop, so each group can add one line.
                    if(!routedMappedSource) {
                        // Use the ports of the block instances to find the shim connection points
                        for (Map.Entry<Integer, ArrayList<BlockInstance>> blockSetEntry :
                                aieGraphModel.getFunctionsByGroup().entrySet()) {
                            for(BlockInstance blockInstance : blockSetEntry.getValue()) {
                                Connection ec = blockInstance.findEndpoint();
                                if(ec == null) {
                                    //no ports
                                    continue;
                                }
                                Triple<PlacedSite,Connection.Direction, Integer> key = (fromSource)?
                                        ec.getSourceKey() : ec.getTargetKey();
                                if(!key.equals(tripleKey)) {
                                    continue;
                                }

                                // The key's site is cast to StreamSwitch, and its channel is
                                // unboxed from the triple.
                                Point startPoint = computeTileAnchor( ((StreamSwitch) key.getFirst()),
                                        Direction.SOUTH, ((int)key.getThird()), fromSource, canvasLayout, aieGraphModel);

                                // Only the first port returned by the iterator is used as the
                                // block end; getAllPorts must not be empty.
                                SelectableObject ps = (SelectableObject) blockInstance.getAllPorts().iterator().next();
                                Point endPoint = canvasLayout.centerOf(ps);

                                points.add(new Pair2<>(fromSource?startPoint : endPoint,
                                        fromSource? endPoint : startPoint));
                                break;
                            }
                        }
                    }

                }
            }
        }
        return points;

    }

    /**
     * Gives the core's vertical wire: from the top of its tile's stream switch to the core's
     * bottom, at a slot x found with the same pitch and side rule as the core label in makeLabel.
     * The pair is ordered switch top first when the core is the source, and core bottom first
     * otherwise.
     */
    private Pair2<Point,Point> computeShimSegment(AieGraphModel aieGraphModel,
                                                              CanvasLayout canvasaLayout,
                                                              CoreSite coreSite, int dmaChannel,
                                                              boolean fromSource) {
        Rectangle r = coreSite.getBounds(canvasaLayout);

        Rectangle ctr = new ControlSite(coreSite.getColumn(),
                coreSite.getRow()).getBounds(canvasaLayout);

        int numDma = 0;
        boolean dmaOnLeft = false;

        dmaOnLeft = ctr.x - r.x > (r.x + r.width) - (ctr.x + ctr.width);
        if(dmaOnLeft) {
            numDma = (ctr.x - r.x)/(aieGraphModel.countStackConnections(coreSite) + 2);
        } else {
            numDma = (r.x + r.width - (ctr.x + ctr.width))/
                    (aieGraphModel.countStackConnections(coreSite) + 2);
        }

        // So for each slot on both sides (parity and direction) we will offset segments
        int index = aieGraphModel.countStackConnectionsBefore(coreSite, fromSource, dmaChannel);

        int x = dmaOnLeft?
                (r.x + numDma * (index+2)):(ctr.x + ctr.width + numDma*(index+1));

        Rectangle dr = new StreamSwitch(coreSite.getColumn(), coreSite.getRow()).getBounds(canvasaLayout);
        Point p0 = new Point(x, dr.y);
        Point p1 = new Point(x, r.y + r.height);

        return new Pair2<>(fromSource?p0:p1,fromSource?p1:p0);
    }

    /**
     * Finds the point on a stream switch edge where a wire for one direction and channel attaches.
     * The model gives the slot index and the total slot count for that side. NORTH and SOUTH
     * spread the slots across the strip between the DMA and core boxes, on the switch's top or
     * bottom edge. EAST and WEST spread them down the switch height, on its right or left edge.
     */
    private Point computeTileAnchor(StreamSwitch streamSwitch,
                                    Direction direction, int directionChannel,
                                    boolean fromSource, CanvasLayout canvasaLayout,
                                    AieGraphModel aieGraphModel) {
        Rectangle r = null;
        Rectangle dr = null;
        Rectangle cr = null;

        int slotCount = 0;
        int slice = 0;
        int slot = 0;
        int x = 0, y = 0;

        // slot is the zero-based index of this channel among the switch's connections on that
        // side, and slotCount is how many there are; both come from the model.
        slot = aieGraphModel.countNeighbourSlots(streamSwitch, direction,
                directionChannel, fromSource);
        slotCount = aieGraphModel.countNeighbourConnections(streamSwitch, direction);

        r = streamSwitch.getBounds(canvasaLayout);

        if(direction.equals(Direction.NORTH) || direction.equals(Direction.SOUTH)) {
            // A memory bank at 0,0,0 is built only to read the bank width, half of which is kept
            // clear next to the DMA box.
            int memWidth = new MemoryBankSite(0,0,0).getBounds(canvasaLayout).width;

            // Between a CoreSite and DmaSite

            if (streamSwitch.getRow() == -1 ||
                    (streamSwitch.getRow() == 0 && direction.equals(Direction.SOUTH))) {
                dr = new DmaSite(streamSwitch.getColumn(), 0).getBounds(canvasaLayout);
                cr = new CoreSite(streamSwitch.getColumn(), 0).getBounds(canvasaLayout);
            } else {
                if (direction.equals(Direction.NORTH)) {
                    dr = new DmaSite(streamSwitch.getColumn(),
                            streamSwitch.getRow()).getBounds(canvasaLayout);
                    cr = new CoreSite(streamSwitch.getColumn(),
                            streamSwitch.getRow()).getBounds(canvasaLayout);
                } else {
                    dr = new DmaSite(streamSwitch.getColumn(),
                            streamSwitch.getRow() - 1).getBounds(canvasaLayout);
                    cr = new CoreSite(streamSwitch.getColumn(),
                            streamSwitch.getRow() - 1).getBounds(canvasaLayout);
                }
            }
            // For SOUTH on the shim row, both boxes shrink by a third of the core width on each
            // side, which moves the strip used for slots.
            if(streamSwitch.getRow() == -1 && direction.equals(Direction.SOUTH)) {
                dr.grow(-(cr.width/3), 0);
                cr.grow(-(cr.width/3), 0);
            }
            // The strip starts half a bank width past the DMA's right edge, or at the core's right
            // edge when the core is further left. For example, DMA x 0 and width 40, bank width 20
            // and core x 100 give start 50 and strip 50; with one connection the slice is 25, so
            // slot 0 lands at x 75.
            x = dr.x < cr.x ? dr.x + dr.width + memWidth/2:cr.x + cr.width;
            slice = dr.x < cr.x? (cr.x-(dr.x + dr.width + memWidth/2))/(slotCount+1):
                    (dr.x - memWidth/2 - (cr.x + cr.width))/(slotCount+1);

            y = direction.equals(Direction.NORTH) ? r.y: r.y +r.height;
            x += slice * (slot+1);
        } else {
            // For EAST and WEST the height is split into slotCount + 1 parts; a height of 90 with
            // 2 connections gives slice 30, so slot 0 sits 30 pixels down and slot 1 sits 60
            // pixels down.
            slice = r.height/(slotCount+1);

            x = (direction.equals(Direction.WEST))? r.x: r.x + r.width;
            y = r.y + (slot+1) * slice;
        }

        return new Point(x, y);
    }

    /**
     * Reads the digits between "_ch" and the next underscore; for example, "X_ch3_Y" gives 3. A
     * name without "_ch" after its first character gives -1. A further underscore must follow the
     * number, and non-digit text there throws NumberFormatException.
     */
    private int parseChannel(String endPoint) {
        int channel = -1;
        int channelPos = endPoint.indexOf("_ch");

        if(channelPos > 0) {
            channel = Integer.parseInt(endPoint.substring(channelPos+3, endPoint.indexOf("_", channelPos+1)));
        }
        return channel;
    }

    /**
     * The first match wins, in the order EAST, WEST, SOUTH, NORTH; null means the name has no
     * direction part.
     */
    private Direction parseDirection(String endPoint) {
        Direction direction = null;

        if(endPoint.contains("_EAST")) {
            direction = Direction.EAST;
        } else if(endPoint.contains("_WEST")) {
            direction = Direction.WEST;
        } else if(endPoint.contains("_SOUTH")) {
            direction = Direction.SOUTH;
        } else if(endPoint.contains("_NORTH")) {
            direction = Direction.NORTH;
        }
        return direction;
    }

    /**
     * Turns an endpoint name into a site whose kind depends on marker substrings, with the column
     * and row read from the name. Empty input, and numbers that fail to parse, return null. Shim
     * names read only the column after the last 'C' and keep row -1; other names read the column
     * between the last 'C' and the last '_', and the row after the last 'R'. For example,
     * "A_C4_R2" gives column 4, row 2, and a plain stream switch.
     */
    private PlacedSite parseEndpoint(String endPoint) {
        PlacedSite site = null;

        int endPos = 0;
        int startPos = 0;
        int col = 0;
        int row = -1;

        if(!StringUtil.isNotEmpty(endPoint)) {
            return site;
        }
        try {
            if(endPoint.contains("_SHIM")) {
                startPos = endPoint.lastIndexOf('C');
                col = Integer.parseInt(endPoint.substring(startPos+1));
            } else {
                startPos = endPoint.lastIndexOf('C');
                endPos = endPoint.lastIndexOf('_');

                col = Integer.parseInt(endPoint.substring(startPos+1, endPos));

                startPos = endPoint.lastIndexOf('R');
                row = Integer.parseInt(endPoint.substring(startPos+1));
            }
        } catch(NumberFormatException e) {
            return site;
        }


        // The marker tests run in order, so the memory tile and shim control names are matched
        // before the general "_CTRL" test, and the memory tile DMA and trace names before "_DMA"
        // and "_TRACEMEM". Names matching no marker become stream switches, with the memory tile
        // variant when "_MEMTILE" appears.
        if(endPoint.contains("_AIE_IN") ||
                endPoint.contains("AIE_OUT")) {

            site = new CoreSite(col, row);
        } else if(endPoint.contains("MEMTILE_AIE_CTRL")) {
            site = new ControlSite(col, row, true);
        } else if(endPoint.contains("_SHIM_AIE_CTRL")) {
            site = new ControlSite(col);
        } else if(endPoint.contains("_CTRL")){
            site = new ControlSite(col, row);
        } else if(endPoint.contains("_FIFO")){
            // FIFO sites take their id from the same "_ch" number, so parseChannel's rules apply
            // here as well.
            site = new FifoSite(col, row, parseChannel(endPoint));
        } else if(endPoint.contains("_MEMTILE_MM2S") ||
                endPoint.contains("_MEMTILE_S2MM")) {
            site = new DmaSite(col,row, true);
        } else if(endPoint.contains("_DMA")) {
            site = new DmaSite(col,row);
        } else if(endPoint.contains("MEMTILE_TRACEMEM")) {
            site = new MemoryTraceSite(col, row, true);
        } else if(endPoint.contains("_TRACEMEM")) {
            site = new MemoryTraceSite(col, row);
        } else if(endPoint.contains("_TRACECORE")) {
            site = new TraceSite(col, row);
        }  else if(endPoint.contains("_TRACESHIM")) {
            site = new InterfaceTileTrace(col);
        } else {
            if(endPoint.contains("_MEMTILE")) {
                site = new StreamSwitch(col, row, true);
            } else {
                site = new StreamSwitch(col, row);
            }
        }

        return site;
    }




    @Override
    public ObjectType2 getObjectType() {
        return FrankObjectType.FRANK_AIE_SITE_CONNECTION;
    }

    @Override
    public String getTypeName() {
        return getObjectType().getName();
    }

    /**
     * One-sided SOUTH ends on row -1 read as "Interface Tile 3 Output ch1" when the source is
     * present, or as Input when only the target is. A one-sided DMA with only a source is named
     * with "DMA Input", and one with only a target with "DMA Output". Any other connection uses
     * the generic "Connection" text with the source channel and the site names.
     */
    @Override
    public String getName() {
        // The row test below only runs when one end is null and a SOUTH direction is set; if the
        // end is not on row -1, the later cases decide the name.
        if((source == null || target== null) && (Direction.SOUTH.equals(sourceDirection)
                || Direction.SOUTH.equals(targetDirection)))
        {
            Triple<PlacedSite,Connection.Direction, Integer> t = source!=null?
                    getSourceKey() : getTargetKey();
            if(t.getFirst().getRow()==-1)
            {
                return "Interface Tile " +t.getFirst().getColumn()+ " " +
                                (source!=null?"Output ch" : "Input ch") +t.getThird();
            }

        }
        if(source instanceof DmaSite && target ==null)
        {
            return   (source.isOnEdge()?"Memory ":"")+"Tile [" + source.getColumn() + "," + source.getRow() + "] DMA Input ch" + sourceChannel;
        }
        else if(target instanceof DmaSite && source==null)
        {
            return   (target.isOnEdge()?"Memory ":"")+"Tile [" + target.getColumn() + "," + target.getRow() + "] DMA Output ch" + targetChannel;
        }
        // Site names come from casting each end to SelectableObject, and the source channel is
        // only shown when a source exists.
        return "Connection " + (source != null ? sourceChannel + " from " + ((SelectableObject) source).getName() : "")
                + (target != null ? " to " + ((SelectableObject) target).getName() : "");
    }

    @Override
    public String getInfo(boolean htmlFormat) {
        return "";
    }

    /**
     * Two connections are equal when both channels match and each direction and site is either
     * null on both sides or equal; cachedHash is not compared.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof Connection &&
                (sourceChannel == ((Connection)obj).sourceChannel) &&
                (targetChannel == ((Connection)obj).targetChannel) &&
                (((Connection)obj).sourceDirection == null && sourceDirection == null ||
                        (sourceDirection != null && sourceDirection.equals(((Connection)obj).sourceDirection))) &&
                (((Connection)obj).targetDirection == null && targetDirection == null ||
                        (targetDirection != null && targetDirection.equals(((Connection)obj).targetDirection))) &&
                ((((Connection)obj).source == null && source == null) ||
                        (source != null && source.equals(((Connection)obj).source))) &&
                ((((Connection)obj).target == null && target == null) ||
                        (target != null && target.equals(((Connection)obj).target)));
    }

    /**
     * Packs one end into a bit field: the source end when present, otherwise the target. Column
     * goes in the low bits, rows above 0 start at bit 8, bit 14 marks the shim row or an edge
     * tile, bits 16 to 19 hold the direction, bits 20 to 26 the site kind, bit 28 a target-only
     * connection, and channels below 8 start at bit 29. For example, a non-edge source switch at
     * column 3, row 2, NORTH, channel 1 gives 3 + 512 + 65536 + 2097152 + 536870912 = 539034115.
     */
    @Override
    public int hashCode() {
        if(cachedHash != -1) {
            return cachedHash;
        }
        // With both ends null, none of the bits are set and cachedHash keeps -1.
        PlacedSite ps = source != null ? source : target;
        Direction d = source != null ? sourceDirection : targetDirection;
        int c = source != null ? sourceChannel : targetChannel;
        // Pack in flags
        if(ps != null) {
            cachedHash = ps.getColumn();

            if (ps.getRow() > 0) {
                // Rows 0 and -1 add nothing here; the shim row is told apart by bit 14 instead.
                cachedHash |= ps.getRow() << 8;
            }
            int fs = 14;
            if (ps.getRow() == -1) {
                // is shim row
                cachedHash |= 1 << fs;
            } else {
                if (ps.isOnEdge()) {
                    cachedHash |= 1 << fs;
                }
            }
            fs+=2;
            if (d != null) {
                switch (d) {
                    case NORTH:cachedHash |= 1 << fs; break;
                    case SOUTH:cachedHash |= 1 << fs+1; break;
                    case EAST:cachedHash |= 1 << fs+2; break;
                    case WEST:cachedHash |= 1 << fs+3; break;
                    default: break;
                }
            }
            fs+=4;

            if (ps instanceof CoreSite) {
                cachedHash |= 1 << fs;
            } else if (ps instanceof StreamSwitch) {
                cachedHash |= 1 << fs + 1;
            } else if (ps instanceof ControlSite) {
                cachedHash |= 1 << fs + 2;
            } else if (ps instanceof TraceSite) {
                cachedHash |= 1 << fs + 3;
            } else if (ps instanceof MemoryTraceSite) {
                cachedHash |= 1 << fs + 4;
            } else if (ps instanceof DmaSite) {
                cachedHash |= 1 << fs + 5;
            } else if (ps instanceof FifoSite) {
                // FIFO kinds move their flag further up by the FIFO id, so different FIFOs on one
                // tile hash apart.
                cachedHash |= 1 << fs + 6 + ((FifoSite) ps).getId();
            }
            fs += 8;

            if (source == null && target != null) {
                cachedHash |= 1 << fs;
            }
            fs += 1;
            // The channel is OR'd in at bit 29 without masking; only values below 8 are added.
            if (c < 8) {
                cachedHash |= c << fs;
            }
        }
        return cachedHash;
    }

    /**
     * Orders connections by the column of their first non-null end, then puts connections that
     * have a target before target-less ones, then orders by the channel of the first non-null end.
     * Both arguments are cast to Connection. For example, two connections in column 2 that both
     * have targets, on channels 1 and 3, compare as -1.
     */
    public static Comparator<SelectableObject> connectionComparator() {
        return new Comparator<SelectableObject>() {
            @Override
            public int compare(SelectableObject o1, SelectableObject o2) {
                Connection mc1 = (Connection) o1;
                Connection mc2 = (Connection) o2;
                int column1 = 0;
                int column2 = 0;

                boolean sourceLeft_1 = true;
                boolean sourceLeft_2 = true;

                column1 = mc1.getSource() != null ? mc1.getSource().getColumn() : mc1.getTarget().getColumn();
                column2 = mc2.getSource() != null ? mc2.getSource().getColumn() : mc2.getTarget().getColumn();

                sourceLeft_1 = mc1.getTarget() == null ? false : true;
                sourceLeft_2 = mc2.getTarget() == null ? false : true;

                int t1 = sourceLeft_1 ? 0 : 1;
                int t2 = sourceLeft_2 ? 0 : 1;

                int channel1 = mc1.getSource() != null ? mc1.getSourceChannel() : mc1.getTargetChannel();
                int channel2 = mc2.getSource() != null ? mc2.getSourceChannel() : mc2.getTargetChannel();

                int a = column1 - column2;
                if(a != 0) {
                    // Column and channel differences are reduced to -1 or 1; the target-presence
                    // step returns t1 - t2, which is already -1, 0 or 1.
                    return a > 0 ? 1 : -1;
                }

                a = t1 - t2;

                if(a != 0) {
                    return a;
                }

                a = channel1 - channel2;
                if(a != 0) {
                    return a > 0 ? 1 : -1;
                }
                return 0;
            }
        };
    }

}
