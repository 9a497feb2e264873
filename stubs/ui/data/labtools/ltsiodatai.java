/*
 * Backs the wrapped serial I/O calls with the shared handle store: each getter reads a store key
 * named after its property. Getters that take an extra argument, such as HWGT_getPll and the
 * HWScan title, label, SVG and axis getters, read the property name, a slash and that argument, so
 * a test must store values under that combined key. The manager's create*Iter calls walk lists
 * held on EngineSerialIo.manager(). HWRX_getScanTypes pushes the same two fixed names for every
 * receiver. HWScan_getPlotTypes offers "Heat map" only when the scan's "Point" entry already holds
 * items.
 */
package ui.data.labtools;

import enginestub.EngineStore;

/**
 * Stand-in for the design engine's JNI entry points of this module. Each long handle is a key
 * into {@link enginestub.EngineStore}: new_ calls create an entry, setters store a value that the matching
 * getter returns, vectors and iterators walk what was pushed, and delete_ calls forget the entry.
 * The serial I/O manager's links, groups, scans and their points are those of the stand-in
 * {@link enginestub.EngineSerialIo}. Every other call answers a neutral value (0, false, an empty string or list, null).
 */
public class ltsiodatai
{
    public static long SWIGHWGTCommonFromTclAny(long jarg1) {
        return 0L;
    }
    public static long SWIGHWGTFromTclAny(long jarg1) {
        return 0L;
    }
    public static long SWIGHWGTGroupFromTclAny(long jarg1) {
        return 0L;
    }
    public static long SWIGHWIBERTFromTclAny(long jarg1) {
        return 0L;
    }
    public static long SWIGHWLinkFromTclAny(long jarg1) {
        return 0L;
    }
    public static long SWIGHWLinkGroupFromTclAny(long jarg1) {
        return 0L;
    }
    public static long SWIGHWPLLFromTclAny(long jarg1) {
        return 0L;
    }
    public static long SWIGHWRXFromTclAny(long jarg1) {
        return 0L;
    }
    public static long SWIGHWScanFromTclAny(long jarg1) {
        return 0L;
    }
    public static long SWIGHWSweepFromTclAny(long jarg1) {
        return 0L;
    }
    public static long SWIGHWTXFromTclAny(long jarg1) {
        return 0L;
    }

