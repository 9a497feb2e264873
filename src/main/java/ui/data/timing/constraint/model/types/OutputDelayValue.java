package ui.data.timing.constraint.model.types;

/**
 * An output of the constraints wizard's output delay table, as the schematic shows it.
 */
public interface OutputDelayValue {

    String getPortName();

    String getClockName();

    /**
     * The alignments the edge choice allows: for edge-aligned outputs the data edge, for
     * center-aligned outputs the clock edge.
     */
    static String[] alignmentOptions(String edge) {
        if ("Both".equals(edge)) {
            return new String[] { "Edge Aligned", "Center Aligned" };
        }
        return new String[] { "Edge Aligned", "Center Aligned", "Skew Only" };
    }
}
