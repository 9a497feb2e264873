/*
 * Collects a part name, hexadecimal ID code, IR length and hexadecimal mask for a user-defined
 * JTAG device, and once they pass checks, queues a background task that adds the device to the
 * target shown by the holding view. The constructor first gathers the devices already seen on
 * every target of the same server into knownParts, keyed by part name. That map decides whether
 * the name is entered in a free text field or an editable combo box. Each name change runs
 * updatePartFields, which fills and locks the other three fields for a known or server-resolved
 * part. submit runs four local checks and then a server check before starting the task, and the
 * task selects the chain's last device when done.
 */
package ui.views.devicechain;

import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import ui.bdcmd.HwCommands;
import ui.data.SelectableObject;
import ui.data.common.TaskStatus;
import ui.data.labtools.HwDevice;
import ui.data.labtools.HwTarget;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import ui.resources.PaResource;
import ui.utils.StringUtils2;
import ui.utils.collections.tuples.Triple;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.UnconnectedHardwareView;
import ui.views.messages.MessageDialogBase;

public class AddNonXilinxDeviceDialog extends StandardDialog2 {

	private UnconnectedHardwareView chainView;

	private ResourceTextField partNameField;

	private ResourceComboBox partNameCombo;

	private ResourceTextField idCodeField;

	private ResourceTextField irLengthField;

	private ResourceTextField maskField;

	private HwTarget chain;

	/**
	 * Maps part name to (ID code, IR length, mask), and only the first device seen with a name is
	 * stored. It is filled only in the constructor, and whether it is empty picks which name
	 * widget exists, so it must be complete before initDialog runs.
	 */
	HashMap<String, Triple<String, Integer, String>> knownParts = new HashMap<String, Triple<String, Integer, String>>();

	
	private static final String TITLE = "Add Non-Xilinx Device";

	public AddNonXilinxDeviceDialog(Component parent, UnconnectedHardwareView chainView) {
		super(parent, TITLE);

		this.chainView = chainView;

		// The cast throws ClassCastException unless the dashboard holder is a HardwareTargetView,
		// and its target is the chain the device will join.
		HardwareTargetView p = (HardwareTargetView) chainView.getDashboardLayout().getHolder();
		this.chain = p.getTarget();

		// populate the parts list
		Iterator<HwTarget> it = p.getTarget().getServer().getTargets()
				.iterator();
		while (it.hasNext()) {
			HwTarget t = it.next();
			Iterator<HwDevice> dit = t.getDevices().iterator();
			while (dit.hasNext()) {
				HwDevice hwd = dit.next();
				// Devices for which isXilinxDevice is true, and devices whose name contains the
				// excluded fragment, never become known parts.
				if (hwd.isXilinxDevice() || hwd.getName().contains("arm_dap_"))
					continue;
				// A later device with the same part name, on this or any other target, is ignored,
				// so its values never replace the first ones.
				if (!knownParts.containsKey(hwd.getPartName())) {
					Triple<String, Integer, String> t3 = new Triple<String, Integer, String>(hwd.getIdCode(), hwd
							.getIrLength(), hwd.getMask());
					knownParts.put(hwd.getPartName(), t3);
				}
			}
		}
		// This must come after the loop, because createBodyComponent reads knownParts to choose
		// its widgets.
		initDialog();

	}

	@Override
	protected String getTitleText() {
		return "Add a non-Xilinx device to JTAG chain";
	}

