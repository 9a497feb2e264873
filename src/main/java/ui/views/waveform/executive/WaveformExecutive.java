/*
 * Wraps one native waveform executive, addressed through the inherited cPtr, so the Swing waveform
 * view can query and drive a waveform configuration. Almost every instance method forwards
 * straight to a waveformi call. On the Java side the class adds change detection for the name,
 * value, all-object and graphics byte streams, JSON handling of the view state and the cursor 1
 * time, parsing of preference colors, and a cached viewport size. Its lifecycle runs from the
 * constructor through closeWcfg, which marks the object as disposing and lets a native close event
 * run dispose(true); that frees the native object and zeroes cPtr. Static methods set process-wide
 * font, row-height and margin values that belong to no instance.
 */
package ui.views.waveform.executive;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import ui.AppContext;
import ui.data.common.NativeObject;
import ui.data.common.sequence.IntSequence;
import ui.data.common.sequence.LongSequence;
import ui.data.common.sequence.StringSequence;
import ui.data.common.serialization.ProtoSerializer;
import ui.frmwork.EventBus;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.frmwork.events.EventType;
import ui.frmwork.events.TclEventType;
import ui.menu.MenuModel;
import ui.utils.AppEnvironment;
import ui.utils.StringUtil;
import ui.utils.collections.tuples.Pair2;
import ui.utils.swing.ComponentUtils;
import ui.utils.time.Clock;
import ui.views.waveform.WaveformView;
import ui.views.waveform.executive.protobuf.WVDialogs;
import ui.views.waveform.executive.protobuf.WVNameValue;
import ui.views.waveform.executive.protobuf.WVPrefs;
import ui.views.waveform.config.Theme;
import ui.views.waveform.support.WaveformUtil;
import ui.views.waveform.waveformi;

/**
 * Manages the view state of a waveform configuration (wcfg) through the
 * native waveform executive.
 */
public final class WaveformExecutive extends NativeObject {
	/**
	 * The owning view, used for menus through its menu factory and for recoloring its content
	 * pane. dispose sets it to null, after which getNameMenu, getValueMenu, getWaveformMenu and a
	 * background color change can no longer reach it.
	 */
	private WaveformView waveformView;
	/**
	 * Path last passed to save or setSavedFilePath. It is kept only on the Java side and never
	 * read back from native; hasSavedFilePath treats null and empty alike.
	 */
	private String savedFilePath;
	/**
	 * Once set, this flag stays set. A second closeWcfg returns early, and getTitle, isModified,
	 * hasWaveObjectSelection and setViewportSize stop touching the native side.
	 */
	private boolean disposing;	// true if we are in the process of disposing

	/**
	 * Holds the bytes of the last graphics frame handed out. getGraphicsData returns null when a
	 * new fetch equals these bytes exactly, so callers only repaint on a real change.
	 * clearCachedData resets it so that the next fetch is always returned.
	 */
	private byte[] lastGraphicsData;	// ensure that the same bytes are not returned back-to-back
	/**
	 * Plays the same role for getNameData, and the next two fields do so for getValueData and
	 * getAllObjectData. Each cache is separate, so an unchanged name tree can be skipped while a
	 * changed value tree is still parsed.
	 */
	private byte[] lastNameData;	// ensure that the same bytes are not returned back-to-back
	private byte[] lastValueData;	// ensure that the same bytes are not returned back-to-back
	private byte[] lastAllObjectData;	// ensure that the same bytes are not returned back-to-back

	/**
	 * Description and color pairs from the last loaded color preferences, in preference order.
	 * applyColorPrefs replaces the whole list; it is null before any preferences load and after
	 * dispose.
	 */
	public List<Pair2<String, Color>> coloredObjects;

	/**
	 * Last size sent to native, including any padding added by setViewportSize. It starts at 0x0
	 * so the first real size is always sent, and dispose sets it to null.
	 */
	private Dimension viewportSize = new Dimension(0, 0);

	/**
	 * These three hold Theme defaults until preferences load. applyColorPrefs then resets all
	 * three to null and fills only those whose description appears, so a missing entry leaves null
	 * rather than the default.
	 */
	public Color nameValueBackgroundColor = Theme.DEFAULT_NAME_VALUE_BACKGROUND;
	public Color nameValueTextColor = Theme.DEFAULT_NAME_VALUE_TEXT;
	public Color waveformTextColor = Theme.DEFAULT_WAVEFORM_TEXT;
	/**
	 * Last result of getPrefsMessage as stored by loadPrefs; null when native returned no
	 * preferences.
	 */
	public WVPrefs.WVPrefsMessage prefsMessage;

	private static final String RUNTIME_GOAL_LABEL = "Runtime Goal";
	private static final String LABEL_KEY = "label";
	private static final String TIME_KEY = "time";
	private static final String MARKERS_KEY = "markers";

	/**
	 * Creates the native executive for the given wcfg pointer. The Java view is kept only for menu
	 * creation and color updates.
	 */
	public WaveformExecutive(WaveformView waveformView, long wcfgPtr) {
		super(waveformi.new_WVExecutive(wcfgPtr), true);
		this.waveformView = waveformView;
		
		WaveformUtil.log("WaveformExecutive instantiated");
	}

	public void addMarker() {
		waveformi.WVExecutive_addMarker(cPtr);
	}
	
	/**
	 * Native view state as JSON. getStateWithoutExpandedObjects and the cursor 1 methods build on
	 * it.
	 */
	public String getState() {
		return waveformi.WVExecutive_getState(cPtr);
	}

	/**
	 * Drops everything from the comma before the expandedObjects key to the end, then appends a
	 * closing brace, so the key must be the last one. Example: {"a":1,"expandedObjects":[3]}
	 * becomes {"a":1}. An empty state, or one without the key, is returned as is.
	 */
	public String getStateWithoutExpandedObjects() {
		String json = getState();
		if (StringUtil.isNotEmpty(json)) {
			int idx = json.indexOf(",\"expandedObjects");
			if (idx != -1) {
				// remove this optional ending from the string
				json = json.substring(0, idx) + "}";
			}
		}
		return json;
	}

	/**
	 * setCursor1Time sends a one-key object through here.
	 */
	public void setState(String jsonState) {
		waveformi.WVExecutive_setState(cPtr, jsonState);
	}
	
	/**
	 * Sends a marker state naming the runtime goal at x milliseconds; createRuntimeGoalMarkerState
	 * builds the JSON.
	 */
	public void addAppRuntimeGoalMarker(Float x) {
    ObjectNode jsonState = createRuntimeGoalMarkerState(x);
		waveformi.WVExecutive_addAppRuntimeGoalMarker(cPtr, jsonState.toString());
	}
  
