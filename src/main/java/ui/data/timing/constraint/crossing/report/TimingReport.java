/*
 * Reads a clock domain crossing report through static calls into timingi, each taking the report's
 * native handle. Five categories (all endpoints, safe, unsafe, without ASYNC_REG, with max delay)
 * each offer the same six reads: path count, and per path index its path, slack, depth, a segment
 * by node index, and its nodes. Native handles are wrapped on the way out: a zero path handle
 * becomes null and any other becomes a TimingPath, segment handles go through
 * HierFactory.createInstance, and node handle arrays become HierItem lists. Indexes pass to the
 * native call without any range check here.
 */
package ui.data.timing.constraint.crossing.report;

import java.util.ArrayList;

import ui.data.CellInstance;
import ui.data.ahier.HierFactory;
import ui.data.ahier.HierItem;
import ui.data.timing.TimingPath;
import ui.data.timing.timingi;

/**
 * Reads a clock domain crossing report of the constraints wizard, given by its handle: for each
 * kind of crossing (all endpoints, safe, unsafe, without ASYNC_REG, with max delay) the number
 * of paths and, per path, its endpoint path, slack, depth and the cells along it.
 */
public class TimingReport {

    /**
     * Private constructor: the class only has static members.
     */
    private TimingReport() {
    }

    /**
     * The clock names come straight from the native report, unchanged.
     */
    public static String getSourceClock(long report) {
        return timingi.CdcReport_getSourceClock(report);
    }

    public static String getDestinationClock(long report) {
        return timingi.CdcReport_getDestinationClock(report);
    }

    public static int getEndpointCount(long report) {
        return timingi.CdcReport_getEndpointCount(report);
    }

    /**
     * A zero handle means no path and gives null; any other handle becomes a TimingPath with a
     * null second argument and the same index.
     */
    public static TimingPath getEndpointPath(long report, int index) {
        long h = timingi.CdcReport_getEndpointPath(report, index);
        return h == 0 ? null : new TimingPath(h, null, index);
    }

    /**
     * Slack and depth arrive as ints from the native side, and no unit conversion happens here.
     */
    public static int getEndpointSlack(long report, int index) {
        return timingi.CdcReport_getEndpointSlack(report, index);
    }

    public static int getEndpointDepth(long report, int index) {
        return timingi.CdcReport_getEndpointDepth(report, index);
    }

    /**
     * The segment handle for the given path and node goes to HierFactory.createInstance without
     * the zero check the path readers make.
     */
    public static CellInstance getEndpointSegment(long report, int index, int node) {
        return HierFactory.createInstance(timingi.CdcReport_getEndpointSegment(report, index, node));
    }

    /**
     * Builds a new list with one HierItem per native handle, in the order returned; an empty
     * handle array gives an empty list.
     */
    public static ArrayList<HierItem> getEndpointNodes(long report, int index) {
        ArrayList<HierItem> nodes = new ArrayList<HierItem>();
        for (long h : timingi.CdcReport_getEndpointNodes(report, index)) {
            nodes.add(HierFactory.createItem(h));
        }
        return nodes;
    }

    /**
     * The safe crossing readers follow the endpoint readers step for step, differing only in the
     * native call.
     */
    public static int getSafeCount(long report) {
        return timingi.CdcReport_getSafeCount(report);
    }

    public static TimingPath getSafePath(long report, int index) {
        long h = timingi.CdcReport_getSafePath(report, index);
        return h == 0 ? null : new TimingPath(h, null, index);
    }

    public static int getSafeSlack(long report, int index) {
        return timingi.CdcReport_getSafeSlack(report, index);
    }

    public static int getSafeDepth(long report, int index) {
        return timingi.CdcReport_getSafeDepth(report, index);
    }

    public static CellInstance getSafeSegment(long report, int index, int node) {
        return HierFactory.createInstance(timingi.CdcReport_getSafeSegment(report, index, node));
    }