	@Override
	protected Component createBodyComponent() {

		FormPanel panel = new FormPanel(false, new Insets(5, 5, 5, 5));

		int y = 0;
		// With no known parts a plain text field takes the name; otherwise a combo box lists the
		// known names in sorted order and also accepts typed text.
		if (knownParts.size() == 0) {
			partNameField = panel.addTextFieldWithLabel(0, y++, "Part Name:", "userpart",
					PaResource.CreateSvfDeviceDialog_PART_NAME, true, true);
			// Every insert, removal or attribute change re-runs the lookup, so the value fields
			// follow the name as it is typed.
			partNameField.getDocument().addDocumentListener(
					new DocumentListener() {
						public void changedUpdate(DocumentEvent e) {
							updatePartFields();
						}

						public void insertUpdate(DocumentEvent e) {
							updatePartFields();
						}

						public void removeUpdate(DocumentEvent e) {
							updatePartFields();
						}
					}
					);
		} else {
			ArrayList<String> partNames = new ArrayList<String>();
			partNames.addAll(knownParts.keySet());
			Collections.sort(partNames);
			partNameCombo = panel.addComboBoxWithLabel(0, y++, "Part Name:", PaResource.CreateSvfDeviceDialog_PART_NAME, partNames.iterator(),
					true, true);
			// A selection in the list, loss of focus and edits in the editor's document reach the
			// code through different events, so each one triggers the lookup.
			partNameCombo.addActionListener(
					new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							updatePartFields();
						}
					}
					);
			partNameCombo.addFocusListener(
					new FocusAdapter() {
						public void focusLost(FocusEvent e) {
							updatePartFields();
						}
					}
					);
			// Typed text is only visible through the editor component's document, which this cast
			// takes to be a JTextField.
			JTextField tf = (JTextField) partNameCombo.getEditor().getEditorComponent();
			tf.getDocument().addDocumentListener(
					new DocumentListener() {
						public void changedUpdate(DocumentEvent e) {
							updatePartFields();
						}

						public void insertUpdate(DocumentEvent e) {
							updatePartFields();
						}

						public void removeUpdate(DocumentEvent e) {
							updatePartFields();
						}
					}
					);
		}

		idCodeField = panel.addTextFieldWithLabel(0, y++, "ID code (Hex):", "",
				PaResource.CreateSvfDeviceDialog_ID_CODE, true, true);

		irLengthField = panel.addTextFieldWithLabel(0, y++, "IR Length:", "",
				PaResource.CreateSvfDeviceDialog_IR_LENGTH, true, true);
		
		maskField = panel.addTextFieldWithLabel(0, y++, "Mask (Hex):", "",
				PaResource.CreateSvfDeviceDialog_MASK, true, true);

		// This runs once after all three value fields exist, because updatePartFields writes to
		// them, so the starting name's values already show when the dialog opens.
		updatePartFields();

		return panel;
	}

	// A known part fills in and locks the ID code, IR length and mask fields.
	private void updatePartFields() {
		String pn = getSelectedPartName();
		Triple<String, Integer, String> t3 = knownParts.get(pn);
		// The server is asked only for a non-empty name that is missing from knownParts, and a
		// null answer leaves the name unknown.
		if (t3 == null && pn.length() > 0) {
			t3 = chain.getServer().findPartInfo(chain.getTargetHandle(),
					pn);
		}
		if (t3 != null) {
			idCodeField.setText(t3.getFirst());
			irLengthField.setIntValue(t3.getSecond());
			maskField.setText(t3.getThird());
			idCodeField.setEnabled(false);
			irLengthField.setEnabled(false);
			maskField.setEnabled(false);
		} else {
			idCodeField.setEnabled(true);
			irLengthField.setEnabled(true);
			maskField.setEnabled(true);
		}
	}

	/**
	 * Returns the text field's content when there are no known parts. Otherwise it returns the
	 * combo editor's item when it differs from the selected text, else the selected text. For
	 * example, choosing a known name and then typing one more character makes the two differ, so
	 * the typed text is returned.
	 */
	private String getSelectedPartName() {
		if (knownParts.size() == 0) {
			return partNameField.getText();
		} else {
			Object objValue = partNameCombo.getEditor().getItem();
			String selectedText = partNameCombo.getSelectedText();
			if (!objValue.equals(selectedText))
				return partNameCombo.getEditor().getItem().toString();
			else
				return partNameCombo.getSelectedText();
		}
	}

	/**
	 * Checks run in order: empty, non-ASCII, then StringUtils2.isValidName. The first failure
	 * shows one warning and returns false.
	 */
	private boolean validatePartName() {
		String partName = getSelectedPartName();

		if (!StringUtils2.isNotEmpty(partName)) {
			HOptionPane.showTranslated(this, "Please enter a valid part name for the device.",
					"Invalid Name", JOptionPane.WARNING_MESSAGE);
			return false;
		}
		if (!StringUtils2.isAscii(partName)) {
			ComponentUtils.showNonAsciiWarning(this, "Invalid Part Name", "for the device name.");
			return false;
		}
		if (!StringUtils2.isValidName(partName, true)) {
			String msg = "Invalid part name for device";
			String err = partName + ": " + msg;
			HOptionPane.showTranslated(this, msg, "Invalid Part Name", JOptionPane.WARNING_MESSAGE);
			return false;
		}
		return true;
	}

	/**
	 * The untrimmed text must parse as a hexadecimal long and be odd. For example, 1A fails
	 * because 26 is even, and 1B passes as 27. A trailing space, or sixteen digits beginning with
	 * 8 or higher (beyond the signed range), lands in the catch and shows the generic warning.
	 */
	private boolean validateIdCode() {
		String idCode = idCodeField.getText();
		if (!StringUtils2.isNotEmpty(idCode)) {
			HOptionPane.showTranslated(this, "Please enter a valid ID code for the device.",
					"Invalid ID Code", JOptionPane.WARNING_MESSAGE);
			return false;
		}
		
		Long lval = null;
		try {
			lval = Long.valueOf(Long.parseLong(idCode, 16));
			if (lval.longValue() % 2 == 0)  {
				HOptionPane.showTranslated(this, "ID code should be an odd number",
						"Invalid ID Code", JOptionPane.WARNING_MESSAGE);
				return false;
			}
		} catch (Exception e) {
			HOptionPane.showTranslated(this, "Please enter a valid ID code for the device.",
					"Invalid ID Code", JOptionPane.WARNING_MESSAGE);
			return false;
		}
		return true;
	}

	/**
	 * An empty IR length passes. Otherwise the trimmed text must parse as a decimal int, so 5
	 * passes and 0x5 fails. There is no sign or range check here, so -3 passes.
	 */
	private boolean validateIrLength() {
		String irl = irLengthField.getText().trim();
		if (irl.length() > 0) {
			try {
				Integer.parseInt(irl);
			} catch (Exception e) {
				HOptionPane.showTranslated(this, "Please enter a valid IR length for the device.",
						"Invalid IR Length", JOptionPane.WARNING_MESSAGE);
				return false;
			}
		}
		return true;
	}
	
	/**
	 * An empty mask passes, and any other text must parse as a hexadecimal long without trimming,
	 * so "FF " fails.
	 */
	private boolean validateMask() {
		String mask = maskField.getText();
		if (mask.length() > 0) {
			try {
				Long.parseLong(mask, 16);
			} catch (Exception e) {
				HOptionPane.showTranslated(this, "Please enter a valid mask for the device.",
						"Invalid Mask", JOptionPane.WARNING_MESSAGE);
				return false;
			}
		}
		return true;
	}

	@Override
	public void submit() {
		// The checks stop at the first failing field, so only one warning is shown per attempt.
		if (!validatePartName())
			return;
		if (!validateIdCode())
			return;
		if (!validateIrLength())
			return;
		if (!validateMask())
			return;

		StringBuilder impMsg = new StringBuilder();
		// The server receives trimmed values and writes its reason into impMsg when it rejects
		// them. In that case submit returns before super.submit, and no task is started.
		if (!chain.getServer().validateUserDevice(
				chain.getTargetHandle(), getSelectedPartName(), idCodeField.getText().trim(),
				irLengthField.getText().trim(), maskField.getText().trim(), impMsg)) {
			HOptionPane.showTranslated(this, impMsg.toString(), "Invalid Values", JOptionPane.WARNING_MESSAGE);
			return;
		}

		super.submit();

		// Declared final so the anonymous task below can capture it.
		final HardwareTargetView p = (HardwareTargetView) chainView.getDashboardLayout().getHolder();
		MessageDialogBase td = new MessageDialogBase(chainView.getTaskContext()) {
			@Override
			public String getTaskTitle() {
				return "Add Non-Xilinx Device";
			}

			@Override
			public String getTaskDescription() {
				return "Adding device";
			}

			@Override
			public void runTask() {
				super.runTask();
				// The name and field values are read from the dialog's widgets when the task runs,
				// not when submit is called.
				String partName = getSelectedPartName();
				// For a part in knownParts, empty strings are sent so that only the name
				// identifies it. A part resolved through findPartInfo is not in the map, so its
				// locked field values are sent untrimmed.
				boolean isKnown = knownParts.containsKey(partName);
				HwCommands.createHwDeviceWithIds(p.getTarget(), partName,
						(isKnown ? "" : idCodeField.getText()),
						(isKnown ? "" : irLengthField.getText()),
						(isKnown ? "" : maskField.getText()));
			}

			@Override
			public void statusChanged(int status) {
				super.statusChanged(status);
				// Only on STATUS_DONE is the chain's last device, taken as the newest, selected in
				// the view, and an empty list selects nothing.
				if (status == TaskStatus.STATUS_DONE) {
					// select last device in tree
					ArrayList<HwDevice> dl = chain.getDevices();
					if (dl.size() > 0) {
						chainView.getSelectionModel().setSelection((SelectableObject) dl.get(dl.size() - 1), this);
					}
				}
			}
		};

		new ProgressDialog(chainView.getMainFrame(), td).start();
	}

}