  /**
   * Builds {"markers":[{"label":"Runtime Goal","time":"<x> ms"}]}, with a new ObjectMapper on each
   * call. The time comes from Float.toString through %s, so x = 12.5 gives "12.5 ms". A null x
   * leaves out the time key, which is the form removeAppRuntimeGoalMarker sends.
   */
  private ObjectNode createRuntimeGoalMarkerState(Float x) {
		ObjectMapper mapper = new ObjectMapper();

		ObjectNode searialized = mapper.createObjectNode();
		ArrayNode markers = mapper.createArrayNode();
		ObjectNode marker = mapper.createObjectNode();
		marker.put("label", RUNTIME_GOAL_LABEL);
		if (x != null) {
			marker.put("time", String.format("%s ms", x));
		}
		markers.add(marker);
		searialized.set(MARKERS_KEY, markers);
		
    return searialized;
  }

  /**
   * Removal sends the same marker JSON, carrying only the label.
   */
  public void removeAppRuntimeGoalMarker() {
		ObjectNode jsonState = createRuntimeGoalMarkerState(null);
    
		waveformi.WVExecutive_removeAppRuntimeGoalMarker(cPtr, jsonState.toString());
	}

	public boolean canAddMarker() {
		return waveformi.WVExecutive_canAddMarker(cPtr);
	}
	
	public final void cancel() {
		waveformi.WVExecutive_cancel(cPtr);
	}
	
	public boolean canCut() {
		return waveformi.WVExecutive_canCut(cPtr);
	}
	
	public boolean canDelete() {
		return waveformi.WVExecutive_canDelete(cPtr);
	}
	
	public boolean canDeleteMarker() {
		return waveformi.WVExecutive_canDeleteMarker(cPtr);
	}
	
	public boolean canDrop(int xPos, int yPos) {
		return waveformi.WVExecutive_canDrop(cPtr, xPos, yPos);
	}
	
	public String canFindValue() {
		return waveformi.WVExecutive_canFindValue(cPtr);
	}
	
	public boolean canFloatingRuler() {
		return waveformi.WVExecutive_canFloatingRuler(cPtr);
	}
	
	public boolean canMoveEnd() {
		return waveformi.WVExecutive_canMoveEnd(cPtr);
	}
	
	public boolean canMoveStart() {
		return waveformi.WVExecutive_canMoveStart(cPtr);
	}
	
	public boolean canNextMarker() {
		return waveformi.WVExecutive_canNextMarker(cPtr);
	}
	
	public boolean canNextTransition() {
		return waveformi.WVExecutive_canNextTransition(cPtr);
	}
	
	public boolean canPreviousMarker() {
		return waveformi.WVExecutive_canPreviousMarker(cPtr);
	}
	
	public boolean canPreviousTransition() {
		return waveformi.WVExecutive_canPreviousTransition(cPtr);
	}
	
	public boolean canSwapCursors() {
		return waveformi.WVExecutive_canSwapCursors(cPtr);
	}
	
	public boolean canZoomFull() {
		return waveformi.WVExecutive_canZoomFull(cPtr);
	}
	
	public boolean canZoomIn() {
		return waveformi.WVExecutive_canZoomIn(cPtr);
	}
	
	public boolean canZoomOut() {
		return waveformi.WVExecutive_canZoomOut(cPtr);
	}

	/**
	 * Drops Java references and caches and marks the object as disposing. The native executive is
	 * deleted only when force is set and cPtr is still nonzero.
	 */
	public void dispose(boolean force) {
    disposing = true;
	  this.viewportSize = null;
		this.waveformView = null;
		this.savedFilePath = null;
		clearCachedData();
		this.savedFilePath = null;
		this.prefsMessage = null;
		this.coloredObjects = null;

		// Zeroing cPtr after the delete makes a later forced dispose skip the delete, and makes
		// getTitle and isModified give their empty answers.
		if (cPtr != 0 && force) {
			WaveformUtil.log("WaveformExecutive deleteCObject");
			waveformi.delete_WVExecutive(cPtr);
			cPtr = 0;
		}
		
		WaveformUtil.log("WaveformExecutive disposed");
	}
	
	/**
	 * Forgets the last fetched byte streams. The next getNameData, getValueData, getGraphicsData
	 * and getAllObjectData then return data even if it matches what they returned before.
	 */
	public void clearCachedData() {
    this.lastNameData = null;
    this.lastValueData = null;
    this.lastGraphicsData = null;
    this.lastAllObjectData = null;
	}

	public void clearWaveObjectSelection() {
		waveformi.WVExecutive_clearWaveObjectSelection(cPtr);
	}

	/**
	 * Asks native to close the configuration. Setting disposing before the call makes a second
	 * closeWcfg a no-op. The listener registered for WAVEFORM_CLOSE_WCFG during the call runs
	 * dispose(true) if native posts that event, which frees the native object.
	 */
	public void closeWcfg(boolean onlyDisconnectToolbar) {
		if (disposing) {
			return;
		}

		WaveformUtil.log("WaveformExecutive.closeWcfg");
		disposing = true;
		TclEventListener activeEventListener = new TclEventListener() {
			@Override
			public void handleTclEvent(TclEvent e) {
				WaveformExecutive.this.dispose(true);
			}
		};
		EventBus.getInstance().addListener(EventType.WAVEFORM_CLOSE_WCFG, this, activeEventListener);
		// The listener is removed in finally, so it does not stay on the bus when the native close
		// throws or returns without posting the event.
		try {
			waveformi.WVExecutive_closeWcfg(cPtr, onlyDisconnectToolbar);
		} finally {
			EventBus.getInstance().removeListener(activeEventListener);
		}
	}
	
	public void collapse(int wPos) {
		waveformi.WVExecutive_collapse(cPtr, wPos);
	}
	
	public void collapseAll() {
		waveformi.WVExecutive_collapseAll(cPtr);
	}
	
	public void expandAll() {
		waveformi.WVExecutive_expandAll(cPtr);
	}
	
	/**
	 * Adds a class parameter of java.lang.String to the native clipboard MIME type, so Swing
	 * transfer code moves the object data as a String.
	 */
	public DataFlavor getDataFlavor() {
		return new DataFlavor(getClipboardMimeType() + "; class=java.lang.String", "Acme WaveformObject");
	}

	@Override
	public final void initialize() {
	}
	
	public void delete() {
		deleteSelection();
	}
	
	public void deleteAllMarkers() {
		waveformi.WVExecutive_deleteAllMarkers(cPtr);
	}

  public void deleteSelection() {
		waveformi.WVExecutive_deleteSelection(cPtr);
	}
	
	/**
	 * The ids are copied into a native LongSequence, and its pointer is passed along with the drop
	 * row and modifier bits.
	 */
	public void dropFromSimulation(Collection<Long> ids, int row, int modbits) {
    LongSequence idSeq = new LongSequence(ids);
    
		waveformi.WVExecutive_dropFromSimulation(cPtr, idSeq.getCPtr(), row, modbits);
	}
	
	public void dropFromWaveform(int row, int col, boolean toData) {
		waveformi.WVExecutive_dropFromWaveform(cPtr, row, col, toData);
	}
	
