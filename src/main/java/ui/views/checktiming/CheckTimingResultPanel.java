/*
 * Shows one timing-check result as a tree table inside a scrollable section, with a vertical
 * toolbar holding a search button plus Collapse all and Expand all buttons. The constructor loads
 * the result and wires the search button, and both steps use resultTree and expandButton, so
 * createContent and createToolBar must have run before them. The toolbar buttons call back into
 * actionPerformed, which matches the command string to call expandAll or collapseAll on the tree.
 * cleanup releases the tree and the shown-listener before the superclass cleanup runs.
 */
package ui.views.checktiming;

import com.jidesoft.swing.JideButton;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import ui.data.timing.TimingCheckResult;
import ui.dlg.selectable.SearchPanel;
import ui.resources.PaResource;
import ui.utils.swing.button.ResourceJideButton;
import ui.utils.swing.components.panels.ContentPanel;
import ui.utils.swing.components.titled.LabeledPanel;
import ui.utils.swing.components.titled.ScrollPaneWrapper;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.navigation.SectionPanel;
import ui.views.FloorplanView;

public class CheckTimingResultPanel extends SectionPanel implements ActionListener {
	private CheckTimingResultTreeTable resultTree;
	private ComponentListener componentListener;
	private JideButton expandButton;

	protected LabeledPanel scrollPane;

	public CheckTimingResultPanel(FloorplanView timingView, String displayName, TimingCheckResult checkResult) {
		// A null result gives the section the title "untitled"; the tree then receives null and
		// stays empty.
		super(timingView, checkResult == null ? "untitled" : checkResult.getTitle(), displayName);

		setResults(checkResult);
		bindExpandCollapseButton(expandButton);
	}

	public FloorplanView getTimingView() {
		return (FloorplanView) host;
	}

	public void setResults(TimingCheckResult checkResult) {
		resultTree.setResult(checkResult);
	}

	/**
	 * Returns the issue count the tree computed when the result was loaded, so it stays 0 until
	 * setResults gets a non-null result.
	 */
	public Integer getItemCount() {
		return resultTree.getIssueCount();
	}

	protected Component createSectionView() {
		ContentPanel wrapper = new ContentPanel();
		wrapper.setLayout(new BorderLayout());
		wrapper.add(createContent(), BorderLayout.CENTER);

		scrollPane = new ScrollPaneWrapper(displayName, wrapper, false, false);

		return scrollPane;
	}

	protected Component createContent() {
		// Built with no result; its rows are filled in later through setResults.
		resultTree = new CheckTimingResultTreeTable(getTimingView(), null);

		return resultTree;
	}

	private void bindExpandCollapseButton(JideButton searchButton) {
		// Keeps repeated calls from adding a second shown-listener or binding the search button
		// again.
		if (componentListener != null) {
			return;
		}

		// A shown event goes only to the component whose visibility changed, so it is re-sent to
		// the tree so the tree can react when this section is shown.
		addComponentListener(componentListener = new ComponentAdapter() {
			public void componentShown(ComponentEvent ce) {
				ComponentEvent event2 = new ComponentEvent(resultTree, ComponentEvent.COMPONENT_SHOWN);
				resultTree.dispatchEvent(event2);
			}
		});
		SearchPanel.bindSearchButton(searchButton, resultTree);
	}

	protected ToolBarPanel createToolBar() {
		ToolBarPanel toolbar = new ToolBarPanel("CheckTimingResultPanel", null, host);
		toolbar.setOrientation(javax.swing.SwingConstants.VERTICAL);

		expandButton = SearchPanel.createSearchAction(toolbar, this, "");

		// actionPerformed tests these same command strings, so a renamed command must be renamed
		// there too.
		String commandName = "collapse_all";
		ResourceJideButton button = toolbar.addNamedIconButton(commandName, ToolBarPanel.getCommandIcon(commandName),
				"Collapse all", PaResource.CheckTimingResultSectionPanel_COLLAPSE_ALL);
		ToolBarPanel.attachVisibilitySync(resultTree, ToolBarPanel.bindAction(this, button));

		commandName = "expand_all";
		button = toolbar.addNamedIconButton(commandName, ToolBarPanel.getCommandIcon(commandName), "Expand all",
				PaResource.CheckTimingResultSectionPanel_EXPAND_ALL);
		ToolBarPanel.attachVisibilitySync(resultTree, ToolBarPanel.bindAction(this, button));

		super.refresh();

		return toolbar;
	}

	public void actionPerformed(ActionEvent e) {
		String cmd = e.getActionCommand();
		// Any other command is ignored.
		if (cmd.equals("expand_all")) {
			resultTree.expandAll();
		} else if (cmd.equals("collapse_all")) {
			resultTree.collapseAll();
		}
	}

	public void cleanup() {
		if (resultTree != null) {
			resultTree.cleanup();
		}
		// Nulled even if it was already null, so a second cleanup call skips the tree and listener
		// steps.
		resultTree = null;

		if (componentListener != null) {
			removeComponentListener(componentListener);
		}
		componentListener = null;

		super.cleanup();
	}
}
