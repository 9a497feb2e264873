/*
 * Wraps one timing path element, held by an engine handle, and answers what kind of element it is
 * along with its delay and display text. Handle getters return raw engine handles. Their object
 * counterparts turn those handles into UI objects, through HierFactory for hierarchy items or
 * directly for Site, Chip and Pblock, where a zero handle gives null. The owning TimingPath is
 * known only when the two-argument constructor was used. getTiming and getReportOptions depend on
 * it.
 */
package ui.data.timing;

import ui.data.SelectableObject;
import ui.data.ahier.HierFactory;
import ui.data.ahier.HierItem;
import ui.data.ahier.Terminal;
import ui.data.common.OwnedWrapper;
import ui.data.device.chip.Chip;
import ui.data.device.site.Site;
import ui.data.floorplan.pblock.Pblock;

/**
 * One element of a timing path: a pin, cell, net or route segment with its delay, or a marker
 * such as a clock region or SLR crossing.
 */
public class PathNode extends OwnedWrapper implements PathEndpoint {

    /**
     * Stays null for nodes built with the one-argument constructor, such as those from
     * getPathLeaf.
     */
    private TimingPath path;

    /**
     * Leaves the path unset, so getTiming returns null and getReportOptions returns null for such
     * a node.
     */
    public PathNode(long handle) {
        super(handle, false, false);
    }

    /** The engine owns the object behind the handle; nothing is released here. */
    @Override
    public void releaseNative() {
    }

    /**
     * A node of the given path.
     */
    public PathNode(long handle, TimingPath path) {
        super(handle, false, false);
        this.path = path;
    }

    public String getName() {
        return timingi.PathNode_getName(handle);
    }

    public String getDescription() {
        return timingi.PathNode_getDescription(handle);
    }

    public String getRole() {
        return timingi.PathNode_getRole(handle);
    }

    public String getTransition() {
        return timingi.PathNode_getTransition(handle);
    }

    public String getLocation() {
        return timingi.PathNode_getLocation(handle);
    }

    public String getPartition() {
        return timingi.PathNode_getPartition(handle);
    }

    public String getPinReuse() {
        return timingi.PathNode_getPinReuse(handle);
    }

    public String getPinReuseTooltip() {
        return timingi.PathNode_getPinReuseTooltip(handle);
    }

    public String getPhysicalName() {
        return timingi.PathNode_getPhysicalName(handle);
    }

    public String getSlrCrossingText() {
        return timingi.PathNode_getSlrCrossingText(handle);
    }

    public double getDelay() {
        return timingi.PathNode_getDelay(handle);
    }

    public String getDelayName() {
        return timingi.PathNode_getDelayName(handle);
    }

    public String getDelayNameUrl() {
        return timingi.PathNode_getDelayNameUrl(handle);
    }

    /**
     * Check hasDelay before showing getDelay, since getDelay always returns a double.
     */
    public boolean hasDelay() {
        return timingi.PathNode_hasDelay(handle);
    }

    public boolean hasDelayName() {
        return timingi.PathNode_hasDelayName(handle);
    }

    public boolean hasDelayUrl() {
        return timingi.PathNode_hasDelayUrl(handle);
    }

    public boolean hasCell() {
        return timingi.PathNode_hasCell(handle);
    }

    public boolean hasCellPin() {
        return timingi.PathNode_hasCellPin(handle);
    }

    public boolean hasPathLeaf() {
        return timingi.PathNode_hasPathLeaf(handle);
    }

    public boolean hasPhysicalName() {
        return timingi.PathNode_hasPhysicalName(handle);
    }

    public boolean isCell() {
        return timingi.PathNode_isCell(handle);
    }

    public boolean isClockRegion() {
        return timingi.PathNode_isClockRegion(handle);
    }

    public boolean isHidden() {
        return timingi.PathNode_isHidden(handle);
    }

    /**
     * Simply the negation of isHidden; there is no separate visibility query.
     */
    public boolean isVisible() {
        return !isHidden();
    }

    public boolean isInstTerm() {
        return timingi.PathNode_isInstTerm(handle);
    }

    public boolean isInstance() {
        return timingi.PathNode_isInstance(handle);
    }

