/*
 * Answers the simulator view's calls with static methods. Each get_ constant returns a fixed
 * integer. Most getters read EngineStore under a key made of the property name followed by each
 * extra argument, joined with slashes, so getScopeFullName(h, 42) reads "ScopeFullName/42" on
 * handle h. Only the set methods write back, under the bare name or under the name plus one
 * argument. Every boolean can- query returns false. Commands such as run, step, restart and
 * breakpoint edits have empty bodies. new_SimulationExecutive ignores its argument, while
 * getNumberOfSims, getSim and SimulatorCommands_openSim return 0 without touching the store.
 */
package ui.views.simulator.executive;

import enginestub.EngineStore;

/**
 * Stand-in for the design engine's JNI entry points of this module. Each long handle is a key
 * into {@link enginestub.EngineStore}: new_ calls create an entry, setters store a value that the matching
 * getter returns, vectors and iterators walk what was pushed, and delete_ calls forget the entry.
 * Every other call answers a neutral value (0, false, an empty string or list, null).
 */
public class simulationi
{
    public static int get_RSDCommonDefs_ForceClock() {
        return 0;
    }
    public static int get_RSDCommonDefs_ForceConstant() {
        return 1;
    }

    public static void delete_SimulationExecutive(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static int get_SimulationExecutive_Ascending() {
        return 10;
    }
    public static int get_SimulationExecutive_BlockType() {
        return 12;
    }
    public static int get_SimulationExecutive_ConstantObject() {
        return 7;
    }
    public static int get_SimulationExecutive_DataType() {
        return 15;
    }
    public static int get_SimulationExecutive_Descending() {
        return 11;
    }
    public static int get_SimulationExecutive_DesignUnit() {
        return 13;
    }
    public static int get_SimulationExecutive_InOutObject() {
        return 5;
    }
    public static int get_SimulationExecutive_InputObject() {
        return 3;
    }
    public static int get_SimulationExecutive_InstanceName() {
        return 14;
    }
    public static int get_SimulationExecutive_InternalObject() {
        return 6;
    }
    public static int get_SimulationExecutive_NumScopeFilters() {
        return 18;
    }
    public static int get_SimulationExecutive_objectName() {
        return 16;
    }
    public static int get_SimulationExecutive_ObjectTree() {
        return 1;
    }
    public static int get_SimulationExecutive_ObjectValue() {
        return 17;
    }
    public static int get_SimulationExecutive_OutputObject() {
        return 4;
    }
    public static int get_SimulationExecutive_ProtoInstTree() {
        return 2;
    }
    public static int get_SimulationExecutive_ScopeTree() {
        return 0;
    }
    public static int get_SimulationExecutive_Unsorted() {
        return 9;
    }
    public static int get_SimulationExecutive_VariableObject() {
        return 8;
    }
    public static int get_SimulationExecutive_VERILOGBlock() {
        return 19;
    }
    public static int get_SimulationExecutive_VERILOGModule() {
        return 20;
    }
    public static int get_SimulationExecutive_VERILOGProcess() {
        return 21;
    }
    public static int get_SimulationExecutive_VERILOGTask() {
        return 22;
    }
    public static int get_SimulationExecutive_VHDLBlock() {
        return 23;
    }
    public static int get_SimulationExecutive_VHDLEntity() {
        return 24;
    }
    public static int get_SimulationExecutive_VHDLPackage() {
        return 25;
    }
    public static int get_SimulationExecutive_VHDLProcedure() {
        return 26;
    }
    public static int get_SimulationExecutive_VHDLProcess() {
        return 27;
    }
    public static long new_SimulationExecutive(long jarg1) {
        return EngineStore.create("SimulationExecutive");
    }
    public static void SimulationExecutive_addWaveformObject(long jarg1, long jarg2) {
        EngineStore.add(jarg1, "WaveformObject", jarg2);
    }
    public static boolean SimulationExecutive_canAddWaveformObject(long jarg1, long jarg2) {
        return false;
    }
    public static boolean SimulationExecutive_canClockObject(long jarg1, long jarg2) {
        return false;
    }
    public static boolean SimulationExecutive_canDeleteAllBreakpoints(long jarg1) {
        return false;
    }
    public static boolean SimulationExecutive_canForceObject(long jarg1, long jarg2) {
        return false;
    }
    public static boolean SimulationExecutive_canHaveBreakpoints(long jarg1, String jarg2) {
        return false;
    }
    public static boolean SimulationExecutive_canReleaseForceObject(long jarg1, long jarg2) {
        return false;
    }
    public static boolean SimulationExecutive_canReportDriver(long jarg1, long jarg2) {
        return false;
    }
    public static boolean SimulationExecutive_canSelectWaveformObject(long jarg1, long jarg2) {
        return false;
    }
    public static boolean SimulationExecutive_canShowInObjectWindow(long jarg1, long jarg2) {
        return false;
    }
    public static boolean SimulationExecutive_canSimulationBreak(long jarg1) {
        return false;
    }
    public static boolean SimulationExecutive_canSimulationRelaunch(long jarg1) {
        return false;
    }
    public static boolean SimulationExecutive_canSimulationRestart(long jarg1) {
        return false;
    }
    public static boolean SimulationExecutive_canSimulationRun(long jarg1) {
        return false;
    }
    public static boolean SimulationExecutive_canSimulationRunAll(long jarg1) {
        return false;
    }
    public static boolean SimulationExecutive_canSimulationStep(long jarg1) {
        return false;
    }
    public static boolean SimulationExecutive_canUseCallStackFeature(long jarg1) {
        return false;
    }
    public static void SimulationExecutive_clearObjectSelection(long jarg1) {
    }
    public static void SimulationExecutive_clearTreeWindowSelection(long jarg1, int jarg2) {
    }
    public static void SimulationExecutive_clockObject(long jarg1, long jarg2) {
    }
    public static void SimulationExecutive_closeSimulation(long jarg1, boolean jarg2) {
    }
    public static void SimulationExecutive_collapseAllTreeWindow(long jarg1, int jarg2) {
    }
    public static void SimulationExecutive_collapseTreeWindow(long jarg1, int jarg2, long jarg3) {
    }
    public static void SimulationExecutive_deleteAllBreakpoints(long jarg1) {
    }
    public static void SimulationExecutive_deleteAllBreakpointsByFile(long jarg1, String jarg2) {
    }
    public static void SimulationExecutive_disableBreakpoint(long jarg1, int jarg2) {
    }
    public static void SimulationExecutive_enableBreakpoint(long jarg1, int jarg2) {
    }
    public static void SimulationExecutive_executeMenuItem(long jarg1, int jarg2, long jarg3, String jarg4) {
    }
    public static void SimulationExecutive_expandAllTreeWindow(long jarg1, int jarg2) {
    }
    public static void SimulationExecutive_expandTreeWindow(long jarg1, int jarg2, long jarg3) {
    }
    public static void SimulationExecutive_forceObject(long jarg1, long jarg2) {
    }
    public static long SimulationExecutive_getActiveScope(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ActiveScope"));
    }
    public static void SimulationExecutive_getAllSimulationSourceFileNames(long jarg1, long jarg2) {
    }
    public static void SimulationExecutive_getBreakableLines(long jarg1, String jarg2, long jarg3) {
    }
    public static void SimulationExecutive_getBreakpointsOfFile(long jarg1, String jarg2, long jarg3) {
    }
    public static String SimulationExecutive_getCallStackMenuData(long jarg1, long jarg2, String jarg3) {
        return EngineStore.asString(EngineStore.get(jarg1, "CallStackMenuData" + "/" + jarg2 + "/" + jarg3));
    }
    public static String SimulationExecutive_getCallStacksData(long jarg1, String jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "CallStacksData" + "/" + jarg2));
    }
    public static String SimulationExecutive_getCodeTooltipValue(long jarg1, String jarg2, int jarg3, boolean jarg4) {
        return EngineStore.asString(EngineStore.get(jarg1, "CodeTooltipValue" + "/" + jarg2 + "/" + jarg3 + "/" + jarg4));
    }
    public static long SimulationExecutive_getCurrentCallStack(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "CurrentCallStack"));
    }
    public static long SimulationExecutive_getCurrentScope(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "CurrentScope"));
    }
    public static int SimulationExecutive_getCurrentStackFrame(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "CurrentStackFrame"));
    }
    public static String SimulationExecutive_getDefaultWcfgPath(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "DefaultWcfgPath"));
    }
    public static String SimulationExecutive_getDragObjectMimeType(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "DragObjectMimeType"));
    }
    public static long SimulationExecutive_getFocusObject(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "FocusObject"));
    }
    public static String SimulationExecutive_getForceMessage(long jarg1, String jarg2, int jarg3, long jarg4) {
        return EngineStore.asString(EngineStore.get(jarg1, "ForceMessage" + "/" + jarg2 + "/" + jarg3 + "/" + jarg4));
    }
    public static String SimulationExecutive_getLatestTime(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "LatestTime"));
    }
    public static String SimulationExecutive_getLocalFileName(long jarg1, long jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "LocalFileName" + "/" + jarg2));
    }
    public static String SimulationExecutive_getLocalFullName(long jarg1, long jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "LocalFullName" + "/" + jarg2));
    }
    public static int SimulationExecutive_getLocalLineNumber(long jarg1, long jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "LocalLineNumber" + "/" + jarg2));
    }
    public static String SimulationExecutive_getLocalsData(long jarg1, String jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "LocalsData" + "/" + jarg2));
    }
    public static String SimulationExecutive_getLocalsMenuData(long jarg1, long jarg2, String jarg3) {
        return EngineStore.asString(EngineStore.get(jarg1, "LocalsMenuData" + "/" + jarg2 + "/" + jarg3));
    }
    public static String SimulationExecutive_getLocalsToolbarData(long jarg1, String jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "LocalsToolbarData" + "/" + jarg2));
    }
    public static String SimulationExecutive_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static int SimulationExecutive_getNumberOfSims() {
        return 0;
    }
    public static int SimulationExecutive_getNumberOfTreeObject(long jarg1, int jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "NumberOfTreeObject" + "/" + jarg2));
    }
    public static int SimulationExecutive_getNumberOfWcfgs(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "NumberOfWcfgs"));
    }
    public static String SimulationExecutive_getObjectFileName(long jarg1, long jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "ObjectFileName" + "/" + jarg2));
    }
    public static String SimulationExecutive_getObjectFullName(long jarg1, long jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "ObjectFullName" + "/" + jarg2));
    }
    public static int SimulationExecutive_getObjectLineNumber(long jarg1, long jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "ObjectLineNumber" + "/" + jarg2));
    }
    public static String SimulationExecutive_getPrefs(long jarg1, String jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "Prefs" + "/" + jarg2));
    }
    public static String SimulationExecutive_getScopeControlToolbarData(long jarg1, String jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "ScopeControlToolbarData" + "/" + jarg2));
    }
    public static String SimulationExecutive_getScopeFileName(long jarg1, long jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "ScopeFileName" + "/" + jarg2));
    }
    public static String SimulationExecutive_getScopeFilterToolbarData(long jarg1, String jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "ScopeFilterToolbarData" + "/" + jarg2));
    }
    public static String SimulationExecutive_getScopeFullName(long jarg1, long jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "ScopeFullName" + "/" + jarg2));
    }
    public static int SimulationExecutive_getScopeLineNumber(long jarg1, long jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "ScopeLineNumber" + "/" + jarg2));
    }
    public static String SimulationExecutive_getScopeMenuData(long jarg1, long jarg2, String jarg3) {
        return EngineStore.asString(EngineStore.get(jarg1, "ScopeMenuData" + "/" + jarg2 + "/" + jarg3));
    }
    public static String SimulationExecutive_getScopeTitle(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "ScopeTitle"));
    }
    public static String SimulationExecutive_getScopeTreeData(long jarg1, String jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "ScopeTreeData" + "/" + jarg2));
    }
    public static long SimulationExecutive_getSim(int jarg1) {
        return 0L;
    }
    public static long SimulationExecutive_getSimulationObject(long jarg1, String jarg2, int jarg3, boolean jarg4) {
        return EngineStore.asLong(EngineStore.get(jarg1, "SimulationObject" + "/" + jarg2 + "/" + jarg3 + "/" + jarg4));
    }
    public static String SimulationExecutive_getSimulationObjectKey(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "SimulationObjectKey"));
    }
    public static String SimulationExecutive_getStackFramesData(long jarg1, String jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "StackFramesData" + "/" + jarg2));
    }
    public static String SimulationExecutive_getTreeWindowData(long jarg1, int jarg2, String jarg3) {
        return EngineStore.asString(EngineStore.get(jarg1, "TreeWindowData" + "/" + jarg2 + "/" + jarg3));
    }
    public static long SimulationExecutive_getTreeWindowFocus(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "TreeWindowFocus" + "/" + jarg2));
    }
    public static String SimulationExecutive_getTreeWindowMenuData(long jarg1, int jarg2, long jarg3, String jarg4) {
        return EngineStore.asString(EngineStore.get(jarg1, "TreeWindowMenuData" + "/" + jarg2 + "/" + jarg3 + "/" + jarg4));
    }
    public static void SimulationExecutive_getTreeWindowSelection(long jarg1, int jarg2, long jarg3) {
    }
    public static String SimulationExecutive_getTreeWindowToolbarData(long jarg1, int jarg2, String jarg3) {
        return EngineStore.asString(EngineStore.get(jarg1, "TreeWindowToolbarData" + "/" + jarg2 + "/" + jarg3));
    }
    public static int SimulationExecutive_getTreeWindowVSBExtentAmount(long jarg1, int jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "TreeWindowVSBExtentAmount" + "/" + jarg2));
    }
    public static int SimulationExecutive_getTreeWindowVSBMaximum(long jarg1, int jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "TreeWindowVSBMaximum" + "/" + jarg2));
    }
    public static int SimulationExecutive_getTreeWindowVSBValue(long jarg1, int jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, "TreeWindowVSBValue" + "/" + jarg2));
    }
    public static long SimulationExecutive_getWcfg(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Wcfg" + "/" + jarg2));
    }
    public static boolean SimulationExecutive_hasSelectionTreeWindow(long jarg1, int jarg2) {
        return false;
    }
    public static boolean SimulationExecutive_isLocalsToolbarChecked(long jarg1, long jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "LocalsToolbarChecked" + "/" + jarg2));
    }
    public static boolean SimulationExecutive_isScopeControlTypeChecked(long jarg1, long jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ScopeControlTypeChecked" + "/" + jarg2));
    }
    public static boolean SimulationExecutive_isScopeFilterTypeChecked(long jarg1, long jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ScopeFilterTypeChecked" + "/" + jarg2));
    }
    public static boolean SimulationExecutive_isExpandingTreeWindow(long jarg1, int jarg2, long jarg3) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ExpandingTreeWindow" + "/" + jarg2 + "/" + jarg3));
    }
    public static boolean SimulationExecutive_isSelectedTreeWindow(long jarg1, int jarg2, long jarg3) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "SelectedTreeWindow" + "/" + jarg2 + "/" + jarg3));
    }
    public static boolean SimulationExecutive_isStaticSimulationResults(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "StaticSimulationResults"));
    }
    public static boolean SimulationExecutive_isTreeWindowToolbarChecked(long jarg1, int jarg2, long jarg3) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "TreeWindowToolbarChecked" + "/" + jarg2 + "/" + jarg3));
    }
    public static void SimulationExecutive_mouseSelectEvent(long jarg1, long jarg2, int jarg3) {
    }
    public static void SimulationExecutive_mouseSelectTreeWindowEvent(long jarg1, int jarg2, long jarg3, int jarg4) {
    }
    public static void SimulationExecutive_moveTreeWindowBottom(long jarg1, int jarg2, int jarg3) {
    }
    public static void SimulationExecutive_moveTreeWindowDown(long jarg1, int jarg2, int jarg3) {
    }
    public static void SimulationExecutive_moveTreeWindowPageDown(long jarg1, int jarg2, int jarg3) {
    }
    public static void SimulationExecutive_moveTreeWindowPageUp(long jarg1, int jarg2, int jarg3) {
    }
    public static void SimulationExecutive_moveTreeWindowTop(long jarg1, int jarg2, int jarg3) {
    }
    public static void SimulationExecutive_moveTreeWindowUp(long jarg1, int jarg2, int jarg3) {
    }
    public static void SimulationExecutive_openDefaultWaveforms(long jarg1) {
    }
    public static void SimulationExecutive_releaseForceObject(long jarg1, long jarg2) {
    }
    public static void SimulationExecutive_reportDriver(long jarg1, long jarg2) {
    }
    public static void SimulationExecutive_scrollTreeWindowDown(long jarg1, int jarg2, int jarg3) {
    }
    public static void SimulationExecutive_scrollTreeWindowPageDown(long jarg1, int jarg2) {
    }
    public static void SimulationExecutive_scrollTreeWindowPageUp(long jarg1, int jarg2) {
    }
    public static void SimulationExecutive_scrollTreeWindowTo(long jarg1, int jarg2, int jarg3) {
    }
    public static void SimulationExecutive_scrollTreeWindowUp(long jarg1, int jarg2, int jarg3) {
    }
    public static void SimulationExecutive_searchTree(long jarg1, int jarg2, String jarg3, String jarg4) {
    }
    public static void SimulationExecutive_selectAllTreeWindow(long jarg1, int jarg2) {
    }
    public static void SimulationExecutive_selectTreeWindowFocus(long jarg1, int jarg2, int jarg3) {
    }
    public static void SimulationExecutive_selectWaveformObject(long jarg1, long jarg2) {
    }
    public static void SimulationExecutive_sendOpenSourceEvent(long jarg1, String jarg2, int jarg3) {
    }
    public static void SimulationExecutive_setCurrentCallStack(long jarg1, long jarg2) {
        EngineStore.set(jarg1, "CurrentCallStack", jarg2);
    }
    public static void SimulationExecutive_setCurrentScope(long jarg1, long jarg2) {
        EngineStore.set(jarg1, "CurrentScope", jarg2);
    }
    public static void SimulationExecutive_setCurrentSimulation(long jarg1) {
    }
    public static void SimulationExecutive_setCurrentStackFrame(long jarg1, int jarg2) {
        EngineStore.set(jarg1, "CurrentStackFrame", jarg2);
    }
    public static String SimulationExecutive_setForceMessage(long jarg1, Object jarg2, long jarg3) {
        EngineStore.set(jarg1, "ForceMessage" + "/" + jarg2, jarg3);
        return "";
    }
    public static void SimulationExecutive_setObjectRowHeight(long jarg1, int jarg2) {
        EngineStore.set(jarg1, "ObjectRowHeight", jarg2);
    }
    public static void SimulationExecutive_setObjectTreeHeight(long jarg1, int jarg2) {
        EngineStore.set(jarg1, "ObjectTreeHeight", jarg2);
    }
    public static void SimulationExecutive_setPrefs(long jarg1, String jarg2) {
        EngineStore.set(jarg1, "Prefs", jarg2);
    }
    public static void SimulationExecutive_setProjectDirectory(long jarg1, String jarg2) {
        EngineStore.set(jarg1, "ProjectDirectory", jarg2);
    }
    public static void SimulationExecutive_setTreeWindowRowHeight(long jarg1, int jarg2, int jarg3) {
        EngineStore.set(jarg1, "TreeWindowRowHeight" + "/" + jarg2, jarg3);
    }
    public static void SimulationExecutive_setTreeWindowTreeHeight(long jarg1, int jarg2, int jarg3) {
        EngineStore.set(jarg1, "TreeWindowTreeHeight" + "/" + jarg2, jarg3);
    }
    public static void SimulationExecutive_showInObjectWindow(long jarg1, long jarg2) {
    }
    public static void SimulationExecutive_simulationBreak(long jarg1) {
    }
    public static void SimulationExecutive_simulationRelaunch(long jarg1) {
    }
    public static void SimulationExecutive_simulationRestart(long jarg1) {
    }
    public static void SimulationExecutive_simulationRun(long jarg1, String jarg2, String jarg3) {
    }
    public static void SimulationExecutive_simulationRunAll(long jarg1) {
    }
    public static void SimulationExecutive_simulationStep(long jarg1) {
    }
    public static void SimulationExecutive_sortTree(long jarg1, int jarg2, int jarg3, int jarg4) {
    }
    public static void SimulationExecutive_toggleBreakpoint(long jarg1, String jarg2, int jarg3) {
    }
    public static void SimulationExecutive_toggleLocalsToolbarItem(long jarg1, long jarg2) {
    }
    public static void SimulationExecutive_toggleScopeControlToolbarItem(long jarg1, long jarg2) {
    }
    public static void SimulationExecutive_toggleScopeFilterToolbarItem(long jarg1, long jarg2) {
    }
    public static void SimulationExecutive_toggleTreeWindowToolbarItem(long jarg1, int jarg2, long jarg3) {
    }

    public static int SimulatorCommands_openSim(String jarg1) {
        return 0;
    }
}
