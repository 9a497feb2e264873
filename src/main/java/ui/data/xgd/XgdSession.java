/*
 * Holds everything one loaded drawing needs: the loader built from a file, zip entry or stream,
 * the renderer, draw controller and hit tester that are each built with this session, plus the
 * lookup sets and the per-traversal selection state they read and write. A load method records the
 * source and builds those four helpers, and loadDevices then fills the device array once
 * deviceTable is set. The shown draw and query paths call clearState first, then set scope, tile
 * or selected layer during the traversal, which the key checks read back. cleanup detaches the
 * macros, empties the sets, maps and lists, and drops its references to them.
 */
package ui.data.xgd;

import java.awt.Graphics2D;
import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import ui.data.device.oracle.DeviceGrid;
import ui.data.drawing.cell.calltable.CallTable;
import ui.data.xgd.cell.node.device.DeviceEntry;
import ui.data.xgd.drawing.element.layer.DeviceElement;
import ui.data.xgd.drawing.structure.layer.Layer;
import ui.data.xgd.cell.node.macro.CountNode;
import ui.data.xgd.drawing.structure.macro.Macro;
import ui.data.xgd.convert.DeviceRenderHelper;
import ui.data.xgd.nav.DrawController;
import ui.data.xgd.nav.HitTester;
import ui.data.xgd.nav.ViewClipper;
import ui.data.render.paint.ComponentModel;
import ui.data.render.paint.Painter2;
import ui.data.xgd.model.proto.DeviceRecord;
import ui.data.xgd.table.records.DeviceTable;
import ui.data.xgd.model.proto.ViewInfo;
import ui.frmwork.Named;
import ui.frmwork.canvas.Overlay;
import ui.utils.AppEnvironment;
import ui.utils.check.FileUtils3;
import ui.utils.collect.TagBuffer;
import ui.utils.system.memory.HeapAnalyzer;
import ui.utils.system.memory.MemoryUtils;
import ui.utils.time.Clock;

