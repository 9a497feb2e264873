/*
 * Wraps one timing path from the engine for tables, views and Tcl. Nearly every getter passes the
 * handle to a timingi call and reads the value again each time. Node lists are rebuilt as new
 * PathNode wrappers on every call, and the derived views (pairs, objects, cells, nets, ports, net
 * segments) each walk getNodes again. The Java-side state is the table index, the design and
 * report the path came from, and the waived and flagged marks. Their setters change these fields
 * only and send nothing to the engine. Optional values pair a has method with a getter, and a few
 * has checks test for text instead of an engine flag.
 */
package ui.data.timing;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import ui.data.FloorplanDesign;
import ui.data.NetlistTreeView;
import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.data.ahier.HierFactory;
import ui.data.ahier.Terminal;
import ui.data.common.OwnedWrapper;
import ui.data.common.Self;
import ui.data.common.TclAny;
import ui.utils.StringUtils2;
import ui.utils.collections.tuples.Pair2;
import ui.data.netlist.Net;

/**
 * A timing path of a report: its slack and delay breakdown, its clocks and the nodes it runs
 * through. The index is the path's place in the table that lists it.
 */
public class TimingPath extends OwnedWrapper implements TimingItem, TimingPathColumns, Self {

    /** Clock name a path shows when it has no clock. */
    public static final String NO_CLOCK = "NONE";

    /**
     * The path's place in the table that lists it; setIndex can change it after creation.
     */
    private int index;
    /**
     * The first constructor sets this directly and the second takes it from the report; it is null
     * when neither gives one.
     */
    private FloorplanDesign design;
    /**
     * This stays null with the first constructor, so code that reads getReport must allow for
     * that.
     */
    private TimingReport2 report;
    /**
     * Waived and flagged start false for every new wrapper, even when another wrapper for the same
     * handle was marked, because the marks live only in this object.
     */
    private boolean waived;
    private boolean flagged;

    /**
     * Note the argument order: this form takes the index before the design, while the report form
     * takes the report before the index.
     */
    public TimingPath(long handle, int index, FloorplanDesign design) {
        super(handle, false, false);
        this.index = index;
        this.design = design;
    }

    /** The engine owns the object behind the handle; nothing is released here. */
    @Override
    public void releaseNative() {
    }

    /**
     * The design follows from the report, so a null report leaves both the report and the design
     * null.
     */
    public TimingPath(long handle, TimingReport2 report, int index) {
        super(handle, false, false);
        this.index = index;
        this.report = report;
        this.design = report == null ? null : report.getDesign();
    }

    public int getIndex() {
        return index;
    }

    /**
     * Only the Java-side index changes; the engine's path is untouched.
     */
    public void setIndex(int index) {
        this.index = index;
    }

    /** The report the path was read from; null for a path handed over by Tcl. */
    public TimingReport2 getReport() {
        return report;
    }

    /**
     * Returns the design field, which can be null, as the constructors show.
     */
    public FloorplanDesign getSession() {
        return design;
    }

    public boolean isWaived() {
        return waived;
    }

    /**
     * This marks this wrapper only; other TimingPath objects for the same handle keep their own
     * value.
     */
    public void setWaived(boolean waived) {
        this.waived = waived;
    }

