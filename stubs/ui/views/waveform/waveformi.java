/*
 * Answers the waveform view's calls with static methods. Key modifiers, mouse cursors and match
 * modes are fixed integers. Most getters read EngineStore under slash-joined keys, and the
 * navigation, zoom, mouse and edit commands have empty bodies. Creation, menu execution, name and
 * value byte data, the name and value radix menus and the default row height go to
 * EngineDebugCores instead, so those results depend on that class rather than on the store.
 * getNameDataSize and getNameDataByteArray read the same nameData(handle) source, and the value
 * pair does the same with valueData. The boolean can- and has- queries return false, while
 * canFindValue, the find calls and onGotoTime return an empty string.
 */
package ui.views.waveform;

import enginestub.EngineStore;

/**
 * Stand-in for the design engine's JNI entry points of this module. Each long handle is a key
 * into {@link enginestub.EngineStore}: new_ calls create an entry, setters store a value that the matching
 * getter returns, vectors and iterators walk what was pushed, and delete_ calls forget the entry.
 * Every other call answers a neutral value (0, false, an empty string or list, null).
 */
public class waveformi
{
    public static int get_WVCommonDefs_KeyModifierAlt() {
        return 2;
    }
    public static int get_WVCommonDefs_KeyModifierCtrl() {
        return 1;
    }
    public static int get_WVCommonDefs_KeyModifierShift() {
        return 0;
    }
    public static int get_WVCommonDefs_MouseCursorArrow() {
        return 3;
    }
    public static int get_WVCommonDefs_MouseCursorClosedHand() {
        return 5;
    }
    public static int get_WVCommonDefs_MouseCursorOpenHand() {
        return 4;
    }
    public static int get_WVCommonDefs_MouseCursorSplitH() {
        return 6;
    }

