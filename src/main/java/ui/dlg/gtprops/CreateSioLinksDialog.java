/*
 * Builds a dialog in which the user pairs unlinked TX and RX GTs into new serial I/O links. The
 * links can be put in a group, and the dialog can switch to the Serial I/O Analyzer layout. Two
 * GtListPanel lists, TX on the left and RX on the right, are filled from FilterSettings with
 * devices that have no link yet. Selecting a row passes it to the SioLinkPanel link table, and
 * addRxGt, removeTxGt and their partners move GTs in and out of the lists. On submit the link and
 * group descriptions are checked, and the caller then reads the result through getLinkEntries,
 * isCreateGroupSelected and getGroupName.
 */
package ui.dlg.gtprops;

import com.jidesoft.list.SortableListModel;
import com.jidesoft.list.StyledListCellRenderer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import ui.data.SelectableObject;
import ui.data.labtools.DeviceUtils;
import ui.data.labtools.HwTarget;
import ui.data.labtools.sio.FilterSettings;
import ui.data.labtools.sio.Gt;
import ui.data.labtools.sio.Rx;
import ui.data.labtools.sio.SioLinkDevice;
import ui.dlg.base.FormPanel;
import ui.dlg.selectable.SelectableListPanel;
import ui.dlg.probe.TargetWindowDialog;
import ui.frmwork.CommandId;
import ui.frmwork.resource.Resource2;
import ui.resources.PaResource;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.LayoutPresets;
import ui.views.ProjectDesignWindow;
import ui.views.commands.ViewLayoutCommand;

@SuppressWarnings("serial")
public class CreateSioLinksDialog extends TargetWindowDialog {
	private ProjectDesignWindow view;
	private CheckBox createGroupBox;
	private CheckBox openLayoutBox;
	private ResourceTextField groupDescriptionField;
	private GtListPanel txGtList;
	private GtListPanel rxGtList;
	private SioLinkPanel linkTable;
	
	/**
	 * One proposed link row: a TX device, an RX GT, an editable description and a selection flag;
	 * its setters are package-private, so only code in this package changes them.
	 */
	public static class LinkEntry {
		private String description;
		private SioLinkDevice txGt;
		private Rx rxGt;
		private boolean selected;
		
		/**
		 * The description defaults to FilterSettings' text for link number num, and every entry
		 * starts unselected.
		 */
		public LinkEntry(int num, SioLinkDevice tx, Rx rx) {
			this.txGt = tx;
			this.rxGt = rx;
			this.description = FilterSettings.getDefaultLinkDescription(num);
			this.selected = false;
		}
		
		public SioLinkDevice getTxGt() {
			return txGt;
		}
		
		public Rx getRxGt() {
			return rxGt;
		}
		
		public String getDescription() {
			return description;
		}
		
		void setDescription(String name) {
			this.description = name;
		}
		
		public boolean isSelected() {
			return selected;
		}
		
		/**
		 * A link is valid only when both ends are present, the RX side reports itself linkable,
		 * and both ends sit on the same Gt as compared with equals; an entry with only one end is
		 * never valid.
		 */
		public boolean isValidLink() {
			return txGt != null && rxGt != null && rxGt.isLinkable() && txGt.getGt().equals(rxGt.getGt());
		}
		
		void setSelected(boolean selected) {
			this.selected = selected;
		}
	}
	
	/**
	 * The dialog's target comes from the first list item that has a hardware target;
	 * rxGtList.getFirstRoute already falls back to DeviceUtils.getDefaultTarget, so the TX list is
	 * consulted only when that default is null too.
	 */
	public CreateSioLinksDialog(ProjectDesignWindow topWindow) {
		super(topWindow.getWindow(), null, CommandId.CREATE_SIO_LINKS.getDisplayName(true));
		initialize(topWindow);
		HwTarget link = rxGtList.getFirstRoute();
		if (link == null) {
			link = txGtList.getFirstRoute();
		}
		setTarget(link);
	}

	/**
	 * Example: description "Link 0", target display name "T" and parent name "Q" give "Link 0
	 * (T/Q)"; each step from gt to its target is dereferenced without a null check.
	 */
	public static String formatLinkLabel(String description, Gt gt) {
		return description + " (" + gt.getParent().getDevice().getTarget().getDisplayName() + "/" +  gt.getParent().getName() + ")";
	}
	