    /** Whether the path is marked in the views that draw it. */
    public boolean isFlagged() {
        return flagged;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    /**
     * Adds the path's nodes to the points and each pair of consecutive nodes to the pairs.
     */
    public void collectPairs(Collection<PathNode> points, ArrayList<Pair2> pairs) {
        // Each node is added to points, and from the second node on, the previous node and the
        // current one form a pair. For example, nodes A, B and C give points A, B, C and pairs (A,
        // B) and (B, C). A one-node path gives no pair, and an empty path adds nothing.
        PathNode previous = null;
        for (PathNode node : getNodes()) {
            points.add(node);
            if (previous != null) {
                pairs.add(new Pair2<PathNode, PathNode>(previous, node));
            }
            previous = node;
        }
    }

    /** Each pair of consecutive nodes of the path. */
    public List<Pair2> getPairs() {
        ArrayList<Pair2> pairs = new ArrayList<Pair2>();
        // The points list is thrown away, so only the pairs come back.
        collectPairs(new ArrayList<PathNode>(), pairs);
        return pairs;
    }

    /** The design objects along the path: the objects of its nodes, in path order. */
    public List<SelectableObject> getPathObjects() {
        List<SelectableObject> objects = new ArrayList<SelectableObject>();
        for (PathNode node : getNodes()) {
            SelectableObject object = node.getObject();
            // Nodes without an object are skipped, so the result can be shorter than the node
            // list.
            if (object != null) {
                objects.add(object);
            }
        }
        return objects;
    }

    /** The cells the path runs through. */
    public ArrayList<ui.data.CellInstance> getCells() {
        ArrayList<ui.data.CellInstance> cells = new ArrayList<ui.data.CellInstance>();
        for (PathNode node : getNodes()) {
            // A node counts only when it has a cell and that cell is a ui.data.CellInstance; other
            // kinds of selectable cell are left out.
            if (node.hasCell()) {
                SelectableObject cell = node.getCell();
                if (cell instanceof ui.data.CellInstance) {
                    cells.add((ui.data.CellInstance) cell);
                }
            }
        }
        return cells;
    }

    /** The nets the path runs through. */
    public ArrayList<ui.data.ahier.Net> getNets() {
        ArrayList<ui.data.ahier.Net> nets = new ArrayList<ui.data.ahier.Net>();
        for (PathNode node : getNodes()) {
            // Here the net has to be the ahier Net type. getFloorplan below tests the netlist Net
            // type instead, so the two can accept different nodes.
            if (node.isNet()) {
                SelectableObject net = node.getObject();
                if (net instanceof ui.data.ahier.Net) {
                    nets.add((ui.data.ahier.Net) net);
                }
            }
        }
        return nets;
    }

    /**
     * Each of these three builds a fresh list from getCells, so the iterator walks a copy, and
     * removing through it changes nothing else.
     */
    public Iterator<SelectableObject> getCellIterator() {
        return new ArrayList<SelectableObject>(getCells()).iterator();
    }

    public Iterator<SelectableObject> getPathCells() {
        return new ArrayList<SelectableObject>(getCells()).iterator();
    }

    public Iterator<SelectableObject> getInstances() {
        return new ArrayList<SelectableObject>(getCells()).iterator();
    }

    /**
     * The net segments of the path as the view names them.
     */
    public ArrayList<String> getNetSegments(NetlistTreeView view) {
        ArrayList<String> segments = new ArrayList<String>();
        // Names come from the engine's segment nodes, in the order the engine returns them.
        for (PathNode node : getSegmentNodes()) {
            segments.add(node.getName());
        }
        return segments;
    }

    /**
     * The engine's name for the path; getFloorplanName, getSelectableName and getInfo all return
     * this same text.
     */
    public String getName() {
        return timingi.TimingPath_getName(handle);
    }

    public float getActualBusSkew() {
        return timingi.TimingPath_getActualBusSkew(handle);
    }

    public float getArrivalTime() {
        return timingi.TimingPath_getArrivalTime(handle);
    }

    public float getRequiredTime() {
        return timingi.TimingPath_getRequiredTime(handle);
    }

    public Float getSlack() {
        return timingi.TimingPath_getSlack(handle);
    }

    /**
     * A slack below zero, such as -0.05, makes the path failing, while a slack of exactly zero
     * does not.
     */
    public boolean isFailing() {
        return getSlack() < 0;
    }

    public double getTotalDelay() {
        return timingi.TimingPath_getTotalDelay(handle);
    }

    public double getNetDelayPercent() {
        return timingi.TimingPath_getNetDelayPercent(handle);
    }

    public double getLogicDelay() {
        return timingi.TimingPath_getLogicDelay(handle);
    }

    public double getLogicPercent() {
        return timingi.TimingPath_getLogicPercent(handle);
    }

    public double getRouteDelay() {
        return timingi.TimingPath_getRouteDelay(handle);
    }

    public double getRoutePercent() {
        return timingi.TimingPath_getRoutePercent(handle);
    }

    public double getDataPathDelay() {
        return timingi.TimingPath_getDataPathDelay(handle);
    }

    public Float getClockDelay() {
        return timingi.TimingPath_getClockDelay(handle);
    }

    public double getClockJitter() {
        return timingi.TimingPath_getClockJitter(handle);
    }

    public double getClockSkew() {
        return timingi.TimingPath_getClockSkew(handle);
    }

    /**
     * This is equation text; hasClockSkewEquation tests it for content instead of asking the
     * engine.
     */
    public String getClockSkewEquation() {
        return timingi.TimingPath_getClockSkewEquation(handle);
    }

    public double getClockSkewTd() {
        return timingi.TimingPath_getClockSkewTd(handle);
    }

    public double getClockSkewTs() {
        return timingi.TimingPath_getClockSkewTs(handle);
    }

    public double getClockUncertainty() {
        return timingi.TimingPath_getClockUncertainty(handle);
    }

    public String getClockUncertaintyEquation() {
        return timingi.TimingPath_getClockUncertaintyEquation(handle);
    }

    public double getUserClockUncertainty() {
        return timingi.TimingPath_getUserClockUncertainty(handle);
    }

    public float getRelativeClockUncertainty() {
        return timingi.TimingPath_getRelativeClockUncertainty(handle);
    }

    public float getRelativeCrpr() {
        return timingi.TimingPath_getRelativeCrpr(handle);
    }

    public float getRelativeDelay() {
        return timingi.TimingPath_getRelativeDelay(handle);
    }

    public double getCrpr() {
        return timingi.TimingPath_getCrpr(handle);
    }

    public double getDelayFromDstClockRoot() {
        return timingi.TimingPath_getDelayFromDstClockRoot(handle);
    }

    public double getDelayFromSrcClockRoot() {
        return timingi.TimingPath_getDelayFromSrcClockRoot(handle);
    }

    public double getDelayToDstClockRoot() {
        return timingi.TimingPath_getDelayToDstClockRoot(handle);
    }

    public double getDelayToSrcClockRoot() {
        return timingi.TimingPath_getDelayToSrcClockRoot(handle);
    }

    public double getDestClockLatPhase() {
        return timingi.TimingPath_getDestClockLatPhase(handle);
    }

    public double getSourceClockLatPhase() {
        return timingi.TimingPath_getSourceClockLatPhase(handle);
    }

    public double getDiscreteJitter() {
        return timingi.TimingPath_getDiscreteJitter(handle);
    }

    public double getDutyCycleDistortion() {
        return timingi.TimingPath_getDutyCycleDistortion(handle);
    }

    public double getInputDelay() {
        return timingi.TimingPath_getInputDelay(handle);
    }

    public double getInputJitter() {
        return timingi.TimingPath_getInputJitter(handle);
    }

    public double getOutputDelay() {
        return timingi.TimingPath_getOutputDelay(handle);
    }

    public double getPhaseError() {
        return timingi.TimingPath_getPhaseError(handle);
    }

    public double getPhaseJitter() {
        return timingi.TimingPath_getPhaseJitter(handle);
    }

    public double getSpreadSpectrum() {
        return timingi.TimingPath_getSpreadSpectrum(handle);
    }

    public double getSystemJitter() {
        return timingi.TimingPath_getSystemJitter(handle);
    }

    public double getRequirement() {
        return timingi.TimingPath_getRequirement(handle);
    }

    public String getRequirementBreakout() {
        return timingi.TimingPath_getRequirementBreakout(handle);
    }

    public Float getInterSlrFloat() {
        return timingi.TimingPath_getInterSlrFloat(handle);
    }

    public Float getInterSlrValue() {
        return timingi.TimingPath_getInterSlrValue(handle);
    }

    /**
     * Returns null when the engine gives no corner handle; otherwise a TimingCorner whose
     * compensation components can be iterated.
     */
    public TimingCorner getInterSlrInfo() {
        long h = timingi.TimingPath_getInterSlrInfo(handle);
        return h == 0 ? null : new TimingCorner(h);
    }

    /**
     * Returns null when the engine gives no borrowing handle for this path.
     */
    public TimeBorrowing getTimeBorrowing() {
        long h = timingi.TimingPath_getTimeBorrowing(handle);
        return h == 0 ? null : new TimeBorrowing(h);
    }

    public String getCellsStr() {
        return timingi.TimingPath_getCellsStr(handle);
    }

    public int getLevelsOfLogic() {
        return timingi.TimingPath_getLevelsOfLogic(handle);
    }

    public String getConstraint() {
        return timingi.TimingPath_getConstraint(handle);
    }

    public String getConstraintName() {
        return timingi.TimingPath_getConstraintName(handle);
    }

    public String getCornerName() {
        return timingi.TimingPath_getCornerName(handle);
    }

    public String getDestClockEdge() {
        return timingi.TimingPath_getDestClockEdge(handle);
    }

    public String getSrcClockEdge() {
        return timingi.TimingPath_getSrcClockEdge(handle);
    }

    public String getDestClockName() {
        return timingi.TimingPath_getDestClockName(handle);
    }

    public String getSrcClockName() {
        return timingi.TimingPath_getSrcClockName(handle);
    }

    public String getDestinationName() {
        return timingi.TimingPath_getDestinationName(handle);
    }

    public String getSourceName() {
        return timingi.TimingPath_getSourceName(handle);
    }

    public String getSource() {
        return timingi.TimingPath_getSource(handle);
    }

    public String getDestination() {
        return timingi.TimingPath_getDestination(handle);
    }

    public String getFromPoint() {
        return timingi.TimingPath_getFromPoint(handle);
    }

    public String getToPoint() {
        return timingi.TimingPath_getToPoint(handle);
    }

    public String getGroupKey() {
        return timingi.TimingPath_getGroupKey(handle);
    }

    public String getGroupName() {
        return timingi.TimingPath_getGroupName(handle);
    }

    public String getPathType() {
        return timingi.TimingPath_getPathType(handle);
    }

    public String getXpnStr() {
        return timingi.TimingPath_getXpnStr(handle);
    }

    public int getSynchronizerDepth() {
        return timingi.TimingPath_getSynchronizerDepth(handle);
    }

    /**
     * Each single-node getter wraps a new PathNode on every call, or returns null for a zero
     * handle, so two calls give two distinct wrapper objects.
     */
    public PathNode getSourceNode() {
        long h = timingi.TimingPath_getSourceNode(handle);
        return h == 0 ? null : new PathNode(h);
    }

    public PathNode getDestinationNode() {
        long h = timingi.TimingPath_getDestinationNode(handle);
        return h == 0 ? null : new PathNode(h);
    }

    public PathNode getStartPoint() {
        long h = timingi.TimingPath_getStartPoint(handle);
        return h == 0 ? null : new PathNode(h);
    }

    public PathNode getEndPoint() {
        long h = timingi.TimingPath_getEndPoint(handle);
        return h == 0 ? null : new PathNode(h);
    }

    /**
     * Lower-case aliases of getStartPoint and getEndPoint, with the same null case.
     */
    public PathNode getStartpoint() {
        return getStartPoint();
    }

    public PathNode getEndpoint() {
        return getEndPoint();
    }

    public PathNode getLaunchClockNode() {
        long h = timingi.TimingPath_getLaunchClockNode(handle);
        return h == 0 ? null : new PathNode(h);
    }

    public PathNode getCaptureClockNode() {
        long h = timingi.TimingPath_getCaptureClockNode(handle);
        return h == 0 ? null : new PathNode(h);
    }

    /**
     * Every list getter builds a new ArrayList from the engine's handle array, one new PathNode
     * per handle, and the caller may change that list freely. getNodes is the list that the
     * derived methods of this class walk.
     */
    public ArrayList<PathNode> getNodes() {
        ArrayList<PathNode> list = new ArrayList<PathNode>();
        for (long h : timingi.TimingPath_getNodes(handle)) {
            list.add(new PathNode(h));
        }
        return list;
    }

    public ArrayList<PathNode> getAllNodes() {
        ArrayList<PathNode> list = new ArrayList<PathNode>();
        for (long h : timingi.TimingPath_getAllNodes(handle)) {
            list.add(new PathNode(h));
        }
        return list;
    }

    /**
     * Data nodes, source clock nodes and destination clock nodes are separate engine lists, each
     * read through its own call.
     */
    public ArrayList<PathNode> getDataNodes() {
        ArrayList<PathNode> list = new ArrayList<PathNode>();
        for (long h : timingi.TimingPath_getDataNodes(handle)) {
            list.add(new PathNode(h));
        }
        return list;
    }

    public ArrayList<PathNode> getSrcClockNodes() {
        ArrayList<PathNode> list = new ArrayList<PathNode>();
        for (long h : timingi.TimingPath_getSrcClockNodes(handle)) {
            list.add(new PathNode(h));
        }
        return list;
    }

    public ArrayList<PathNode> getDstClockNodes() {
        ArrayList<PathNode> list = new ArrayList<PathNode>();
        for (long h : timingi.TimingPath_getDstClockNodes(handle)) {
            list.add(new PathNode(h));
        }
        return list;
    }

    public ArrayList<PathNode> getSegmentNodes() {
        ArrayList<PathNode> list = new ArrayList<PathNode>();
        for (long h : timingi.TimingPath_getSegmentNodes(handle)) {
            list.add(new PathNode(h));
        }
        return list;
    }

    public ArrayList<PathNode> getRouteNodes() {
        ArrayList<PathNode> list = new ArrayList<PathNode>();
        for (long h : timingi.TimingPath_getRouteNodes(handle)) {
            list.add(new PathNode(h));
        }
        return list;
    }

    public ArrayList<PathNode> getPinNodes() {
        ArrayList<PathNode> list = new ArrayList<PathNode>();
        for (long h : timingi.TimingPath_getPinNodes(handle)) {
            list.add(new PathNode(h));
        }
        return list;
    }

    /**
     * Iterator forms of the node lists; each returns null when the engine gives no handle.
     */
    public PointIterator getDataPoints() {
        long h = timingi.TimingPath_getDataPoints(handle);
        return h == 0 ? null : new PointIterator(h);
    }

    public PointIterator getSourceClockPoints() {
        long h = timingi.TimingPath_getSourceClockPoints(handle);
        return h == 0 ? null : new PointIterator(h);
    }

    public PointIterator getDestClockPoints() {
        long h = timingi.TimingPath_getDestClockPoints(handle);
        return h == 0 ? null : new PointIterator(h);
    }

    public PointIterator getDestDataPoints() {
        long h = timingi.TimingPath_getDestDataPoints(handle);
        return h == 0 ? null : new PointIterator(h);
    }

    public boolean hasArrival() {
        return timingi.TimingPath_hasArrival(handle);
    }

    public boolean hasClockDomainCrossing() {
        return timingi.TimingPath_hasClockDomainCrossing(handle);
    }

    public boolean hasClockJitter() {
        return timingi.TimingPath_hasClockJitter(handle);
    }

    public boolean hasClockPath() {
        return timingi.TimingPath_hasClockPath(handle);
    }

    /**
     * Alias of hasClockPath.
     */
    public boolean hasClockPaths() {
        return hasClockPath();
    }

    public boolean hasClockSkew() {
        return timingi.TimingPath_hasClockSkew(handle);
    }

    /**
     * This comes from the equation text, not an engine flag; hasClockUncertaintyEquation,
     * hasConstraint, hasCorner and hasGroup work the same way on their own texts.
     */
    public boolean hasClockSkewEquation() {
        return StringUtils2.hasText(getClockSkewEquation());
    }

    public boolean hasClockUncertainty() {
        return timingi.TimingPath_hasClockUncertainty(handle);
    }

    public boolean hasClockUncertaintyEquation() {
        return StringUtils2.hasText(getClockUncertaintyEquation());
    }

    public boolean hasConstraint() {
        return StringUtils2.hasText(getConstraintName());
    }

    public boolean hasCorner() {
        return StringUtils2.hasText(getCornerName());
    }

    public boolean hasCrpr() {
        return timingi.TimingPath_hasCrpr(handle);
    }

    public boolean hasDestClockLatPhase() {
        return timingi.TimingPath_hasDestClockLatPhase(handle);
    }

    public boolean hasDiscreteJitter() {
        return timingi.TimingPath_hasDiscreteJitter(handle);
    }

    public boolean hasDstClockRoot() {
        return timingi.TimingPath_hasDstClockRoot(handle);
    }

    public boolean hasDutyCycleDistortion() {
        return timingi.TimingPath_hasDutyCycleDistortion(handle);
    }

    public boolean hasGroup() {
        return StringUtils2.hasText(getGroupName());
    }

    public boolean hasInputDelay() {
        return timingi.TimingPath_hasInputDelay(handle);
    }

    public boolean hasInputJitter() {
        return timingi.TimingPath_hasInputJitter(handle);
    }

    public boolean hasInterSlr() {
        return timingi.TimingPath_hasInterSlr(handle);
    }

    public boolean hasOutputDelay() {
        return timingi.TimingPath_hasOutputDelay(handle);
    }

    public boolean hasPhaseError() {
        return timingi.TimingPath_hasPhaseError(handle);
    }

    public boolean hasPhaseJitter() {
        return timingi.TimingPath_hasPhaseJitter(handle);
    }

    public boolean hasRoutableNetCnt() {
        return timingi.TimingPath_hasRoutableNetCnt(handle);
    }

    public boolean hasSourceClockLatPhase() {
        return timingi.TimingPath_hasSourceClockLatPhase(handle);
    }

    public boolean hasSpreadSpectrumDistortion() {
        return timingi.TimingPath_hasSpreadSpectrumDistortion(handle);
    }

    public boolean hasSrcClockRoot() {
        return timingi.TimingPath_hasSrcClockRoot(handle);
    }

    public boolean hasSystemJitter() {
        return timingi.TimingPath_hasSystemJitter(handle);
    }

    public boolean hasUserClockUncertainty() {
        return timingi.TimingPath_hasUserClockUncertainty(handle);
    }

    public boolean isDestClockHidden() {
        return timingi.TimingPath_isDestClockHidden(handle);
    }

    public boolean isSourceClockHidden() {
        return timingi.TimingPath_isSourceClockHidden(handle);
    }

    public boolean isDetailed() {
        return timingi.TimingPath_isDetailed(handle);
    }

    public boolean isHold() {
        return timingi.TimingPath_isHold(handle);
    }

    public boolean isReference() {
        return timingi.TimingPath_isReference(handle);
    }

    public boolean isRelative() {
        return timingi.TimingPath_isRelative(handle);
    }

    public boolean isRise() {
        return timingi.TimingPath_isRise(handle);
    }

    public boolean isSlackFixed() {
        return timingi.TimingPath_isSlackFixed(handle);
    }

    public boolean isUnconstrained() {
        return timingi.TimingPath_isUnconstrained(handle);
    }

    public boolean isUserIgnored() {
        return timingi.TimingPath_isUserIgnored(handle);
    }

    public String getFloorplanName() {
        return getName();
    }

    /**
     * Source and target objects go through HierFactory.createItem with the engine's object handle.
     */
    public SelectableObject getSourceObject() {
        return HierFactory.createItem(timingi.TimingPath_getSourceObjectHandle(handle));
    }

    public SelectableObject getTargetObject() {
        return HierFactory.createItem(timingi.TimingPath_getTargetObjectHandle(handle));
    }

    /** The ports on the path, as the netlist terminals the path nodes give. */
    public List<ui.data.netlist.Terminal> getPorts() {
        List<ui.data.netlist.Terminal> ports = new ArrayList<ui.data.netlist.Terminal>();
        for (PathNode node : getNodes()) {
            // Non-port nodes give null here, and null fails the instanceof test, so only port
            // nodes whose terminal is a netlist Terminal are kept.
            Terminal terminal = node.isPort() ? node.getTerminal() : null;
            if (terminal instanceof ui.data.netlist.Terminal) {
                ports.add((ui.data.netlist.Terminal) terminal);
            }
        }
        return ports;
    }

    public String getSelectableName(Object context) {
        return getName();
    }

    /**
     * Paths are selected as ObjectType.PATH, and getTypeName gives that type's name.
     */
    public ObjectType2 getObjectType() {
        return ObjectType.PATH;
    }

    public String getTypeName() {
        return getObjectType().getName();
    }

    public String getInfo(boolean details) {
        return getName();
    }

    /**
     * Column ids are the report's, and the engine decides per path whether a column has a value.
     */
    public boolean hasValue(int column) {
        return timingi.TimingPath_hasValue(handle, column);
    }

    public float getFloatValue(int column) {
        return timingi.TimingPath_getFloatValue(handle, column);
    }

    /**
     * Returns null for a column without a value, otherwise the engine's float boxed; both
     * getColumnValue forms return the same result.
     */
    public Object getValue(int column) {
        return hasValue(column) ? Float.valueOf(getFloatValue(column)) : null;
    }

    public Object getColumnValue(int column) {
        return getValue(column);
    }

    public Object getColumnValue(int column, boolean raw) {
        return getValue(column);
    }

    public String getColumnText(int column, boolean raw) {
        return timingi.TimingPath_getColumnText(handle, column, raw);
    }

    /**
     * Both display getters return the engine's column text, not the number from getValue.
     */
    public Object getColumnDisplayValue(int column, boolean raw) {
        return getColumnText(column, raw);
    }

    public Object getDisplayValue(int column, boolean raw) {
        return getColumnText(column, raw);
    }

    public boolean isMatched() {
        return timingi.TimingPath_isMatched(handle);
    }

    /** The path as a Tcl object. */
    @Override
    public TclAny self() {
        TclAny elem = new TclAny();
        // The engine fills the new TclAny through its pointer before it is returned.
        timingi.TimingPath_self(handle, elem.getPointer());
        return elem;
    }

    // -- net segments -------------------------------------------------------------------------

    /**
     * The net segment that the net node of the path forms: the net, with the nodes before and
     * after it as source and destination; null when the node is not a net node of this path.
     */
    public ui.views.floorplan.Floorplan getFloorplan(PathNode node) {
        // Scans the node list for the first node equal to the given one that is a net node whose
        // object is a netlist Net.
        ArrayList<PathNode> nodes = getNodes();
        for (int i = 0; i < nodes.size(); i++) {
            PathNode n = nodes.get(i);
            if (n.equals(node) && n.isNet() && n.getObject() instanceof Net) {
                // The neighbours come from the same list. For nodes [P, N, Q] with N matched, the
                // source is P and the destination is Q. A net in first or last place gets null on
                // that side.
                PathNode source = i > 0 ? nodes.get(i - 1) : null;
                PathNode destination = i + 1 < nodes.size() ? nodes.get(i + 1) : null;
                return new ui.views.floorplan.Floorplan(this, source, destination, (Net) n.getObject());
            }
        }
        // This is also reached when the node is on the path but is not a net node holding a
        // netlist Net object.
        return null;
    }

    /** The net segments of the path, in path order. */
    public ArrayList<ui.views.floorplan.Floorplan> getFloorplans(NetlistTreeView view) {
        ArrayList<ui.views.floorplan.Floorplan> segments = new ArrayList<ui.views.floorplan.Floorplan>();
        for (PathNode node : getNodes()) {
            // Each net node calls getFloorplan, which reads the node list again and scans it from
            // the start. Nodes whose segment comes back null are skipped.
            ui.views.floorplan.Floorplan segment = node.isNet() ? getFloorplan(node) : null;
            if (segment != null) {
                segments.add(segment);
            }
        }
        return segments;
    }
}
