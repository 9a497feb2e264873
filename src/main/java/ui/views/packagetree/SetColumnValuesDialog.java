/*
 * Runs a dialog that sets one user column value on package pins: the selected pins if any are
 * selected, otherwise every pin of the part. collectPins gathers pins from the selection; the
 * summary label, the value pre-fill and setUserColumnValue all use it. Picking a name in the
 * editable column-name combo refreshes the value field. The field shows the pins' common value, or
 * an empty field with a translucent "<multiple values>" overlay when the values differ. Enter
 * clicks OK, and submit keeps the dialog open while the column name is blank.
 */
package ui.views.packagetree;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import ui.data.FloorplanSession;
import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.common.NoneObject;
import ui.data.common.filter.NameIterator;
import ui.data.device.iobank.IOBank;
import ui.data.device.packaging.BankNamer;
import ui.data.device.packaging.PackagePin;
import ui.data.signal.SignalTree;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.border.PaddingBorder;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.FloorplanView;
import ui.frmwork.resource.Resource2;
import ui.resources.PAResource;
import ui.bdcmd.SiteCommands;
import ui.dlg.base.BaseDialog;

/**
 * Asks for a user column name and value; callers apply the result with setUserColumnValue.
 */
public class SetColumnValuesDialog extends BaseDialog {

	private static final String TITLE = "Set Column Values";
	private static final String COLUMN_NAME_LABEL = "Column name:";
	private static final String COLUMN_VALUE_LABEL = "Column value:";

	private FloorplanView floorplan;
	private ColumnNameComboBox columnNameBox;
	private ColumnValueField columnValueField;
	