    public static boolean HWGTCommonIter_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long HWGTCommonIter_next(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }
    public static boolean HWGTGroupIter_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long HWGTGroupIter_next(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }
    public static boolean HWGTIter_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long HWGTIter_next(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }
    public static boolean HWLinkGroupIter_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long HWLinkGroupIter_next(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }
    public static boolean HWLinkIter_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long HWLinkIter_next(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }
    public static boolean HWScanIter_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long HWScanIter_next(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }
    public static boolean ScanPointIter_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long ScanPointIter_next(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }
    public static void delete_HWGTCommonIter(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static void delete_HWGTGroupIter(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static void delete_HWGTIter(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static void delete_HWLinkGroupIter(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static void delete_HWLinkIter(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static void delete_HWScanIter(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static void delete_ScanPointIter(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static int EyeScanData_getFirstSample(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "FirstSample"));
    }
    public static int EyeScanData_getSampleCount(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "SampleCount"));
    }
    public static int EyeScanData_getSampleStep(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "SampleStep"));
    }
    public static double[][] EyeScanData_getSamples(long jarg1, String jarg2) {
        return enginestub.EngineSerialIo.realtimeSamples(jarg1, jarg2);
    }
    public static void HWGTCommonVector_push_back(long jarg1, long jarg2) {
        EngineStore.push(jarg1, jarg2);
    }
    public static int HWGTCommonVector_size(long jarg1) {
        return EngineStore.size(jarg1);
    }
    public static long HWGTCommon_getGtGroup(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "GtGroup"));
    }
    public static long HWGTGroup_createGtCommonIter(long jarg1) {
        return EngineStore.iter(jarg1, "GtCommon");
    }
    public static long HWGTGroup_createGtIter(long jarg1) {
        return EngineStore.iter(jarg1, "Gt");
    }
    public static long HWGTGroup_getDevice(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Device"));
    }
    public static long HWGTGroup_getIbertCore(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "IbertCore"));
    }
    public static void HWGTVector_push_back(long jarg1, long jarg2) {
        EngineStore.push(jarg1, jarg2);
    }
    public static int HWGTVector_size(long jarg1) {
        return EngineStore.size(jarg1);
    }
    public static void HWGT_getChangedValues(long jarg1, long jarg2) {
    }
    public static long HWGT_getGtGroup(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "GtGroup"));
    }
    public static long HWGT_getPll(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Pll/" + jarg2));
    }
    public static int HWGT_getPllCount(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "PllCount"));
    }
    public static void HWIBERTVector_push_back(long jarg1, long jarg2) {
        EngineStore.push(jarg1, jarg2);
    }
    public static int HWIBERTVector_size(long jarg1) {
        return EngineStore.size(jarg1);
    }
    public static long HWIBERT_createGroupIter(long jarg1) {
        return EngineStore.iter(jarg1, "Group");
    }
    public static long HWIBERT_getHwDevice(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "HwDevice"));
    }
    public static long HWIBERT_getRefreshRate(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "RefreshRate"));
    }
    public static boolean HWIBERT_isRoot(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Root"));
    }
    public static void HWIBERT_setCoreReset(boolean jarg1) {
    }
    public static void HWIBERT_setRefreshRate(long jarg1, long jarg2) {
        EngineStore.set(jarg1, "RefreshRate", jarg2);
    }
    public static void HWLinkGroupVector_push_back(long jarg1, long jarg2) {
        EngineStore.push(jarg1, jarg2);
    }
    public static int HWLinkGroupVector_size(long jarg1) {
        return EngineStore.size(jarg1);
    }
    public static long HWLinkGroup_createLinkIter(long jarg1) {
        return EngineStore.iter(jarg1, "Link");
    }
    public static void HWLinkVector_push_back(long jarg1, long jarg2) {
        EngineStore.push(jarg1, jarg2);
    }
    public static int HWLinkVector_size(long jarg1) {
        return EngineStore.size(jarg1);
    }
    public static long HWLink_getHwTarget(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "HwTarget"));
    }
    public static long HWLink_getLinkGroup(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "LinkGroup"));
    }
    public static long HWLink_getRx(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Rx"));
    }
    public static long HWLink_getTx(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Tx"));
    }
    public static boolean HWLink_isDisabled(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Disabled"));
    }
    public static boolean HWLink_needsReset(long jarg1) {
        return false;
    }
    public static void HWLink_refresh(long jarg1) {
    }
    public static boolean HWLink_supportsHorizontalRange(long jarg1) {
        return false;
    }
    public static boolean HWLink_supportsVerticalRange(long jarg1) {
        return false;
    }
    public static void HWPLLVector_push_back(long jarg1, long jarg2) {
        EngineStore.push(jarg1, jarg2);
    }
    public static int HWPLLVector_size(long jarg1) {
        return EngineStore.size(jarg1);
    }
    public static long HWPLL_getGt(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Gt"));
    }
    public static long HWPLL_getGtCommon(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "GtCommon"));
    }
    public static void HWPLL_refresh(long jarg1) {
    }
    public static void HWRXVector_push_back(long jarg1, long jarg2) {
        EngineStore.push(jarg1, jarg2);
    }
    public static int HWRXVector_size(long jarg1) {
        return EngineStore.size(jarg1);
    }
    public static long HWRX_getGt(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Gt"));
    }
    public static long HWRX_getHwTarget(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "HwTarget"));
    }
    public static long HWRX_getLink(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Link"));
    }
    public static long HWRX_getPll(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Pll"));
    }
    public static void HWRX_getScanTypes(long jarg1, long jarg2) {
        EngineStore.push(jarg2, "2D Full Eye");
        EngineStore.push(jarg2, "1D Bathtub");
    }
    public static boolean HWRX_isDwellTimeDefault(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "DwellTimeDefault"));
    }
    public static boolean HWRX_isLocked(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Locked"));
    }
    public static void HWScanVector_push_back(long jarg1, long jarg2) {
        EngineStore.push(jarg1, jarg2);
    }
    public static int HWScanVector_size(long jarg1) {
        return EngineStore.size(jarg1);
    }
    public static void HWScan_collectPoints(long jarg1, long jarg2) {
        enginestub.EngineSerialIo.collectPoints(jarg1, jarg2);
    }
    public static String HWScan_getChartSvg(long jarg1, String jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "ChartSvg/" + jarg2));
    }
    public static String HWScan_getDefaultSetting(String jarg1) {
        return enginestub.EngineSerialIo.settingValues(jarg1).stream().findFirst().orElse("");
    }
    public static String HWScan_getLegendSvg(long jarg1, String jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "LegendSvg/" + jarg2));
    }
    public static long HWScan_getLink(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Link"));
    }
    public static void HWScan_getPlotTypes(long jarg1, long jarg2) {
        if (EngineStore.size(EngineStore.asLong(EngineStore.get(jarg1, "Point"))) > 0) {
            EngineStore.push(jarg2, "Heat map");
        }
    }
    public static void HWScan_getSettingValues(String jarg1, long jarg2) {
        enginestub.EngineSerialIo.settingValues(jarg1).forEach(value -> EngineStore.push(jarg2, value));
    }
    public static long HWScan_getSweep(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Sweep"));
    }
    public static String HWScan_getTitle(long jarg1, String jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "Title/" + jarg2));
    }
    public static int HWScan_getXEnd(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "XEnd"));
    }
    public static String HWScan_getXLabel(long jarg1, String jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "XLabel/" + jarg2));
    }
    public static double HWScan_getXMax(long jarg1, String jarg2) {
        return EngineStore.asDouble(EngineStore.get(jarg1, "XMax/" + jarg2));
    }
    public static double HWScan_getXMin(long jarg1, String jarg2) {
        return EngineStore.asDouble(EngineStore.get(jarg1, "XMin/" + jarg2));
    }
    public static int HWScan_getXStart(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "XStart"));
    }
    public static int HWScan_getYEnd(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "YEnd"));
    }
    public static String HWScan_getYLabel(long jarg1, String jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "YLabel/" + jarg2));
    }
    public static double HWScan_getYMax(long jarg1, String jarg2) {
        return EngineStore.asDouble(EngineStore.get(jarg1, "YMax/" + jarg2));
    }
    public static double HWScan_getYMin(long jarg1, String jarg2) {
        return EngineStore.asDouble(EngineStore.get(jarg1, "YMin/" + jarg2));
    }
    public static int HWScan_getYStart(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "YStart"));
    }
    public static boolean HWScan_isChecked(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Checked"));
    }
    public static boolean HWScan_isDisplayable(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Displayable"));
    }
    public static boolean HWScan_isEnabled(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Enabled"));
    }
    public static boolean HWScan_isFlagged(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Flagged"));
    }
    public static boolean HWScan_isPlotSelected(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "PlotSelected"));
    }
    public static boolean HWSioManagerIter_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long HWSioManagerIter_next(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }
    public static long HWSioManager_createLinkGroupIter() {
        return EngineStore.iter(enginestub.EngineSerialIo.manager(), "LinkGroup");
    }
    public static long HWSioManager_createLinkIter() {
        return EngineStore.iter(enginestub.EngineSerialIo.manager(), "Link");
    }
    public static long HWSioManager_createRxIter() {
        return EngineStore.iter(enginestub.EngineSerialIo.manager(), "Rx");
    }
    public static long HWSioManager_createScanIter() {
        return EngineStore.iter(enginestub.EngineSerialIo.manager(), "Scan");
    }
    public static long HWSioManager_createSweepIter() {
        return EngineStore.iter(enginestub.EngineSerialIo.manager(), "Sweep");
    }
    public static long HWSioManager_createTxIter() {
        return EngineStore.iter(enginestub.EngineSerialIo.manager(), "Tx");
    }
    public static boolean HWSioManager_isAutoDetect() {
        return false;
    }
    public static boolean HWSioManager_isDetecting() {
        return false;
    }
    public static boolean HWSioManager_isEyeScanSupported() {
        return true;
    }
    public static boolean HWSioManager_isInternalLoopbackSupported() {
        return false;
    }
    public static boolean HWSioManager_isReadOnly() {
        return false;
    }
    public static void HWSweepVector_push_back(long jarg1, long jarg2) {
        EngineStore.push(jarg1, jarg2);
    }
    public static int HWSweepVector_size(long jarg1) {
        return EngineStore.size(jarg1);
    }
    public static int HWSweep_getId(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "Id"));
    }
    public static long HWSweep_getLink(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Link"));
    }
    public static boolean HWSweep_isChecked(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Checked"));
    }
    public static long HWTX_getGt(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Gt"));
    }
    public static long HWTX_getHwTarget(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "HwTarget"));
    }
    public static long HWTX_getLink(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Link"));
    }
    public static long HWTX_getPll(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Pll"));
    }
    public static long ScanPointVector_createIter(long jarg1) {
        return EngineStore.iter(jarg1);
    }
    public static double ScanPoint_getValue(long jarg1) {
        return EngineStore.asDouble(EngineStore.get(jarg1, "Value"));
    }
    public static int ScanPoint_getX(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "X"));
    }
    public static int ScanPoint_getY(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "Y"));
    }
    public static void delete_HWGTCommonVector(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static void delete_HWGTVector(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static void delete_HWIBERTVector(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static void delete_HWLinkGroupVector(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static void delete_HWLinkVector(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static void delete_HWPLLVector(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static void delete_HWRXVector(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static void delete_HWScanVector(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static void delete_HWSioManagerIter(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static void delete_HWSweepVector(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static void delete_ScanPointVector(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static long new_HWGTCommonVector() {
        return EngineStore.create("HWGTCommonVector");
    }
    public static long new_HWGTVector() {
        return EngineStore.create("HWGTVector");
    }
    public static long new_HWIBERTVector() {
        return EngineStore.create("HWIBERTVector");
    }
    public static long new_HWLinkGroupVector() {
        return EngineStore.create("HWLinkGroupVector");
    }
    public static long new_HWLinkVector() {
        return EngineStore.create("HWLinkVector");
    }
    public static long new_HWPLLVector() {
        return EngineStore.create("HWPLLVector");
    }
    public static long new_HWRXVector() {
        return EngineStore.create("HWRXVector");
    }
    public static long new_HWScanVector() {
        return EngineStore.create("HWScanVector");
    }
    public static long new_HWSweepVector() {
        return EngineStore.create("HWSweepVector");
    }
    public static long new_ScanPointVector() {
        return EngineStore.create("ScanPointVector");
    }
}
