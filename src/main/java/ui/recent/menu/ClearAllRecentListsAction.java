package ui.recent.menu;

import ui.core.resources.messages.Messages;
import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import ui.report.actions.ReportActions;
import ui.frank.RecentHistory;
import ui.report.actions.AnalyzerPreferences;
import ui.menu.ResourceMenuItem;
import ui.utils.swing.HOptionPane;

/* ---------------------------------------------------------
// ClearAllRecentListsAction
//
// Clears every recent list after the user confirms.
//
*/
public class ClearAllRecentListsAction extends ResourceMenuItem {

private RecentHistory listHandler;

	public ClearAllRecentListsAction(RecentHistory newHandler) {
		super("Clear All Recent Lists", Messages.ClearAllRecentListsMenuItem_CLEAR_ALL_RECENT_LISTS);
		setMnemonic('a');
		
		listHandler = newHandler;
		}

	@Override
	public void onAction(ActionEvent ev) {
		super.onAction(ev);
		
		// The dialog runs on a later event-thread pass, after the menu action has returned. Only a
		// YES_OPTION result goes on to clear; any other result cancels.
		SwingUtilities.invokeLater(() -> {
			 	// Are you sure?
			 if (HOptionPane.showMessageOfType(ReportActions.getParentWindow(), "Are you sure you want to clear all recent lists?", "Clear All Recent Lists", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION) {
				 return;
				 }
			// The handler's lists are cleared first, then the build state, and the navigator is
			// refreshed last.
			listHandler.clearAllRecents();
			ReportActions.getBuildState().rebuildRecentList();
			ReportActions.getCommandHost().refreshNavigator();
			});
		}
	}