    public boolean isMarker() {
        return timingi.PathNode_isMarker(handle);
    }

    public boolean isNet() {
        return timingi.PathNode_isNet(handle);
    }

    public boolean isPin() {
        return timingi.PathNode_isPin(handle);
    }

    public boolean isPort() {
        return timingi.PathNode_isPort(handle);
    }

    public boolean isRoute() {
        return timingi.PathNode_isRoute(handle);
    }

    public boolean isSlrCrossing() {
        return timingi.PathNode_isSlrCrossing(handle);
    }

    public boolean isStartPoint() {
        return timingi.PathNode_isStartPoint(handle);
    }

    public boolean isTerminal() {
        return timingi.PathNode_isTerminal(handle);
    }

    public boolean isVirtual() {
        return timingi.PathNode_isVirtual(handle);
    }

    public PathNode getPathLeaf() {
        // The leaf is built without a path, so getTiming and getReportOptions on it return null
        // even when this node has a path.
        long h = timingi.PathNode_getPathLeaf(handle);
        return h == 0 ? null : new PathNode(h);
    }

    public long getObjectHandle() {
        return timingi.PathNode_getObjectHandle(handle);
    }

    /**
     * Satisfies PathEndpoint by passing the object handle to HierFactory.createItem. Whatever that
     * factory returns for a zero handle is returned unchanged.
     */
    public SelectableObject getObject() {
        return HierFactory.createItem(getObjectHandle());
    }

    public SelectableObject getSelectableObject() {
        return getObject();
    }

    public long getCellHandle() {
        return timingi.PathNode_getCellHandle(handle);
    }

    public SelectableObject getCell() {
        return HierFactory.createItem(getCellHandle());
    }

    public long getCellPinHandle() {
        return timingi.PathNode_getCellPinHandle(handle);
    }

    public SelectableObject getCellPin() {
        return HierFactory.createItem(getCellPinHandle());
    }

    public Site getSite() {
        // Site, Chip and Pblock are built directly from their handles, with zero mapped to null.
        // The hierarchy getters instead leave that case to HierFactory.
        long h = timingi.PathNode_getSite(handle);
        return h == 0 ? null : new Site(h);
    }

    public long getHierItemHandle() {
        return timingi.PathNode_getHierItemHandle(handle);
    }

    public HierItem getHierItem() {
        return HierFactory.createItem(getHierItemHandle());
    }

    public long getPinHandle() {
        return timingi.PathNode_getPinHandle(handle);
    }

    public HierItem getPin() {
        return HierFactory.createItem(getPinHandle());
    }

    public long getPortHandle() {
        return timingi.PathNode_getPortHandle(handle);
    }

    public HierItem getPort() {
        return HierFactory.createItem(getPortHandle());
    }

    public long getInstTermHandle() {
        return timingi.PathNode_getInstTermHandle(handle);
    }

    /**
     * Instance terms, instances and terminals each use their own HierFactory method, not
     * createItem, so each gets its specific type.
     */
    public HierItem getInstTerm() {
        return HierFactory.createInstTerm(getInstTermHandle());
    }

    public long getInstanceHandle() {
        return timingi.PathNode_getInstanceHandle(handle);
    }

    public HierItem getInstance() {
        return HierFactory.createInstance(getInstanceHandle());
    }

    public long getTerminalHandle() {
        return timingi.PathNode_getTerminalHandle(handle);
    }

    public Terminal getTerminal() {
        return HierFactory.createTerminal(getTerminalHandle());
    }

    public Chip getChip() {
        long h = timingi.PathNode_getChip(handle);
        return h == 0 ? null : new Chip(h);
    }

    public Pblock getPblock() {
        long h = timingi.PathNode_getPblock(handle);
        return h == 0 ? null : new Pblock(h);
    }

    public TimingPath getTiming() {
        return path;
    }

    /** The options of the report the node's path was read from; null when unknown. */
    public PathReportSettings getReportOptions() {
        // Guards against both a missing path and a path without a report, and gives null in either
        // case. It calls getReport twice, so it relies on the path returning the same report both
        // times.
        return path == null || path.getReport() == null ? null : path.getReport().getSettings();
    }
}
