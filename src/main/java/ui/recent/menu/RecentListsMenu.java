/*
 * Builds the cascading "Open Recent" menu: one submenu per key in RECENT_LIST_KEYS, a separator
 * wherever the separator key appears, then a Clear All item. Each submenu is filled from that
 * key's filtered recent paths, skipping names that are already open, with icons cached per File so
 * rebuilds can reuse them. Later refills through populateRecentLists or populateListMenu find each
 * submenu with findListMenu, so createListMenu must already have stored it in its field. Choosing
 * an entry maps its list key and path to an action, then passes the path to the resolved handler's
 * openFile or openPath.
 */
package ui.recent.menu;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.HashMap;
import java.util.List;

import javax.swing.Icon;
import javax.swing.SwingUtilities;

import ui.report.actions.ReportActions;
import ui.frank.RecentHistory;
import ui.analyzer.handlers.base.ActionHandler;
import ui.core.actions.ids.ActionId;
import ui.app.handlers.open.FileActionHandler;
import ui.app.handlers.open.PathActionHandler;
import ui.report.actions.AnalyzerPreferences;
import ui.core.resources.messages.Messages;
import ui.mainmenu.MainMenuBar;
import ui.frmwork.resource.Resource2;
import ui.menu.JideResourceMenu;
import ui.menu.ResourceMenuItem;
import ui.utils.Pref;
import ui.utils.check.FileFilters;
import ui.utils.check.FileUtils3;
import ui.utils.collections.CollectionUtils;