	public void executeMenuItem(int id, String par) {
		WaveformUtil.log("WaveformExecutive Menu Item: " + id + " " + par);
		waveformi.WVExecutive_executeMenuItem(cPtr, id, par);
	}

	public void expand(int row) {
		waveformi.WVExecutive_expand(cPtr, row);
	}
	
	/**
	 * Row indices go to native as an IntSequence.
	 */
	public void filterWaveObjects(List<Integer> nodeIndexSet) {
		IntSequence rowSet = new IntSequence(nodeIndexSet);
		waveformi.WVExecutive_filterWaveObjects(cPtr, rowSet.getCPtr());
	}
	
	/**
	 * Passes false and an empty string for the two extra native parameters. The result string
	 * comes straight from native.
	 */
	public String findNext(String par, boolean par2, boolean par3) {
		return waveformi.WVExecutive_findNext(cPtr, par, par2, false, par3, "");
	}
	
	public String findNextValue(String par1, String par2, int par3) {
		// The value searches also pass the application context pointer.
		return waveformi.WVExecutive_findNextValue(cPtr, par1, par2, par3, AppContext.getInstance().getCPtr(), "");
	}
	
	public String findPrevious(String par, boolean par2, boolean par3) {
		return waveformi.WVExecutive_findPrevious(cPtr, par, par2, false, par3, "");
	}
	
	public String findPreviousValue(String par1, String par2, int par3) {
		return waveformi.WVExecutive_findPreviousValue(cPtr, par1, par2, par3, AppContext.getInstance().getCPtr(), "");
	}
	
	/**
	 * Builds a findAll glob for a node. "_render" is appended only when hideSuffix is true and the
	 * name does not start with an underscore. Dots, brackets and parentheses in the name, but not
	 * in the prefix, then become underscores. Example: prefix "top", nodeName "a.b[0]" and
	 * hideSuffix true give "*top*a_b_0__render".
	 */
	public List<Integer> findNodeObjects(String prefix, String nodeName, boolean hideSuffix) {
		String nodeNamePattern = !hideSuffix || nodeName.startsWith("_") ? nodeName : nodeName + "_render";
		return findAll("*" + prefix + "*" + nodeNamePattern.replace('.', '_').replace('[', '_').replace(']', '_').replace('(', '_').replace(')', '_'), true, false);
	}
	
	/**
	 * Example: name "adder", type "entity" and version "3" give the glob "*adder*entity/3".
	 */
	public List<Integer> findDesignUnitObjects(String designUnitName, String designUnitType, String designUnitVersionId) {
		return findAll("*" + designUnitName + "*" + designUnitType + "/" + designUnitVersionId, true, false);
	}

	/**
	 * For data nets the pattern matches any group under /DataView/<pdb>/. For other nets it is
	 * only the exact name DataViewNet_<pdb>_group.
	 */
	public List<Integer> findDataViewGroups(String pdb, boolean isDataNet) {
		return findAll(isDataNet ? "/DataView/" + pdb + "/*_group" : "DataViewNet_" + pdb + "_group", true, false); 
	}
	
	public List<Integer> findTileGroups(String tileName) {
		return findAll("Tile_" + tileName + "_group", true, false); 
	}

	public List<Integer> findObjectsEndingWith(String name) {
		return findAll("*" + name, true, false); 
	}

	/**
	 * Runs a native search with par5 fixed to true in the fourth native position. Native writes
	 * the matching row indices into a fresh IntSequence, which is returned as a list.
	 */
	public List<Integer> findAll(String par1, boolean par2, boolean par3) {
		boolean par5 = true;
		IntSequence rowSet = new IntSequence();
		waveformi.WVExecutive_findAll(cPtr, par1, par2, par5, par3, rowSet.getCPtr());
		return rowSet.toList();
	}
	
	/**
	 * Native returns a menu description for the row, and the view's menu factory turns it into a
	 * MenuModel. This needs waveformView, so it cannot run after dispose; the value and waveform
	 * menus work the same way.
	 */
	public MenuModel getNameMenu(int wPos) {
		return waveformView.getMenuFactory().createMenu(waveformi.WVExecutive_getNameMenuData(cPtr, wPos, ""));
	}

	public MenuModel getValueMenu(int wPos) {
		return waveformView.getMenuFactory().createMenu(waveformi.WVExecutive_getValueMenuData(cPtr, wPos, ""));
	}

	public MenuModel getWaveformMenu(int xPos, int yPos) {
		return waveformView.getMenuFactory().createMenu(waveformi.WVExecutive_getWaveformMenuData(cPtr, xPos, yPos, ""));
	}

	public WVDialogs.WVAnalogSettings getAnalogSettings() {
		return WaveformUtil.parseAnalogSettings(waveformi.WVExecutive_getAnalogSettings(cPtr, ""));
	}
	
	public String getClipboardContent(boolean par) {
		return waveformi.WVExecutive_getClipboardContent(cPtr, par);
	}
	
	public String getClipboardMimeType() {
		return waveformi.WVExecutive_getClipboardMimeType(cPtr);
	}
	
	/**
	 * Native fills an IntSequence with the widths. The list holds as many entries as native wrote.
	 */
	public ArrayList<Integer> getColumnWidths() {
		IntSequence rowSet = new IntSequence();
		waveformi.WVExecutive_getColumnWidths(cPtr, rowSet.getCPtr());
		return rowSet.toList();
	}

	public String getCurrentWaveObjectValue() {
		return waveformi.WVExecutive_getCurrentWaveObjectValue(cPtr);
	}
	
	public String getSavedFilePath() {
		return savedFilePath;
	}
	
	public String getDragMimeType() {
		return waveformi.WVExecutive_getDragMimeType(cPtr);
	}
	
	public String getFileName() {
		return waveformi.WVExecutive_getFileName(cPtr);
	}

	public boolean getFloatingRulerOnState() {
		return waveformi.WVExecutive_getFloatingRulerOnState(cPtr);
	}
	
	/**
	 * Returns the current graphics frame as a stream, or null in three cases: native has no frame,
	 * the size call fails with the native unknown-exception text, or the bytes equal the last
	 * frame returned. Other exceptions propagate. The buffer is one byte longer than the reported
	 * size, and native copies arrSize bytes into it.
	 */
	public ByteArrayInputStream getGraphicsData() {
		long startTime = Clock.currentTimeMillis();

		int arrSize;
	    try {
	      arrSize = (int) waveformi.WVExecutive_getGraphicsDataSize(cPtr);
			if (arrSize == 0) {
				return null;
			}
	    } catch (Exception e) {
	        // Only this exact failure text is absorbed. It is matched against the exception's
	        // toString, so its wording matters.
	        if (e.toString().contains("Unknown exception occurred")) {
	          // the native call could not be completed; skip this update
	          return null;
	        }
	      throw e;
	    }

		byte[] dataArray = new byte[arrSize + 1];
		waveformi.WVExecutive_getGraphicsDataByteArray(cPtr, dataArray, arrSize);

		// The length test rejects quickly before the full byte comparison. On a match nothing is
		// stored or logged.
		if (lastGraphicsData != null 
				&& dataArray.length == lastGraphicsData.length && Arrays.equals(dataArray, lastGraphicsData)) {
			return null;
		}
		lastGraphicsData = dataArray;
		// Elapsed time is logged only for frames that are actually returned.
		WaveformUtil.log("WaveformExecutive.getGraphicsData: " + (Clock.currentTimeMillis() - startTime) + " ms");
		return WaveformUtil.toInputStream(dataArray);
	}
	
