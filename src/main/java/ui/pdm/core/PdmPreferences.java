/*
 * Holds PDM user preferences on top of the ColorScheme persistence machinery and adds one piece of
 * its own state: a list of recent project paths. The list is created in initViews and read from
 * its XML node in shouldSkip. It is written back under the same key in writeXmlExtras and exposed
 * or replaced through getNamedList and putNamedList. Most other ColorScheme hooks are empty or
 * return null here. The public helpers wrap base getters and setters, and the setters call
 * saveIfEnabled after each change.
 */
package ui.pdm.core;

import java.io.BufferedWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import ui.frmwork.ColorScheme;
import ui.frmwork.ColorStyle;
import ui.frmwork.MetricBinGroup;

public final class PdmPreferences extends ColorScheme
{
	public static final String LAST_DIRECTORY_OPEN_KEY = "PDM_LAST_DIRECTORY_OPEN";
	public static final String DEFAULT_DIRECTORY_KEY = "PDM_DEFAULT_DIRECTORY_PREFERENCE";
	public static final String CONFIRM_CLOSE_KEY = "PDM_CONFIRM_CLOSE_PREFERENCE";
	public static final String MAX_RECENT_PROJECTS_COUNT_KEY = "PDM_MAX_NUMBER_OF_RECENT_PROJECTS_COUNT_PREFERENCE";
	public static final int MAX_RECENT_PROJECTS = 10;
	public static final String RESTORE_LAST_PROJECT_KEY = "PDM_RESTORE_LAST_PROJECT_ON_STARTUP_PREFERENCE";
	public static final String RECENT_PROJECTS_LIST_KEY = "PDM_RECENT_PROJECTS_LIST";
	/**
	 * Null until initViews runs; contains checks for null so that it works before then.
	 */
	private List<String> recentProjects;

	public PdmPreferences() { this(defaultMode); }
	public PdmPreferences(int mode) { super(mode); }	
	
	@Override
	protected void copyExtrasFrom(ColorScheme other) {}
	@Override
	protected void copyExtrasTo(ColorScheme other) {}
	
	@Override
	protected boolean putNamedList(String name, List<String> list) 
	{
		// Only the recent-projects key is handled and returns true; any other name returns false
		// without changing anything.
		switch (name)
		{
			case RECENT_PROJECTS_LIST_KEY:
				// The field is handed to replaceList rather than reassigned.
				replaceList(this.recentProjects, list);
				break;
			default:
				return false;
		}
		return true;
	}

	@Override
	protected List<String> getNamedList(String name, String attr) 
	{
		// Names other than the recent-projects key give null.
		List<String> rval = null;
		switch (name)
		{
			case RECENT_PROJECTS_LIST_KEY:
				rval = this.recentProjects; 
				break;
		}
		return rval;
	}

	@Override protected void loadArchitectureStyles() {}

	@Override
	protected void initViews() 
	{
		this.recentProjects = new ArrayList<>();
	}

	@Override
	protected void loadSiteStyles() {}

	@Override
	protected void applyProperties(Properties props) 
	{
		// A missing VERSION property counts as 0; a value that is not an integer makes parseInt
		// throw NumberFormatException before the base class applies anything.
		int version = 0;
		String versionStr = props.getProperty("VERSION");
		if (versionStr != null)
		{
			version = Integer.parseInt(versionStr);
		}
		// migrateVersion is empty here, so the version is parsed but changes nothing before
		// super.applyProperties runs.
		migrateVersion(version, props);

		super.applyProperties(props);
	}

	@Override
	protected boolean isIgnoredNode(Node node) {
		return false;
	}

	/**
	 * Pdm specific preferences. 
	 * <li> returns true if this node has been handled and / or should be skipped
	 */
	@Override
	protected boolean shouldSkip(Node node)
	{
		// A null node is never treated as handled.
		if (node == null)
		{
			return false;
		}
		
		switch (node.getNodeName())
		{
			// The recent-projects node is loaded into the list here, and returning true marks it
			// as handled so the base parser can skip it.
			case RECENT_PROJECTS_LIST_KEY:
				loadRecent(node, this.recentProjects);
				return true;
		}
		return false;
	}

	@Override
	protected ColorStyle findStyle(String tag, String name) { return null; }
	@Override
	protected void migrateVersion(int version, Properties props) {
	}

	@Override
	public ui.frmwork.MetricBinGroup getPanelByKey(String key)
	{
		return null;
	}

	@Override
	public void attachPanel(MetricBinGroup sbP) { }

	@Override
	protected void writeXmlExtras(Document doc, Element csElem)
	{
		// Written under the same key that shouldSkip reads, so the list saves and loads on the
		// same XML node.
		writeRecent(doc, csElem, RECENT_PROJECTS_LIST_KEY, this.recentProjects);
	}

	@Override
	protected void writeXmlExtras(BufferedWriter nWr, Document doc, Element csElem) {}
	@Override
	protected void writeTextExtras(BufferedWriter bWr, BufferedWriter nWr) {}
	
	/**
	 * keep the first count elements only by removing subsequent elements
	 */
	private void keepFirst(List<String> list, int cnt)
	{
		// Works from a copy because the original list is cleared before it is refilled. For
		// example, [a, b, c] with cnt 2 becomes [a, b]: ndx 0 and 1 pass the check and ndx 2 stops
		// it. A cnt of 0 or less empties the list, and a cnt larger than the size keeps all
		// entries.
		ArrayList<String> list2 = new ArrayList<>(list);
		list.clear();
		int ndx = 0;
		Iterator<String> it = list2.iterator();
		while (ndx++ < cnt && it.hasNext())
		{
			list.add(it.next());
		}
	}

	/** Same as {@link #getBoolean(String, boolean)}. */
	public boolean readBoolean(String key, boolean def)
	{
		return getBoolean(key, def);
	}

	/** Sets the value and saves the preferences. */
	public void saveBoolean(String key, boolean value)
	{
		// Setting the value comes first so that the save sees the new value.
		setBoolean(key, value);
		saveIfEnabled();
	}

	/** Whether the project is in the recent-projects list. */
	public boolean contains(String project)
	{
		return this.recentProjects != null && this.recentProjects.contains(project);
	}

	/**
	 * A copy of the recent list stored under the key, most recent first. All kept projects count
	 * as pinned, so the unpinned list is empty.
	 */
	public List<String> listProjects(String key, boolean pinned)
	{
		if (!pinned)
		{
			// A fresh list is returned each time, so callers may change it without touching the
			// stored preferences.
			return new ArrayList<>();
		}
		return getRecentList(key, true);
	}

	/** Stores the list under the key and saves the preferences. */
	public void saveList(String key, List<String> values)
	{
		// Unlike putNamedList, this goes through the base setList, and the save runs afterwards.
		setList(key, values);
		saveIfEnabled();
	}

	/** Same as {@link #addListener(GuiEventListener)}. */
	public void addChangeListener(ui.frmwork.events.GuiEventListener listener)
	{
		addListener(listener);
	}
}
