/*
 * Runs a modal dialog for building an ordered list of instruction strings from a list of available
 * ones. The caller's selectedList Vector is edited in place: double-clicks and the Add button
 * insert the chosen available item after the current selection, double-clicks on the selected list
 * and the Remove button delete an item, and Clear empties it. Each edit and the default button set
 * the confirmed flag, while the dismiss button clears it. sizeAndShow blocks until the dialog is
 * hidden, after which the caller reads isConfirmed and selectedItems.
 */
package ui.data.coregen.editors;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.miginfocom.swing.MigLayout;

import ui.dlg.base.StandardDialog2;
import ui.resources.PaResourceKey;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.filterlist.FilterableList;
import ui.e.icon.Icons;

public class InstructionSelectorDialog2 extends StandardDialog2 implements ActionListener, MouseListener, ListSelectionListener {

	private JList selectedList;
	private JList availableList;

	private JButton removeButton;
	private JButton addButton;
	private JButton clearButton;

	/**
	 * Remembered between double-clicks, so an insert with nothing selected in the selected list
	 * reuses the last position.
	 */
	private int insertIndex;

	private boolean confirmed = false;

	private Vector availableItems = new Vector();

	/**
	 * The same Vector the caller passed in, so every edit is visible to the caller.
	 */
	public Vector selectedItems = new Vector();

	Container owner = null;