  public final int getHSBExtentAmount() {
    return waveformi.WVExecutive_getHSBExtentAmount(cPtr);
  }

  public final int getHSBMaximum() {
    return waveformi.WVExecutive_getHSBMaximum(cPtr);
  }

  public final int getHSBValue() {
    return waveformi.WVExecutive_getHSBValue(cPtr);
  }

  public final Dimension getViewportSize() {
    return viewportSize;
  }

	/**
	 * Native writes the formatted time into a StringSequence, which is read back as a single
	 * string.
	 */
	public String formatTime(long waveformTime) {
		StringSequence timeStr = new StringSequence();

		waveformi.WVExecutive_formatTime(cPtr, waveformTime, timeStr.getCPtr());
		
		return timeStr.getString();
	}

	public final Cursor getMouseCursor() {
		return WaveformUtil.toCursor(waveformi.WVExecutive_getMouseCursor(cPtr));
	}
	
	/**
	 * Follows the same size, fetch and compare steps as getGraphicsData, but without the exception
	 * handling. The bytes are parsed into a name tree instead of being streamed.
	 */
	public WVNameValue.WVNameTreeMessage getNameData() {
		int arrSize = (int)waveformi.WVExecutive_getNameDataSize(cPtr);
		if (arrSize == 0) {
			return null;
		}
		byte[] dataArray = new byte[arrSize + 1];
		waveformi.WVExecutive_getNameDataByteArray(cPtr, dataArray, arrSize);
		
		if (lastNameData != null 
				&& dataArray.length == lastNameData.length && Arrays.equals(dataArray, lastNameData)) {
			return null;
		}
		lastNameData = dataArray;
		return WaveformUtil.parseNameTree(dataArray);
	}

	/**
	 * Uses its own cache, lastAllObjectData, so it does not interfere with getNameData even though
	 * both parse a name tree.
	 */
	public WVNameValue.WVNameTreeMessage getAllObjectData() {
		int arrSize = (int)waveformi.WVExecutive_getAllObjectDataSize(cPtr);
		if (arrSize == 0) {
			return null;
		}
		byte[] dataArray = new byte[arrSize + 1];
		waveformi.WVExecutive_getAllObjectDataByteArray(cPtr, dataArray, arrSize);
		
		if (lastAllObjectData != null 
				&& dataArray.length == lastAllObjectData.length && Arrays.equals(dataArray, lastAllObjectData)) {
			return null;
		}
		lastAllObjectData = dataArray;
		return WaveformUtil.parseNameTree(dataArray);
	}
	
	/**
	 * Obtain the time for cursor 1
	 * @return the cursor 1 time text, or null if it is not set
	 */
	public String getCursor1Time() {
		// Tokenizes the state with expanded objects removed and returns the token after the
		// cursor1Time key. The validity check looks at a copy with the quotes stripped, but the
		// returned text is the token as splitJsonTokens produced it. Returns null when the key is
		// absent or its value is not valid.
		List<String> stateTokens = StringUtil.splitJsonTokens(getStateWithoutExpandedObjects());
		int i = 0;
		for (String token : stateTokens) {
			if (token.equals("cursor1Time")) {
				String cursor1ValStr = stateTokens.get(i + 1);
				return StringUtil.isValidValue(StringUtil.stripQuotes(cursor1ValStr)) ? cursor1ValStr : null;
			}
			++i;
		}
		return null;
	}
	
	/**
	 * @return the cursor 1 time in seconds, or -1 if it is not available
	 */
	public double getCursor1Seconds() {
		// Splits the getCursor1Time text at the first space into a number and a unit. Example: "10
		// ns" gives 10 and "ns", which Clock.toSeconds converts. A missing piece, an unparsable
		// number, an empty unit or a failed conversion each yield -1.
		String cursor1FormattedTime = getCursor1Time();
		if (!StringUtil.isNotEmpty(cursor1FormattedTime)) {
			return -1;
		}
		String[] timeTokens = cursor1FormattedTime.split(" ", 2);
		if (timeTokens.length != 2) {
			return -1;
		}
		String cursor1ValStr = timeTokens[0];
		cursor1ValStr = cursor1ValStr.trim();
		String cursorUnitStr = timeTokens[1];
		cursorUnitStr = cursorUnitStr.trim();
		
		Number cursor1Time = StringUtil.parseNumber(cursor1ValStr);
		if (cursor1Time == null) {
			return -1;
		}
		if (!StringUtil.isNotEmpty(cursorUnitStr)) {
			return -1;
		}
		double cursor1Seconds = -1;
		try {
			cursor1Seconds = Clock.toSeconds(cursor1Time.doubleValue(), cursorUnitStr);
		} catch(Exception xep) {
			return -1;
		}
		
	    return cursor1Seconds;
	}

	public String getCursor1Unit() {
	    // Runs the same checks as getCursor1Seconds, so a unit is returned only when the number
	    // part also parses; otherwise the result is null.
	    String cursor1FormattedTime = getCursor1Time();
	    if (!StringUtil.isNotEmpty(cursor1FormattedTime)) {
	      return null;
	    }
	    String[] timeTokens = cursor1FormattedTime.split(" ", 2);
	    if (timeTokens.length != 2) {
	      return null;
	    }
	    String cursor1ValStr = timeTokens[0];
	    cursor1ValStr = cursor1ValStr.trim();
	    String cursorUnitStr = timeTokens[1];
	    cursorUnitStr = cursorUnitStr.trim();

	    Number cursor1Time = StringUtil.parseNumber(cursor1ValStr);
	    if (cursor1Time == null) {
	      return null;
	    }
	    if (!StringUtil.isNotEmpty(cursorUnitStr)) {
	      return null;
	    }

	    return cursorUnitStr;
	  }
	
	/**
	 * Set the time for cursor1
	 */
	public void setCursor1Time(String toTime) {
		// Sends only when the new time is non-empty, a current cursor 1 time exists and the two
		// strings differ. The state sent is a partial object with toTime inserted as is; for
		// example "25 ns" gives {"cursor1Time":"25 ns"}.
		if (!StringUtil.isNotEmpty(toTime)) {
			return;
		}
		String curTime = getCursor1Time();
		if (!StringUtil.isNotEmpty(curTime)) {
			return;
		}
		if (curTime.equals(toTime)) {
			return;
		}

		String wvState = "{\"cursor1Time\":" + "\"" + toTime + "\"}";
		setState(wvState);
	}
	