	@Override
	protected String getTitleText() {
		return "To create a new link select a TX GT and/or an RX GT, then click the Add button on the New Links toolbar.";
	}
	
	/**
	 * super.init() must come first because everything below dereferences rxGtList, txGtList,
	 * groupDescriptionField or linkTable, which only the create*Panel methods assign; updateState
	 * runs last so the link table's buttons reflect the initial list selections.
	 */
	private void initialize(ProjectDesignWindow topWindow) {
		super.init();
		
		this.view = topWindow;
		
		loadRxGts();
		loadTxGts();
		groupDescriptionField.setText(FilterSettings.getDefaultLinkGroupDescription());
		updateState();
	}

	/**
	 * A one-row, two-column grid with 10-pixel gaps holds TX then RX at the top, the link table
	 * fills the centre and the options sit at the bottom.
	 */
	@Override
	protected Component createBodyComponent() {
		JPanel contentPanel = new TextPanel(new BorderLayout());
		
		JPanel splitPanel = new TextPanel(new GridLayout(1, 2, 10, 10)); 
		splitPanel.add(createTxPanel());
		splitPanel.add(createRxPanel());
		contentPanel.add(splitPanel, BorderLayout.NORTH);
		contentPanel.add(createLinkTablePanel(), BorderLayout.CENTER);
		contentPanel.add(createOptionsPanel(), BorderLayout.SOUTH);
		return contentPanel; 
	}

	private JComponent createLinkTablePanel() {
		linkTable = new SioLinkPanel(this);	
		linkTable.setBorder(ComponentUtils.createTopPaddedBorder(linkTable.getBorder()));
		linkTable.setPreferredSize(new Dimension(400, 200));
		
		return linkTable;
	}