	public InstructionSelectorDialog2(Container parent, Vector availableList, Vector selectedList) {
		// The parent is cast to Dialog, so passing any other kind of Container throws a
		// ClassCastException.
		super((Dialog) parent, "Instruction Selector");
		owner = parent;
		availableItems = availableList;
		selectedItems = selectedList;
		setLayout(new MigLayout("fillx", "[grow,fill]", ""));

		init();

		// Dismissing only clears the flag; edits already made to selectedItems stay in the
		// caller's Vector.
		getDismissButton().addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				setConfirmed(false);
				setVisible(false);
			}
		});
		getDefaultButton2().addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				setConfirmed(true);
				setVisible(false);
			}
		});

		// Being modal, setVisible(true) in sizeAndShow does not return until one of the buttons
		// hides the dialog.
		this.setModal(true);
		this.setTitle("Instruction Selector");
	}

	/**
	 * Only mouseClicked reacts; the other mouse events are ignored.
	 */
	@Override
	public void mousePressed(MouseEvent e) {

	}

	@Override
	public void mouseReleased(MouseEvent e) {

	}

	@Override
	public void mouseEntered(MouseEvent e) {

	}

	@Override
	public void mouseExited(MouseEvent e) {

	}

	@Override
	public void mouseClicked(MouseEvent e) {
		// Single clicks only change the list selection; a double-click moves the item under the
		// pointer.
		if (e.getClickCount() == 2) {
			if (e.getSource() == availableList) {
				// locationToIndex gives -1 for an empty list, and the click is then ignored.
				int index = availableList.locationToIndex(e.getPoint());
				if (index < 0) {
					return;
				}
				String item = availableList.getModel().getElementAt(index).toString();
				// When the list has items but none is selected, the index from the previous
				// insertion is kept, capped at the list size.
				if (selectedItems.isEmpty()) {
					insertIndex = 0;
				} else if (selectedList.getSelectedIndex() != -1) {
					// Insert after the selected item:
					insertIndex = selectedList.getSelectedIndex() + 1;
				} else {
					// E.g. a previous insert at 3 followed by removals that leave 2 items gives an
					// insert at 2, the end of the list.
					insertIndex = Math.min(insertIndex, selectedItems.size());
				}
				if (item != null) {

					selectedItems.add(insertIndex, item);
					selectedList.setListData(selectedItems);
				}
				// Selecting the new item makes the next insert land directly after it.
				selectedList.setSelectedIndex(insertIndex);
				setConfirmed(true);
			} else if (e.getSource() == selectedList) {
				int index = selectedList.locationToIndex(e.getPoint());
				if (index >= 0) {
					selectedItems.removeElementAt(index);
					selectedList.setListData(selectedItems);
					// The item that moved into the removed slot becomes selected, or the new last
					// item; e.g. removing index 2 of 3 items selects index 1, and emptying the
					// list gives -1.
					if (index >= selectedItems.size()) {
						index = selectedItems.size() - 1;
					}
					selectedList.setSelectedIndex(index);
				}
				setConfirmed(true);
			}
		}
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {

	}

	public void sizeAndShow(Dimension size) {

		// The dialog takes a third of the given width and a quarter of its height.
		setSize((int) (size.getWidth() / 3), (int) (size.getHeight() / 4));

		setVisible(true);
	}

	@Override
	public void actionPerformed(ActionEvent ev) {
		// Unlike a double-click, Add with no selection in the selected list inserts at the front
		// rather than at the remembered position; e.g. with A and B selected-listed and B
		// selected, the new item goes to index 2.
		if (ev.getSource() == addButton) {
			Object selectedValue = availableList.getSelectedValue();
			String item = selectedValue != null ? selectedValue.toString() : null;
			insertIndex = 0;
			if (selectedItems.isEmpty()) {
				insertIndex = 0;
			} else if (selectedList.getSelectedIndex() != -1) {
				// Insert after the selected item:
				insertIndex = selectedList.getSelectedIndex() + 1;
			}
			if (item != null) {

				selectedItems.add(insertIndex, item);
				selectedList.setListData(selectedItems);
			}
			// Runs even when nothing was chosen in the available list, selecting whatever sits at
			// the insert position.
			selectedList.setSelectedIndex(insertIndex);
			setConfirmed(true);
		} else if (ev.getSource() == removeButton) {
			int removeIndex = selectedList.getSelectedIndex();
			if (removeIndex >= 0) {
				selectedItems.removeElementAt(removeIndex);
				selectedList.setListData(selectedItems);
				if (removeIndex >= selectedItems.size()) {
					removeIndex = selectedItems.size() - 1;
				}
				selectedList.setSelectedIndex(removeIndex);
			}
			setConfirmed(true);
		} else if (ev.getSource() == clearButton) {
			// Clearing leaves nothing selected, and later inserts start at index 0.
			selectedItems.clear();
			selectedList.setListData(selectedItems);
			setConfirmed(true);
		}
	}

	private void setConfirmed(boolean b) {
		confirmed = b;
	}

	public boolean isConfirmed() {
		return confirmed;
	}

	@Override
	protected String getTitleText() {
		return "Select instructions from the list on left.";
	}

	/**
	 * Lays out three columns: the available list, a column of Add, Remove and Clear buttons, and
	 * the selected list. Both FilterableLists are built over the dialog's Vectors, and the
	 * handlers above rely on the lists and buttons created here.
	 */
	@Override
	protected Component createBodyComponent() {
		JPanel body = new JPanel();
		this.setBackground(null);
		JPanel panel = body;
		panel.setLayout(new MigLayout("fillx", "[grow,fill][pref!][grow,fill]", ""));

		String dynamicListTitle = "XPG dynamic list";
		String dynamicSuperSetListTitle = "XPG dynamic super set list";
		selectedList = new FilterableList(selectedItems, PaResourceKey.XPG_DynamicList_XPG_DYNAMIC_LIST);
		availableList = new FilterableList(availableItems, PaResourceKey.XPG_DynamicList_XPG_DYNAMIC_SUPER_SET_LIST);
		selectedList.addListSelectionListener(this);
		availableList.addListSelectionListener(this);

		availableList.addMouseListener(this);
		selectedList.addMouseListener(this);

		// Preselecting the first available item lets Add work without a click on the available
		// list first.
		if (!availableItems.isEmpty()) {
			availableList.setSelectedIndex(0);
		}

		JScrollPane selectedListPane = new JScrollPane();
		JScrollPane availableListPane = new JScrollPane();
		selectedListPane.getViewport().add(selectedList);
		availableListPane.getViewport().add(availableList);
		availableListPane
				.setPreferredSize(ComponentUtils.scaledDimension(1400, 1000));
		availableListPane.setMaximumSize(ComponentUtils.scaledDimension(800, 900));

		// The selected pane copies the available pane's preferred size so both columns start
		// equal.
		selectedListPane.setPreferredSize(availableListPane.getPreferredSize());
		selectedListPane.setMaximumSize(ComponentUtils.scaledDimension(800, 900));

		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new MigLayout("filly", "", "[pref!]5[pref!]5[pref!]"));

		String removeToolTip = "Removes from the selected list";
		String addToolTip = "Adds to the selected list";
		String clearToolTip = "Clears the selected list";

		// Create the Add button.
		addButton = new ResourceJButton("", PaResourceKey.XPG_DynamicList_ADDS_TO_SELECTED_LIST);
		addButton.setIcon(Icons.MOVE_TO_RIGHT.getIcon());
		addButton.addActionListener(this);

		// Create the Remove button.
		removeButton = new ResourceJButton("", PaResourceKey.XPG_DynamicList_REMOVES_FROM_SELECTED_LIST);
		removeButton.setIcon(Icons.MOVE_TO_LEFT.getIcon());
		removeButton.addActionListener(this);

		clearButton = new ResourceJButton("", PaResourceKey.XPG_DynamicList_CLEARS_SELECTED_LIST);

		clearButton.setIcon(Icons.REMOVE.getIcon());
		clearButton.addActionListener(this);

		buttonPanel.add(addButton, "wrap");
		buttonPanel.add(removeButton, "wrap");
		buttonPanel.add(clearButton, "wrap");

		JPanel availablePanel = new JPanel(new MigLayout("fillx", "[grow,fill][pref!][grow,fill]", ""));
		String availableTitle = "Available Instructions";
		
		availablePanel.add(new RecordableLabel(availableTitle + " :"),"wrap");
		availablePanel.add(availableListPane);

		JPanel selectedPanel = new JPanel(new MigLayout("fillx", "[grow,fill][pref!][grow,fill]", ""));
		String selectedTitle = "Selected Instructions";
		selectedPanel.add(new RecordableLabel(selectedTitle + " :"),"wrap");
		selectedPanel.add(selectedListPane);

		panel.add(availablePanel);
		panel.add(buttonPanel);
		panel.add(selectedPanel);
		return body;

	}

}