	public WVPrefs.WVPrefsMessage getPrefsMessage() {
		// An empty native string means there are no preferences and gives null, which loadPrefs
		// treats as nothing to apply.
		String par = waveformi.WVExecutive_getPrefsMessage(cPtr, "");

		if (par.length() == 0) {
			return null;
		}
		return WaveformUtil.parsePrefsMessage(par);
	}
	
	public WVDialogs.WVRealSettings getRealSettings() {
		return WaveformUtil.parseRealSettings(waveformi.WVExecutive_getRealSettings(cPtr, ""));
	}
	
	public String getSelectedObjectRadix() {
		return waveformi.WVExecutive_getSelectedObjectRadix(cPtr);
	}

	public boolean getSnapToEdgesState() {
		return waveformi.WVExecutive_getSnapToEdgesState(cPtr);
	}

	public String getTitle() {
		// Returns "" while disposing or without a native object, which keeps toString, and the log
		// lines that use it, working after close.
		return cPtr == 0 || disposing ? "" : waveformi.WVExecutive_getTitle(cPtr);
	}

	public final int getTooltipInitialDelay() {
		return waveformi.WVExecutive_getTooltipInitialDelay(cPtr);
	}
	
	public final String getTooltipTextDelayed() {
		return waveformi.WVExecutive_getTooltipTextDelayed(cPtr);
	}
	
	public final String getTooltipTextImmediate() {
		return waveformi.WVExecutive_getTooltipTextImmediate(cPtr);
	}
	
	public WVNameValue.WVValueTreeMessage getValueData() {
		int arrSize = (int)waveformi.WVExecutive_getValueDataSize(cPtr);
		if (arrSize == 0) {
			return null;
		}
		byte[] dataArray = new byte[arrSize + 1];
		waveformi.WVExecutive_getValueDataByteArray(cPtr, dataArray, arrSize);
		
		if (lastValueData != null 
				&& dataArray.length == lastValueData.length && Arrays.equals(dataArray, lastValueData)) {
			return null;
		}
		lastValueData = dataArray;
		return WaveformUtil.parseValueTree(dataArray);
	}
	
	public final int getVSBExtentAmount() {
		return waveformi.WVExecutive_getVSBExtentAmount(cPtr);
	}

	public final int getVSBMaximum() {
		return waveformi.WVExecutive_getVSBMaximum(cPtr);
	}

	public final int getVSBValue() {
		return waveformi.WVExecutive_getVSBValue(cPtr);
	}
	
	public final String getWaveObjectTooltip(int wPos) {
		return waveformi.WVExecutive_getWaveObjectTooltip(cPtr, wPos);
	}
  
	public long getWcfg() {
		return waveformi.WVExecutive_getWcfg(cPtr);
	}

	public boolean hasScreenAssociation() {
		return waveformi.WVExecutive_hasScreenAssociation(cPtr);
	}

	public boolean hasSavedFilePath() {
		return StringUtil.isNotEmpty(savedFilePath);
	}
	
	public boolean hasFileName() {
		return StringUtil.isNotEmpty(getFileName());
	}

	public boolean hasMarker() {
		return waveformi.WVExecutive_hasMarker(cPtr);
	}
	
	public boolean hasWaveObjectSelection() {
		// Returns false while disposing without asking native.
		return !disposing && waveformi.WVExecutive_hasWaveObjectSelection(cPtr);
	}
	
	public void loadPrefs() {
		// Stores the parsed preferences. When none come back, the previous colors and
		// coloredObjects are kept.
		prefsMessage = getPrefsMessage();
		if (prefsMessage == null) {
			return;
		}

		applyColorPrefs();
	}
	
	public boolean isDisposing() {
		return disposing;
	}

	public String isFindValuePatternValid(String par1, String par2, int par3) {
		return waveformi.WVExecutive_isFindValuePatternValid(cPtr, par1, par2, par3, "");
	}

	public boolean isHSBNearMax() {
		return waveformi.WVExecutive_isHSBNearMax(cPtr);
	}

	public boolean isModified() {
		// Returns false while disposing or once cPtr is zero, so a closing configuration is never
		// reported as modified.
		return 	!disposing && (cPtr != 0 && waveformi.WVExecutive_isModified(cPtr));
	}

	public boolean isReadOnly() {
		return waveformi.WVExecutive_isReadOnly(cPtr);
	}
	
	public final boolean isScrollTimerOn() {
		return waveformi.WVExecutive_isScrollTimerOn(cPtr);
	}

	public boolean isVSBNearMax() {
		return waveformi.WVExecutive_isVSBNearMax(cPtr);
	}
	
	/****** Handle user events ******/
	public final void mouseLeftPressEvent(int xPos, int yPos, MouseEvent e) {
		waveformi.WVExecutive_mouseLeftPressEvent(cPtr, xPos, yPos, WaveformUtil.getMouseModifiers(e));
	}

	public final void mouseMoveEvent(int xPos, int yPos) {
		waveformi.WVExecutive_mouseMoveEvent(cPtr, xPos, yPos);
	}

	public void mouseReleaseEvent(int xPos, int yPos) {
		waveformi.WVExecutive_mouseReleaseEvent(cPtr, xPos, yPos);
	}
	
	public void mouseSelectEvent(int yPos) {
		// Without a mouse event, the selection is made with no key modifiers.
		waveformi.WVExecutive_mouseSelectEvent(cPtr, yPos, Theme.InputMode.KeyModifiedNone.code);
	}
	
	public void mouseSelectEvent(int yPos, MouseEvent e) {
		waveformi.WVExecutive_mouseSelectEvent(cPtr, yPos, WaveformUtil.getMouseModifiers(e));
	}
	
	public void moveBottom(KeyEvent e) {
		waveformi.WVExecutive_moveBottom(cPtr, WaveformUtil.getKeyModifiers(e));
	}

	public final void moveDivision() {
	}

	public final void moveDivisionLeft() {
		waveformi.WVExecutive_moveDivisionLeft(cPtr);
	}

	public final void moveDivisionLeftSelect() {
		waveformi.WVExecutive_moveDivisionLeftSelect(cPtr);
	}

	public final void moveDivisionRight() {
		waveformi.WVExecutive_moveDivisionRight(cPtr);
	}

	public final void moveDivisionRightSelect() {
		waveformi.WVExecutive_moveDivisionRightSelect(cPtr);
	}

	public void moveDown(KeyEvent e) {
		waveformi.WVExecutive_moveDown(cPtr, WaveformUtil.getKeyModifiers(e));
	}

	public final void moveEnd() {
		waveformi.WVExecutive_moveEnd(cPtr);
	}

	public final void moveEndSelect() {
		waveformi.WVExecutive_moveEndSelect(cPtr);
	}

	public final void moveLeft() {
		waveformi.WVExecutive_moveLeft(cPtr);
	}

	public final void moveLeftSelect() {
		waveformi.WVExecutive_moveLeftSelect(cPtr);
	}

