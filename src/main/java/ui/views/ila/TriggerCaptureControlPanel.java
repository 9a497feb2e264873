/*
 * Shows and edits the trigger and capture settings of one ILA core, and sends edits to the
 * hardware as key/value pairs. The constructor builds the controls before loadSettings, because
 * loadSettings detaches and reattaches the changeListener that buildControls creates last. Edits
 * arrive three ways: combo actions through changeListener, focus loss, and the Enter key. They all
 * reach applyChanges, which first runs refreshState to reconcile window count, window depth and
 * trigger position. It then sends only the settings that differ from the core through
 * HwCommands.configIla. HW_ILA_CHANGE events for the same core, and setConnected, reload the
 * controls from the core.
 */
package ui.views.ila;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.text.MaskFormatter;

import ui.data.labtools.DeviceUtils;
import ui.data.labtools.IlaCore;
import ui.dlg.base.FilePathField;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StatisticsTablePanel;
import ui.frmwork.EventBus;
import ui.frmwork.events.EventType;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.frmwork.resource.Resource2;
import ui.resources.PaResourceKey;
import ui.utils.AppEnvironment;
import ui.utils.check.FileFilters;
import ui.utils.check.FileUtils3;
import ui.utils.timer.ActionTimer;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.LabeledFieldPanel;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.textfield.FormattedInputField;
import ui.utils.swing.textfield.RangeTextField;
import ui.utils.swing.textfield.ResourceTextField;
import ui.utils.tooltip.TooltipBalloon;
import ui.views.ProjectDesignWindow;
import ui.views.hardware.HwUtils;
import ui.bdcmd.HwCommands;
import ui.resources.help.Descriptions;

public class TriggerCaptureControlPanel extends StatisticsTablePanel implements TclEventListener {
	/**
	 * Read once for the class and used as the background of any field whose verifier rejects its
	 * value; valid fields are reset to white.
	 */
	private static Color invalidBackground = ThemeColors.getInvalidBackground();
	
	private ProjectDesignWindow owner;
	private IlaCore core;
	/**
	 * Kept apart from core so setConnected can look the core up again after core has been set to
	 * null.
	 */
	private String coreName;
	
	private ActionListener changeListener;
	private TooltipBalloon popup;

	
	// Hardware connected states
	protected JPanel cardPanel;
	/**
	 * Card names for cardPanel; showCard picks CONNECTED_CARD whenever core is non-null.
	 */
	final static String CONNECTED_CARD = "Connected";
	final static String DISCONNECTED_CARD = "Disconnected";
	
	private ResourceComboBox triggerModeCombo;
	private ResourceComboBox trigOutModeCombo;
	private RecordableLabel trigOutModeLabel;
	private ResourceComboBox captureModeCombo;
	private FilePathField tsmFileChooser = null;
	private RecordableLabel tsmFileLabel;
	private RangeTextField triggerPositionField;
	private RecordableLabel triggerPositionHint;
	private RangeTextField windowCountField;
	private RecordableLabel windowCountHint;
	private ResourceComboBox dataDepthCombo;
	private RecordableLabel dataDepthHint;
	private RangeTextField refreshRateField;
	
	/**
	 * The text field that last gained focus and has not yet lost it, so commitPendingEdit can
	 * apply an edit the user never left.
	 */
	private Object focusedSource = null;
	
	public TriggerCaptureControlPanel(ProjectDesignWindow owner, IlaCore core) {
		this.owner = owner;
		this.core = core;
		this.coreName = core.getName();
		buildControls();
		loadSettings();
		// cleanup removes this listener again; until then every HW_ILA_CHANGE event reaches
		// handleTclEvent.
		EventBus.getInstance().addListener(EventType.HW_ILA_CHANGE, null, this);
	}
	
