/*
 * Exposes one clock-interaction result, held behind a handle, to the UI: source and target clock
 * lists, per-index pair metrics such as WNS, TNS, WHS and THS, endpoint counts and pair
 * classification, plus unclocked register pins. Almost every getter passes the handle and an index
 * to a timingi function and narrows long counts to int. The NetlistTreeView given at construction
 * turns pins and nets into display names. The report settings object is built on first request and
 * then reused.
 */
package ui.data.timing;

import ui.data.NetlistTreeView;
import ui.data.SelectableObject;
import ui.data.ahier.Hierarchy;
import ui.data.common.NativeWrapper;
import ui.data.common.filter.StringList;
import ui.data.netlist.InstTerm;
import ui.data.netlist.Net;
import ui.data.timing.ClockInteractionPair.ClockPairType;

/** Clock Interaction data */
public class ClockInteraction extends NativeWrapper {

	/**
	 * Must not be null (the constructor asserts it). getUnclockedRegPinNetName also casts it to
	 * Hierarchy, so the view passed in has to be one.
	 */
	private NetlistTreeView nameSource;
	/**
	 * Cached settings wrapper; it stays null until getReportTimingParams first runs and is then
	 * kept for the life of this object.
	 */
	private PathReportSettings reportParams;
	
	/**
	 * The handle is kept by the superclass and used by every getter; the assert on nameSource only
	 * fires when the JVM runs with assertions enabled.
	 */
	public ClockInteraction(NetlistTreeView nameSource, long handle) {
		super(handle);
		this.nameSource = nameSource;
		assert this.nameSource != null;
	}

	public String getName()                         { return timingi.ClockInteraction_name(handle); }
	/**
	 * Counts come back as long and are cast to int; the other count getters below do the same,
	 * while the endpoint counts keep their long type.
	 */
	public int    getSrcClockCount()                { return (int)timingi.ClockInteraction_srcClockCnt(handle); }
	public int    getTgtClockCount()                { return (int)timingi.ClockInteraction_tgtClockCnt(handle); }
	public int    getClockPairCount()               { return (int)timingi.ClockInteraction_clockPairCnt(handle); }
	public int    getUnclockedRegPinCount()         { return (int)timingi.ClockInteraction_unclockedRegPinsCnt(handle); }
	/**
	 * The Raw and plain name getters call different timingi functions for the same index, so the
	 * two forms can differ; which form each gives is decided there.
	 */
	public String getSrcClockNameRaw(int i)         { return timingi.ClockInteraction_srcClkName_(handle, i); }
	public String getTgtClockNameRaw(int i)         { return timingi.ClockInteraction_tgtClkName_(handle, i); }
	public String getSrcClockName(int i)            { return timingi.ClockInteraction_srcClkName(handle, i); }
	public String getTgtClockName(int i)            { return timingi.ClockInteraction_tgtClkName(handle, i); }
	public int    getSrcClockIndex(int i)           { return (int)timingi.ClockInteraction_srcClkIndex(handle, i); }
	public int    getTgtClockIndex(int i)           { return (int)timingi.ClockInteraction_tgtClkIndex(handle, i); }
	public int    getConstrainedPathCount(int i)    { return (int)timingi.ClockInteraction_constrainedPathCnt(handle, i); }
	public int    getUnconstrainedPathCount(int i)  { return (int)timingi.ClockInteraction_unconstrainedPathCnt(handle, i); }
	/**
	 * hasWns and hasWhs report whether index i has a WNS or WHS value at all; the matching value
	 * getters below do not check this themselves.
	 */
	public boolean hasWns(int i)		            { return timingi.ClockInteraction_hasWns(handle, i); }
	public boolean hasWhs(int i)	                { return timingi.ClockInteraction_hasWhs(handle, i); }
	public String getWnsClockTransPairName(int i)   { return timingi.ClockInteraction_wnsClockTransPairName(handle, i); }
	public double getWns(int i)                     { return timingi.ClockInteraction_wns(handle, i); }
	public double getTns(int i)                     { return timingi.ClockInteraction_tns(handle, i); }
	public long getTnsFailEndpointCount(int i)      { return timingi.ClockInteraction_tnsFailEPCnt(handle, i); }
	public long getTnsTotalEndpointCount(int i)     { return timingi.ClockInteraction_tnsTotalEPCnt(handle, i); }
	public double getWnsRequirement(int i)          { return timingi.ClockInteraction_wnsReqm(handle, i); }
	public boolean isWnsRequirementUnexpanded(int i) { return timingi.ClockInteraction_wnsReqUnexpanded(handle, i); }
	public String getWhsClockTransPairName(int i)   { return timingi.ClockInteraction_whsClockTransPairName(handle, i); }
	public double getWhs(int i)                     { return timingi.ClockInteraction_whs(handle, i); }
	public double getThs(int i)                     { return timingi.ClockInteraction_ths(handle, i); }
	public long getThsFailEndpointCount(int i)      { return timingi.ClockInteraction_thsFailEPCnt(handle, i); }
	public long getThsTotalEndpointCount(int i)     { return timingi.ClockInteraction_thsTotalEPCnt(handle, i); }
	public double getWhsRequirement(int i)          { return timingi.ClockInteraction_whsReqm(handle, i); }
	public boolean isWhsRequirementUnexpanded(int i) { return timingi.ClockInteraction_whsReqUnexpanded(handle, i); }

