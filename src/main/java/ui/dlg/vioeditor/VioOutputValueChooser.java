/*
 * Popup panel for typing a VIO output value, with a masked text field whose mask follows the
 * value's radix and width. The radix combo starts from the probe's display format, and changing it
 * converts the typed text and installs a new mask. Enter and Escape in the field click OK and
 * Cancel. getSelectedObject builds a fresh CompareValue from the combo's radix, the field text and
 * the probe width.
 */
package ui.dlg.vioeditor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JPanel;

import ui.data.labtools.hw.HwProbe;
import ui.data.labtools.vio.DisplayFormat;
import ui.dlg.probe.ComboCellEditor;
import ui.dlg.probe.CompareValuePanel;
import ui.dlg.probe.MaskedTextField;
import ui.dlg.probe.BaseFormatField;
import ui.resources.PaResourceKey;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.label.RecordableLabel;
import ui.views.hardware.format.NumberFormat2;
import ui.views.hardware.format.NumberFormat2.Alignment;
import ui.views.hardware.format.NumberFormat2.Radix;
import ui.data.chipscope.CompareValue;

public class VioOutputValueChooser extends CompareValuePanel {

	/**
	 * Property name that VioComboBox listens to for the chosen value.
	 */
	protected static final String PROPERTY_KEY = "vio_output_value";

	public VioOutputValueChooser(ComboCellEditor cellEditor, HwProbe probe,
			int fieldIndex, Action okAction, Action cancelAction) {
		super(cellEditor, probe, fieldIndex, okAction, cancelAction);
	}

	@Override protected JComponent createFormPanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());

		Vector<Radix> list = new Vector<Radix>();
		list.addAll(Arrays.asList(Radix.values()));
		radixCombo = new ResourceComboBox(list, PaResourceKey.VioOutputValuePanel_BASE_COMBO_BOX);
		// Binary is the default; only octal, hex, unsigned and signed decimal formats change it,
		// so any other format stays binary.
		radixCombo.setSelectedIndex(Radix.BINARY.ordinal());
		DisplayFormat mi = DisplayFormat.fromValue(((HwProbe)probe).getRadixFormat());
				
		switch (mi) {
		case OCTAL:          radixCombo.setSelectedIndex(Radix.OCTAL.ordinal());  break;
		case HEX:            radixCombo.setSelectedIndex(Radix.HEX.ordinal());  break;
		case UNSIGNED_DECIMAL:    radixCombo.setSelectedIndex(Radix.UNSIGNED.ordinal());  break;
		case SIGNED_DECIMAL:       radixCombo.setSelectedIndex(Radix.SIGNED.ordinal());   break;
		}

		valueField = new MaskedTextField(PaResourceKey.VioOutputValuePanel_VALUE_TEXT_FIELD, getValueLength());
		valueField.addKeyListener(new KeyAdapter() {

			// Any key other than Enter or Escape goes on to KeyAdapter, which does nothing with
			// it.
			@Override public void keyReleased(KeyEvent keyEvent) {
				switch (keyEvent.getKeyCode()) {
				case KeyEvent.VK_ENTER:
					_okButton.doClick();
					break;
				case KeyEvent.VK_ESCAPE:
					_cancelButton.doClick();
					break;
				default:
					super.keyReleased(keyEvent);
				}
			}
		});

		RecordableLabel label;

		// Row 0 holds the label in column 0 at its own size and the field in column 1, which takes
		// all extra width.
		GridBagConstraints g = new GridBagConstraints();
		g.insets = new Insets(3, 0, 3, 6);
		g.anchor = GridBagConstraints.LINE_START;
		g.gridx = 0;
		g.weightx = 0.0;
		g.fill = GridBagConstraints.NONE;
		g.gridy = 0;
		label = new RecordableLabel("Value:");
		panel.add(label, g);
		label.setLabelFor(valueField);
		g.gridx = 1;
		g.weightx = 1.0;
		g.fill = GridBagConstraints.HORIZONTAL;
		panel.add(valueField, g);

		return panel;
	}

	@Override protected void installListeners() {
		radixCombo.addActionListener(new ActionListener() {

			@Override public void actionPerformed(ActionEvent ae) {
				updateValue();
			}
		});
	}

	private void updateValue() {
		// Returns early until setSelectedObject has set a current value.
		if (valueField == null || radixCombo == null || currentValue == null) {
			return;
		}
		// Converts the text from the current value's radix to the chosen one, keeps its alignment
		// and width, and hands the result to setSelectedObject, which installs the new mask.
		String value = currentValue.convert(valueField.getText(), currentValue.getRadix(), (Radix)radixCombo.getSelectedItem());
		setSelectedObject(new CompareValue((Radix)radixCombo.getSelectedItem(), currentValue.getAlignment(), currentValue.getWidth(), value));
	}

	@Override protected void initComponents() {
		JPanel panel = new JPanel(new BorderLayout(6, 6));
		// The form sits at the bottom of the padded inner panel, and the buttons go at the bottom
		// of this panel.
		panel.add(createFormPanel(), BorderLayout.PAGE_END);
		panel.setBorder(ComponentUtils.createEmptyInsetsBorder(6, 6, 6, 6));

		setLayout(new BorderLayout());
		add(panel);

		Component buttonPanel = createButtonPanel(4);
		if (buttonPanel != null) {
			add(buttonPanel, BorderLayout.PAGE_END);
		}
		setDefaultFocusComponent(valueField);
	}

	@Override public Object getSelectedObject() {
		Object so = super.getSelectedObject();
		// Non-CompareValue results pass through unchanged; a CompareValue is rebuilt from the
		// widgets so typed edits are included.
		if (!(so instanceof CompareValue)) {
			return so;
		}

		return createCurrentValue();
	}

	@Override protected NumberFormat2 createCurrentValue() {
		// Alignment is always EQUAL and the width comes from the probe, not from the current
		// value.
		return new CompareValue((Radix)radixCombo.getSelectedItem(), Alignment.EQUAL, probe.getWidth(), valueField.getText());  
	}

	@Override public void setSelectedObject(Object o) {
		if (o == null) {
			return;
		}
		// Strings and Integers are parsed into a CompareValue only while there is no previous
		// selection.
		if (getPreviousSelectedObject() == null) {
			if (o instanceof String) {
				o = CompareValue.parse((String)o);
			} else if (o instanceof Integer) {
				o = CompareValue.parse(((Integer)o).toString());
			}
		}

		// Same-instance selections are skipped, so the field is reset only for a new value.
		if (o instanceof NumberFormat2 && o != getPreviousSelectedObject()) {
			currentValue = (NumberFormat2)o;
			valueWidth = currentValue.getWidth();
			// a negative width means the value takes the probe's width
			if (valueWidth < 0 && probe != null) {
				valueWidth = probe.getWidth();
				currentValue.setWidth(valueWidth);
			}
			// Binary values use their own create overload; every other radix passes the radix.
			valueEditor = (currentValue.getRadix() == Radix.BINARY) ? BaseFormatField.create(false, false, valueWidth, valueField)
					: BaseFormatField.create(false, currentValue.getRadix(), valueWidth, valueField);

			// Text is set and the caret moved to the start before the mask is attached.
			valueField.setText(currentValue.getValue());
			valueField.setCaretPosition(0);
			valueField.attachMask(valueEditor);
		}
	}
}
