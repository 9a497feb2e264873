package ui.views.aie.buffer.model;

import java.util.ArrayList;
import java.util.List;

/**
 * What the compiled graph says about one net: its endpoints by node name, its bundle, its type and
 * sizes, and the names of the routed paths and segments it uses. Lists and sizes the compiler left
 * out are null.
 */
public class NetInfo {

    /**
     * The kind of data the net carries.
     */
    public enum NetType {
        MEM, MEMREF, STREAM, PKTSTREAM, CASCADE, LUT, RTP, GMEM
    }

    private final String sourceNodeName;
    private final String sinkNodeName;
    private final String bundleLabel;
    private final Boolean enabled;
    private final Integer width;
    private final Integer depth;
    private final String annotation;
    private final NetType netType;
    private final List<String> pathNames;
    private final List<String> segmentNames;

    public NetInfo(String sourceNodeName, String sinkNodeName, String bundleLabel, Boolean enabled,
                   Integer width, Integer depth, String annotation, NetType netType,
                   List<String> pathNames, List<String> segmentNames) {
        this.sourceNodeName = sourceNodeName;
        this.sinkNodeName = sinkNodeName;
        this.bundleLabel = bundleLabel;
        this.enabled = enabled;
        this.width = width;
        this.depth = depth;
        this.annotation = annotation;
        this.netType = netType;
        this.pathNames = pathNames != null ? new ArrayList<String>(pathNames) : null;
        this.segmentNames = segmentNames != null ? new ArrayList<String>(segmentNames) : null;
    }

    public String getSourceNodeName() {
        return sourceNodeName;
    }

    public String getSinkNodeName() {
        return sinkNodeName;
    }

    public String getBundleLabel() {
        return bundleLabel;
    }

    public Boolean isEnabled() {
        return enabled;
    }

    public Integer getWidth() {
        return width;
    }

    public Integer getDepth() {
        return depth;
    }

    public String getAnnotation() {
        return annotation;
    }

    public NetType getNetType() {
        return netType;
    }

    public List<String> getPathNames() {
        return pathNames;
    }

    public List<String> getSegmentNames() {
        return segmentNames;
    }
}
