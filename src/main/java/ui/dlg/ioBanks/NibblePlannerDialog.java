/*
 * Shows a tree table of I/O banks and lets the user bind a signal group to the byte groups that
 * hold each bank's output nibbles. The constructor loads placeable signal groups from the
 * netlist's signal tree, builds the bank and byte-group rows, adds a toolbar with search,
 * expand/collapse and a signal-group chooser, then runs DRC. Column 1 of byte-group rows edits
 * through GroupChooserDialog inside GroupChooserCellEditor. When that chooser closes it calls
 * assignSignal or unassignSignal, which update the binding through the service and then ask the
 * owning planner dialog to reload. buildMessageList re-runs DRC for every bound group to refresh
 * each row's message and to gather the distinct messages.
 */
package ui.dlg.ioBanks;

import com.jidesoft.grid.SortableTable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import ui.bdcmd.PortCommands;
import ui.data.FloorplanDesign;
import ui.data.SelectableObject;
import ui.data.common.filter.StringList;
import ui.data.device.iobank.IOBank;
import ui.data.device.packaging.ByteGroup;
import ui.data.device.group.Nibble;
import ui.data.signal.Signal;
import ui.data.signal.SignalGroup;
import ui.dlg.ioBanks.SignalMessage;
import ui.data.signal.SignalMessageIterator;
import ui.data.signal.DrcResult;
import ui.data.signal.SignalTree;
import ui.dlg.base.BrowsableTextField;
import ui.dlg.base.ScrollableTreePanel;
import ui.frmwork.metadata.Message2;
import ui.frmwork.resource.Resource2;
import ui.e.icon.Icons;
import ui.resources.PAResource2;
import ui.utils.Alignment;
import ui.utils.StringUtils2;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.button.ResourceJideButton;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.table.editor.BaseCellEditor;
import ui.utils.table.JTableUtils;
import ui.utils.table.TreeRow;
import ui.views.FloorplanView;
import ui.views.messages.MessageEntry;
import ui.views.messages2.MessageSeverity;

public class NibblePlannerDialog extends ScrollableTreePanel implements ActionListener {
	
	/**
	 * Given to addNamedButton for both the collapse and the expand buttons.
	 */
	private final String dialogId = "_nibble_planner_dialog";
	/**
	 * Owning planner dialog; its reload runs after every assign or unassign.
	 */
	private AdvancedIoPlannerDialog listener;
	/**
	 * Package-visible so PlannerTable and PlannerLabelRenderer can map view indexes back to actual
	 * rows in this model.
	 */
	SignalGroupTableModel rowModel;
	private NibblePlannerService signalService;
	private FloorplanDesign session;
	private SignalTree signalManager;
	/**
	 * Holds the placeable groups of every signal and is refilled by loadSignalGroups; a group
	 * listed by several signals is added once per signal.
	 */
	private ArrayList<SignalGroup> signalGroups = new ArrayList<SignalGroup>();
	private ToolBarPanel treePanel;
	
	protected NibblePlannerDialog(FloorplanView flp, AdvancedIoPlannerDialog dlg, Resource2 res, NibblePlannerService service) {
		super(flp, true, res);
		this.session = flp.getDesign();
		this.listener = dlg;
		this.signalService = service;
		// Must run before buildTree, which looks up each byte group's current signal group through
		// signalManager.
		initSignalManager();
		// The model has to exist before buildTree, because every row is created against it.
		rowModel = new SignalGroupTableModel(new ArrayList<ObjectItem>());
		setTreeModel(rowModel);
		buildTree();
		treePanel = createTreePanel();
        treePanel.refreshSeparators();
    	table3.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		reloadRows();
		// DRC runs only after the rows exist, so its results can be shown against a complete tree.
		PortCommands.runDrc(session);
	}

	@Override
	protected SortableTable createTable() {
		table3 = new PlannerTable(this, getResource());
		return table3;
	}
	
	public ToolBarPanel getTreePanel() {
		return treePanel;
	}

	private void initSignalManager() {
		signalManager = session.getNetlist().getSigTree();
		loadSignalGroups();
	}

	/**
	 * Clearing first keeps a reload from stacking a second copy of the groups onto the list.
	 */
	private void loadSignalGroups() {
		signalGroups.clear();
		List<Signal> signalList = signalManager.getSignals(session);
		for (Signal signal : signalList) {
			List<SignalGroup> groups = signal.getGroups();
			for (SignalGroup group : groups) {
				if (signalService.isPlaceable(group)) {
					signalGroups.add(group);
				}
			}
		}
	}