	public void movePageDown(KeyEvent e) {
		waveformi.WVExecutive_movePageDown(cPtr, WaveformUtil.getKeyModifiers(e));
	}

	public final void movePageLeft() {
		waveformi.WVExecutive_movePageLeft(cPtr);
	}

	public final void movePageLeftSelect() {
		waveformi.WVExecutive_movePageLeftSelect(cPtr);
	}

	public final void movePageRight() {
		waveformi.WVExecutive_movePageRight(cPtr);
	}

	public final void movePageRightSelect() {
		waveformi.WVExecutive_movePageRightSelect(cPtr);
	}

	public void movePageUp(KeyEvent e) {
		waveformi.WVExecutive_movePageUp(cPtr, WaveformUtil.getKeyModifiers(e));
	}

	public final void moveRight() {
		waveformi.WVExecutive_moveRight(cPtr);
	}

	public final void moveRightSelect() {
		waveformi.WVExecutive_moveRightSelect(cPtr);
	}

	public final void moveStart() {
		waveformi.WVExecutive_moveStart(cPtr);
	}

	public final void moveStartSelect() {
		waveformi.WVExecutive_moveStartSelect(cPtr);
	}

	public void moveTop(KeyEvent e) {
		waveformi.WVExecutive_moveTop(cPtr, WaveformUtil.getKeyModifiers(e));
	}

	public void moveUp(KeyEvent e) {
		waveformi.WVExecutive_moveUp(cPtr, WaveformUtil.getKeyModifiers(e));
	}

	public final void nextMarker() {
		waveformi.WVExecutive_nextMarker(cPtr);
	}

	public final void nextTransition() {
		waveformi.WVExecutive_nextTransition(cPtr);
	}

	public final void nextTransitionSelect() {
		waveformi.WVExecutive_nextTransitionSelect(cPtr);
	}

	public String onGotoTime(String gotoTime) {
	    return waveformi.WVExecutive_onGotoTime(cPtr, gotoTime, "");
	}
	
	public void onSnapToEdges() {
		waveformi.WVExecutive_onSnapToEdges(cPtr);
	}

	public void paste(String content, boolean append) {
		waveformi.WVExecutive_paste(cPtr, content, append);
	}
	
	public final void previousMarker() {
		waveformi.WVExecutive_previousMarker(cPtr);
	}
	 
	public final void previousTransition() {
		waveformi.WVExecutive_previousTransition(cPtr);
	}

	public final void previousTransitionSelect() {
		waveformi.WVExecutive_previousTransitionSelect(cPtr);
	}

	public void processModelEvent(long calendarPtr) {
		waveformi.WVExecutive_processModelEvent(cPtr, calendarPtr);
	}
	
	public void renameWaveObject(int id, String newName) {
		waveformi.WVExecutive_renameWaveObject(cPtr, id, newName);
	}
	
	public void resetPrefs() {
		// Native resets first, then loadPrefs reloads so the Java colors follow the reset values.
		waveformi.WVExecutive_resetPrefs(cPtr);
		loadPrefs();
	}

	public void restoreWcfg() {
		waveformi.WVExecutive_restoreWcfg(cPtr);
	}
	
	public void save(String filePath) {
    // The path is recorded after the native save returns. If that call throws, savedFilePath keeps
    // its earlier value.
    waveformi.WVExecutive_save(cPtr, filePath);
		this.savedFilePath = filePath;
	}
	
	public final void scrollDown(int amount) {
		waveformi.WVExecutive_scrollDown(cPtr, amount);
	}

	public final void scrollHSBTo(int wValue) {
		waveformi.WVExecutive_scrollHSBTo(cPtr, wValue);
	}
	
	public final void scrollLeft(int dir) {
		waveformi.WVExecutive_scrollLeft(cPtr, dir);
	}
	
	public final void scrollPageDown() {
		waveformi.WVExecutive_scrollPageDown(cPtr);
	}
	
	public final void scrollPageLeft() {
		waveformi.WVExecutive_scrollPageLeft(cPtr);
	}

	public final void scrollPageRight() {
		waveformi.WVExecutive_scrollPageRight(cPtr);
	}
	
	public final void scrollPageUp() {
		waveformi.WVExecutive_scrollPageUp(cPtr);
	}
	
	public final void scrollRight(int dir) {
		waveformi.WVExecutive_scrollRight(cPtr, dir);
	}

	public final void scrollTimerEvent() {
		waveformi.WVExecutive_scrollTimerEvent(cPtr);
	}
	
	public final void scrollUp(int dir) {
		waveformi.WVExecutive_scrollUp(cPtr, dir);
	}
	
	public final void scrollVSBTo(int wValue) {
		waveformi.WVExecutive_scrollVSBTo(cPtr, wValue);
	}
	
	public void selectAllWaveObjects() {
		waveformi.WVExecutive_selectAllWaveObjects(cPtr);
	}
	
	public void selectFocusWaveObject(KeyEvent e) {
		waveformi.WVExecutive_selectFocusWaveObject(cPtr, WaveformUtil.getKeyModifiers(e));
	}

	public void setAnalogSettings(WVDialogs.WVAnalogSettings par) {
		// The protobuf settings are serialized before crossing to native; getAnalogSettings parses
		// them back.
		waveformi.WVExecutive_setAnalogSettings(cPtr, ProtoSerializer.serialize(par));
	}

	public void setColumnWidths(int wPos1, int wPos2) {
		// Native receives three values: the two widths and a trailing 0.
		IntSequence rowSet = new IntSequence();
		rowSet.add(wPos1);
		rowSet.add(wPos2);
		rowSet.add(0);
		waveformi.WVExecutive_setColumnWidths(cPtr, rowSet.getCPtr());
	}

	public final void setCurrentWcfg() {
		// The log line calls toString, which is getTitle.
		WaveformUtil.log("WaveformExecutive.setCurrentWcfg: " + this);
		waveformi.WVExecutive_setCurrentWcfg(cPtr);
	}

	public void setSavedFilePath(String fileName) {
		this.savedFilePath = fileName;
	}

	public void setFloatingRulerOnState(boolean onState) {
		waveformi.WVExecutive_setFloatingRulerOnState(cPtr, onState);
	}
	
	public void setPrefsMessage(String par) {
		// Native applies the message before loadPrefs reads it back, so the Java colors reflect
		// what native now reports, not the raw string.
		waveformi.WVExecutive_setPrefsMessage(cPtr, par);
		loadPrefs();
	}

	public void setRealSettings(WVDialogs.WVRealSettings par) {
		waveformi.WVExecutive_setRealSettings(cPtr, ProtoSerializer.serialize(par));
	}
	
	public void setRowHeight(int wPos, int height) {
		waveformi.WVExecutive_setHeight(cPtr, wPos, height);
	}
	public void setSnapToEdgesState(boolean onState) {
		waveformi.WVExecutive_setSnapToEdgesState(cPtr, onState);
	}

