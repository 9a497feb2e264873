/*
 * Lets the user pick a signal group from a tree, with an optional port list beside it in a split
 * pane. The toolbar's Info toggle shows or hides the port list, which the tree panel refills
 * whenever its selection changes. On submit, the unplace node or the tree's lead item becomes the
 * result. Both submit and cancel first strip signal groups from the session selection that the
 * tree's listener filled. Callers read the outcome through getSelectedGroup once the dialog
 * closes.
 */
package ui.dlg.ioBanks;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;

import ui.data.FloorplanSession;
import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.device.packaging.ByteGroup;
import ui.data.signal.SignalGroup;
import ui.dlg.base.StandardDialog2;
import ui.e.icon.Icons;
import ui.resources.PAResource2;
import ui.utils.hints.ProportionalSplitPane;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.border.TitledBorder2;
import ui.utils.swing.button.ResourceToggleButton;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.filterlist.FilterableList;
import ui.utils.swing.wrap.ScrollPane;
import ui.views.FloorplanView;

/**
 * The dialog that displays the tree of signal groups and their port list and allows
 * selecting a signal group. An unplace node is offered when a signal group is
 * already selected.
 */
public class SignalGroupChooserDialog extends StandardDialog2 {
	private FloorplanView view;
	private SignalGroup selectedGroup;
	private SignalGroupTreePanel treePanel;
	private ByteGroup nibble;

	public SignalGroupChooserDialog(Component parent, FloorplanView view, SignalGroup selectedGroup, ByteGroup nibble) {
		// A non-null nibble puts the dialog in assignment mode, which also changes getTitleText.
		super(parent, nibble != null ? "Assign Signal Group" : "Signal Groups");
		this.view = view;
		this.selectedGroup = selectedGroup;
		this.nibble = nibble;
		init();

		// This runs after init, so the width comes from the built content; only the height is
		// forced to a scaled 550.
		setPreferredSize(ComponentUtils.scaledDimension((int) getPreferredSize().getWidth(), 550));
	}

	@Override
	protected String getTitleText() {
		return nibble != null ?
				"Select a signal group to assign it to nibble group " + nibble :
				"Shows the list of signal groups, their types and the member ports";
	}

	@Override
	protected Component createBodyComponent() {
		TextPanel mainPanel = new TextPanel(new BorderLayout());

		ProportionalSplitPane treeSplitter = new ProportionalSplitPane(0);

		// Tree of signal groups
		String treeTitle = "Signal group tree";
		
		// Member port list
		final TextPanel portsPanel = new TextPanel(new BorderLayout());
		FilterableList portList = new FilterableList(PAResource2.NibbleGroupsSignalGroupChooserDialog_SIGNAL_GROUP_TREE);
		ScrollPane portScrollPane = new ScrollPane(portList);
		portScrollPane.setBorder(new TitledBorder2("Ports", false));
		portsPanel.add(portScrollPane);
		
		// The tree panel receives the port list so its selection listener can replace the list
		// model with the selected group's port names.
		treePanel = new SignalGroupTreePanel(view,
			PAResource2.NibbleGroupsSignalGroupChooserDialog_SIGNAL_GROUP_TREE, selectedGroup, portList); 
		
		ToolBarPanel toolbar = new ToolBarPanel(treeTitle, null, view); 
		treePanel.createSearchAction(treePanel, toolbar, treePanel, "signal_group_tree_panel"); 
		
		// Show Ports toggle button
		final ResourceToggleButton showPortsButton = toolbar.addTextButton("Info", "Show ports",
			PAResource2.NibbleGroupsSignalGroupChooserDialog_SHOW_PORTS, false);
		showPortsButton.setAction(new AbstractAction() {
			public void actionPerformed(ActionEvent ev) {
				portsPanel.setVisible(showPortsButton.isSelected());
			}
		});
		showPortsButton.setIcon(Icons.INFORMATION.getIcon());
		// The ports panel starts hidden, matching the toggle, which is created unselected.
		portsPanel.setVisible(false);
		
		treeSplitter.add(ComponentUtils.wrapWithHeader(toolbar, treePanel));
		treeSplitter.add(portsPanel);
		mainPanel.add(treeSplitter, BorderLayout.CENTER);
		return mainPanel;
	}

	/**
	 * Takes the selected signal group, or none if the unplace node is selected.
	 */
	@Override
	public void submit() {
		// Choosing unplace yields null, which clears the assignment. If the lead item is not a
		// SignalGroup, for example when nothing is selected, the initial group is kept.
		if (treePanel.isUnplaceSelected())
			selectedGroup = null;
		else {
			SelectableObject selectedObject = treePanel.getLeadItem();
			if (selectedObject instanceof SignalGroup)
				selectedGroup = (SignalGroup) selectedObject;
		}
		removeSignalGroupRefs();
		super.submit();
	}

	@Override
	public void cancel() {
		// Selection cleanup runs on both exit paths, so signal groups picked in the tree do not
		// remain selected in the view.
		removeSignalGroupRefs();
		super.cancel();
	}
	
	public SignalGroup getSelectedGroup() {
		return selectedGroup;
	}
	
	/**
	 * Removes the signal groups from the session selection.
	 */
	private void removeSignalGroupRefs() {
		FloorplanSession session = view.getProjectData();
		// With no selection object there is nothing to remove.
		if (session.getSelection() == null)
			return;
		ArrayList<SelectableObject> sg = session.getSelection().getObjectsOfType(ObjectType.SIGNAL_GROUP);
		if (sg.size() > 0) {
			session.getSelection().removeObjects(sg.iterator(), this);
			// The toolbar's current object is refreshed only when some signal group was actually
			// removed.
			view.getToolbar().updateCurrentObject();
		}
	}
}