    public static long new_WVExecutive(long jarg1) {
        return enginestub.EngineDebugCores.newExecutive(jarg1);
    }
    public static void delete_WVExecutive(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static int get_WVExecutive_MatchBeginning() {
        return 1;
    }
    public static int get_WVExecutive_MatchEnd() {
        return 2;
    }
    public static int get_WVExecutive_MatchExact() {
        return 0;
    }
    public static void WVExecutive_addAppRuntimeGoalMarker(long jarg1, String jarg2) {
        EngineStore.add(jarg1, "AppRuntimeGoalMarker", jarg2);
    }
    public static void WVExecutive_addMarker(long jarg1) {
    }
    public static boolean WVExecutive_canAddMarker(long jarg1) {
        return false;
    }
    public static void WVExecutive_cancel(long jarg1) {
    }
    public static boolean WVExecutive_canCut(long jarg1) {
        return false;
    }
    public static boolean WVExecutive_canDelete(long jarg1) {
        return false;
    }
    public static boolean WVExecutive_canDeleteMarker(long jarg1) {
        return false;
    }
    public static boolean WVExecutive_canDrop(long jarg1, int jarg2, int jarg3) {
        return false;
    }
    public static String WVExecutive_canFindValue(long jarg1) {
        return "";
    }
    public static boolean WVExecutive_canFloatingRuler(long jarg1) {
        return false;
    }
    public static boolean WVExecutive_canMoveEnd(long jarg1) {
        return false;
    }
    public static boolean WVExecutive_canMoveStart(long jarg1) {
        return false;
    }
    public static boolean WVExecutive_canNextMarker(long jarg1) {
        return false;
    }
    public static boolean WVExecutive_canNextTransition(long jarg1) {
        return false;
    }
    public static boolean WVExecutive_canPreviousMarker(long jarg1) {
        return false;
    }
    public static boolean WVExecutive_canPreviousTransition(long jarg1) {
        return false;
    }
    public static boolean WVExecutive_canSwapCursors(long jarg1) {
        return false;
    }
    public static boolean WVExecutive_canZoomFull(long jarg1) {
        return false;
    }
    public static boolean WVExecutive_canZoomIn(long jarg1) {
        return false;
    }
    public static boolean WVExecutive_canZoomOut(long jarg1) {
        return false;
    }
    public static void WVExecutive_clearHighlightWaveItem(long jarg1) {
    }
    public static void WVExecutive_clearWaveObjectSelection(long jarg1) {
    }
    public static void WVExecutive_closeWcfg(long jarg1, boolean jarg2) {
    }
    public static void WVExecutive_collapse(long jarg1, int jarg2) {
    }
    public static void WVExecutive_collapseAll(long jarg1) {
    }
    public static void WVExecutive_deleteAllMarkers(long jarg1) {
    }
    public static void WVExecutive_deleteSelection(long jarg1) {
    }
    public static void WVExecutive_dropFromSimulation(long jarg1, long jarg2, int jarg3, int jarg4) {
    }
    public static void WVExecutive_dropFromWaveform(long jarg1, int jarg2, int jarg3, boolean jarg4) {
    }
    public static void WVExecutive_executeMenuItem(long jarg1, int jarg2, String jarg3) {
        enginestub.EngineDebugCores.executeMenuItem(jarg1, jarg2);
    }
    public static void WVExecutive_expand(long jarg1, int jarg2) {
    }
    public static void WVExecutive_expandAll(long jarg1) {
    }
    public static void WVExecutive_filterWaveObjects(long jarg1, long jarg2) {
    }
    public static void WVExecutive_findAll(long jarg1, String jarg2, boolean jarg3, boolean jarg4, boolean jarg5, long jarg6) {
    }
    public static String WVExecutive_findNext(long jarg1, String jarg2, boolean jarg3, boolean jarg4, boolean jarg5, String jarg6) {
        return "";
    }
    public static String WVExecutive_findNextValue(long jarg1, String jarg2, String jarg3, int jarg4, long jarg5, String jarg6) {
        return "";
    }
    public static String WVExecutive_findPrevious(long jarg1, String jarg2, boolean jarg3, boolean jarg4, boolean jarg5, String jarg6) {
        return "";
    }
    public static String WVExecutive_findPreviousValue(long jarg1, String jarg2, String jarg3, int jarg4, long jarg5, String jarg6) {
        return "";
    }
    public static void WVExecutive_formatTime(long jarg1, long jarg2, long jarg3) {
    }
    public static void WVExecutive_getAllObjectDataByteArray(long jarg1, byte[] jarg2, int jarg3) {
    }
    public static int WVExecutive_getAllObjectDataSize(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "AllObjectDataSize"));
    }
    public static String WVExecutive_getAnalogSettings(long jarg1, String jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "AnalogSettings" + "/" + jarg2));
    }
    public static String WVExecutive_getClipboardContent(long jarg1, boolean jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "ClipboardContent" + "/" + jarg2));
    }
    public static String WVExecutive_getClipboardMimeType(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "ClipboardMimeType"));
    }
    public static void WVExecutive_getColumnWidths(long jarg1, long jarg2) {
    }
    public static String WVExecutive_getCurrentWaveObjectValue(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "CurrentWaveObjectValue"));
    }
    public static String WVExecutive_getDragMimeType(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "DragMimeType"));
    }
    public static String WVExecutive_getFileName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "FileName"));
    }
    public static boolean WVExecutive_getFloatingRulerOnState(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "FloatingRulerOnState"));
    }
    public static void WVExecutive_getGraphicsDataByteArray(long jarg1, byte[] jarg2, int jarg3) {
    }
    public static int WVExecutive_getGraphicsDataSize(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "GraphicsDataSize"));
    }
    public static int WVExecutive_getHSBExtentAmount(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "HSBExtentAmount"));
    }
    public static int WVExecutive_getHSBMaximum(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "HSBMaximum"));
    }
    public static int WVExecutive_getHSBValue(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "HSBValue"));
    }
    public static int WVExecutive_getMouseCursor(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "MouseCursor"));
    }
    public static void WVExecutive_getNameDataByteArray(long jarg1, byte[] jarg2, int jarg3) {
        enginestub.EngineDebugCores.copy(enginestub.EngineDebugCores.nameData(jarg1), jarg2, jarg3);
    }
    public static int WVExecutive_getNameDataSize(long jarg1) {
        return enginestub.EngineDebugCores.nameData(jarg1).length;
    }
    public static String WVExecutive_getNameMenuData(long jarg1, int jarg2, String jarg3) {
        return enginestub.EngineDebugCores.radixMenu(jarg1, jarg2);
    }
    public static String WVExecutive_getPrefsMessage(long jarg1, String jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "PrefsMessage" + "/" + jarg2));
    }
    public static String WVExecutive_getRealSettings(long jarg1, String jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "RealSettings" + "/" + jarg2));
    }
    public static String WVExecutive_getSelectedObjectRadix(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "SelectedObjectRadix"));
    }
    public static boolean WVExecutive_getSnapToEdgesState(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "SnapToEdgesState"));
    }
    public static String WVExecutive_getState(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "State"));
    }
    public static String WVExecutive_getTitle(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Title"));
    }
    public static int WVExecutive_getTooltipInitialDelay(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "TooltipInitialDelay"));
    }
    public static String WVExecutive_getTooltipTextDelayed(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "TooltipTextDelayed"));
    }
    public static String WVExecutive_getTooltipTextImmediate(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "TooltipTextImmediate"));
    }
    public static void WVExecutive_getTransition(long jarg1, int jarg2, long jarg3, long jarg4) {
    }
    public static void WVExecutive_getValueDataByteArray(long jarg1, byte[] jarg2, int jarg3) {
        enginestub.EngineDebugCores.copy(enginestub.EngineDebugCores.valueData(jarg1), jarg2, jarg3);
    }
    public static int WVExecutive_getValueDataSize(long jarg1) {
        return enginestub.EngineDebugCores.valueData(jarg1).length;
    }
    public static String WVExecutive_getValueMenuData(long jarg1, int jarg2, String jarg3) {
        return enginestub.EngineDebugCores.radixMenu(jarg1, jarg2);
    }
    public static int WVExecutive_getVSBExtentAmount(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "VSBExtentAmount"));
    }
    public static int WVExecutive_getVSBMaximum(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "VSBMaximum"));
    }
    public static int WVExecutive_getVSBValue(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "VSBValue"));
    }
    public static String WVExecutive_getWaveformMenuData(long jarg1, int jarg2, int jarg3, String jarg4) {
        return EngineStore.asString(EngineStore.get(jarg1, "WaveformMenuData" + "/" + jarg2 + "/" + jarg3 + "/" + jarg4));
    }
    public static String WVExecutive_getWaveObjectTooltip(long jarg1, int jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "WaveObjectTooltip" + "/" + jarg2));
    }
    public static long WVExecutive_getWcfg(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Wcfg"));
    }
    public static boolean WVExecutive_hasMarker(long jarg1) {
        return false;
    }
    public static boolean WVExecutive_hasScreenAssociation(long jarg1) {
        return false;
    }
    public static boolean WVExecutive_hasWaveObjectSelection(long jarg1) {
        return false;
    }
    public static void WVExecutive_hightlightWaveItem(long jarg1, int jarg2, String jarg3) {
    }
    public static String WVExecutive_isFindValuePatternValid(long jarg1, String jarg2, String jarg3, int jarg4, String jarg5) {
        return EngineStore.asString(EngineStore.get(jarg1, "FindValuePatternValid" + "/" + jarg2 + "/" + jarg3 + "/" + jarg4 + "/" + jarg5));
    }
    public static boolean WVExecutive_isHSBNearMax(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "HSBNearMax"));
    }
    public static boolean WVExecutive_isModified(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Modified"));
    }
    public static boolean WVExecutive_isReadOnly(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ReadOnly"));
    }
    public static boolean WVExecutive_isScrollTimerOn(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ScrollTimerOn"));
    }
    public static boolean WVExecutive_isVSBNearMax(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "VSBNearMax"));
    }
    public static void WVExecutive_loadZoomSettings(long jarg1) {
    }
    public static void WVExecutive_mouseLeftPressEvent(long jarg1, int jarg2, int jarg3, int jarg4) {
    }
    public static void WVExecutive_mouseMoveEvent(long jarg1, int jarg2, int jarg3) {
    }
    public static void WVExecutive_mouseReleaseEvent(long jarg1, int jarg2, int jarg3) {
    }
    public static void WVExecutive_mouseSelectEvent(long jarg1, int jarg2, int jarg3) {
    }
    public static void WVExecutive_moveBottom(long jarg1, int jarg2) {
    }
    public static void WVExecutive_moveDivisionLeft(long jarg1) {
    }
    public static void WVExecutive_moveDivisionLeftSelect(long jarg1) {
    }
    public static void WVExecutive_moveDivisionRight(long jarg1) {
    }
    public static void WVExecutive_moveDivisionRightSelect(long jarg1) {
    }
    public static void WVExecutive_moveDown(long jarg1, int jarg2) {
    }
    public static void WVExecutive_moveEnd(long jarg1) {
    }
    public static void WVExecutive_moveEndSelect(long jarg1) {
    }
    public static void WVExecutive_moveLeft(long jarg1) {
    }
    public static void WVExecutive_moveLeftSelect(long jarg1) {
    }
    public static void WVExecutive_movePageDown(long jarg1, int jarg2) {
    }
    public static void WVExecutive_movePageLeft(long jarg1) {
    }
    public static void WVExecutive_movePageLeftSelect(long jarg1) {
    }
    public static void WVExecutive_movePageRight(long jarg1) {
    }
    public static void WVExecutive_movePageRightSelect(long jarg1) {
    }
    public static void WVExecutive_movePageUp(long jarg1, int jarg2) {
    }
    public static void WVExecutive_moveRight(long jarg1) {
    }
    public static void WVExecutive_moveRightSelect(long jarg1) {
    }
    public static void WVExecutive_moveStart(long jarg1) {
    }
    public static void WVExecutive_moveStartSelect(long jarg1) {
    }
    public static void WVExecutive_moveTop(long jarg1, int jarg2) {
    }
    public static void WVExecutive_moveUp(long jarg1, int jarg2) {
    }
    public static void WVExecutive_newWcfg() {
    }
    public static void WVExecutive_nextMarker(long jarg1) {
    }
    public static void WVExecutive_nextTransition(long jarg1) {
    }
    public static void WVExecutive_nextTransitionSelect(long jarg1) {
    }
    public static String WVExecutive_onGotoTime(long jarg1, String jarg2, String jarg3) {
        return "";
    }
    public static void WVExecutive_onSnapToEdges(long jarg1) {
    }
    public static void WVExecutive_openWcfg(String jarg1) {
    }
    public static void WVExecutive_paste(long jarg1, String jarg2, boolean jarg3) {
    }
    public static void WVExecutive_previousMarker(long jarg1) {
    }
    public static void WVExecutive_previousTransition(long jarg1) {
    }
    public static void WVExecutive_previousTransitionSelect(long jarg1) {
    }
    public static void WVExecutive_processModelEvent(long jarg1, long jarg2) {
    }
    public static void WVExecutive_removeAppRuntimeGoalMarker(long jarg1, String jarg2) {
    }
    public static void WVExecutive_renameWaveObject(long jarg1, int jarg2, String jarg3) {
    }
    public static void WVExecutive_resetPrefs(long jarg1) {
    }
    public static void WVExecutive_restoreWcfg(long jarg1) {
    }
    public static void WVExecutive_save(long jarg1, String jarg2) {
    }
    public static void WVExecutive_scrollDown(long jarg1, int jarg2) {
    }
    public static void WVExecutive_scrollHSBTo(long jarg1, int jarg2) {
    }
    public static void WVExecutive_scrollLeft(long jarg1, int jarg2) {
    }
    public static void WVExecutive_scrollPageDown(long jarg1) {
    }
    public static void WVExecutive_scrollPageLeft(long jarg1) {
    }
    public static void WVExecutive_scrollPageRight(long jarg1) {
    }
    public static void WVExecutive_scrollPageUp(long jarg1) {
    }
    public static void WVExecutive_scrollRight(long jarg1, int jarg2) {
    }
    public static void WVExecutive_scrollTimerEvent(long jarg1) {
    }
    public static void WVExecutive_scrollTo(long jarg1, int jarg2) {
    }
    public static void WVExecutive_scrollUp(long jarg1, int jarg2) {
    }
    public static void WVExecutive_scrollVSBTo(long jarg1, int jarg2) {
    }
    public static void WVExecutive_selectAllWaveObjects(long jarg1) {
    }
    public static void WVExecutive_selectFocusWaveObject(long jarg1, int jarg2) {
    }
    public static void WVExecutive_selectWaveObject(long jarg1, int jarg2) {
    }
    public static void WVExecutive_setAnalogSettings(long jarg1, Object jarg2) {
        EngineStore.set(jarg1, "AnalogSettings", jarg2);
    }
    public static void WVExecutive_setColumnWidths(long jarg1, long jarg2) {
        EngineStore.set(jarg1, "ColumnWidths", jarg2);
    }
    public static void WVExecutive_setCurrentWcfg(long jarg1) {
    }
    public static void WVExecutive_setDefaultRowHeight(int jarg1) {
        enginestub.EngineDebugCores.rowHeight = jarg1;
    }
    public static void WVExecutive_setFloatingRulerOnState(long jarg1, boolean jarg2) {
        EngineStore.set(jarg1, "FloatingRulerOnState", jarg2);
    }
    public static void WVExecutive_setFontHeightAndWidth(int jarg1, int jarg2) {
    }
    public static void WVExecutive_setFontMetrics(int jarg1, int jarg2, int jarg3, int jarg4, int jarg5) {
    }
    public static void WVExecutive_setHeight(long jarg1, int jarg2, int jarg3) {
        EngineStore.set(jarg1, "Height" + "/" + jarg2, jarg3);
    }
    public static void WVExecutive_setPrefsFile(long jarg1, String jarg2) {
        EngineStore.set(jarg1, "PrefsFile", jarg2);
    }
    public static void WVExecutive_setPrefsMessage(long jarg1, String jarg2) {
        EngineStore.set(jarg1, "PrefsMessage", jarg2);
    }
    public static void WVExecutive_setRealSettings(long jarg1, Object jarg2) {
        EngineStore.set(jarg1, "RealSettings", jarg2);
    }
    public static void WVExecutive_setSnapToEdgesState(long jarg1, boolean jarg2) {
        EngineStore.set(jarg1, "SnapToEdgesState", jarg2);
    }
    public static void WVExecutive_setState(long jarg1, String jarg2) {
        EngineStore.set(jarg1, "State", jarg2);
    }
    public static void WVExecutive_setTopMargin(int jarg1) {
    }
    public static void WVExecutive_setViewportSize(long jarg1, int jarg2, int jarg3) {
        EngineStore.set(jarg1, "ViewportSize" + "/" + jarg2, jarg3);
    }
    public static void WVExecutive_setWaveObjectSelection(long jarg1, long jarg2) {
        EngineStore.set(jarg1, "WaveObjectSelection", jarg2);
    }
    public static void WVExecutive_swapCursors(long jarg1) {
    }
    public static void WVExecutive_zoomFull(long jarg1) {
    }
    public static void WVExecutive_zoomIn(long jarg1, int jarg2) {
    }
    public static void WVExecutive_zoomOut(long jarg1, int jarg2) {
    }
    public static void WVExecutive_zoomRange(long jarg1, String jarg2, String jarg3) {
    }
    public static void WVExecutive_zoomToSelection(long jarg1) {
    }
    public static void WVExecutive_addSignals(long jarg1, String jarg2, boolean jarg3) {
    }
    public static void WVExecutive_cut(long jarg1) {
    }
    public static void WVExecutive_moveCursorHome(long jarg1) {
    }
    public static void WVExecutive_moveCursorEnd(long jarg1) {
    }
    public static void WVExecutive_extendCursorHome(long jarg1) {
    }
    public static void WVExecutive_extendCursorEnd(long jarg1) {
    }
    public static void WVExecutive_findNextByName(long jarg1, String jarg2, boolean jarg3, boolean jarg4, long jarg5) {
    }
    public static void WVExecutive_findPreviousByName(long jarg1, String jarg2, boolean jarg3, boolean jarg4, long jarg5) {
    }
    public static String WVExecutive_getSelectedNamesText(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "SelectedNamesText"));
    }
    public static void WVExecutive_getSignalValues(long jarg1, int jarg2, long jarg3, long jarg4) {
    }
    public static void WVExecutive_goToCursor(long jarg1) {
    }
    public static void WVExecutive_goToTime(long jarg1) {
    }
    public static boolean WVExecutive_isAntialiasingEnabled(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "AntialiasingEnabled"));
    }
    public static boolean WVExecutive_isInteractive(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Interactive"));
    }
    public static boolean WVExecutive_isRunning(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Running"));
    }
    public static boolean WVExecutive_isRowMode(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "RowMode"));
    }
    public static void WVExecutive_setRowMode(long jarg1, boolean jarg2) {
        EngineStore.set(jarg1, "RowMode", jarg2);
    }
    public static boolean WVExecutive_isShowDiff(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ShowDiff"));
    }
    public static void WVExecutive_setShowDiff(long jarg1, boolean jarg2) {
        EngineStore.set(jarg1, "ShowDiff", jarg2);
    }
    public static void WVExecutive_onWaveObjectClicked(long jarg1, int jarg2, int jarg3) {
    }
    public static void WVExecutive_openConfiguration(long jarg1, String jarg2) {
    }
    public static void WVExecutive_prepareSave(long jarg1) {
    }
    public static void WVExecutive_setTopObjectId(long jarg1, int jarg2) {
    }
    public static void WVExecutive_setVisibleObjectIds(long jarg1, long jarg2) {
    }
    public static boolean WVExecutive_useHorizontalPaging(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "HorizontalPaging"));
    }
    public static boolean WVExecutive_useVerticalPaging(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "VerticalPaging"));
    }
}