	public final void setViewportSize(int x, int y) {
		// Skipped when there is no native object or while disposing. Where the environment needs
		// padding, 500 is added to the height before the size is both stored and sent, and an
		// unchanged size is not resent. Example: with padding, 800x600 becomes 800x1100, and a
		// repeat call with 800x600 returns early because the stored size already matches.
		if  (cPtr == 0 || disposing) {
			return;
		}

		if  (AppEnvironment.needsViewportPadding()) {
			y += 500;
		}

		Dimension newV = new Dimension(x, y);
		if  (newV.equals(viewportSize)) {
			return;
		}

		viewportSize = newV;
		waveformi.WVExecutive_setViewportSize(cPtr, x, y);
	}
	
	public void setPrefsFile(String fileName) {
		waveformi.WVExecutive_setPrefsFile(cPtr, fileName);
	}

	/**
	 * A single row is sent as a one-element set.
	 */
	public void setWaveObjectSelection(int yPos) {
		IntSequence rowSet = new IntSequence();
		rowSet.add(yPos);
		waveformi.WVExecutive_setWaveObjectSelection(cPtr, rowSet.getCPtr());
	}
	
	public void setWaveObjectSelection(List<Integer> nodeIndexSet) {
		IntSequence rowSet = new IntSequence();
		// A null list is sent as an empty set.
		if (nodeIndexSet != null) {
			for (int yPos : nodeIndexSet) {
				rowSet.add(yPos);
			}
		}
		waveformi.WVExecutive_setWaveObjectSelection(cPtr, rowSet.getCPtr());
	}

	public void selectWaveObject(int yPos) {
		waveformi.WVExecutive_selectWaveObject(cPtr, yPos);
	}

	public final void swapCursors() {
		waveformi.WVExecutive_swapCursors(cPtr);
	}
	
	public void getTransition(int yPos, ArrayList<String> namePair, ArrayList<String> valuePair) {
		// Native fills two StringSequences, which are appended to the caller's lists; entries
		// already there are kept.
		StringSequence names = new StringSequence();
		StringSequence values = new StringSequence();

		waveformi.WVExecutive_getTransition(cPtr, yPos, names.getCPtr(), values.getCPtr());
		namePair.addAll(names.getStrings());
		valuePair.addAll(values.getStrings());
	}
	
	@Override
	public String toString() {
		return getTitle();
	}

	public final void clearSelection() {
		clearWaveObjectSelection();
	}
	
	
	/**** Zoom methods *************************************************************************************************/
	
	/** Adds the named signals (a Tcl list); expressionList tells they are expressions. */
	public void addSignals(String signals, boolean expressionList) {
		waveformi.WVExecutive_addSignals(cPtr, signals, expressionList);
	}

	public void cut() {
		waveformi.WVExecutive_cut(cPtr);
	}

	/** Moves the main cursor to the left edge of the visible time range. */
	public final void moveCursorHome() {
		waveformi.WVExecutive_moveCursorHome(cPtr);
	}

	/** Moves the main cursor to the right edge of the visible time range. */
	public final void moveCursorEnd() {
		waveformi.WVExecutive_moveCursorEnd(cPtr);
	}

	/** As moveCursorHome, extending the time selection. */
	public final void extendCursorHome() {
		waveformi.WVExecutive_extendCursorHome(cPtr);
	}

	/** As moveCursorEnd, extending the time selection. */
	public final void extendCursorEnd() {
		waveformi.WVExecutive_extendCursorEnd(cPtr);
	}

	/** Selects the next object whose name matches; the selected object ids, empty when none. */
	public List<Integer> findNextByName(String text, boolean matchCase, boolean wholeName) {
		IntSequence rowSet = new IntSequence();
		waveformi.WVExecutive_findNextByName(cPtr, text, matchCase, wholeName, rowSet.getCPtr());
		return rowSet.toList();
	}

	/** Selects the previous object whose name matches; the selected object ids, empty when none. */
	public List<Integer> findPreviousByName(String text, boolean matchCase, boolean wholeName) {
		IntSequence rowSet = new IntSequence();
		waveformi.WVExecutive_findPreviousByName(cPtr, text, matchCase, wholeName, rowSet.getCPtr());
		return rowSet.toList();
	}

	/**
	 * Uses the same native call as getHSBMaximum; the Horizontal getters mirror the HSB ones.
	 */
	public final int getHorizontalMaximum() {
		return waveformi.WVExecutive_getHSBMaximum(cPtr);
	}

	public final int getHorizontalValue() {
		return waveformi.WVExecutive_getHSBValue(cPtr);
	}

	public final int getHorizontalVisibleAmount() {
		return waveformi.WVExecutive_getHSBExtentAmount(cPtr);
	}

	/** The names of the selected objects, one a line. */
	public String getSelectedNamesText() {
		return waveformi.WVExecutive_getSelectedNamesText(cPtr);
	}

	/** Appends every transition of the object: the times to transitions, the values to values. */
	public void getSignalValues(int waveObjectId, ArrayList<String> transitions, ArrayList<String> values) {
		// As in getTransition, the caller's lists are appended to, not cleared.
		StringSequence times = new StringSequence();
		StringSequence valueSet = new StringSequence();
		waveformi.WVExecutive_getSignalValues(cPtr, waveObjectId, times.getCPtr(), valueSet.getCPtr());
		transitions.addAll(times.getStrings());
		values.addAll(valueSet.getStrings());
	}

	/** Scrolls the view so the main cursor is in sight. */
	public final void goToCursor() {
		waveformi.WVExecutive_goToCursor(cPtr);
	}

	/** Asks for a time to move the main cursor to. */
	public final void goToTime() {
		waveformi.WVExecutive_goToTime(cPtr);
	}

	public boolean isAntialiasingEnabled() {
		return waveformi.WVExecutive_isAntialiasingEnabled(cPtr);
	}

	/** Whether the waveform takes mouse and key input; false while the simulation runs. */
	public boolean isInteractive() {
		return waveformi.WVExecutive_isInteractive(cPtr);
	}

	/** Whether the simulation behind the waveform is running. */
	public boolean isRunning() {
		return waveformi.WVExecutive_isRunning(cPtr);
	}

	public boolean isRowMode() {
		return waveformi.WVExecutive_isRowMode(cPtr);
	}

	public void setRowMode(boolean rowMode) {
		waveformi.WVExecutive_setRowMode(cPtr, rowMode);
	}

	public boolean isShowDiff() {
		return waveformi.WVExecutive_isShowDiff(cPtr);
	}

	public void setShowDiff(boolean showDiff) {
		waveformi.WVExecutive_setShowDiff(cPtr, showDiff);
	}

	/** Selects the object clicked in the name or value list, with the modifiers of the click. */
	public void onWaveObjectClicked(int waveObjectId, MouseEvent e) {
		waveformi.WVExecutive_onWaveObjectClicked(cPtr, waveObjectId, WaveformUtil.getMouseModifiers(e));
	}

