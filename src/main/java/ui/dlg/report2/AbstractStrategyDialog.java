/*
 * Shows a form for naming a new strategy, choosing Synthesis or Implementation, picking a tool
 * version flow and entering a description. Subclasses supply the name prefix, the lookup of an
 * existing strategy and the creation step, and generateUniqueName combines the first two to
 * prefill an unused name. The type combo drives the flow shown in the tool version box. The OK
 * button tracks whether the name is non-empty, and submit closes the dialog only when tryCreate
 * reports success.
 */
package ui.dlg.report2;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.SwingUtilities;

import ui.data.experiment.ExperimentNode;
import ui.data.experiment.ExperimentRegistry;
import ui.data.experiment.Experiment2;
import ui.data.experiment.FlowType;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StandardDialog2;
import ui.resources.PaResource;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.textfield.ResourceTextField;

public abstract class AbstractStrategyDialog extends StandardDialog2 {

	protected final static String SYNTHESIS_TYPE = "Synthesis";
	protected final static String IMPLEMENTATION_TYPE = "Implementation";
	protected Experiment2 flow;
	protected ResourceTextField nameField;
	protected ResourceComboBox typeCombo;
	protected ExpFlowComboBox toolVersionBox;
	protected ResourceTextField descriptionField;
	/**
	 * Initialized with the field, so it is already set when init() runs and when subclasses look
	 * strategies up or create them.
	 */
	protected ExperimentRegistry strategyManager = ExperimentRegistry
			.getInstance();
	protected boolean hideToolVersion = false;
	protected CheckBox extraPanel = null;

	public AbstractStrategyDialog(Dialog owner, Experiment2 flow,
			String title) {
		this(owner, flow, title, false);
	}

	public AbstractStrategyDialog(Dialog owner, Experiment2 flow,
			String title, boolean hideToolVersion) {
		// flow and hideToolVersion are assigned before init() because createBodyComponent reads
		// both, to preselect the type and to decide whether the tool version row is shown.
		super(owner, title);
		this.flow = flow;
		this.hideToolVersion = hideToolVersion;
		init();
		setMinWidth(ComponentUtils.scaleFloat(375));
	}

	@Override
	protected String getTitleText() {
		return "Create new strategy.";
	}

	protected abstract String getStrategyPrefix();

	protected abstract ExperimentNode findStrategy(Experiment2 flow,
			String strategyName);

	protected Experiment2 getSelectedFlow() {
		return toolVersionBox.getSelectedExp();
	}

	@Override
	protected Component createBodyComponent() {
		FormPanel pan = new FormPanel();
		int row = 0;
		nameField = pan
				.addTextFieldWithLabel(
						0,
						row,
						"Name: ",
						"",
						'N',
						PaResource.CreateStrategyDialog_NAME,
						true, true);
		row++;

		ArrayList strategyTypes = new ArrayList(2);
		strategyTypes.add(SYNTHESIS_TYPE);
		strategyTypes.add(IMPLEMENTATION_TYPE);

		typeCombo = pan.addComboBoxWithLabel(0, row, "Type",
				PaResource.CreateStrategyDialog_TYPE, strategyTypes.iterator(),
				false, false);
		// The initial type comes from the given flow and is set before the action listener below
		// is attached, so it does not trigger onTypeChanged.
		if (flow.getFlowType() == FlowType.SYNTHESIS) {
			typeCombo.setSelectedItem(SYNTHESIS_TYPE);
		} else {
			typeCombo.setSelectedItem(IMPLEMENTATION_TYPE);
		}

		row++;
		final String ToolVerLabel = "Tool Version";
		// Created even when hidden, and before initNameField, because getSelectedFlow,
		// initNameField and submit all read its selected flow.
		toolVersionBox = new ExpFlowComboBox(flow,
				PaResource.CreateStrategyDialog_TOOL_VERSION);
		if (!hideToolVersion) {
			pan.addLabelFor(0, row, "Tool version: ", toolVersionBox, null);
			pan.addComponentRow(1, row, toolVersionBox, false);
			pan.addEmptyRow(2, row);
			row++;
		}
		descriptionField = pan.addTextFieldWithLabel(0, row,
				"Description: ", "", 'D',
				PaResource.CreateStrategyDialog_DESCRIPTION, true,
				true);
		descriptionField.setMinimumSize(new Dimension(200,
				descriptionField.getMinimumSize().height));
		row++;

		extraPanel = createExtraPanel(pan, row);

		initNameField();

		toolVersionBox.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				updateOkButtonState();
			}
		});

		typeCombo.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				onTypeChanged();

			}
		});

		typeCombo.setPreferredSize(toolVersionBox.getPreferredSize());
		return pan;
	}

	// May return null
	protected CheckBox createExtraPanel(FormPanel pan, int row) {
		return null;
	}

	/**
	 * Tries the prefix plus 1, 2, 3 and so on, returning the first name findStrategy cannot find
	 * in the flow; with prefix "Strategy_" and only Strategy_1 taken, it checks Strategy_1, then
	 * Strategy_2, and returns Strategy_2.
	 */
	protected String generateUniqueName(Experiment2 flow) {
		String prefix = getStrategyPrefix();
		int counter = 1;
		String baseName = null;
		boolean nameInUse = true;
		while (nameInUse) {
			String name = prefix + counter;
			counter++;
			baseName = name;
			nameInUse = findStrategy(flow, baseName) != null;
		}
		return baseName;
	}

	private void initNameField() {
		String baseName = generateUniqueName(getSelectedFlow());
		nameField.setText(baseName);

		// Re-checks the OK button after each key release, so clearing the name disables OK and
		// typing one enables it again.
		KeyAdapter keyListener = new KeyAdapter() {

			@Override
			public void keyReleased(KeyEvent evt) {
				updateOkButtonState();
			}
		};
		nameField.addKeyListener(keyListener);

	}

	/**
	 * Only emptiness is checked here; duplicate or illegal names are left to tryCreate on submit.
	 */
	private void updateOkButtonState() {
		final String name = nameField.getText();
		okButton.setEnabled(StringUtils2.isNotEmpty(name));
	}

	protected void onTypeChanged() {
		// "Implement" is accepted as well as IMPLEMENTATION_TYPE; any other item switches the tool
		// version box to the synthesis flow ordinal.
		if (typeCombo.getSelectedItem().equals(IMPLEMENTATION_TYPE)
				|| typeCombo.getSelectedItem().equals("Implement")) {
			toolVersionBox.setExpFlow(FlowType.IMPLEMENTATION.ordinal());
		} else {
			toolVersionBox.setExpFlow(FlowType.SYNTHESIS.ordinal());
		}
	}

	protected abstract boolean tryCreate(String strategyName, Experiment2 flow,
			String description);

	@Override
	public void submit() {
		// Uses the flow chosen in the tool version box, not the one the dialog was opened with; on
		// failure it returns before super.submit(), so the dialog stays open for correction.
		if (!tryCreate(nameField.getText(), toolVersionBox.getSelectedExp(),
				descriptionField.getText())) {
			return;
		}

		super.submit();
	}

	@Override
	public void showCentered() {
		// Queued on the event thread so focus and select-all run once showing has begun, letting
		// typing replace the generated name.
		SwingUtilities.invokeLater(() -> {
			nameField.requestFocus();
			nameField.selectAll();
		});
		super.showCentered();
	}
}
