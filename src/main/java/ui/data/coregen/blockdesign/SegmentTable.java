/*
 * Holds one name plus one segment string for each of four memory types, keyed by the exact strings
 * DDR, OCM, LPD and FPD.
 */
package ui.data.coregen.blockdesign;

class SegmentTable {

    String defaultSegment = new String();

    String ddrSegments = new String();

    String ocmSegments = new String();

    String lpdSegments = new String();

    String fpdSegments = new String();

    String name = new String();

    /**
     * Matching is case-sensitive, so any other type, for example "ddr", returns null.
     */
    String getSegment(String type) {
        if (type.equals("DDR")) return ddrSegments;
        if (type.equals("OCM")) return ocmSegments;
        if (type.equals("LPD")) return lpdSegments;
        if (type.equals("FPD")) return fpdSegments;
        return null;
    }

    /**
     * An unknown type is ignored and changes no field.
     */
    void setSegment(String type, String segment) {
        if (type.equals("DDR")) {
            ddrSegments = segment;
        } else if (type.equals("OCM")) {
            ocmSegments = segment;
        } else if (type.equals("LPD")) {
            lpdSegments = segment;
        } else if (type.equals("FPD")) {
            fpdSegments = segment;
        }
    }
}