	/** Loads the waveform configuration file into this waveform. */
	public void openConfiguration(String filePath) {
		waveformi.WVExecutive_openConfiguration(cPtr, filePath);
	}

	/** Brings the configuration up to date before it is saved. */
	public void prepareSave() {
		waveformi.WVExecutive_prepareSave(cPtr);
	}

	/** Makes the object the first one shown. */
	public void setTopObjectId(int waveObjectId) {
		waveformi.WVExecutive_setTopObjectId(cPtr, waveObjectId);
	}

	/** Shows only the given objects, in the given order. */
	public void setVisibleObjectIds(List<Integer> waveObjectIds) {
		IntSequence ids = new IntSequence();
		// Ids are copied into the native sequence in list order.
		for (Integer id : waveObjectIds) {
			ids.add(id);
		}
		waveformi.WVExecutive_setVisibleObjectIds(cPtr, ids.getCPtr());
	}

	/** Whether a unit step of the horizontal scroll bar pages instead. */
	public boolean useHorizontalPaging() {
		return waveformi.WVExecutive_useHorizontalPaging(cPtr);
	}

	/** Whether a unit step of the vertical scroll bar pages instead. */
	public boolean useVerticalPaging() {
		return waveformi.WVExecutive_useVerticalPaging(cPtr);
	}

	public final void zoomFull() {
		waveformi.WVExecutive_zoomFull(cPtr);
	}

	public final void zoomIn(int dir) {
		waveformi.WVExecutive_zoomIn(cPtr, dir);
	}
	
	public final void zoomOut(int dir) {
		waveformi.WVExecutive_zoomOut(cPtr, dir);
	}
	
	public final void zoomToSelection()	{
		waveformi.WVExecutive_zoomToSelection(cPtr);
	}

	public void zoomRange(long fromTime, long toTime, boolean ns) {
	    // Times are sent as text with a unit suffix: ns when ns is true, otherwise ps. Example:
	    // 100 to 250 with ns true sends "100ns" and "250ns".
	    waveformi.WVExecutive_zoomRange(cPtr, Long.toString(fromTime) + (ns?"ns":"ps"), Long.toString(toTime) + (ns?"ns":"ps"));
	}

	public void loadZoomSettings() {
	    waveformi.WVExecutive_loadZoomSettings(cPtr);
	}

	public void highlightWaveItem(int signalHt, long waveformTime, boolean ns) {
	    // The time is sent as number-plus-unit text, the same way zoomRange does it.
	    waveformi.WVExecutive_hightlightWaveItem(cPtr, signalHt, Long.toString(waveformTime) + (ns?"ns":"ps"));
	}

	public void scrollTo(int destXPos) {
	    waveformi.WVExecutive_scrollTo(cPtr, destXPos);       
	}

	public void clearHighlightWaveItem() {
	    waveformi.WVExecutive_clearHighlightWaveItem(cPtr);   
	}

    /**** Wave preferences methods *************************************************************************************************/

    private void applyColorPrefs() {
        // Requires prefsMessage to be non-null, which loadPrefs ensures before calling. The old
        // background is kept so the end of the method can decide whether the view must recolor.
        final Color savedValuePaneBackgroundColor = nameValueBackgroundColor;
        WVPrefs.WVColorPrefs wvColorPrefs = prefsMessage.getColorPrefs();
        coloredObjects = new ArrayList<Pair2<String, Color>>(wvColorPrefs.getColoredObjectsCount());
        // All three colors are cleared, so only the first matching entry in the list sets each
        // one. A description missing from the preferences leaves its color null.
        nameValueBackgroundColor = null;
        nameValueTextColor = null;
        waveformTextColor = null;
        for (WVPrefs.WVColoredObject coloredObject : wvColorPrefs.getColoredObjectsList()) {
            // Descriptions match without regard to case, and the RGB components build an opaque
            // Color.
            Pair2<String, Color> colorPair = new Pair2<String, Color>(coloredObject.getDescription(), new java.awt.Color(coloredObject.getRed(), coloredObject.getGreen(), coloredObject.getBlue()));
            coloredObjects.add(colorPair);
            if (nameValueBackgroundColor == null && colorPair.getFirst().equalsIgnoreCase("Name/Value Area Background")) {
                nameValueBackgroundColor = colorPair.getSecond();
            }
            if (nameValueTextColor == null && colorPair.getFirst().equalsIgnoreCase("Name/Value Area Text")) {
                nameValueTextColor = colorPair.getSecond();
            }
            if (waveformTextColor == null && colorPair.getFirst().equalsIgnoreCase("Waveform Text")) {
                waveformTextColor = colorPair.getSecond();
            }
        }
        
        // Only a changed background triggers updateColors; text color changes alone do not.
        if (!Objects.equals(savedValuePaneBackgroundColor, nameValueBackgroundColor)) {
          waveformView.contentPane.updateColors();
        }
    }
    
	/**
	 * Sends native the default row height, then the font height and the width of "A", then the
	 * full metrics. The row height is the Swing tree row height plus one, so 16 gives 17.
	 */
	public static void initFontMetrics() {
	    int h = UIManager.getDefaults().getInt("Tree.rowHeight") + 1;

	    setDefaultRowHeight(h);

	    // Pass the default font metrics to the native view
	    FontMetrics metrics = Toolkit.getDefaultToolkit().getFontMetrics(ComponentUtils.getDefaultFont());
	    int width = SwingUtilities.computeStringWidth(metrics, "A");
	    setFontHeightAndWidth(metrics.getHeight(), width);

	    setFontMetrics(metrics);
	}
    
	public static void newWcfg() {
		waveformi.WVExecutive_newWcfg();
	}

	public static void openWcfg(String fileName) {
		waveformi.WVExecutive_openWcfg(fileName);
	}
	
	public static void setTopMargin(int yPos) {
		waveformi.WVExecutive_setTopMargin(yPos);
	}	

	private static void setDefaultRowHeight(int h) {
		waveformi.WVExecutive_setDefaultRowHeight(h);
	}

	private static void setFontMetrics(FontMetrics metrics) {
		// The height is scaled when ComponentUtils reports scaling. Width, ascent, descent and
		// font size are sent unscaled.
		int height = metrics.getHeight();

		int fontSize = metrics.getFont().getSize();
		if (ComponentUtils.isScaled()) {
			height = ComponentUtils.scaleFloat(height);
		}
		int ascent = metrics.getAscent();
		int descent = metrics.getDescent();

		int width = SwingUtilities.computeStringWidth(metrics, "A");
				
		waveformi.WVExecutive_setFontMetrics(height, width, fontSize, ascent, descent);		
	}

	private static void setFontHeightAndWidth(int height, int width) {
		// Only the height is scaled here as well; the width is passed as measured.
		if (ComponentUtils.isScaled()) {
			height = ComponentUtils.scaleFloat(height);
		}
		waveformi.WVExecutive_setFontHeightAndWidth(height, width);
	}
}