/* ---------------------------------------------------------
// RecentListsMenu
//
// This represents the menu used to implement the "Open Recent..."
// cascading submenu.
//
*/
public class RecentListsMenu extends JideResourceMenu {

/**
 * Created last in buildMenu, so it is still null while the submenus are first filled;
 * populateSubmenu checks for null before enabling it.
 */
private ResourceMenuItem clearAllItem;

/**
 * One submenu per known list key; createListMenu sets each one and findListMenu returns it under
 * the same key string.
 */
private JideResourceMenu aieCompileSummaryItem;
private JideResourceMenu aieRunSummaryItem;
private JideResourceMenu compileSummaryItem;
private JideResourceMenu linkSummaryItem;
private JideResourceMenu packageSummaryItem;
private JideResourceMenu reportItem;
private JideResourceMenu directoryItem;
private JideResourceMenu runSummaryItem;
private JideResourceMenu binaryContainerItem;
private JideResourceMenu flexmlItem;

private MainMenuBar menuFactory;
private RecentHistory listHandler;
/**
 * Icons keyed by File, so a path added to the menu again reuses its icon instead of asking
 * FileFilters again.
 */
private HashMap<File,Icon> iconCache;

public RecentListsMenu(MainMenuBar newFactory) {
	super("Open Recent", Messages.FrankRecentMenu_OPEN_RECENT);
	
	setMnemonic('n');
	
	listHandler = ReportActions.getRecentReports();
	iconCache = new HashMap<>();
	
	menuFactory = newFactory;
	buildMenu();
	}

/**
 * Refills every submenu; populateSubmenu drops any key that has no created submenu, because
 * findListMenu returns null for it.
 */
public void populateRecentLists() {
	String[] listKeys = AnalyzerPreferences.RECENT_LIST_KEYS;
	for (String tkey : listKeys)
		populateListMenu(tkey);
	}

/**
 * When sm is null the submenu is looked up by key; the create flag is passed unchanged to
 * getRecentPathsFiltered.
 */
public void populateSubmenu(JideResourceMenu sm, final String trackKey, boolean create) {
	// Get a pointer to the submenu
	if (sm == null) {
		sm = findListMenu(trackKey);
		// return if it's not found
		if (sm == null)
			return;
		}
	// Enumerate the contents of the list and build menu items at each entry,
	// skipping entries that are already open
	List openedFiles = ReportActions.getRunManager().getOpenNames();
	// The submenu starts empty and disabled, and is enabled again only if at least one entry is
	// added below.
	sm.removeAll();
	sm.setEnabled(false);
	List rfilePaths = AnalyzerPreferences.getRecentPathsFiltered(trackKey, create);
	for (String upath : (List<String>) rfilePaths) {
		// Entries already open are skipped: with three recent paths, two of them open, one item is
		// added; with all three open none is, so the submenu stays disabled and gets no Clear
		// item.
		if (openedFiles.contains(upath))
			continue;
		File pathFile = new File(upath);
        Icon fileIcon = iconCache.get(pathFile);
        if (fileIcon == null) {
            fileIcon = (new FileFilters()).getIcon(new File(upath));
            iconCache.put(pathFile,fileIcon);
        	}
        sm.add(new RecentFileMenuItem(upath, fileIcon, trackKey));
		}
    sm.revalidate();
    // Clear All follows whether any recent list has entries, including entries filtered out of
    // this submenu.
    if (clearAllItem != null)
        clearAllItem.setEnabled(listHandler.hasAnyRecent());
    
    // Is the list empty?
    if (sm.getItemCount() == 0)
        return;
	// Reached only when at least one file item was added. Clear All is also enabled here once an
	// item is present.
	if (CollectionUtils.hasItems(rfilePaths)) {
        sm.setEnabled(true);
        if (clearAllItem != null)
        	clearAllItem.setEnabled(true);
        
        // The per-list Clear item sits below the file entries, after a separator.
        sm.addSeparator();
        sm.add(new ClearRecentListAction(trackKey, listHandler));
		}
	}

public void populateListMenu(String listName) { populateSubmenu(null, listName, false); }

/**
 * Returns null for a key not handled here, or for one whose submenu has not been created yet.
 */
private JideResourceMenu findListMenu(String listName) {
	switch (listName) {
		case "FRANK_RECENT_COMPILE_SUMMARIES_LIST":
			return(compileSummaryItem);
			
		case "FRANK_RECENT_AIE_COMPILE_SUMMARIES_LIST":
			return(aieCompileSummaryItem);
			
		case "FRANK_RECENT_LINK_SUMMARIES_LIST":
			return(linkSummaryItem);
			
		case "FRANK_RECENT_PACKAGE_SUMMARIES_LIST":
			return(packageSummaryItem);
			
		case "FRANK_RECENT_RUN_SUMMARIES_LIST":
			return(runSummaryItem);
			
		case "FRANK_RECENT_AIE_RUN_SUMMARIES_LIST":
			return(aieRunSummaryItem);
			
		case "FRANK_RECENT_XCLBINS_LIST":
			return(binaryContainerItem);
			
		case "FRANK_RECENT_REPORTS_LIST":
			return(reportItem);
			
		case "FRANK_RECENT_DIRECTORIES_LIST":
			return(directoryItem);
			
		case "FRANK_RECENT_FLEXML_LIST":
			return(flexmlItem);
		}
	return(null);
	}

private JideResourceMenu createListMenu(final String listName) {
	// Each case assigns the field and the local in one step, so the new submenu can be found by
	// key before populateSubmenu runs.
	JideResourceMenu newItem = null;
	switch (listName) {
		case "FRANK_RECENT_COMPILE_SUMMARIES_LIST":
			newItem = compileSummaryItem = menuFactory.createMenu("Compile Summary", Messages.FrankRecentMenu_COMPILE_SUMMARY);
			compileSummaryItem.setMnemonic('c');
			break;
			
		case "FRANK_RECENT_AIE_COMPILE_SUMMARIES_LIST":
			newItem = aieCompileSummaryItem = menuFactory.createMenu("AI Engine Compile Summary", Messages.FrankRecentMenu_AI_ENGINE_COMPILE_SUMMARY);
			aieCompileSummaryItem.setMnemonic('e');
			break;
			
		case "FRANK_RECENT_LINK_SUMMARIES_LIST":
			newItem = linkSummaryItem = menuFactory.createMenu("Link Summary", Messages.FrankRecentMenu_LINK_SUMMARY);
			linkSummaryItem.setMnemonic('l');
			break;
			
		case "FRANK_RECENT_PACKAGE_SUMMARIES_LIST":
			newItem = packageSummaryItem = menuFactory.createMenu("Package Summary", Messages.FrankRecentMenu_PACKAGE_SUMMARY);
			packageSummaryItem.setMnemonic('p');
			break;
			
		case "FRANK_RECENT_RUN_SUMMARIES_LIST":
			newItem = runSummaryItem = menuFactory.createMenu("Run Summary", Messages.FrankRecentMenu_RUN_SUMMARY);
			runSummaryItem.setMnemonic('r');
			break;
			
		case "FRANK_RECENT_AIE_RUN_SUMMARIES_LIST":
			newItem = aieRunSummaryItem = menuFactory.createMenu("AI Engine Run Summary", Messages.FrankRecentMenu_AI_ENGINE_RUN_SUMMARY);
			aieRunSummaryItem.setMnemonic('u');
			break;
			
		case "FRANK_RECENT_XCLBINS_LIST":
			newItem = binaryContainerItem = menuFactory.createMenu("Binary Container", Messages.FrankRecentMenu_BINARY_CONTAINER);
			binaryContainerItem.setMnemonic('b');
			break;
			
		case "FRANK_RECENT_REPORTS_LIST":
			newItem = reportItem = menuFactory.createMenu("Report", Messages.FrankRecentMenu_REPORT);
			reportItem.setMnemonic('o');
			break;
			
		case "FRANK_RECENT_DIRECTORIES_LIST":
			newItem = directoryItem = menuFactory.createMenu("Directory", Messages.FrankRecentMenu_DIRECTORY);
			directoryItem.setMnemonic('d');
			break;
			
		case "FRANK_RECENT_FLEXML_LIST":
			newItem = flexmlItem = menuFactory.createMenu("FlexML Summary", (Resource2) null);
			flexmlItem.setMnemonic('f');
			break;

		default:
			// Unknown keys return null without building or filling any submenu.
			return(null);
		}
	populateSubmenu(newItem, listName, true);
	return(newItem);
	}

// Builds one submenu per recent list, followed by the "Clear All" item
private void buildMenu() {
		// Construct all the submenus
	for (String listKey : AnalyzerPreferences.RECENT_LIST_KEYS) {
		// The separator key becomes a menu separator rather than a submenu.
		if (listKey.equals(Pref.SEPARATOR_KEY)	) {
			addSeparator();
			continue;
			}
			// Build the individual submenu
		JideResourceMenu sm = createListMenu(listKey);
		add(sm);
		}
	addSeparator();
	add(clearAllItem = new ClearAllRecentListsAction(listHandler));
	clearAllItem.setEnabled(listHandler.hasAnyRecent());
	}

/**
 * Menu entry for one recent path; FileUtils3.abbreviate cuts the label to 150 characters, while
 * the key text keeps the full path.
 */
private static class RecentFileMenuItem extends ResourceMenuItem {
	private String path;
	private String listName;