	/**
	 * Adds one top-level row per bank and, under it, one row per byte group that holds an output
	 * nibble of that bank.
	 */
	private void buildTree() {
		session.getSelection();

		ArrayList<IOBank> lst = signalService.getBanks();
		ArrayList<String> excludedList = loadExcludedNames();
		for (IOBank io : lst) {
			StringBuilder caption = new StringBuilder(io.getName());
			String label = io.getBankLabel();
			// The label is lower-cased and its first letter capitalised, so name "B1" with label
			// "HIGH_SPEED" gives the caption "B1 (High_speed)".
			if (StringUtils2.isNotEmpty(label)) {
				caption.append(" (");
				String label2 = label.toLowerCase();
				label2 = label2.substring(0, 1).toUpperCase() + label2.substring(1);
				caption.append(label2);
				caption.append(")");
			}
			TextItem row = new TextItem(rowModel, io, caption.toString());
			addRowAfter(null, row);
			ArrayList<ByteGroup> outputNibbles = collectMatchingOutputs(io);
			for (ByteGroup grp : outputNibbles) {
				SignalGroup sig = signalManager.findGroup(session, grp);
				// Byte groups named in the excluded list get rows that cannot be selected.
				boolean selectable = !excludedList.contains(grp.getName());
				NibbleItem link = new NibbleItem(rowModel, io, grp, sig, signalService, selectable);
				addRowAfter(row, link);
			}
		}
	}

	/**
	 * Rebuilds the rows from the current banks and placeable groups, then restores the default
	 * expansion.
	 */
	protected void reload() {
		rowModel.clear();
		clearRowMap();
		loadSignalGroups();
		buildTree();
		reloadRows();
	}

	/**
	 * For each output nibble, takes the first byte group of the bank that contains it, in nibble
	 * order. A group holding two output nibbles is therefore added twice, and a nibble that no
	 * group contains adds nothing.
	 */
	private ArrayList<ByteGroup> collectMatchingOutputs(IOBank io) {
		List<ByteGroup> groups = io.getGroups();
		ArrayList<ByteGroup> result = new ArrayList<ByteGroup>();
		ArrayList<Nibble> nibbles = signalService.getOutputNibbles(io);
		for (Nibble nh : nibbles) {
			for (ByteGroup grp : groups) {
				if (grp.getNibbles().contains(nh)) {
					result.add(grp);
					break;
				}
			}
		}

		return result;
	}

	/**
	 * Fetch the names of the byte groups whose rows are not selectable
	 */
	private ArrayList<String> loadExcludedNames() {
		// The names come from the design through PortCommands and are copied into a plain list for
		// contains lookups.
		StringList list = PortCommands.getBankBytes(session);
		ArrayList<String> result = new ArrayList<String>();
		list.copyTo(result);
		return result;
	}