    public static ArrayList<HierItem> getSafeNodes(long report, int index) {
        ArrayList<HierItem> nodes = new ArrayList<HierItem>();
        for (long h : timingi.CdcReport_getSafeNodes(report, index)) {
            nodes.add(HierFactory.createItem(h));
        }
        return nodes;
    }

    /**
     * Unsafe crossing readers, with the same steps as the endpoint readers.
     */
    public static int getUnsafeCount(long report) {
        return timingi.CdcReport_getUnsafeCount(report);
    }

    public static TimingPath getUnsafePath(long report, int index) {
        long h = timingi.CdcReport_getUnsafePath(report, index);
        return h == 0 ? null : new TimingPath(h, null, index);
    }

    public static int getUnsafeSlack(long report, int index) {
        return timingi.CdcReport_getUnsafeSlack(report, index);
    }

    public static int getUnsafeDepth(long report, int index) {
        return timingi.CdcReport_getUnsafeDepth(report, index);
    }

    public static CellInstance getUnsafeSegment(long report, int index, int node) {
        return HierFactory.createInstance(timingi.CdcReport_getUnsafeSegment(report, index, node));
    }

    public static ArrayList<HierItem> getUnsafeNodes(long report, int index) {
        ArrayList<HierItem> nodes = new ArrayList<HierItem>();
        for (long h : timingi.CdcReport_getUnsafeNodes(report, index)) {
            nodes.add(HierFactory.createItem(h));
        }
        return nodes;
    }

    /**
     * Readers for crossings without ASYNC_REG, with the same steps as the endpoint readers.
     */
    public static int getNoAsyncRegCount(long report) {
        return timingi.CdcReport_getNoAsyncRegCount(report);
    }

    public static TimingPath getNoAsyncRegPath(long report, int index) {
        long h = timingi.CdcReport_getNoAsyncRegPath(report, index);
        return h == 0 ? null : new TimingPath(h, null, index);
    }

    public static int getNoAsyncRegSlack(long report, int index) {
        return timingi.CdcReport_getNoAsyncRegSlack(report, index);
    }

    public static int getNoAsyncRegDepth(long report, int index) {
        return timingi.CdcReport_getNoAsyncRegDepth(report, index);
    }

    public static CellInstance getNoAsyncRegSegment(long report, int index, int node) {
        return HierFactory.createInstance(timingi.CdcReport_getNoAsyncRegSegment(report, index, node));
    }

    public static ArrayList<HierItem> getNoAsyncRegNodes(long report, int index) {
        ArrayList<HierItem> nodes = new ArrayList<HierItem>();
        for (long h : timingi.CdcReport_getNoAsyncRegNodes(report, index)) {
            nodes.add(HierFactory.createItem(h));
        }
        return nodes;
    }

    /**
     * Readers for crossings under a max delay, with the same steps as the endpoint readers.
     */
    public static int getMaxDelayCount(long report) {
        return timingi.CdcReport_getMaxDelayCount(report);
    }

    public static TimingPath getMaxDelayPath(long report, int index) {
        long h = timingi.CdcReport_getMaxDelayPath(report, index);
        return h == 0 ? null : new TimingPath(h, null, index);
    }

    public static int getMaxDelaySlack(long report, int index) {
        return timingi.CdcReport_getMaxDelaySlack(report, index);
    }

    public static int getMaxDelayDepth(long report, int index) {
        return timingi.CdcReport_getMaxDelayDepth(report, index);
    }

    public static CellInstance getMaxDelaySegment(long report, int index, int node) {
        return HierFactory.createInstance(timingi.CdcReport_getMaxDelaySegment(report, index, node));
    }

    public static ArrayList<HierItem> getMaxDelayNodes(long report, int index) {
        ArrayList<HierItem> nodes = new ArrayList<HierItem>();
        for (long h : timingi.CdcReport_getMaxDelayNodes(report, index)) {
            nodes.add(HierFactory.createItem(h));
        }
        return nodes;
    }
}