	private void buildControls() {
		// Build the card panel.
		cardPanel = new JPanel(new CardLayout());
		add(cardPanel, BorderLayout.CENTER);
		
		StatisticsTablePanel statisticsTable = new StatisticsTablePanel();
		statisticsTable.getTable().setBorder(ComponentUtils.createEmptyInsetsBorder(0, 7, 3, 0));
		statisticsTable.getScrollPane().setBorder(ComponentUtils.createEmptyBorder());
		
		int panelIndex = 0;
		// Trigger Mode Control Table
		FormPanel formTable = statisticsTable.getTable();
		JPanel boxPanel = new JPanel(new BorderLayout(0, 0));
		boxPanel.setBorder(ComponentUtils.createTitledBorder("Trigger Mode Settings"));
		FormPanel triggerControlsTable = new FormPanel(false, new Insets(3, 3, 3, 3));
		int index = 0;
		Descriptions.pendingTooltip = "Trigger mode controls the detection of real-time hardware events that are represented by the trigger marker in the capture window.  "
			+ "Use BASIC_ONLY to trigger when a basic AND/OR function of debug probe comparison results is satisfied.  "
			+ "Use ADVANCED_ONLY to trigger as specified by a user-defined finite state machine.  "
			+ "Use TRIG_IN_ONLY to trigger only when the TRIG_IN port transitions from low-to-high.  "
			+ "Use BASIC_OR_TRIG_IN or ADVANCED_OR_TRIG_IN to use a logical OR-ed combination of the basic/advanced internal trigger and the TRIG_IN pin.";
		triggerModeCombo = triggerControlsTable
			.addLabeledCombo(0, index++, "Trigger mode:",
				PaResourceKey.TriggerCaptureControlPanel_TRIGGER_MODE,
				IlaCore.getTriggerModes(core).iterator(), false, false);
		// A combo with one item or none offers no choice, so it is disabled; loadSettings and
		// refreshState repeat this test after refilling.
		triggerModeCombo.setEnabled(triggerModeCombo.getItemCount() > 1);
		
		Descriptions.pendingTooltip = "TRIG_OUT mode controls the propagation of the trigger event to the TRIG_OUT pin.  "
			+ "Use DISABLED to disable the TRIG_OUT port.  "
			+ "Use TRIGGER_ONLY to enable the result of the basic/advanced trigger condition to propagate to the TRIG_OUT port.  "
			+ "Use TRIG_IN_ONLY to propagate the TRIG_IN port to the TRIG_OUT port.  "
			+ "Use TRIGGER_OR_TRIG_IN to enable the result of a logical OR-ing of the basic/advanced trigger condition and TRIG_IN port to propagate to the TRIG_OUT port.";
		trigOutModeCombo = new ResourceComboBox("TRIG_OUT mode:",
				IlaCore.getTrigOutModes(core).iterator(),
				PaResourceKey.TriggerCaptureControlPanel_TRIG_OUT_MODE);
		trigOutModeCombo.setEnabled(trigOutModeCombo.getItemCount() > 1);
		// The combo goes in column 1 of the current row and its label in column 0; index only
		// moves on after the label is added.
		triggerControlsTable.addComponent(1, index, trigOutModeCombo, true);
		trigOutModeLabel = triggerControlsTable.addLabel(0, index++, "TRIG_OUT mode:");
	
		tsmFileChooser = new FilePathField(owner.getWindow(),
				"Choose trigger state machine file",
				"Trigger State Machine Files",
				false,
				FileFilters.getTsmFileFilter(),
				PaResourceKey.TriggerCaptureControlPanel_CHOOSE_TRIGGER_STATE_MACHINE_FILE) {
			// Captures the editor text before the browse dialog and compares it with the text
			// after it, so the TSM file goes straight to the core only when the chosen path really
			// differs once normalized.
			@Override
			public void actionPerformed(ActionEvent ev) {
				ResourceTextField field = getEditor();
				String oldFileName = FileUtils3.normalizePath(field.getText());
				super.actionPerformed(ev);
				String newFileName = FileUtils3.normalizePath(field.getText());
				if (!FileUtils3.normalizePath(field.getText()).equals(oldFileName)) {
					sendTsmFile(newFileName);
				}
			}
		};
		tsmFileLabel = triggerControlsTable.addOptionLabel(0, index, "Trigger state machine: ", false);
		triggerControlsTable.addComponent(1, index, tsmFileChooser, false);
		triggerControlsTable.addFiller(2, index, true);
		
		// Focus and key listeners on the editor and browse button let a typed path be applied on
		// focus loss or Enter, like the numeric fields.
		tsmFileChooser.getEditor().setColumns(20);
		tsmFileChooser.getEditor().addFocusListener(createFocusListener());
		tsmFileChooser.getBrowseButton().addFocusListener(createFocusListener());
		tsmFileChooser.getEditor().addKeyListener(createKeyListener());
		tsmFileChooser.setPreferredSize(
				new Dimension(200, tsmFileChooser.getPreferredSize().height));
		boxPanel.add(triggerControlsTable, BorderLayout.WEST);
		formTable.addSection(0, panelIndex++, boxPanel, true, false);
		
		
		
		// Capture Control Table
		boxPanel = new JPanel(new BorderLayout(0, 0));
		boxPanel.setBorder(ComponentUtils.createTitledBorder("Capture Mode Settings"));
		FormPanel captureControlsTable = new FormPanel(false, new Insets(3, 3, 3, 3));
		index = 0;
		Descriptions.pendingTooltip = "Capture mode controls how data is captured by the ILA core. "
			+ "Use ALWAYS to capture probe data on every clock cycle. "
			+ "Use BASIC to capture probe data when a basic AND/OR function of debug probe comparison results is satisfied.";
		captureModeCombo = captureControlsTable
			.addLabeledCombo(0, index++, "Capture mode:",
				PaResourceKey.TriggerCaptureControlPanel_CAPTURE_MODE,
				core.getCaptureModes().iterator(), false, false);
		captureModeCombo.setEnabled(core.isCaptureModeEnabled());
		
		// Populate the window data depth combo box.
		int longestWindow = (int) core.getDataDepth();
		int cnt = 1;
		int pow = 0;
		Vector<Integer> values = new Vector<Integer>();
		while(cnt <= longestWindow) {
			// Save the current value.
			values.add(cnt);
			// Get the next power of 2 value.
			cnt = (int) Math.pow(2, ++pow);
		}
		
		captureControlsTable.addLabel(0, index, "Number of windows:");
		final String NUM_WINDOWS_TIP = "Number of windows";
		windowCountField = new RangeTextField(6, PaResourceKey.TriggerCaptureControlPanel_NUMBER_OF_WINDOWS);
		// try to install a mask in this text field
		try {
			// The "#####" mask limits input to five digits. PERSIST keeps typed text on focus loss
			// instead of reverting it, so the focus listener can still validate and apply it. If
			// the mask cannot be built, an unmasked field replaces it, and the listeners below
			// attach to whichever field survives.
			MaskFormatter intMask = new MaskFormatter("#####");
            intMask.install(windowCountField);
            windowCountField.setFocusLostBehavior(JFormattedTextField.PERSIST);
		} catch (ParseException e) {
			// create a clean one
			windowCountField = new RangeTextField(6, PaResourceKey.TriggerCaptureControlPanel_NUMBER_OF_WINDOWS);
		}
		windowCountField.addFocusListener(createFocusListener());
		windowCountField.addKeyListener(createKeyListener());
		// Lower bound for window count; the upper bound is set from the core's depth in
		// loadSettings and refreshState.
		windowCountField.setMinValue(1);
		LabeledFieldPanel multiField = new LabeledFieldPanel(windowCountField, "1", "1", (Resource2) null);
		captureControlsTable.addComponent(1, index++, multiField, false);
		windowCountHint = multiField.getValueComponent();
		// The verifier both decides validity and colors the background, and it can keep focus in
		// the field through shouldYieldFocus.
		windowCountField.setInputVerifier(new WindowCountVerifier());
		

		Descriptions.pendingTooltip = "The window data depth represents how many samples that are captured in each capture window.";
		dataDepthCombo = captureControlsTable.addLabeledCombo(0,
				index,
				"Window data depth:",
				PaResourceKey.TriggerCaptureControlPanel_WINDOW_DATA_DEPTH,
				values.iterator(),
				false,
				false);
		multiField = new LabeledFieldPanel(dataDepthCombo, "1", "1", PaResourceKey.TriggerCaptureControlPanel_WINDOW_DATA_DEPTH);
		captureControlsTable.addComponent(1, index++, multiField, false);
		dataDepthHint = multiField.getValueComponent();
		
		final String TRIG_MARKER_POS_TIP = "The position of the trigger marker within each capture window.  "
			+ "Setting the trigger position to 0 places the trigger marker on the first (or left-most) data sample.  "
			+ "Setting the trigger position to (window data depth) - 1 places the trigger marker on the last (or right-most) data sample.  "
			+ "If the ILA core is a DDR ILA type, the trigger position is restricted to even numbers.";
		
		captureControlsTable.addLabel(0, index, "Trigger position in window: ");
		triggerPositionField = new RangeTextField(6, PaResourceKey.TriggerCaptureControlPanel_POSITION_OF_TRIGGER_MARKER_WITHIN);
		// try to install a mask in this text field
		try {
			MaskFormatter intMask = new MaskFormatter("#####");
            intMask.install(triggerPositionField);
            triggerPositionField.setFocusLostBehavior(JFormattedTextField.PERSIST);
		} catch (ParseException e) {
			// create a clean one
			triggerPositionField = new RangeTextField(6, PaResourceKey.TriggerCaptureControlPanel_POSITION_OF_TRIGGER_MARKER_WITHIN);
		}
		triggerPositionField.addFocusListener(createFocusListener());
		triggerPositionField.addKeyListener(createKeyListener());
		// Zero is the first sample of a window; the maximum depends on the chosen window depth and
		// is set by refreshState.
		triggerPositionField.setMinValue(0);
		multiField = new LabeledFieldPanel(triggerPositionField, "1", "1", (Resource2) null);
		captureControlsTable.addComponent(1, index, multiField, false);
		triggerPositionHint = multiField.getValueComponent();
		triggerPositionField.setInputVerifier(new PositionVerifier());
		
		
		boxPanel.add(captureControlsTable, BorderLayout.WEST);
		formTable.addSection(0, panelIndex++, boxPanel, true, false);

		
		// Refresh rate
		boxPanel = new JPanel(new BorderLayout(0, 0));
		boxPanel.setBorder(ComponentUtils.createTitledBorder("General Settings"));
		FormPanel refreshOptionsTable = new FormPanel(false, new Insets(3, 3, 3, 3));
		index = 0;
		refreshOptionsTable.addLabel(0, index, "Refresh rate:");
		final String REFRESH_RATE_TIP = "The refresh rate specifies the amount of time between ILA core status polling events.";
		refreshRateField = new RangeTextField(8, 0, Integer.MAX_VALUE, PaResourceKey.TriggerCaptureControlPanel_REFRESH_RATE_SPECIFIES_AMOUNT);
		// try to install a mask in this text field
		try {
			MaskFormatter intMask = new MaskFormatter("#####");

            intMask.install(refreshRateField);
            refreshRateField.setFocusLostBehavior(JFormattedTextField.PERSIST);
		} catch (ParseException e) {
			// create a clean one
			refreshRateField = new RangeTextField(8, PaResourceKey.TriggerCaptureControlPanel_REFRESH_RATE_SPECIFIES_AMOUNT);
		}
		refreshRateField.addFocusListener(createFocusListener());
		refreshRateField.addKeyListener(createKeyListener());
		refreshOptionsTable.addComponent(
				1,
				index,
				new LabeledFieldPanel(refreshRateField, "ms",
						(Resource2) null), false);
		
		boxPanel.add(refreshOptionsTable, BorderLayout.WEST);
		formTable.addSection(0, panelIndex, boxPanel, true, false);
		
		cardPanel.add(statisticsTable, CONNECTED_CARD);
		
		JPanel okPanel = new JPanel(new BorderLayout());
		okPanel.setBackground(Color.white);
		JLabel label = new RecordableLabel("No content");
		label.setDoubleBuffered(false);
		label.setForeground(Color.gray);
		label.setHorizontalAlignment(JLabel.CENTER);
		label.setVerticalAlignment(JLabel.CENTER);
		okPanel.add(label);
		cardPanel.add(okPanel, DISCONNECTED_CARD);
		
		// The constructor has already used core, so it is non-null here and the connected card is
		// shown.
		showCard();

		
		// Create a change listener for all of the components.
		changeListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				applyChanges(e.getSource());
				refreshState(e.getSource());
			}
		};
	}
	
	/**
	 * Copies the core's current values into every control. Each combo has changeListener removed
	 * while it is refilled and selected, so these programmatic changes do not loop back into
	 * applyChanges and send the same values to the core. The final refreshState(null) recomputes
	 * ranges and hints without prompting, because null matches no combo.
	 */
	private void loadSettings() {

		// control block
		triggerModeCombo.removeActionListener(changeListener);
		triggerModeCombo.removeAllItems();
		for (String triggerMode : IlaCore.getTriggerModes(core)) {
			triggerModeCombo.addItem(triggerMode);
		}
		triggerModeCombo.setEnabled(triggerModeCombo.getItemCount() > 1);
		triggerModeCombo.setSelectedItem(core.getTriggerMode());
		triggerModeCombo.addActionListener(changeListener);

		trigOutModeCombo.removeActionListener(changeListener);
		trigOutModeCombo.removeAllItems();
		for (String trigOutMode : IlaCore.getTrigOutModes(core)) {
			trigOutModeCombo.addItem(trigOutMode);
		}
		trigOutModeCombo.setEnabled(trigOutModeCombo.getItemCount() > 1);
		trigOutModeCombo.setSelectedItem(core.getTrigOutMode());
		trigOutModeCombo.addActionListener(changeListener);
		
		if (tsmFileChooser != null) {
			// The path chooser is only touched when it was built.
			tsmFileChooser.setNormalizedPath(core.getTsmFile());
		}

		captureModeCombo.removeActionListener(changeListener);
		captureModeCombo.setSelectedItem(core.getCaptureMode());
		captureModeCombo.addActionListener(changeListener);
		captureModeCombo.setEnabled(core.isCaptureModeEnabled());
		
		// Determine the longest window data depth
		int longestDepth = (int) core.getDataDepth() - 1; // -1 to be 0-indexed.
		int currentDataDepth = (int) core.getWindowDataDepth();
		// Determine the longest window size 
		int longestWindow = (int) core.getDataDepth();
		
		if (core.isDdr()) {
			longestWindow /= 2;
			longestDepth -= (longestDepth % 2);
			// Ensure the current window data depth is not 1, since that can't be set for DDR ila cores.
			if (currentDataDepth == 1) {
				// Window depth 1 cannot be set on a DDR core, so 2 is selected instead.
				currentDataDepth = 2;
			}
		} 
		
		// These maxima are replaced by refreshState at the end of this method, which bases the
		// trigger position limit on the selected window depth rather than on the full depth.
		triggerPositionField.setValue(core.getTriggerPosition());
		triggerPositionField.setMaxValue(longestDepth);		

		windowCountField.setValue(core.getWindowCount());
		windowCountField.setMaxValue(longestWindow);
		
		// Populate the data depth box.
		dataDepthCombo.removeActionListener(changeListener);
		// Set the longest window data depth value.
		dataDepthCombo.removeAllItems();
		int cnt = 1;
		int pow = 0;
		// Lists powers of two up to the core's data depth. For example, a depth of 1024 gives the 11
		// items 1 through 1024, so item i is 2^i.
		while(cnt <= (int) core.getDataDepth()) {
			dataDepthCombo.addItem(cnt);
			// Get the next power of 2 value.
			cnt = (int) Math.pow(2, ++pow);
		}
		
		// Set the current window data depth.
		dataDepthCombo.setSelectedItem(currentDataDepth);
		dataDepthCombo.addActionListener(changeListener);
		
		refreshRateField.setValue(core.getRefreshRate());
		refreshState(null);
	}
	
	/**
	 * Switches the card panel to the connected or disconnected card depending on whether a core is
	 * currently set.
	 */
	private void showCard() {
		((CardLayout) cardPanel.getLayout()).show(
				cardPanel,
				core != null ? CONNECTED_CARD : DISCONNECTED_CARD);
	}

	/**
	 * Reconciles dependent settings after a change from ref, which is the component that changed
	 * or null. It can show prompts, reset a combo and change other fields before applyChanges
	 * reads them. A TRIG_OUT mode that uses TRIG_IN conflicts with a trigger mode that does not.
	 * Which combo changed decides the message, and the changed combo is then reset to the core's
	 * value. With any other ref the conflict is left without a prompt.
	 */
	private void refreshState(Object ref) {
		if (core == null) return;
		
		// Check if the TRIG_OUT mode requires a change in the Trigger mode
		if (IlaCore.isTrigInMode(trigOutModeCombo.getSelectedText()) &&
				!IlaCore.isTrigInMode(triggerModeCombo.getSelectedText())) {
			// The TRIG_OUT mode requires a change in the Trigger mode.  Prompt
			// the user to adjust one of the settings.
			if (ref == trigOutModeCombo) {
				StringBuilder builder = new StringBuilder();
				boolean first = true;
				// Lists every trigger mode that satisfies the TRIG_OUT choice, joined by " or ",
				// for example "A or B" for two matching modes.
				for (String triggerMode : IlaCore.getTriggerModes(core)) {
					if (IlaCore.isTrigInMode(triggerMode)) {
						builder.append(first ? "" : " or ").append(triggerMode);
						first = false;
					}
				}
				
				final String title = "TRIG_OUT Mode Requires Trigger Mode Change";
				final String message =
					"The selected TRIG_OUT mode '" + trigOutModeCombo.getSelectedText() +
					"' requires a change to the Trigger mode '" +
					triggerModeCombo.getSelectedText() + "'. Please change the Trigger mode to " +
					builder.toString();
				HOptionPane.showTranslated(owner.getWindow(),
										   message,
										   title,
										   JOptionPane.WARNING_MESSAGE);
				// Rechecked because core can become null through setConnected(false) or cleanup
				// while the message is open.
				if (core == null) return;
				
				// Reset the TRIG_OUT mode combo box.
				trigOutModeCombo.removeActionListener(changeListener);
				trigOutModeCombo.setSelectedItem(core.getTrigOutMode());
				trigOutModeCombo.addActionListener(changeListener);
				
				return;
			} else if (ref == triggerModeCombo) {
				boolean first = true;
				StringBuilder builder = new StringBuilder();
				// Here the list holds the TRIG_OUT modes that do not use TRIG_IN, since those are
				// the ones compatible with the chosen trigger mode.
				for (String trigOutMode : IlaCore.getTrigOutModes(core)) {
					if (!IlaCore.isTrigInMode(trigOutMode)) {
						builder.append(first ? "" : " or ").append(trigOutMode);
						first = false;
					}
				}
				
				final String title = "Trigger Mode Requires TRIG_OUT Mode Change";
				final String message =
					"The selected Trigger mode '" + triggerModeCombo.getSelectedText() +
					"' requires a change to the TRIG_OUT mode '" +
					trigOutModeCombo.getSelectedText() + "'. Please change the TRIG_OUT mode to " +
					builder.toString();
				HOptionPane.showTranslated(owner.getWindow(),
										   message,
										   title,
										   JOptionPane.WARNING_MESSAGE);
				if (core == null) return;
				
				// Reset the Trigger mode combo box.
				triggerModeCombo.removeActionListener(changeListener);
				triggerModeCombo.setSelectedItem(core.getTriggerMode());
				triggerModeCombo.addActionListener(changeListener);
				return;
			}
		}
		
		// Get the data depth
		int dataDepth = (int) core.getDataDepth();
		
		// A dual-rate ILA core allows only half as many windows.
		int maxWindowCount = core.isDdr() ? dataDepth / 2 : dataDepth;
		
		// Check the waveform max depth.
    	int windowCountMin = 1;
    	// Despite its name this is the current window count, with 0 for an empty or unreadable
    	// field; an empty field is forced to 1 so the division below never divides by zero.
    	int windowCountMax = windowCountField.getValueOr(0);
		if (windowCountMax == 0) {
			windowCountMax = 1;
			windowCountField.setText("1");
		}
		windowCountHint.setText(
				ComponentUtils.formatStringRange(
						String.valueOf(windowCountMin),
						String.valueOf(maxWindowCount)));
		windowCountField.setMaxValue(maxWindowCount);
		
		// While the core is running, the window count is locked and its range hint hidden.
		boolean isRunning = HwUtils.isCoreRunning(owner, core);
		windowCountField.setEnabled(!isRunning);
		windowCountHint.setVisible(!isRunning);
		
		
		// If the data depth is greater than the waveform depth, then adjust
		// the depth value.  Prompt the user to ensure they want to do this.
		int longestWindow = HwUtils.toPowerOfTwo(dataDepth / windowCountMax);
		// Relies on the combo holding 1, 2, 4 and so on from index 0, so the selected index i
		// stands for a depth of 2^i; index 9 is 512.
		int currentDataDepth = (int) Math.pow(2, dataDepthCombo.getSelectedIndex());
		
		// Don't let the data depth equal 1 in DDR ILA cores
		if (core.isDdr() && (currentDataDepth == 1)) {
			currentDataDepth = 2;
			// Index 1 holds 2, the smallest depth a DDR core allows.
			dataDepthCombo.setSelectedIndex(1);
		}
		
		// The chosen window depth does not fit the window count. Example: depth 1024, 4 windows,
		// limit 256, chosen 512. Keeping 512 would need 1024 / 512 = 2 windows. Only when the user
		// changed the depth combo are they asked. A Yes, or any answer other than No, keeps 512
		// and sets 2 windows. A No, or a change from any other source, drops the depth to 256.
		if (currentDataDepth > longestWindow) {
			boolean doSetWindowCount = true;
			int updatedWindowCount = dataDepth / currentDataDepth;
			
			if (ref == dataDepthCombo && updatedWindowCount > 0) {
				int response;
				final String message =
					"For " + windowCountField.getText() + " " + "windows, the maximum window data depth is " +
					Integer.toString(longestWindow) +
					". Do you want keep the window data depth '" +
					currentDataDepth +
					"' by reducing the number of windows to " +
					updatedWindowCount +
					"?";
				response = HOptionPane.showMessage(owner.getWindow(),
					 message,
					 "Reduce Number of Windows",
					 JOptionPane.YES_NO_OPTION);
				if (core == null) return;
				doSetWindowCount = (response == JOptionPane.NO_OPTION);
			}
			
			if (doSetWindowCount) {
				currentDataDepth = longestWindow;
				dataDepthCombo.setSelectedItem(longestWindow);
			} else {
				windowCountField.setValue(updatedWindowCount);
				// The depth limit is recomputed for the reduced count so the hint below shows the
				// new maximum.
				longestWindow = HwUtils.toPowerOfTwo(dataDepth / updatedWindowCount);
			}
		
		}
		
		dataDepthHint.setText(ComponentUtils.formatStringRange(
				(core.isDdr()) ? "2" : "1",
				String.valueOf(longestWindow)
		));
		
		// Adjust the capture position.
		int capturePositionMax = currentDataDepth - 1;
		
		if (core.isDdr()) {
			capturePositionMax -= (capturePositionMax % 2);
		}
		
    	int capturePositionMin = 0;
		
		triggerPositionHint.setText(
				ComponentUtils.formatStringRange(
						String.valueOf(capturePositionMin),
						String.valueOf(capturePositionMax)));
		triggerPositionField.setMaxValue(capturePositionMax);
		
		// An out-of-range position is clamped into 0..max instead of being rejected, so a smaller
		// window pulls the trigger marker along with it.
		int capturePosition = triggerPositionField.getValueOr(0);
		if (capturePosition < 0) {
			triggerPositionField.setValue(0);
		}
		else if (capturePosition > capturePositionMax) {
			triggerPositionField.setValue(capturePositionMax);
		}

		
		// Enable/disable the trigger mode combo
		triggerModeCombo.setEnabled(triggerModeCombo.getItemCount() > 1);
		// Enable/disable the TRIG_OUT mode combo
		trigOutModeCombo.setVisible(core.hasTrigOut());
		trigOutModeLabel.setVisible(core.hasTrigOut());
		trigOutModeCombo.setEnabled(trigOutModeCombo.getItemCount() > 1);
		
		// The state machine file row is only shown for trigger modes that IlaCore.usesStateMachine
		// accepts.
		boolean isTriggerStateMachine =
			IlaCore.usesStateMachine(
					triggerModeCombo.getSelectedItem().toString());
		tsmFileLabel.setVisible(isTriggerStateMachine);
		if (tsmFileChooser != null) {
			tsmFileChooser.setVisible(isTriggerStateMachine);
			}
		
		// Enable/disable the capture mode combo
		captureModeCombo.setEnabled(core.isCaptureModeEnabled());
		
		// The ranges above may have moved, so both verifiers run again to recolor their fields;
		// their results are not used here.
		windowCountField.getInputVerifier().verify(windowCountField);
		triggerPositionField.getInputVerifier().verify(triggerPositionField);
	}
	
	// Sends the chosen trigger state machine file to the core.
	private void sendTsmFile(String tsmFileName) {
		ArrayList<String> triggerArgs = new ArrayList<String>();
		triggerArgs.add("CONTROL.TSM_FILE");
		triggerArgs.add(tsmFileName);
		HwCommands.configIla(core, triggerArgs);
	}
	
	/**
	 * Reconciles the controls first, then collects each setting that differs from the core as a
	 * key followed by its value. For example, a new window count of 2 adds "CONTROL.WINDOW_COUNT"
	 * and "2". Nothing is sent when no setting differs. The list is sent on a later event-queue
	 * turn, after the current event handling ends.
	 */
	private void applyChanges(Object ref) {
		if (core == null) return;

		refreshState(ref);
		// refreshState can show dialogs during which core may be cleared.
		if (core == null) return;
		
		final ArrayList<String> changes = new ArrayList<String>();
		if (triggerModeChanged()) {
			changes.add("CONTROL.TRIGGER_MODE");
			changes.add(triggerModeCombo.getSelectedItem().toString());
		}
		if (trigOutModeChanged()) {
			changes.add("CONTROL.TRIG_OUT_MODE");
			changes.add(trigOutModeCombo.getSelectedItem().toString());
		}
		if (windowCountChanged()) {
			changes.add("CONTROL.WINDOW_COUNT");
			// An empty or unreadable field is sent as 0.
			changes.add(Integer.toString(windowCountField.getValueOr(0)));
		}
		if (dataDepthChanged()) {
			changes.add("CONTROL.DATA_DEPTH");
			changes.add(dataDepthCombo.getSelectedItem().toString());
		}
		if (triggerPositionChanged()) {
			changes.add("CONTROL.TRIGGER_POSITION");
			changes.add(Integer.toString(triggerPositionField.getValueOr(0)));
		}
		if (captureModeChanged()) {
			changes.add("CONTROL.CAPTURE_MODE");
			changes.add(captureModeCombo.getSelectedItem().toString());
		}
		if (tsmFileChanged()) {
			changes.add("CONTROL.TSM_FILE");
			changes.add(tsmFileChooser.getResolvedText());
		}
		if (refreshRateChanged()) {
			changes.add("CORE_REFRESH_RATE_MS");
			changes.add(Integer.toString(refreshRateField.getValueOr(0)));
		}
		if (!changes.isEmpty()) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					HwCommands.configIla(core, changes);
				}
			});
		}
	}
	
	/**
	 * Combo selections are compared with the core's values by equals; these checks run only after
	 * applyChanges has confirmed core is non-null.
	 */
	boolean triggerModeChanged() {
		return !triggerModeCombo.getSelectedItem().equals(core.getTriggerMode());
	}
	
	boolean trigOutModeChanged() {
		return !trigOutModeCombo.getSelectedItem().equals(core.getTrigOutMode());
	}
	
	private boolean triggerPositionChanged() {
		return (triggerPositionField.getValueOr(0) != core.getTriggerPosition());
	}
	
	private boolean windowCountChanged() {
		return (windowCountField.getValueOr(0) != core.getWindowCount());
	}
	
	boolean captureModeChanged() {
		return !captureModeCombo.getSelectedItem().equals(core.getCaptureMode());
	}
	
	private boolean dataDepthChanged() {
		// Turns the selected index back into a depth, 2^index, before comparing it with the core's
		// window data depth.
		return ((int) Math.pow(2, dataDepthCombo.getSelectedIndex()) != (int) core.getWindowDataDepth());
	}
	
	private boolean tsmFileChanged() {
		String tsmFile = tsmFileChooser.getResolvedText();
		String coreTsmFile = core.getTsmFile();
		
		// A null resolved path never counts as a change, so the core's file is not cleared by an
		// unresolved entry.
		return ((tsmFile != null) && (!tsmFile.equals(coreTsmFile)));
	}
	
	boolean refreshRateChanged() {
		// Unlike the other fields, an empty refresh rate field reads as 500 before it is compared
		// with the core's rate.
		return refreshRateField.getValueOr(500) != core.getRefreshRate();
	}
	
	public void handleTclEvent(TclEvent event) {
		switch ((EventType) event.getType()) {
		case HW_ILA_CHANGE:
			// Reloads only when the event's first data pointer is this core's pointer; events for
			// other cores are ignored.
			if (core != null && event.getFirstDataPtr() == core.getCorePtr()) {
				loadSettings();
			}
			break;
		default:
			break;
		}
	}
	
	public void setConnected(boolean isConnected) {
		// On connect the core is found again by the name saved in the constructor and the controls
		// are reloaded; on disconnect core becomes null, which disables most handlers and shows
		// the empty card.
		core = isConnected ? DeviceUtils.findIlaCore(coreName) : null;
		if (core != null) {
			loadSettings();
		}
		showCard();
	}
	// Create focus listener - applies the field value when the field loses focus
	protected FocusAdapter createFocusListener() {
		return new FocusAdapter() {
			public void focusLost(FocusEvent event) {
				if (owner.getCurrentProject() == null) {
					return;
				}
				Object source = event.getSource();
				if (source instanceof ResourceTextField ||
						source instanceof FormattedInputField) {
					// Validation shows the range tooltip when it fails, and only a valid value is
					// applied.
					if (!AppEnvironment.isTaskRunning() && validateField(event.getSource(), true))
					    applyChanges(event.getSource());
				}
				focusedSource = null;
			}
			
			public void focusGained(FocusEvent event) {
				Object source = event.getSource();
				if (source instanceof ResourceTextField ||
						source instanceof FormattedInputField) {
					focusedSource = source;
				}
			}
		};
	}
	
	// also create keyboard listener - ENTER will also apply the settings with proper validation
	protected KeyAdapter createKeyListener() {
		// Enter validates with a message and applies the field. Every other key validates
		// silently, so the background shows validity while the user types.
		return new KeyAdapter() {
			public void keyReleased(KeyEvent event) {
				// ENTER applies the value
				if (ComponentUtils.isEnterKeyCode(event)) {
				        if (validateField(event.getSource(), true))
					    applyChanges(event.getSource());
				} else {
					validateField(event.getSource(), false);
				}
			}
		};
	}
	
	/**
	 * Applies the field that still holds focus, using the same checks as the focus-lost path, for
	 * callers that need the current edit saved before the focus moves.
	 */
	public void commitPendingEdit() {
		// check if we have a field with pending edits, e.g. has editing focus
		// call validate and then apply if OK
		if (focusedSource != null &&
				(!AppEnvironment.isTaskRunning()) &&
				validateField(focusedSource, true)) {
			applyChanges(focusedSource);
		}
	}

	/**
	 * Only the trigger position and window count fields have verifiers; any other source is
	 * treated as valid and never reported.
	 */
	protected boolean validateField(Object source, boolean showMsg) {
		boolean validField = true;

		if (source instanceof FormattedInputField) {
			if (source.equals(triggerPositionField)) {
				validField = triggerPositionField.getInputVerifier().verify(triggerPositionField);
			} else if (source.equals(windowCountField)) {
				validField = windowCountField.getInputVerifier().verify(windowCountField);
			}
		}

		// report the error only if asked to
		if (!validField && showMsg) reportInvalidValue(source);
		return validField;
	}

	private void reportInvalidValue(Object source) {
		if (core == null) return;
		
		Toolkit.getDefaultToolkit().beep();
		// Determine min and max values of the field
		int minValue = -9999;
		int maxValue = -9999;

		String multipleString = " a value ";
		
		if (source.equals(windowCountField)) {
			minValue = windowCountField.getMinValue();
			maxValue = windowCountField.getMaxValue();
		} else if (source.equals(triggerPositionField)) {
			minValue = triggerPositionField.getMinValue();
			maxValue = triggerPositionField.getMaxValue();
			if (core.isDdr()) {
				// DDR trigger positions must be even, so the wording changes; with maximum 510 the
				// tip reads "Enter an even value between 0 and 510 inclusive.".
				multipleString = " an even value ";
			}
		}
		
		String genericTip = "Enter a valid value.";
		
		// Adjust the tooltip if a valid range can be specified
		String result = (minValue == -9999 || maxValue == -9999) ?
				genericTip : "Enter" + multipleString + "between " + minValue + " and " + maxValue + " inclusive.";

		// show tip only if source is a Swing component
		if (source instanceof JComponent) {
			showTooltip(result, PaResourceKey.TriggerCaptureControlPanel_ENTER_VALID_VALUE, (JComponent) source);
		}
	}
	
	/**
	 * Unregisters from the event bus and strips listeners before clearing the content. Setting
	 * core to null last makes later callbacks return early through their null checks.
	 */
	public void cleanup() {
		EventBus.getInstance().removeListener(this);
		ComponentUtils.removeAllListeners(this);
		resetContent();
		core = null;
	}
	
	private void showTooltip(final String result, Resource2 dummyKey,
			final JComponent _component) {
		// A timer built with 3000 hides the shared balloon and then stops itself. The balloon is
		// filled and shown on a later event-queue turn.
		new ActionTimer(3000, true, false, "timer") {
			public void timerActionPerformed() {
				getTooltipPopup().hide();
				stop();
			}
		};
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				((JLabel) getTooltipPopup().getContent()).setText(result);
				TooltipBalloon tTooltipPopup = getTooltipPopup();
				tTooltipPopup.setPosition(TooltipBalloon.BalloonPosition.TOP);
				tTooltipPopup.showRelativeTo(_component);
			}
		});
	}
	
	/**
	 * Creates one balloon on first use, hidden at first; every invalid-value tip reuses it, and a
	 * new tip replaces the text of the one before.
	 */
	public TooltipBalloon getTooltipPopup() {
		if (popup == null) {
			popup = new TooltipBalloon(new RecordableLabel(""));
			popup.hide();
		}
		return popup;
	}
	
	// Checks the trigger position against the selected window data depth
	private class PositionVerifier extends InputVerifier {
		/**
		 * Keeps focus in an invalid field and shows its range tip instead of letting the user move
		 * on.
		 */
		public boolean shouldYieldFocus(JComponent input) {
			if (verify(input)) return true;
			reportInvalidValue(input);
			return false;
		}

		public boolean verify(JComponent input) {
			// With no core, the position is reported valid.
			if (core == null) return true;			
			
			boolean inputValid = true;
			if ((input instanceof FormattedInputField) && 
					input.equals(triggerPositionField)) {
				
				// Passes the selected combo index, the exponent of the window depth, rather than
				// the depth itself, along with the DDR flag.
				inputValid = HwUtils.isValidTriggerPosition(dataDepthCombo.getSelectedIndex(), triggerPositionField.getValueOr(0), core.isDdr());
				
				triggerPositionField.setBackground(inputValid ? Color.WHITE : invalidBackground);
			}
			return inputValid;
		}
	}
	
	// Checks the window count against the data depth of the core
	private class WindowCountVerifier extends InputVerifier {
		/**
		 * As in PositionVerifier, an invalid count keeps focus and shows the range tip.
		 */
		public boolean shouldYieldFocus(JComponent input) {
			if (verify(input)) return true;
			reportInvalidValue(input);
			return false;
		}
		
		public boolean verify(JComponent input) {
			if (core == null) return true;
			
			boolean inputValid = true;
			if ((input instanceof FormattedInputField) && input.equals(windowCountField)) {
				int wc = windowCountField.getValueOr(0);
				// Accepts 1 through the core's data depth, or half of it on a DDR core.
				inputValid = (wc >= 1 && wc <= (core.isDdr() ? core.getDataDepth() / 2 : core.getDataDepth()));
				windowCountField.setBackground(inputValid ? Color.WHITE : invalidBackground);
			}		
			return inputValid;
		}
	}
}