	public boolean hasConstrainedPaths(int i)       { return timingi.ClockInteraction_hasConstrainedPaths(handle,i); }
	public String getClockPairClassification(int i) { return timingi.ClockInteraction_clockPairClassification(handle,i); }
	public boolean hasUnconstrainedPaths(int i)     { return timingi.ClockInteraction_hasUnconstrainedPaths(handle,i); }
	
	/**
	 * Maps the numeric pair type through ClockPairType.fromId, so an id with no matching constant
	 * gives null rather than an exception.
	 */
	public ClockPairType getClockPairType(int i)    { return ClockPairType.fromId(timingi.ClockInteraction_getClockPairType(handle,i));}
	public String getClockPairTypeString(int i)    { return timingi.ClockInteraction_getClockPairTypeString(handle,i);}
	
	/**
	 * Gives the display text for a pair type: NO_PATH and USER_IGNORED_PATHS get fixed English
	 * labels here, and any other type is looked up by its numeric id. For example, the label for
	 * TIMED is whatever timingi returns for TIMED.getId().
	 */
	public String getPairTypeDescription( ClockPairType pt ) {
		if ( pt == ClockPairType.USER_IGNORED_PATHS ) {
			return "User Ignored Paths";
		} else if ( pt == ClockPairType.NO_PATH ) {
			return "No Path";
		} else {
			return timingi.ClockInteraction_getClockPairTypeString2(handle,pt.getId());
		}
	}
	
	/**
	 * A zero result means there is no pair info for index i and yields null; otherwise the handle
	 * is wrapped with isNative true, the same flag the no-argument ClockInteractionPair
	 * constructor uses.
	 */
	public ClockInteractionPair getClockPairInfo(int i) {
		long uid = timingi.ClockInteraction_getClockPairInfo(handle,i);
		if ( uid == 0 ) {
			return null;
		}
		return new ClockInteractionPair(uid, true);
	}
	
	/**
	 * Same lookup as findUnclockedRegPin, typed as SelectableObject for callers that only need
	 * something to select.
	 */
	public SelectableObject getUnclockedRegPin(int index) {
		return findUnclockedRegPin(index);
	}
	
	/**
	 * Returns null when the handle for index is zero; each call builds a fresh InstTerm wrapper,
	 * so two calls for the same index never give the same object.
	 */
	public InstTerm findUnclockedRegPin(int index) {
		InstTerm obj = null;
		long uid = timingi.ClockInteraction_getUnclockedRegPin(handle, index);
		if (uid != 0) {
			obj = new InstTerm(uid);
		}
		return obj;
	}
	
	/**
	 * Gives an empty string, not null, when there is no pin or no view, unlike
	 * getUnclockedRegPinNetName, which returns null for a missing pin or net.
	 */
	public String getUnclockedRegPinName(int index) {
		InstTerm it = findUnclockedRegPin(index);
		if ( it != null && nameSource != null ) {
			return nameSource.getNameOf(it);
		}
		return "";
	}

	public Net getUnclockedRegPinNet(int index) {
		InstTerm it = findUnclockedRegPin(index);
		return it == null ? null :it.getNet();
	}
	/**
	 * Resolves the net's name within nameSource used as a hierarchy, then passes that result
	 * through nameSource.getNameOf for display; a missing pin or net gives null.
	 */
	public String getUnclockedRegPinNetName(int index) {
        Net n = getUnclockedRegPinNet(index);
        return n == null ? null : nameSource.getNameOf(n.getNameIn((Hierarchy) nameSource));
	}

	/**
	 * A zero handle means there is no list and returns null; getDerivedClockNames follows the same
	 * rule for the names it looks up under pname.
	 */
	public StringList getPrimaryClockNames() {
		long uid = timingi.ClockInteraction_getPrimaryClockNames(handle);
		return uid == 0 ? null : new StringList(uid,false);
	}
	public StringList getDerivedClockNames(String pname) {
		long uid = timingi.ClockInteraction_getDerivedClockNames(handle,pname);
		return uid == 0 ? null : new StringList(uid,false);
	}
	/**
	 * Lazy and never refreshed: the first call fetches the settings from the handle, and every
	 * later call returns that same object.
	 */
	public PathReportSettings getReportTimingParams() {
		if (reportParams == null) { 
			reportParams = new PathReportSettings(timingi.ClockInteraction_getReportTimingParams(handle)); 
		}
		return reportParams;
	}
}

//end class ClockInteraction