	private RecentFileMenuItem(final String newPath, final Icon newIcon, String newListName) {
		super(FileUtils3.abbreviate(newPath, 150), (Resource2) null);
		
		setIcon(newIcon);
		path = newPath;
		listName = newListName;
        setKeyText(newPath);
		}

	@Override
	public void onAction(ActionEvent ev) {
		super.onAction(ev);
		SwingUtilities.invokeLater(() -> {
			ActionId nodeId = AnalyzerPreferences.toOpenAction(listName, new File(path));
			// A list key and path that map to no action leave the click with no effect.
			if (nodeId == null)
				return;
			// Hand the path to the tool that opens entries of this list, either
			// through its openFile() or its openPath() handler method.
			ActionHandler tool = ReportActions.resolveTool(nodeId);
			// A handler that is neither a FileActionHandler nor a PathActionHandler is not given
			// the path.
			if (tool instanceof FileActionHandler) {
				FileActionHandler ftoolRun = (FileActionHandler)(ReportActions.resolveTool(nodeId));
				if (ftoolRun != null)
					ftoolRun.openFile(path);
				}
			else if (tool instanceof PathActionHandler) {
				PathActionHandler ptoolRun = (PathActionHandler)(ReportActions.resolveTool(nodeId));
				if (ptoolRun != null)
					ptoolRun.openPath(path);
				}
			});
		}
	}
}