	private JPanel createOptionsPanel() {
		FormPanel result = new FormPanel(false, new Insets(3, 0, 0, 0));
		int row = 0;
		
		// The row counter puts the group box, its description field and the layout box on rows 0,
		// 1 and 2.
		createGroupBox = result.addCheckBox(0, row++, "Create link group", true,
				PaResource.CreateSioLinksDialog_CREATE_LINK_GROUP, true, true);

		groupDescriptionField = result.addTextFieldWithLabel(
				0, row++, "Link group description: ", "",
				PaResource.CreateSioLinksDialog_LINK_GROUP_DESCRIPTION,
				true, true);

		// Keeps the description field editable only while a group will be created; submit likewise
		// reads the field only when this box is checked.
		createGroupBox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				groupDescriptionField.setEnabled(createGroupBox.isSelected());
			}
		});

		openLayoutBox = result.addCheckBox(
				0, row++, "Open Serial I/O Analyzer layout", true,
				PaResource.CreateSioLinksDialog_OPEN_SERIAL_IO_ANALYZER_LAYOUT,
				true, true);

		return result;
	}

	private JPanel createRxPanel() {
		JPanel result = ComponentUtils.createTitledPanelOpt("RX GTs", false);
		String panelLabel = "RX GTs";
		 rxGtList = new GtListPanel(false, PaResource.CreateSioLinksDialog_RX_GTS);
		result.add(rxGtList);
		return result;
	}

	private JPanel createTxPanel() {
		JPanel result = ComponentUtils.createTitledPanelOpt("TX GTs", false);
		String panelLabel = "TX GTs";
		 txGtList = new GtListPanel(true, PaResource.CreateSioLinksDialog_TX_GTS);
		result.add(txGtList);
		return result;
	}

	/**
	 * GtListPanel overrides doRemove to rebuild its model from such an iterator, keeping only GTs
	 * without a link.
	 */
	private void loadRxGts() {
		rxGtList.applyRemoval(FilterSettings.getRxGtIterator());
	}

	private void loadTxGts() {
		txGtList.applyRemoval(FilterSettings.getTxGtIterator());
	}

	private void updateState() {
		linkTable.updateButtonStates();
	}
	
	/**
	 * The null check makes this a no-op while okButton is unassigned; OK is enabled only while the
	 * link table holds at least one row.
	 */
	public void updateOkButton() {
		if (okButton != null) {
			okButton.setEnabled(linkTable.getTable().getRowCount() > 0);
		}
	}

	/**
	 * Validation stops at the first problem: each link description must pass isValidName and be
	 * unique in FilterSettings, and a failure shows an error dialog and returns before anything is
	 * submitted.
	 */
	@Override
	public void submit() {
		// names should be distinct from other names.
		for (LinkEntry entry : linkTable.getLinkModel().getLinks()) {
			String desc = entry.description;
			if (!StringUtils2.isValidName(desc)) {
				HOptionPane.showTranslated(this, "Please enter a valid description.", "Invalid Link Description", 
						JOptionPane.ERROR_MESSAGE);
				return;
			}
			if (!FilterSettings.isLinkDescriptionUnique(desc)) {
				HOptionPane.showTranslated(this, 
						"The description '" + desc + "' is already in use. Please specify a unique description.", 
						"Duplicate Link Description", JOptionPane.ERROR_MESSAGE);
				return;
			}
		}
		
		if (createGroupBox.isSelected()) {
			// link group name needs to be distinct
			String groupName = groupDescriptionField.getText();
			if (!StringUtils2.isValidString(groupName)) {
				HOptionPane.showTranslated(this, "Please enter a valid link group description.", "Invalid Linkgroup Description", 
						JOptionPane.ERROR_MESSAGE);
				return;
			}
			// Uniqueness is looked up only for a group name that also passes isValidName; a name
			// that passes isValidString alone continues without that lookup.
			if (StringUtils2.isValidName(groupName)) {
				if (!FilterSettings.isLinkGroupDescriptionUnique(groupName)) {
					HOptionPane.showTranslated(this, 
							"The link group description '" + groupName + "' is already in use. Please specify a unique description.", 
							"Duplicate Linkgroup Description", JOptionPane.ERROR_MESSAGE);
					return;
				}
			}
		}
		
		// The layout switch runs before super.submit and only when the window is not already on
		// the serial I/O layout, so the same layout is never reopened.
		if (openLayoutBox.isSelected() && !view.getLayoutKey().equals(LayoutPresets.serialIoLayoutName)) {
			ViewLayoutCommand openLayoutCommand = new ViewLayoutCommand(
					view.getTopView(), LayoutPresets.serialIoLayoutName);
			openLayoutCommand.execute();
		}
		
		super.submit();
	}
	
	public ArrayList<LinkEntry> getLinkEntries() {			
		// Entries come straight from the link table's model, in its order.
		return linkTable.getLinkModel().getLinks();
	}

	public boolean isCreateGroupSelected() {
		return createGroupBox.isSelected();
	}

	public String getGroupName() {
		return groupDescriptionField.getText();
	}
	
	void removeRxGt(Rx gt) {
		rxGtList.removeItem(gt);
	}
	
	void removeTxGt(SioLinkDevice gt) {
		txGtList.removeItem(gt);
	}
	
	void addRxGt(Rx gt) {
		rxGtList.addItem(gt);
	}

	void addTxGt(SioLinkDevice gt) {
		txGtList.addItem(gt);
	}
	
	/**
	 * A searchable single-selection list of GTs; txMode decides whether it holds SioLinkDevice TX
	 * ends or Rx ends and which link-table selection it sets. items is the unsorted backing model
	 * and stays null until doRemove runs, which getItems checks for but the other item methods do
	 * not.
	 */
	private class GtListPanel extends SelectableListPanel {
		private boolean txMode;
		private DefaultListModel items;
		public GtListPanel(boolean txMode, Resource2 resource) {
			super(resource);
			this.txMode = txMode;
		}

		@Override
		public SelectableObject getItemAt(int index) {
			// Indexes the backing DefaultListModel, not the sorted view, so index here is a model
			// index.
			return (SelectableObject)items.get(index);
		}

		/** The object of the given row: the item at that index. */
		public SelectableObject getObjectAt(int index) {
			return getItemAt(index);
		}

		@Override
		public ArrayList<SelectableObject> getItems() {
			ArrayList<SelectableObject> all = new ArrayList<SelectableObject>();
			for (int row = 0; items != null && row < items.size(); row++) {
				all.add(getItemAt(row));
			}
			return all;
		}

		@Override
		public Integer getItemIndex(SelectableObject item) {
			return rowOf(item);
		}

		@Override
		public boolean isItemHighlighted(SelectableObject item) {
			return containsItem(item);
		}

		@Override
		protected void doRemove(Iterator iterator) {
			// Each call replaces the model with a fresh DefaultListModel wrapped in a
			// SortableListModel that always sorts with the default string comparator, so earlier
			// items are dropped rather than merged.
			items = new DefaultListModel();
			SortableListModel sortableModel = new SortableListModel(items);
			sortableModel.setComparator(StringUtils2.getDefaultComparator());
			sortableModel.setAlwaysUseComparators(true);
			sortableModel.setSortOrder(1);

			setModel(sortableModel);
			
			// Only devices without a link are kept: SioLinkDevice values in TX mode, Rx values
			// otherwise; in TX mode a value that is not a SioLinkDevice still reaches the Rx test.
			while (iterator.hasNext()) {
				Object val = iterator.next();
				if (txMode && val instanceof SioLinkDevice) {
					SioLinkDevice gt = (SioLinkDevice)val;
					if (gt.getLink() == null) {
						items.addElement(gt);
					}
				} else if (val instanceof Rx) {
					Rx gt = (Rx)val;
					if (gt.getLink() == null) {
						items.addElement(gt);
					}
				}
			}
			
			// Add selection listener
			list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);					
			// Each selection change passes the chosen value, or null when nothing is selected, to
			// the link table as its TX or RX selection, then refreshes the button states.
			list.getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {
					public void valueChanged(ListSelectionEvent e) {
						if (txMode)
							linkTable.setTxSelection((SioLinkDevice)list.getSelectedValue());
						else
							linkTable.setRxSelection((Rx)list.getSelectedValue());
						CreateSioLinksDialog.this.updateState();
					}
				}
			);
			// Selecting row 0 fires the listener above, so the link table starts with the first GT
			// selected; on an empty list JList ignores the out-of-range index.
			list.setSelectedIndex(0);
			list.setCellRenderer(new StyledListCellRenderer() {
				@Override
				public Component getListCellRendererComponent(
						JList list, Object value, int index,
						boolean isSelected, boolean hasFocus) {
					super.getListCellRendererComponent(
							list, value, index, isSelected, hasFocus);
					// The icon comes from the design window, and any Rx or SioLinkDevice value
					// with a Gt also gets the gray parenthesis style.
					setIcon(view.getIcon((SelectableObject)value, false));
					
					Gt gt = null;
					if (value instanceof Rx) {
						Rx rx = (Rx) value;
						gt = rx.getGt();
					} else if (value instanceof SioLinkDevice) {
						SioLinkDevice tx = (SioLinkDevice) value;
						gt = tx.getGt();
					}
					
					if (gt != null) {
						ComponentUtils.addGrayParenStyle(this);
					}
					
					return this;
				}
			});
			
			setSearchShown(true);
		}

		/**
		 * Left empty: these lists never auto-select an item and add nothing to the popup menu.
		 */
		@Override
		protected void autoSelectItem(SelectableObject newSelection) {
		}

		@Override
		protected void buildPopupMenu(JPopupMenu popupMenu) {
		}

		@Override
		public Icon getItemIcon(SelectableObject obj) {
			return view.getIcon(obj, false);
		}
		
		/**
		 * When rows remain, row 0 is selected again, which fires the selection listener and gives
		 * the link table a new selection; null is ignored.
		 */
		public void removeItem(SelectableObject obj) {
			if (obj != null) {
				items.removeElement(obj);
				if (!items.isEmpty()) {
					this.getList().setSelectedIndex(0);
				}
			}
		}
		
		public void addItem(SelectableObject obj) {
			if (obj != null) {
				items.addElement(obj);
			}
		}

		/**
		 * Walks the backing model in insertion order and returns the first non-null hardware
		 * target of an Rx or SioLinkDevice; an empty list, or one with no targets, yields
		 * DeviceUtils.getDefaultTarget().
		 */
		public HwTarget getFirstRoute() {
			for (Object o : items.toArray()) {
				if (o instanceof Rx) {
					Rx r = (Rx)o;
					HwTarget route = r.getHwTarget();
					if (route != null) {
						return route;
					}
				} else if (o instanceof SioLinkDevice) {
					SioLinkDevice t = (SioLinkDevice)o;
					HwTarget route = t.getHwTarget();
					if (route != null) {
						return route;
					}
				}
			}
			return DeviceUtils.getDefaultTarget();
		}

		public void clearItems() {
			items.clear();
		}
	}
}
