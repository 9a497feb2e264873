/*
 * Declares static native entry points: highlight color queries, typed insert helpers, schematic
 * display, select, mark and highlight commands, and conversions from a Tcl object handle to typed
 * handles. Every object crosses into native code as a long handle, so callers pass handles taken
 * from these conversions or from other wrappers. No bodies exist on the Java side; each call needs
 * a native implementation bound at run time, or the JVM throws UnsatisfiedLinkError.
 */
package ui.frmwork;

/**
 * Every member is final, static and native, so nothing here can be overridden and each method is
 * called through the class name.
 */
public class selectioni {
	/**
	 * Every HighlightColor query takes the same single handle, jarg1, and returns a primitive or a
	 * String, so no wrapper object is created per call.
	 */
	public final static native boolean HighlightColor_isRGB(long jarg1);
	public final static native boolean HighlightColor_isColorName(long jarg1);
	public final static native boolean HighlightColor_isColorIndex(long jarg1);
	/**
	 * Red, green and blue are read by three separate native calls, each given the same handle.
	 */
	public final static native int HighlightColor_getR(long jarg1);
	public final static native int HighlightColor_getG(long jarg1);
	public final static native int HighlightColor_getB(long jarg1);
	public final static native String HighlightColor_getColorName(long jarg1);
	public final static native int HighlightColor_getColorIndex(long jarg1);
	/**
	 * Size and shape come back as strings, unlike the int color parts and index above.
	 */
	public final static native String HighlightColor_getSize(long jarg1);
	public final static native String HighlightColor_getShape(long jarg1);
	/**
	 * Every insert helper takes two handles, jarg1 and jarg2, and returns nothing; the word after
	 * insert names the object kind, one method per kind, so supporting a new kind means adding a
	 * matching declaration here and a native implementation.
	 */
	public final static native void HTCSelectAnyVectorHelper_insertCellview(long jarg1, long jarg2);
	public final static native void HTCSelectAnyVectorHelper_insertInstance(long jarg1, long jarg2);
	public final static native void HTCSelectAnyVectorHelper_insertPblock(long jarg1, long jarg2);
	public final static native void HTCSelectAnyVectorHelper_insertNet(long jarg1, long jarg2);
	public final static native void HTCSelectAnyVectorHelper_insertTerminal(long jarg1, long jarg2);
	public final static native void HTCSelectAnyVectorHelper_insertInstTerm(long jarg1, long jarg2);
	public final static native void HTCSelectAnyVectorHelper_insertSite(long jarg1, long jarg2);
	public final static native void HTCSelectAnyVectorHelper_insertPkgBank(long jarg1, long jarg2);
	public final static native void HTCSelectAnyVectorHelper_insertClockRegion(long jarg1, long jarg2);
	public final static native void HTCSelectAnyVectorHelper_insertDebugCore(long jarg1, long jarg2);
	public final static native void HTCSelectAnyVectorHelper_insertDebugPort(long jarg1, long jarg2);
	public final static native void HTCSelectAnyVectorHelper_insertSrcFile(long jarg1, long jarg2);
	public final static native void HTCSelectAnyVectorHelper_insertFileSet(long jarg1, long jarg2);
	public final static native void HTCSelectAnyVectorHelper_insertSigInterface(long jarg1, long jarg2);
	public final static native void HTCSelectAnyVectorHelper_insertPRMFlavor(long jarg1, long jarg2);
	public final static native void HTCSelectAnyVectorHelper_insertSignal(long jarg1, long jarg2);
	public final static native void HTCSelectAnyVectorHelper_insertSitePin(long jarg1, long jarg2);
	public final static native void HTCSelectAnyVectorHelper_insertBelPin(long jarg1, long jarg2);
	public final static native void HTCSelectAnyVectorHelper_insertBel(long jarg1, long jarg2);
	public final static native void HTCSelectAnyVectorHelper_insertPkgPin(long jarg1, long jarg2);
	public final static native void HTCSelectAnyVectorHelper_insertTile(long jarg1, long jarg2);
	public final static native void HTCSelectAnyVectorHelper_insertNode(long jarg1, long jarg2);
	public final static native void HTCSelectAnyVectorHelper_insertWireInstance(long jarg1, long jarg2);
	public final static native void HTCSelectAnyVectorHelper_insertArcInstance(long jarg1, long jarg2);
	public final static native void HTCSelectAnyVectorHelper_insertChip(long jarg1, long jarg2);
	/**
	 * The RSB inserts follow the same two-handle form, one per RSB kind from blocks and ports
	 * through nets, address objects and diagrams.
	 */
	public final static native void HTCSelectAnyVectorHelper_insertRSBBlk(long jarg1, long jarg2);
	public final static native void HTCSelectAnyVectorHelper_insertRSBBlkPort(long jarg1, long jarg2);
	public final static native void HTCSelectAnyVectorHelper_insertRSBExtPort(long jarg1, long jarg2);
	public final static native void HTCSelectAnyVectorHelper_insertRSBBlkBif(long jarg1, long jarg2);
	public final static native void HTCSelectAnyVectorHelper_insertRSBExtBif(long jarg1, long jarg2);
	public final static native void HTCSelectAnyVectorHelper_insertRSBBifConn(long jarg1, long jarg2);
	public final static native void HTCSelectAnyVectorHelper_insertRSBNet(long jarg1, long jarg2);
	public final static native void HTCSelectAnyVectorHelper_insertRSBAddrSpace(long jarg1, long jarg2);
	public final static native void HTCSelectAnyVectorHelper_insertRSBAddrSegment(long jarg1, long jarg2);
	public final static native void HTCSelectAnyVectorHelper_insertRSBAddrBlk(long jarg1, long jarg2);
	public final static native void HTCSelectAnyVectorHelper_insertRSBDiagram(long jarg1, long jarg2);
	public final static native void HTCSelectAnyVectorHelper_insertExpRun(long jarg1, long jarg2);
	public final static native void HTCSelectAnyVectorHelper_insertStaPath(long jarg1, long jarg2);
	public final static native void HTCSelectAnyVectorHelper_insertBoardBusIntf(long jarg1, long jarg2);
	public final static native void HTCSelectAnyVectorHelper_insertBoardComponent(long jarg1, long jarg2);
	public final static native void HTCSelectAnyVectorHelper_insertXilinxClock(long jarg1, long jarg2);
	/**
	 * Takes a String, four unnamed boolean flags and a handle named HCEDDMObj; the flags are
	 * positional, so their order must match the native signature exactly.
	 */
	public final static native void HTCShowSchematicCommands_showSchematic(String jarg1, boolean jarg2, boolean jarg3, boolean jarg4, boolean jarg5, long HCEDDMObj);
	/**
	 * The objects to select arrive as one handle rather than a Java collection, with clearExisting
	 * and show passed straight through.
	 */
	public final static native void HTCSelectionCommands_selectObjects(long objsToSelect, boolean clearExisting, boolean show);
	/**
	 * Marking takes two strings named r and g, while highlighting takes one color string; both
	 * report their outcome as a boolean.
	 */
	public final static native boolean HTCSelectionCommands_markObjects(long objsToMark, String r, String g);
	public final static native boolean HTCSelectionCommands_highlightObjects(long objsToHighlight, String color);
	/**
	 * The per-set unmark and unhighlight calls return a boolean, whereas the All variants take no
	 * argument and return void.
	 */
	public final static native boolean HTCSelectionCommands_unmarkObjects(long objs);
	public final static native void HTCSelectionCommands_unmarkAll();
	public final static native boolean HTCSelectionCommands_unhighlightObjects(long objs);
	public final static native void HTCSelectionCommands_unhighlightAll();
	/**
	 * The leaf variants act on a single target handle and return nothing; only the highlight side
	 * takes a color string.
	 */
	public final static native void HTCSelectionCommands_highlightLeafObjects(long targetObj, String highlightColor);
	public final static native void HTCSelectionCommands_unhighlightLeafObjects(long targetObj);
	/**
	 * Each conversion takes a handle named HST_TclObj and returns a raw long handle with no
	 * wrapper, so the caller chooses ownership when wrapping the result.
	 */
	public final static native long SWIGLHCellviewFromTclAny(long HST_TclObj);
	public final static native long SWIGLHInstanceFromTclAny(long HST_TclObj);
	public final static native long SWIGPHBlockFromTclAny(long HST_TclObj);
	public final static native long SWIGLHNetFromTclAny(long HST_TclObj);
	public final static native long SWIGLHTerminalFromTclAny(long HST_TclObj);
	public final static native long SWIGLHInstTermFromTclAny(long HST_TclObj);
	public final static native long SWIGHDDMSiteFromTclAny(long HST_TclObj);
	public final static native long SWIGHDARPkgBankFromTclAny(long HST_TclObj);
	public final static native long SWIGHDARPkgPinFromTclAny(long HST_TclObj);
	public final static native long SWIGHDARClockRegionFromTclAny(long HST_TclObj);
	public final static native long SWIGDebugCoreInstFromTclAny(long HST_TclObj);
	public final static native long SWIGDebugPortFromTclAny(long HST_TclObj);
	public final static native long SWIGSrcFileFromTclAny(long HST_TclObj);
	public final static native long SWIGFileSetFromTclAny(long HST_TclObj);
	public final static native long SWIGSigIfcFromTclAny(long HST_TclObj);
	public final static native long SWIGPRMFlavorFromTclAny(long HST_TclObj);
	public final static native long SWIGSignalFromTclAny(long HST_TclObj);
	public final static native long SWIGSitePinProxyTclAny(long HST_TclObj);
	public final static native long SWIGBelPinProxyFromTclAny(long HST_TclObj);
	public final static native long SWIGBelProxyFromTclAny(long HST_TclObj);
	public final static native long SWIGTileFromTclAny(long HST_TclObj);
	public final static native long SWIGNodeProxyFromTclAny(long HST_TclObj);
	public final static native long SWIGWireInstanceProxyFromTclAny(long HST_TclObj);
	public final static native long SWIGArcInstanceProxyFromTclAny(long HST_TclObj);
	public final static native long SWIGChipFromTclAny(long HST_TclObj);
	public final static native long SWIGRSBBlkFromTclAny(long HST_TclObj);
	/**
	 * A hierarchical block has its own conversion next to the plain block one.
	 */
	public final static native long SWIGRSBHierBlkFromTclAny(long HST_TclObj);
	public final static native long SWIGRSBBlkPortFromTclAny(long HST_TclObj);
	public final static native long SWIGRSBExtPortFromTclAny(long HST_TclObj);
	public final static native long SWIGRSBBlkBifFromTclAny(long HST_TclObj);
	public final static native long SWIGRSBExtBifFromTclAny(long HST_TclObj);
	public final static native long SWIGRSBBifConnFromTclAny(long HST_TclObj);
	public final static native long SWIGRSBNetFromTclAny(long HST_TclObj);
	/**
	 * Address objects have two conversions, one for the base and one for the element form.
	 */
	public final static native long SWIGRSBAddrBaseFromTclAny(long HST_TclObj);
	public final static native long SWIGRSBAddrElementFromTclAny(long HST_TclObj);
	public final static native long SWIGRSBDiagramFromTclAny(long HST_TclObj);
	public final static native long SWIGExpRunFromTclAny(long HST_TclObj);
	public final static native long SWIGStaPathFromTclAny(long HST_TclObj);
	/**
	 * Unlike their neighbours these two are named as conversions from a block, though their
	 * parameter keeps the HST_TclObj name.
	 */
	public final static native long SWIGHierBlkFromBlk(long HST_TclObj);
	public final static native long SWIGReposBlkFromBlk(long HST_TclObj);
	public final static native long SWIGBoardBusIfFromTclAny(long HST_TclObj);
	public final static native long SWIGBoardCompFromTclAny(long HST_TclObj);
	public final static native long SWIGXilinxClockFromTclAny(long HST_TclObj);
	/**
	 * The Iso conversions close the list; like the rest, each maps one handle to another with no
	 * checking on the Java side.
	 */
	public final static native long SWIGIsoCellFromTclAny(long HST_TclObj);
	public final static native long SWIGIsoAccessFromTclAny(long HST_TclObj);
	public final static native long SWIGIsoMasterFromTclAny(long HST_TclObj);
	public final static native long SWIGIsoDomainFromTclAny(long HST_TclObj);
	public final static native long SWIGIsoSlaveFromTclAny(long HST_TclObj);
	public final static native long SWIGIsoProtectionUnitFromTclAny(long HST_TclObj);
}
