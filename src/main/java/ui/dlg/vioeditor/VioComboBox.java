/*
 * Combo box of CompareValue items whose popup is a free value chooser for multi-bit fields or a
 * two-item 0 and 1 list. A chooser reports its result through a property change, and the box then
 * sets the selection and fires its own deselect and select item events by hand. Picking from the
 * list turns on auto stop, so the cell edit ends with the choice.
 */
package ui.dlg.vioeditor;

import com.jidesoft.combobox.ListChooserPanel;
import com.jidesoft.combobox.PopupPanel;
import com.jidesoft.converter.ObjectConverterManager;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

import ui.data.labtools.hw.HwProbe;
import ui.dlg.probe.ValueComboBox;
import ui.views.hardware.format.NumberFormat2.Alignment;
import ui.views.hardware.format.NumberFormat2.Radix;
import ui.data.chipscope.CompareValue;

public class VioComboBox extends ValueComboBox {

	public VioComboBox(VioCellEditor cellEditor, HwProbe probe, int fieldIndex) {
		super(cellEditor, probe, fieldIndex);
		setType(CompareValue.class);
	}

	@Override public PopupPanel createPopupComponent() {
		PopupPanel panel = createPopupPanel();
		panel.addPropertyChangeListener(VioOutputValueChooser.PROPERTY_KEY, new PropertyChangeListener() {

			@Override public void propertyChange(PropertyChangeEvent pcev) {
				// The old item is read before it is replaced so the DESELECTED event can carry it.
				Object oldValue = getSelectedItem();

				setSelectedItem(pcev.getNewValue(), false);
				fireItemStateChanged(new ItemEvent(VioComboBox.this, ItemEvent.ITEM_STATE_CHANGED, oldValue, ItemEvent.DESELECTED));
				fireItemStateChanged(new ItemEvent(VioComboBox.this, ItemEvent.ITEM_STATE_CHANGED, pcev.getNewValue(), ItemEvent.SELECTED));
			}
		});
		return panel;
	}

	@Override protected PopupPanel createPopupPanel() {
		// multi-bit fields get a free value editor, single bits a 0/1 list
		if (fieldInfo.getWidth() != 1 && fieldIndex >= fieldInfo.getWidth()) {
			return new VioOutputValueChooser(cellEditor, (HwProbe) cellEditor.getFieldInfo(), cellEditor.getFieldIndex(), getDefaultOKAction(), getDefaultCancelAction());
		}
		ListChooserPanel p = createListChooser();
		return p;
	}

	private class ValueListChooser extends ListChooserPanel {

		public ValueListChooser() {
			super(defaultItems().toArray(), CompareValue.class);
		}

		@Override public void itemStateChanged(ItemEvent e) {
			if (e.getItem() != null) {
				// Any non-null pick makes the cell editor stop editing on its own.
				cellEditor.setAutoStopCellEditing(true);
			}
			super.itemStateChanged(e);
		}
		@Override protected void setupList(final JList list) {
			super.setupList(list);
			// The default JComboBox renderer gives the row its look, and the label text is then
			// set to "[B] " followed by 0 or 1.
			final ListCellRenderer defaultRenderer = new JComboBox().getRenderer();
			list.setCellRenderer(new ListCellRenderer() {
				@Override public Component getListCellRendererComponent(JList js, Object value, int index, boolean isSelected, boolean cellHasFocus) {
					Component v = defaultRenderer.getListCellRendererComponent(js, (getConverter() != null ? getConverter().toString(value, getConverterContext()) : ObjectConverterManager.toString(value, _class, getConverterContext())), index, isSelected, cellHasFocus);
					if (v instanceof JLabel) {
						((JLabel)v).setText("[B] " + (value.toString().contains("0") ? "0" : "1"));
					}
					return v;
				}
			});
		}
	}

	private ListChooserPanel createListChooser() {
		return new ValueListChooser();
	}

	/**
	 * Two one-bit binary values, 0 and 1, each with EQUAL alignment.
	 */
	private static List<CompareValue> defaultItems() {
		List<CompareValue> items = new ArrayList<CompareValue>(2);
		items.add(new CompareValue(Radix.BINARY, Alignment.EQUAL, 1, "0"));
		items.add(new CompareValue(Radix.BINARY, Alignment.EQUAL, 1, "1"));
		return items;
	}
}