	private ToolBarPanel createTreePanel() {
		ToolBarPanel toolBarPanel = new ToolBarPanel("Advanced I/O Planner", this, source);
		createSearchAction(this, toolBarPanel, this, "mig_tree_panel");
		// One action serves both buttons and tells them apart by their action command, so these
		// keys must match the test in ExpandCollapseAction.
		ExpandCollapseAction expandCollapseAction = new ExpandCollapseAction();
		String key = "collapse_all";
		String label = "Collapse All";
		toolBarPanel.addNamedButton(key, label, PAResource2.NibbleGroupsTreeTablePanel_COLLAPSE_ALL, this,
				expandCollapseAction, dialogId);

		key = "expand_all";
		label = "Expand All";
		toolBarPanel.addNamedButton(key, label, PAResource2.NibbleGroupsTreeTablePanel_EXPAND_ALL, this,
				expandCollapseAction, dialogId);

		ResourceJideButton showSignalGroupButton = new ResourceJideButton("Show Signal Group",
				PAResource2.NibbleGroupsTreeTablePanel_SHOW_SIGNAL_GROUP);
		showSignalGroupButton.setAction(new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Opened with no current group and no nibble, so the chooser only browses.
				SignalGroupChooserDialog dialog = new SignalGroupChooserDialog(NibblePlannerDialog.this, source.asDebuggableView(), null, null);
				dialog.showCentered();
			}
		});
		showSignalGroupButton.setIcon(Icons.BUSNET.getIcon());
		toolBarPanel.addButton(showSignalGroupButton);

		return toolBarPanel;
	}

	/**
	 * describeSignal returns error text when the placement fails. Because the error dialog is
	 * queued with invokeLater, it appears after listener.reload has already run, and the reload
	 * happens whether or not there was an error.
	 */
	public void assignSignal(SignalGroup signal, ByteGroup bg) {
		String err = signalService.describeSignal(signal, bg);
		if (StringUtils2.isNotEmpty(err)) {
	    	  SwingUtilities.invokeLater(() -> HOptionPane.showTranslated(this, err, "Place Signal Group", JOptionPane.ERROR_MESSAGE));
		}
		listener.reload();
	}

	/**
	 * Goes through applySignal on the service, then asks the owner to reload.
	 */
	public void unassignSignal(SignalGroup signal) {
		signalService.applySignal(signal);
		listener.reload();
	}

	@Override
	protected void populateMenu(JPopupMenu menu) {
		// We do not have a menu
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The toolbar buttons use their own actions
	}
	
	/**
	 * Re-reads each row's binding from the signal tree without rebuilding the rows.
	 */
	protected void updateSignals() {
		refreshSignalBindings();
	}

	private class ExpandCollapseAction extends AbstractAction {
		@Override
		public void actionPerformed(ActionEvent e) {
			String key = e.getActionCommand();
			// Any command other than "expand_all", including "collapse_all", collapses.
			if ("expand_all".equals(key)) {
				expandAll();
			}
			else {
				collapseAll();
			}
		}
	}

	@Override
	public Icon getIcon3(SelectableObject obj) {
		TreeRow row = getRowFor(obj);
		Icon icon = null;
		if (row instanceof NibbleItem) {
			icon = ((NibbleItem) row).getIcon();
		}
		return (icon != null) ? icon : signalService.getObjectIcon(obj);
	}

	/**
	 * Wraps one browsable field and uses it both to paint and to edit the chooser cell.
	 */
	public class GroupChooserCellEditor extends BaseCellEditor {
		private BrowsableTextField chooserPanel;

		public GroupChooserCellEditor(BrowsableTextField dialog) {
			super();
			this.chooserPanel = dialog;
		}

		@Override
		public Component getTableCellRendererComponent(JTable table0, Object value, boolean isSelected,
				boolean hasFocus, int row0, int column0) {
			if (value != null) {
				Rectangle cellRect = table0.getCellRect(row0, column0, false);
				// The text is clipped to the cell width less 30 pixels on the right.
				Insets newInsets = new Insets(0, 0, 0, 30);
		        Alignment hAlignment = Alignment.MIDDLE;
				String leftText = value.toString();
				leftText = JTableUtils.clipTextToCell(table0, leftText, cellRect, newInsets, hAlignment);
				chooserPanel.setValue(leftText);
			}
			else {
				chooserPanel.setValue(value);
			}
			JTextField field = chooserPanel.getTextField();
	    	field.setBorder(null);
	    	int modelRow = row0;
	    	// Expects a byte-group row at this index; PlannerTable only installs this editor on
	    	// such rows.
	    	NibbleItem link = (NibbleItem) table3.getRowAt(modelRow);
	    	// Text turns red only when the row has a message whose level is ERROR.
	    	if (StringUtils2.isNotEmpty(link.getMessage())) {
	    		Message2.MessageLevel hint = link.getHint();
	    		if (hint == Message2.MessageLevel.ERROR) {
	    			field.setForeground(Color.RED);
	    		}
	    	}
			return chooserPanel;
		}

		@Override
		public Component getTableCellEditorComponent(JTable table0, Object value, boolean isSelected, int row0,
				int column0) {
			if (value != null) {
				Rectangle cellRect = table0.getCellRect(row0, column0, false);
				Insets newInsets = new Insets(0, 0, 0, 30);
		        Alignment hAlignment = Alignment.MIDDLE;
				String leftText = value.toString();
				leftText = JTableUtils.clipTextToCell(table0, leftText, cellRect, newInsets, hAlignment);
				chooserPanel.setValue(leftText);
			}
			else {
				chooserPanel.setValue(value);
			}
			JTextField field = chooserPanel.getTextField();
	    	field.setBorder(null);
	    	int modelRow = row0;
	    	NibbleItem link = (NibbleItem) table3.getRowAt(modelRow);
	    	// Applies the same clipping and error colouring as the renderer, so the cell looks the
	    	// same while it is being edited.
	    	if (StringUtils2.isNotEmpty(link.getMessage())) {
	    		Message2.MessageLevel hint = link.getHint();
	    		if (hint == Message2.MessageLevel.ERROR) {
	    			field.setForeground(Color.RED);
	    		}
	    	}
			return chooserPanel;
		}

		@Override
		public Object getCellEditorValue() {
			return chooserPanel.getValue();
		}

	}

	/**
	 * Browsable field bound to one byte-group row; it is enabled only when that row is.
	 */
	class GroupChooserDialog extends BrowsableTextField {
		
		private SignalGroupChooserDialog selectedDialog;
		private NibbleItem row;
		
		public GroupChooserDialog(Component frame, NibbleItem row, Resource2 res) {
			super(frame, res, false);
			this.row = row;
			getTextField().setBackground(Color.WHITE);
			setEnabled(row.isEnabled());
		}

		@Override
	    protected boolean isBrowseAccepted() {
	    	selectedDialog = new SignalGroupChooserDialog(NibblePlannerDialog.this, source.asDebuggableView(), row.getSignalGroup(), row.getNibble());
			selectedDialog.showCentered();
			session.getSelection().select(row.getNibble(), NibblePlannerDialog.this);
			if (selectedDialog.getSelectedGroup() != null && selectedDialog.getSelectedGroup().equals(row.getSignalGroup()))  {
				return false;
			}
	    	return true;
	    }
		
		@Override
	    protected String getObjectName() {
	        if (selectedDialog != null && selectedDialog.getSelectedGroup() != null) {
	            return selectedDialog.getSelectedGroup().getName();
	        }
	        return null;
	    }
		
		@Override
		public void resetText() {
			super.resetText();
			if (table3.getCellEditor() != null) {
				table3.getCellEditor().stopCellEditing();
			}
			if (row.getSignalGroup() != null && selectedDialog.getSelectedGroup() == null) {
				unassignSignal(row.getSignalGroup());
			} else if (selectedDialog.getSelectedGroup() != null && !selectedDialog.getSelectedGroup().equals(row.getSignalGroup())) {
				assignSignal(selectedDialog.getSelectedGroup(), row.getNibble());
			}
		}
	};
	
    private void refreshSignalBindings() {
        // getRows(true) comes back untyped, hence the cast through a raw List.
        List<ObjectItem> rows = (List<ObjectItem>) (List) rowModel.getRows(true);
        for (ObjectItem it : rows) {
            if (it instanceof NibbleItem) {
                NibbleItem nr = (NibbleItem) it;
                ByteGroup byteGroup = nr.getNibble();
                SignalGroup now = signalManager.findGroup(session, byteGroup);
                nr.setSignalGroup(now);
            }
        }
    }
    
    /**
     * The returned list is deduplicated by message text across all rows, so two rows reporting the
     * same text produce one entry.
     */
    public List<MessageEntry> buildMessageList() {
		PortCommands caller = new PortCommands();
        List<MessageEntry> resultList = new ArrayList<>();
    	Set<String> collected = new HashSet<String>();
        List<ObjectItem> rows = (List<ObjectItem>) (List) rowModel.getRows(true);
        for (ObjectItem it : rows) {
            if (it instanceof NibbleItem) {
                NibbleItem iol = (NibbleItem) it;
                // Only enabled rows are cleared first, so a disabled row with no bound group keeps
                // its earlier message.
                if (iol.isEnabled()) {
                    iol.setMessage("");
                }
                SignalGroup signalGroup = iol.getSignalGroup();
                if (signalGroup == null) continue;
                	
                DrcResult messages = caller.drcForSignal(session, signalGroup);
               	if (messages.size() > 0) {
               		SignalMessageIterator entries = messages.messages();
               		while (entries.hasNext()) {
               			SignalMessage messageEntry = entries.nextMessage();
               			String message = messageEntry.getText();
               			Message2.MessageLevel hint = messageEntry.getLevel();
               			// Each DRC message overwrites the row's text and level, so the row keeps
               			// the last message returned.
               			iol.setMessage(message);
               			iol.setHint(hint);
               			
               			if (!collected.contains(message)) {
	                  	       	// An error level maps to error and a warning level maps to
	                  	       	// warning; any other level maps to unknown.
	                  	       	MessageSeverity severity = MessageSeverity.unknown;
	                      		if (hint.isError()) {
	                      			severity = MessageSeverity.error;
	                      		}
	                      		else if (hint.isWarning()) {
	                      			severity = MessageSeverity.warning;
	                      		}
               			
	                      		MessageEntry rowEntry = new MessageEntry(" ", severity);
	                      		rowEntry.setMessage(message);
	                      		resultList.add(rowEntry);
	                      		collected.add(message);
               			}
               		}
               	}
            }
        }
    	return resultList;
    }

}