	public SetColumnValuesDialog(FloorplanView floorplan) {
		super(floorplan.getWindow(), TITLE);

		this.floorplan = floorplan;

		buildLayout();
		setPreferredSize(ComponentUtils.scaledDimension(300, 200));

		// Pressing Enter anywhere in the window clicks the OK button.
		AbstractAction ok = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				okButton.doClick();
			}
		};
		getRootPane().getActionMap().put("doClick", ok);
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("pressed ENTER"), "doClick");
	}
	
	/**
	 * Returns the column name from the name combo box.
	 * The combo box is editable so it may not match to an attribute in the combo box
	 * unless it is saved off to begin with.
	 * May return null.
	 */
	public String getSelectedColumnName() {
		// Because the combo is editable, this may be typed text rather than one of the listed
		// names.
		Object name = columnNameBox.getSelectedItem();
		return name != null ? name.toString() : null;
	}
	
	public String getValue() {
		return columnValueField.getText();
	}
	
	/**
	 * @see ui.dlg.base.BaseDialog#submit()
	 */
	@Override
	public void submit() {
		// A missing or blank name shows an error, returns focus to the combo and leaves the dialog
		// open.
		if (!StringUtils2.hasText(getSelectedColumnName())) {
			// column name must be specified
			HOptionPane.showTranslated(this, "Please select or type a column name", TITLE, JOptionPane.ERROR_MESSAGE);
			columnNameBox.requestFocusInWindow();
			return;
		}
		super.submit();
	}

	/**
	 * Lays out all components of the dialog.
	 */
	private void buildLayout() {
		// outer layout
		Box outerPanel = Box.createVerticalBox();
		
		JLabel summaryLabel = createSummaryLabel();
		outerPanel.add(summaryLabel);

		// column name row
		Box nameRow = Box.createHorizontalBox();
		
		nameRow.add(new RecordableLabel(COLUMN_NAME_LABEL));
		nameRow.add(Box.createRigidArea(new Dimension(6, 0)));
		
		columnNameBox = createColumnNameBox(PAResource.EditUserColumnsDialog_COLUMN_NAME);
		nameRow.add(columnNameBox);
		nameRow.setAlignmentX(Component.LEFT_ALIGNMENT);
		nameRow.setBorder(new PaddingBorder(10, 10, 10, 6));
		
		outerPanel.add(nameRow);
		
		// column value row
		Box valueRow = Box.createHorizontalBox();
		
		valueRow.add(new RecordableLabel(COLUMN_VALUE_LABEL));
		valueRow.add(Box.createRigidArea(new Dimension(6, 0)));
		
		columnValueField = createValueField();
		valueRow.add(columnValueField);
		valueRow.setAlignmentX(Component.LEFT_ALIGNMENT);
		valueRow.setBorder(new PaddingBorder(10, 10, 10, 6));
		outerPanel.add(valueRow);
		
		outerPanel.add(Box.createVerticalGlue());
		
		// base layout on a panel
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		panel.add(outerPanel, BorderLayout.CENTER);
		panel.add(buildButtonPanel(), BorderLayout.SOUTH);
		setContentPane(panel);
		
		// Added after both controls exist, since changing the name rewrites the value field.
		columnNameBox.addItemListener(new ItemListener() {

			@Override
			public void itemStateChanged(ItemEvent evt) {
				columnValueField.updateFromPins(floorplan.getProjectData(), getSelectedColumnName());
			}
		});
		
		// initial state
		if (getSelectedColumnName() != null)
			columnValueField.updateFromPins(floorplan.getProjectData(), getSelectedColumnName());
	}

	private JLabel createSummaryLabel() {
		FloorplanSession session = floorplan.getProjectData();
		// Example: no selected pins gives "Set a value for all package pins:", and three gives
		// "Set a value for the 3 selected package pins:".
		List<SelectableObject> pins = collectPins(session);
		int numPins = pins.size();
		StringBuilder summaryText = new StringBuilder();
		
		summaryText.append("Set a value for ");
		if (numPins == 0)
			summaryText.append("all package pins");
		else
			summaryText.append("the ").append(numPins).append(" selected package ").append(numPins == 1 ? "pin" : "pins");
		summaryText.append(":");

		JLabel label = new RecordableLabel(summaryText.toString());
		label.setAlignmentX(Component.LEFT_ALIGNMENT);
		label.setBorder(new PaddingBorder(10, 10, 10, 6));

		return label;
	}

	/**
	 * Lines a control up with the left edges of the other rows of the vertical box.
	 */
	private void setBoxAlignment(JComponent box) {
		box.setAlignmentX(Component.LEFT_ALIGNMENT);
	}

	private ColumnNameComboBox createColumnNameBox(Resource2 name) {
		ColumnNameComboBox box = new ColumnNameComboBox(floorplan.getProjectData(), name);
		// Preselects the first name when there is at least one.
		if (box.getItemCount() > 0)
			box.setSelectedIndex(0);
		setBoxAlignment(box);
		// Limiting the maximum height to the preferred height lets the vertical box stretch the
		// combo only horizontally.
		box.setMaximumSize(new Dimension(Short.MAX_VALUE, box.getPreferredSize().height));
		return box;
	}
	
	private ColumnValueField createValueField() {
		// Must be created after columnNameBox, whose preferred height it copies so both rows line
		// up.
		ColumnValueField textField = new ColumnValueField((Resource2)null);
		int boxHeight = columnNameBox.getPreferredSize().height;
		textField.setMaximumSize(new Dimension(Short.MAX_VALUE, boxHeight));
		textField.setPreferredSize(new Dimension(textField.getPreferredSize().width, boxHeight));
		
		return textField;
	}

	private static class ColumnNameComboBox extends ResourceComboBox {

		public ColumnNameComboBox(FloorplanSession session, Resource2 name) {
			super(name);
			setEditable(true);
			// Drops any items the base constructor added before filling the list with names from
			// the signal tree.
			removeAllItems();
			NameIterator names = getColumnNames(session);
			for (Iterator<?> iter = names.iterator(); iter.hasNext();)
				addItem((String) iter.next());
		}

		@Override
		public int getItemCount() {
			// Reports the model's size directly.
			return getModel().getSize();
		}

		private NameIterator getColumnNames(FloorplanSession session) {
			assert session != null && session.getProjectRoot() != null && session.getNetlistApi().getSigTree() != null;
			
			SignalTree signals = session.getNetlistApi().getSigTree();
			NameIterator iter = signals.getNameIterator(session);
			
			return iter;
		}

	}
	
	private static class ColumnValueField extends ResourceTextField {
		
		/**
		 * Internal marker for differing values; it is never left in the field's text.
		 */
		private static final String MULTIPLE_VALUES = "<multiple values>";
		
		/**
		 * Set by updateFromPins. The overlay is shown only while this is true and the field is
		 * empty.
		 */
		private boolean hasMixedValues;
		
		private boolean showMixedOverlay;
		private Dimension overlaySize;
		private Font overlayFont;

		public ColumnValueField(Resource2 name) {
			super(name);
			
			hasMixedValues = false;
			showMixedOverlay = false;
			
			Font normalFont = getFont();
			// Bold version of the field's own font, used only for the overlay.
			overlayFont = new Font(normalFont.getName(), normalFont.getStyle() | Font.BOLD, normalFont.getSize());
			FontMetrics overlayFontMetrics = getFontMetrics(overlayFont);
			// The width is measured in the bold font so the overlay can be centred.
			overlaySize = new Dimension(overlayFontMetrics.stringWidth(MULTIPLE_VALUES),
					overlayFontMetrics.getHeight() - (overlayFontMetrics.getDescent() * 8));
			
			// Every document edit re-evaluates the overlay, so typing hides it and clearing the
			// text shows it again.
			getDocument().addDocumentListener(new DocumentListener() {

				@Override
				public void insertUpdate(DocumentEvent evt) { refreshOverlay(); }

				@Override
				public void removeUpdate(DocumentEvent evt) { refreshOverlay(); }

				@Override
				public void changedUpdate(DocumentEvent evt) { refreshOverlay(); }
				
			});
		}
		
		public void updateFromPins(FloorplanSession session, String columnName) {
			assert session != null && session.getProjectRoot() != null && session.getNetlistApi().getSigTree() != null;
			
			SignalTree signals = session.getNetlistApi().getSigTree();
	        
			List<SelectableObject> pins = collectPins(session);
			// The point of this dialog is to set all package pins, so if the user hasn't
			// selected any, populate the list with all pins.
			String value = null;
			// A value only replaces one that has no text. For example, "", "", "3.3" yields "3.3".
			// However, "a" followed by "" or by null yields the marker, because "a" does not equal
			// either.
			if (!pins.isEmpty()) {
				for (SelectableObject resolvedObj : pins) {
					resolvedObj = session.resolveObject(resolvedObj);
					if (resolvedObj instanceof PackagePin) {
						String resolvedValue = signals.getUserColumnValue(session, columnName, (PackagePin)resolvedObj);
						if (!StringUtils2.hasText(value)) {
							value = resolvedValue;
						}
						else if (!value.equals(resolvedValue)) {
							value = MULTIPLE_VALUES;
							break;
						}
					}
				}
			}
			else {
				// With no selection, the part's pin grid is scanned column by column, skipping
				// empty cells.
				BankNamer part = session.getPartDevice();
				if (part != null) {
					for (int colId = 0; colId < session.getPartDevice().getColumnCount(); colId++) {
						for (int rowId = 0; rowId < session.getPartDevice().getRowCount(); rowId++) {
							PackagePin pin = part.getPinAt(rowId, colId);
							if (pin != null) {
								String resolvedValue = signals.getUserColumnValue(session, columnName, pin);
								if (!StringUtils2.hasText(value)) {
									value = resolvedValue;
								}
								else if (!value.equals(resolvedValue)) {
									value = MULTIPLE_VALUES;
									break;
								}
							}
						}
					}
				}
			}
			
			// The marker becomes empty text plus the flag, so the field shows nothing and the
			// overlay explains why.
			hasMixedValues = MULTIPLE_VALUES.equals(value);
			if (hasMixedValues)
				value = null;

			// Update control
			setText(StringUtils2.hasText(value) ? value : "");
			
			refreshOverlay();
		}
		
		@Override
		public void paint(Graphics g) {
			super.paint(g);
			
			if (showMixedOverlay) {
				// The overlay is centred horizontally; drawString treats the y value as the
				// baseline.
				int ovlXPos = (getWidth() - overlaySize.width) / 2;
				int ovlYPos = ((getHeight() - overlaySize.height) / 2);
				
				// Blue with alpha 0x40, about a quarter opaque.
				Color overlayColor = new Color(0, 0, 255, 0x40);
				
				g.setColor(overlayColor);
				g.setFont(overlayFont);
				g.drawString(MULTIPLE_VALUES, ovlXPos, ovlYPos);
			}
		}
		
		private void refreshOverlay() {
			// Sets showMixedOverlay equal to requireOverlay.
			boolean requireOverlay = hasMixedValues && !StringUtils2.hasText(getText());
			
			if (requireOverlay != showMixedOverlay) {
				showMixedOverlay = !showMixedOverlay;
			}
		}
		
	}
	
	/**
	 * Sets one user column on the pins chosen by collectPins, or on every pin of the part when
	 * nothing is selected. It requires a session and a name with text, and blank values are sent
	 * as the empty string.
	 */
	public static void setUserColumnValue(FloorplanSession session, String attrName, String attrValue) {
		if (session == null || !StringUtils2.hasText(attrName)) {
			throw new IllegalArgumentException("Call to setUserColumnValue must have valid floorplan"
					+ " and column name");
		}
		
		if (!StringUtils2.hasText(attrValue))
			attrValue = "";
		
		List<PackagePin> pins = new ArrayList<PackagePin>();
		List<SelectableObject> selected = collectPins(session);
		
		// If no pins are selected, set the user column value for all pins
		if (selected.isEmpty()) {
			BankNamer part = session.getPartDevice();
			if (part != null) {
				for (int colIdx = 0; colIdx < session.getPartDevice().getColumnCount(); colIdx++) {
					for (int rowIdx = 0; rowIdx < session.getPartDevice().getRowCount(); rowIdx++) {
						PackagePin pin = part.getPinAt(rowIdx, colIdx);
						if (pin != null)
							pins.add(pin);
					}
				}
			}
		}
		else {
			// Only package pins are kept from the selection.
			selected.forEach((pin) -> {
				if (pin instanceof PackagePin)
					pins.add((PackagePin)pin);
			});
		}

		// No command is issued when there are no pins.
		if (!pins.isEmpty()) {
			SiteCommands.setUserColumn(session, pins, attrName, attrValue);
		}
	}
	
	public static List<SelectableObject> collectPins(FloorplanSession session) {
		List<SelectableObject> pins;
		
		// Collect all selected pin in session
		pins = session.getSelection().getObjectsOfType(ObjectType.PACKAGE_PIN);
		
		// Pins of each selected IO bank are appended to the list of directly selected pins.
		for (SelectableObject obj : session.getSelection().getObjectsOfType(ObjectType.IOBANK)) {
			if (obj instanceof IOBank) {
				IOBank bank = (IOBank) obj;
				for (Iterator<?> iter = bank.getPinIter().iterator(); iter.hasNext();)
					pins.add((PackagePin) iter.next());
			}
		}

		// Multi-pin selection entries are NoneObject containers; only their PackagePin members are
		// added.
		for (SelectableObject obj : session.getSelection().getObjectsOfType(ObjectType.PACKAGE_PINS)) {
			if (obj instanceof NoneObject) {
				NoneObject multisObj = (NoneObject)obj;
				for (SelectableObject selObj : multisObj.getObjects()) {
					if (selObj instanceof PackagePin)
						pins.add(selObj);
				}
			}
		}

		return pins;
	}

}
