package ui.views.generic;

import ui.data.CellInstance;
import ui.data.common.TclAny;
import ui.data.device.packaging.PackagePin;
import ui.data.device.site.Site;

/**
 * The data of one generic report window of the engine: a tree of sections, each with optional
 * HTML contents, notes and a table whose rows may stand for design objects. Sections are addressed
 * by their index in the engine.
 */
public class ReportDataSource {

    /** Kinds of design object a table row can stand for. */
    private static final int INSTANCE_TYPE = 1;
    private static final int PIN_TYPE = 2;
    private static final int PORT_TYPE = 3;
    private static final int NET_TYPE = 4;
    private static final int FABRIC_TYPE = 5;
    private static final int FLOORPLAN_OBJECT_TYPE = 6;
    private static final int LOCATION_TYPE = 7;
    private static final int LUT_BINDING_TYPE = 8;
    private static final int FRAME_ADDRESS_TYPE = 9;
    private static final int PACKAGE_PIN_TYPE = 10;

    private final String reportName;
    private long window;

    /**
     * @param reportName the name of the report window
     * @param window     the engine's handle of the window
     */
    public ReportDataSource(String reportName, long window) {
        this.reportName = reportName;
        this.window = window;
    }

    public String getReportName() {
        return reportName;
    }

    public long getRootSection() {
        return genreporti.ReportWindow_getRootSection(window);
    }

    /** The name of the section shown first; "" for the first section. */
    public String getInitialSectionName() {
        return genreporti.ReportWindow_getInitialSectionName(window);
    }

    public long getChildCount(long section) {
        return genreporti.ReportWindow_getChildCount(window, section);
    }

    public long getChild(long section, long index) {
        return genreporti.ReportWindow_getChild(window, section, index);
    }

    public String getSectionName(long section) {
        return genreporti.ReportWindow_getSectionName(window, section);
    }

    public boolean hasContents(long section) {
        return genreporti.ReportWindow_hasContents(window, section);
    }

    /** The HTML text of the section. */
    public String getContents(long section) {
        return genreporti.ReportWindow_getContents(window, section);
    }

    public String getDescription(long section) {
        return genreporti.ReportWindow_getDescription(window, section);
    }

    public String getNotes(long section) {
        return genreporti.ReportWindow_getNotes(window, section);
    }

    public boolean hasNotes(long section) {
        return !getNotes(section).isEmpty();
    }

    // ---- the table of a section ------------------------------------------------------------

    public int getColumnCount(long section) {
        return genreporti.ReportWindow_getColumnCount(window, section);
    }

    public String getColumnName(long section, int column) {
        return genreporti.ReportWindow_getColumnName(window, section, column);
    }

    public String getColumnTitle(long section, int column) {
        return getColumnName(section, column);
    }

    /** The alignment of a column, as a {@link javax.swing.SwingConstants} value. */
    public int getColumnAlignment(long section, int column) {
        return genreporti.ReportWindow_getColumnAlignment(window, section, column);
    }

    public int getRowCount(long section) {
        return genreporti.ReportWindow_getRowCount(window, section);
    }

    public String getCellText(long section, int row, int column) {
        return genreporti.ReportWindow_getCellText(window, section, row, column);
    }

    public String getCellValue(long section, int row, int column) {
        return getCellText(section, row, column);
    }

    /** The kind of design object a row stands for; compare with the get...Type methods. */
    public int getRowObjectType(long section, int row) {
        return genreporti.ReportWindow_getRowObjectType(window, section, row);
    }

    public int getInstanceType() {
        return INSTANCE_TYPE;
    }

    public int getPinType() {
        return PIN_TYPE;
    }

    public int getPortType() {
        return PORT_TYPE;
    }

    public int getNetType() {
        return NET_TYPE;
    }

    public int getFabricType() {
        return FABRIC_TYPE;
    }

    public int getFloorplanObjectType() {
        return FLOORPLAN_OBJECT_TYPE;
    }

    public int getLocationType() {
        return LOCATION_TYPE;
    }

    public int getLutBindingType() {
        return LUT_BINDING_TYPE;
    }

    public int getFrameAddressType() {
        return FRAME_ADDRESS_TYPE;
    }

    public int getPackagePinType() {
        return PACKAGE_PIN_TYPE;
    }

    private long rowObject(long section, int row) {
        return genreporti.ReportWindow_getRowObject(window, section, row);
    }

    public CellInstance getInstance(long section, int row) {
        long handle = rowObject(section, row);
        return handle != 0 ? new CellInstance(handle) : null;
    }

    public TclAny getPin(long section, int row) {
        return any(rowObject(section, row));
    }

    public TclAny getPort(long section, int row) {
        return any(rowObject(section, row));
    }

    public Site getFabric(long section, int row) {
        long handle = rowObject(section, row);
        return handle != 0 ? new Site(handle) : null;
    }

    public TclAny getFloorplanObject(long section, int row) {
        return any(rowObject(section, row));
    }

    public Site getLocation(long section, int row) {
        return getFabric(section, row);
    }

    public TclAny getLutBinding(long section, int row) {
        return any(rowObject(section, row));
    }

    public TclAny getFrameAddress(long section, int row) {
        return any(rowObject(section, row));
    }

    public PackagePin getPackagePin(long section, int row) {
        long handle = rowObject(section, row);
        return handle != 0 ? new PackagePin(handle) : null;
    }

    /** What a row of no design object holds. */
    public Object getEmptyObject() {
        return null;
    }

    private static TclAny any(long handle) {
        return handle != 0 ? new TclAny(handle) : null;
    }

    /** Lets go of the engine's window. */
    public void cleanup() {
        if (window != 0) {
            genreporti.ReportWindow_release(window);
            window = 0;
        }
    }

    @Override
    public String toString() {
        return reportName;
    }
}