public final class XgdSession
implements Named
{
	//=====================< Owner info>=======================================
	public String m_name;												// The filename or a tag (stream etc)
	public DeviceGrid device;
	public Overlay owner;

	//===========================================================================
	private boolean initialized;										// True if an Xgd file has been loaded
	private File file;															// The Xgd file (if this is a file session)

	//===========================================================================
	public TagBuffer cache = new TagBuffer(1000);

	//===========================================================================
	public HashSet<Long> enabledKeys = new HashSet<Long>(10000);
	/**
	 * Not created here; the key checks below need them assigned before use.
	 */
	public HashSet<Long> visibleKeys;
	public HashSet<Long> selectableKeys;

	// =====< Disp Data >=========================================================

	// Control Data (Xgd dependent)
	public HashMap<String,Integer>nameIndex;
	/**
	 * Indexed by macro id, as selectTileType and the hit tester's call-table lookup both do.
	 */
	public Macro[] macros;																		// The traversable node structure
	/**
	 * Filled by loadDevices with each entry stored at its own id, so ids must fall within 0 to
	 * record count minus one.
	 */
	private DeviceEntry[] devices;
	/**
	 * Null until loadDevices runs, so the device accessors below must not be called before it.
	 */
	public Integer currentDeviceIndex;
	/**
	 * Initial capacity only; the set grows past 100.
	 */
	public HashSet<Short> enabledIds = new HashSet<Short>(100);

	// Metadata
	public List<List<CallTable>>elementGroups;

	public Painter2 renderer;

	public DrawController drawController;
	public HitTester hitTester;
	/** Resolves selections that the macro tables cannot; the session's hit tester. */
	public HitTester fallbackRenderer;
	public ViewClipper clipper = new ViewClipper(this);
	public DeviceTable deviceTable;
	public CountNode loader;
	public ComponentModel selection;

	// DrawContext properties
	public boolean inRedraw;
	public Integer scope;
	public Layer currentSelection;
	public Macro currentMacro;
	public Integer selectedLayer;
	public Integer firstIndex;
	public Integer lastIndex;
	/** The tile selected for a lookup, and which layers of its macro show. */
	public int currentTile = -1;
	public boolean[] currentLayers;

	public List<DeviceElement>pendingItems;

	// ===========================
	// ==== Constructors etc. ====
	// ===========================
	public XgdSession(String name)
	{
		m_name = name;
	}

	public XgdSession(String name, Overlay parent)
	{
		m_name = name;
		owner = parent;
	}

	/**
	 * Detaching comes first, while the macro array is still set, and collections are emptied
	 * before their fields are nulled. Afterwards loader, renderer and hit tester are null, so any
	 * method reaching them needs a fresh load.
	 */
	public final void cleanup()
	{
		if (macros != null)
		{
			for (Macro macro : macros)
				macro.detach(this);
		}
		if (cache != null)
			cache.clear();
		if (enabledKeys != null)
			enabledKeys.clear();
		if (visibleKeys != null)
			visibleKeys.clear();
		if (selectableKeys != null)
			selectableKeys.clear();
		if (nameIndex != null)
			nameIndex.clear();

		if (elementGroups != null)
			elementGroups.clear();

		if (enabledIds != null)
			enabledIds.clear();

		if (selection != null)
			selection.cleanup();

		if (renderer != null)
			renderer.cleanup();
		if (loader != null)
			loader.cleanup();

		if (hitTester != null)
			hitTester.cleanup();

		if (pendingItems != null)
			pendingItems.clear();

		macros = null;
		enabledIds = null;
		elementGroups = null;
		cache = null;
		enabledKeys = null;
		nameIndex = null;
		visibleKeys = null;
		selectableKeys = null;
		currentSelection = null;
		currentMacro = null;
		selectedLayer = null;
		firstIndex = null;
		lastIndex = null;
		scope = null;
		selection = null;
		deviceTable = null;
		file = null;
		devices = null;
		owner = null;
		loader = null;
		drawController = null;
		hitTester = null;
		fallbackRenderer = null;
		currentLayers = null;
		renderer = null;
		loader = null;
		pendingItems = null;

		DeviceRenderHelper.debugPrint("Xgd Disposed");
}

	// Return true if the given id is the selected layer
	public boolean isSelectedLayer(Integer gid)
	{
		// A null selected layer never matches, even a null id.
		return ((selectedLayer != null) && selectedLayer.equals(gid));
	}

	public Layer getSelection()
	{
		return currentSelection;
	}

	public Macro getCurrentItem()
	{
		return currentMacro;
	}

	// Access methods
	public final Graphics2D getGraphics()
	{
		// Needs a load to have created the renderer.
		return renderer.getGraphics();
	}

	public final Macro getItem(final int index)
	{
		return macros[index];
	}

	@Override
	public String getName()
	{
		return m_name;
	}

	public final File getFile()
	{
		return file;
	}

	public final ViewInfo getCurrentDeviceInfo()
	{
		return devices[currentDeviceIndex].getViewInfo();
	}

	public final boolean hasCurrentDevice()
	{
		// Checks the array but not the index, so currentDeviceIndex must already be set.
		return (devices != null) && (devices[currentDeviceIndex] != null);
	}

	public final boolean isKeyEnabled(final int index)
	{
		// An empty set enables every key. Otherwise the key packs scope in the high 32 bits and
		// index in the low 32: scope 3, index 5 gives (3 << 32) | 5 = 12884901893. Scope must be
		// set, since a null Integer fails on unboxing, and index must be non-negative, since a
		// negative int sign-extends over the high bits.
		return (enabledKeys.isEmpty() ||	enabledKeys.contains(((long)(this.scope) << 32) | index));
	}

	public final boolean isVisible(final int index)
	{
		// Same packing as isKeyEnabled, but an empty set makes nothing visible.
		return visibleKeys.contains(((long)(scope) << 32) | index);
	}

	public final boolean isSelectable(final int index)
	{
		// With no scope the high word is all ones, so index 7 looks up 0xFFFFFFFF00000007, keeping
		// unscoped keys apart from scope 0.
		return (scope == null)
					?	selectableKeys.contains((-1L << 32) | (long)index)
					:	selectableKeys.contains(((long)scope << 32) | index);
	}

	public boolean isInitialized()
	{
		return initialized;
	}

	/**
	 * Returns true for any non-null file once loading has run; the result of initLoader is not
	 * passed on.
	 */
	public final boolean loadFile(final File filename)
	{
		if (filename == null)
			return false;

		if (AppEnvironment.isVerbose())
			AppEnvironment.printLine("Xgd load filename: " + FileUtils3.displayName(filename));

		// Memory is checked both before and after building the loader, so the load is bracketed on
		// each side.
		MemoryUtils.checkMemory(true);

		file = filename;

		final long startTime = Clock.now();
		initLoader(filename, null);
		// Logs the load time only when it passes the 0.5 threshold.
		HeapAnalyzer.logElapsedIfOver(("Xgd.load filename: " + FileUtils3.displayName(filename)), startTime, 0.5f);

		MemoryUtils.checkMemory(true);

		DeviceRenderHelper.debugPrint("Xgd Instantiated: " + FileUtils3.displayName(filename));

		return true;
	}

	/**
	 * Like loadFile, but reads the named zip entry and also records the device grid.
	 */
	public final boolean loadFileEntry(final File filename, String zipEntry, DeviceGrid device)
	{
		if (filename == null)
			return false;

		if (AppEnvironment.isVerbose())
			AppEnvironment.printLine("Xgd load filename: " + FileUtils3.displayName(filename) + "; ZipEntry: " + zipEntry);

		MemoryUtils.checkMemory(true);

		file = filename;
		this.device = device;

		final long startTime = Clock.now();
		initLoader(filename, zipEntry);
		HeapAnalyzer.logElapsedIfOver(("Xgd.load filename: " + FileUtils3.displayName(filename) + "; ZipEntry: " + zipEntry), startTime, 0.5f);

		MemoryUtils.checkMemory(true);

		DeviceRenderHelper.debugPrint("Xgd Instantiated: " + FileUtils3.displayName(filename) + "; ZipEntry: " + zipEntry);

		return true;
	}

	public final boolean loadStream(final InputStream in)
	{
		if (in == null)
			return false;

		initStream(in);

		return true;
	}

	public final void loadDevices()
	{
		// An absent or empty table leaves the devices array and current index untouched.
		if ((deviceTable == null) || (deviceTable.getRecordCount() == 0))
		{
			return;
		}
		devices = new DeviceEntry[deviceTable.getRecordCount()];

		for (final DeviceRecord blockRec : deviceTable.getRecords())
		{
			final DeviceEntry entry = new DeviceEntry(blockRec);

			// Placement is by id, not by record order.
			devices[entry.getId()] = entry;
		}

		currentDeviceIndex = deviceTable.getCurrentIndex();
	}

	public final void refreshDevice()
	{
		devices[currentDeviceIndex].refresh();
	}

	/**
	 * Clears the traversal state and also resets the renderer, unlike clearState alone.
	 */
	public void reset()
	{
		clearState();
		if (renderer != null)
			renderer.reset();
	}

	/**
	 * Drops only per-traversal state; currentTile and currentLayers are kept.
	 */
	public final void clearState()
	{
		currentSelection = null;
		currentMacro = null;
		firstIndex = null;
		lastIndex = null;
		selectedLayer = null;
		scope = null;
	}

	public final void setGroups(final List<List<CallTable>> groups)
	{
		elementGroups = groups;
	}

	public final void setSelectedLayer(final int index)
	{
		selectedLayer = Integer.valueOf(index);
	}

	public final void setOwner(final Overlay owner)
	{
		this.owner = owner;
		// Without a renderer the owner is only stored.
		if (renderer != null)
			renderer.setViewport(owner);
		}

	public final void draw(final Graphics2D g2)
	{
		// Hands the graphics to the renderer; no painting happens here.
		renderer.setGraphics(g2);
	}

	public final void setScope(final int scopeNo)
	{
		// Autoboxed, so the key checks can tell a set scope from a null one.
		scope = scopeNo;
	}

	/**
	 * Makes the tile the scope of the lookups that follow.
	 */
	public final void selectTile(final int tileIndex)
	{
		// Both fields get the same index, so the key checks that follow pack the tile index into
		// the high word.
		currentTile = tileIndex;
		scope = tileIndex;
	}

	/**
	 * Makes the macro that draws the tile the current macro, as the key its call registered in
	 * the cache names it (the macro id sits in the low 16 bits). Unknown tiles leave it as it is.
	 */
	public final void selectTileType(final int tileIndex)
	{
		// Only Long entries count; a missing cache or a non-Long value returns early.
		final Object key = (cache != null) ? cache.get(tileIndex) : null;
		if (!(key instanceof Long) || macros == null)
			return;
		// Masking keeps the id between 0 and 65535: a key of 0x20005 gives macro 5, used only when
		// below macros.length.
		final int macroId = (int) (((Long) key).longValue() & 0xFFFF);
		if (macroId < macros.length)
			currentMacro = macros[macroId];
	}

	public final void selectDevice(final String deviceName)
	{
		// Linear search: the first entry with a matching name wins, and no match leaves the index
		// and view unchanged. Devices and owner must both be set.
		for (DeviceEntry device : devices)
		{
			if (device.getName().equals(deviceName))
			{
				currentDeviceIndex = device.getId();
				owner.refreshView();
				return;
			}
		}
	}

	/**
	 * Swaps only the loader and keeps the renderer, controller and hit tester, so a load must
	 * already have created the loader.
	 */
	public final boolean replaceStream(final InputStream in)
	{
		if (in == null)
			return false;

		loader.cleanup();

		loader = new CountNode(this, in);

		return true;
	}

	/**
	 * Always builds the renderer, loader, draw controller and hit tester in this order, with
	 * fallbackRenderer pointing at that same hit tester.
	 */
	private boolean initLoader(final File filename, String zipEntry)
	{
		if (filename == null && zipEntry == null)
			return false;

		renderer = new Painter2(this);
		loader = new CountNode(this, filename, zipEntry);
		drawController = new DrawController(this);
		hitTester = new HitTester(this);
		fallbackRenderer = hitTester;

		initialized = true;
		return true;
	}

	/**
	 * The stream version of initLoader, building the same helpers around a stream loader.
	 */
	private boolean initStream(final InputStream in)
	{
		if (in == null)
			return false;

		renderer = new Painter2(this);
		loader = new CountNode(this, in);
		drawController = new DrawController(this);
		hitTester = new HitTester(this);
		fallbackRenderer = hitTester;

		initialized = true;
		return true;
	}
}
