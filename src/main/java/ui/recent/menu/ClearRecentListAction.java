/*
 * Menu item that empties one named recent list. The key passed in picks both the label and the
 * list to clear. Clearing, the rebuild of the recent list and the navigator refresh all run on a
 * later event-thread pass, after the menu action returns.
 */
package ui.recent.menu;

import ui.core.resources.messages.Messages;
import java.awt.event.ActionEvent;

import javax.swing.SwingUtilities;

import ui.report.actions.ReportActions;
import ui.frank.RecentHistory;
import ui.report.actions.AnalyzerPreferences;
import ui.menu.ResourceMenuItem;

public class ClearRecentListAction extends ResourceMenuItem {

private String listName;
private RecentHistory listHandler;

	public ClearRecentListAction(String name, RecentHistory newHandler) {
		// The label is "Clear " followed by the display name that RecentListType gives for the
		// key.
		super("Clear " + RecentHistory.RecentListType.nameForKey(name), Messages.ClearRecentMenuItem_CLEAR);
		setMnemonic('c');
		
		listName = name;
		listHandler = newHandler;
		}

	@Override
	public void onAction(ActionEvent ev) {
		super.onAction(ev);
		SwingUtilities.invokeLater(() -> {
			listHandler.clearList(listName, true);
			ReportActions.getBuildState().rebuildRecentList();
			ReportActions.getCommandHost().refreshNavigator();
			});
		}
	}
