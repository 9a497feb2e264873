/*
 * Builds a dialog that shows the waveform executive's current analog display settings and sends
 * the edited values back as a new settings message. The controls are a row-height spinner, an auto
 * or fixed Y range with min and max fields, interpolation and off-scale radio groups, and an
 * optional horizontal line with a Y value. populateLayout fetches the settings into a shared field
 * first, and the panel builders it calls all read that field, so they must run after it is
 * assigned. Apply and OK both go through applySettings to saveSettings, while Cancel only defers
 * to the base dialog and sends nothing.
 */
package ui.views.waveform.dialogs;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import ui.dlg.base.BaseDialog;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StandardDialog2;
import ui.resources.Messages;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.spinner.ResourceSpinner;
import ui.utils.swing.radio.ResourceRadioButton;
import ui.utils.swing.textfield.DoubleInputPanel;
import ui.views.waveform.WaveformView;
import ui.views.waveform.executive.protobuf.WVDialogs;
import ui.views.waveform.executive.protobuf.WVNameValue;

public class AnalogSettingsDialog extends StandardDialog2 {

	private static String title = "Analog Settings";
	private int objectId;
	private WVNameValue.WVNameNode node;
	private WaveformView waveform;
	
	private ResourceRadioButton autoRangeRadio;
	private ResourceRadioButton fixedRangeRadio;
	private ResourceRadioButton linearRadio;
	private ResourceRadioButton holdRadio;
	private ResourceRadioButton hideOffScaleRadio;
	private ResourceRadioButton clipOffScaleRadio;
	private ResourceRadioButton overlapOffScaleRadio;
	private ResourceSpinner rowHeightSpinner;
	private DoubleInputPanel minField;
	private DoubleInputPanel maxField;
	private JPanel fixedRangePanel;
	private JPanel yValuePanel;
	private DoubleInputPanel yValueField;
	private CheckBox horizontalLineCheck;
	
	/**
	 * Snapshot of the executive's settings taken in populateLayout. The panel builders read their
	 * initial values from it, and saveSettings uses it as the base of the message it sends back.
	 */
	private WVDialogs.WVAnalogSettings settings;

	public AnalogSettingsDialog(WaveformView waveform, int objectId, 
			WVNameValue.WVNameNode node) {
		super(waveform.getWindow(), title, BaseDialog.OptionType.APPLY_OK_CANCEL_OPTION);

		this.objectId = objectId;
		this.node = node;
		this.waveform = waveform;

		init();
		setOkAllowed(false);
		setPreferredWidth(ComponentUtils.scaleFloat(425.0f));
	}

	@Override
	protected String getTitleText() {

		return "Please specify the display settings for viewing the selected objects as analog waveforms.";
	}

	@Override
	protected Component createBodyComponent() {
		FormPanel b = new FormPanel();

		populateLayout(b);

		return b;
	}

	private void populateLayout(FormPanel form) {
		// This must come before any create…Panel call below, because each of them reads the
		// settings field assigned here.
		settings = waveform.executive.getAnalogSettings();
		
		int y = 0;
		form.addComponentRow(0, y++, createRowHeightPanel(), true);
		form.addComponentRow(0, y++, createYRangePanel(), true);
		
		// Wave style	
		form.addLabel( 0, y, "Interpolation style:", false);
		
		ButtonGroup interpolationButtons = new ButtonGroup();
		linearRadio = form.addRadioButton( 1, y, "Linear", Messages.WaveformAnalogSettingsDialog_LINEAR, interpolationButtons, true, false, false);
		holdRadio = form.addRadioButton( 2, y, "Hold", Messages.WaveformAnalogSettingsDialog_HOLD, interpolationButtons, true, false, false);
		// Any interpolation style other than LinearInterpolation selects Hold.
		if(settings.getInterpolationStyle() == WVDialogs.WVAnalogSettings.InterpolationStyle.LinearInterpolation) linearRadio.doClick();
		else holdRadio.doClick();

		y++;

		form.addLabel( 0, y, "Off scale:", false);
		
		ButtonGroup offscaleButtons = new ButtonGroup();
		hideOffScaleRadio = form.addRadioButton( 1, y, "Hide", Messages.WaveformAnalogSettingsDialog_HIDE, offscaleButtons, true, false, false);
		clipOffScaleRadio = form.addRadioButton( 2, y, "Clip", Messages.WaveformAnalogSettingsDialog_CLIP, offscaleButtons, true, false, false);
		overlapOffScaleRadio = form.addRadioButton( 3, y, "Overlap", Messages.WaveformAnalogSettingsDialog_OVERLAP, offscaleButtons, true, false, false);
		
		// Hide and Clip are matched explicitly, and any other off-scale style selects Overlap.
		if(settings.getOffScaleStyle() == WVDialogs.WVAnalogSettings.OffScaleStyle.HideOffScale)
			hideOffScaleRadio.doClick();
		else if(settings.getOffScaleStyle() == WVDialogs.WVAnalogSettings.OffScaleStyle.ClipOffScale)
			clipOffScaleRadio.doClick();
		else
			overlapOffScaleRadio.doClick();

		y++;

		horizontalLineCheck = form.addCheckBox(0, y, "Horizontal line", false, Messages.WaveformAnalogSettingsDialog_HORIZONTAL_LINE, true, false);
		// createYValuePanel also assigns yValueField, which both the listener below and the final
		// enable call need.
		form.addComponentRow(1, y, yValuePanel = createYValuePanel(), true);
		// Keeps the Y value field editable only while the horizontal line box is checked.
		horizontalLineCheck.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				yValueField.setEnabled(horizontalLineCheck.isSelected());
			}
		});

		horizontalLineCheck.setSelected(settings.hasHasHorizontalLine());
		// The field's enabled state is set to match the initial checkbox state here, without
		// relying on the listener.
		yValueField.setEnabled(horizontalLineCheck.isSelected());
	}

	private JPanel createRowHeightPanel() {
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel rowLabel = null;
		panel.add(rowLabel = new RecordableLabel("Row height:"));
		
		int value = settings.getRowHeight();
		int minimum = settings.getMinRowHeight();
		int maximum = settings.getMaxRowHeight();
		
		// SpinnerNumberModel rejects a value outside minimum..maximum, so the bounds are adjusted
		// first. For example, min 10 and max 5 makes max 10, and a value of 3 then becomes 10. A
		// value of 200 with max 100 raises max to 200 instead of lowering the value.
		if(maximum<minimum)
			maximum = minimum;
		if(value < minimum)
			value = minimum;
		if(value > maximum)
			maximum = value;
		
		SpinnerNumberModel rowHeightModel = new SpinnerNumberModel(value,minimum,maximum,1);
		rowHeightSpinner = new ResourceSpinner(rowHeightModel, Messages.WaveformAnalogSettingsDialog_ROW_HEIGHT);
		rowHeightSpinner.setColumns2(3);
		// Pairs the label's 'R' mnemonic with the spinner's text field, so the mnemonic moves
		// focus into it.
		rowLabel.setLabelFor(rowHeightSpinner.getTextField3());
		rowLabel.setDisplayedMnemonic('R');
		panel.add(rowHeightSpinner);
		panel.add(new RecordableLabel("pixels"));

		return panel;
	}
	
	private JPanel createYRangePanel() {
		FormPanel p = ComponentUtils.createDefaultLabel("Y Range");

		int y = 0;
		ButtonGroup modeButtons = new ButtonGroup();
		autoRangeRadio = p.addRadioButton(0, y, "Auto", Messages.WaveformAnalogSettingsDialog_AUTO, modeButtons, true, false, false);
		y++;
		fixedRangeRadio = p.addRadioButton(0, y, "Fixed", Messages.WaveformAnalogSettingsDialog_FIXED, modeButtons, true, false, true);
		y++;
		p.addComponentRow(0, y, fixedRangePanel = createFixedRangePanel(), true);

		// Registered before the initial selection at the end of this method, so that selection
		// also sets the fixed-range panel's enabled state.
		fixedRangeRadio.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				fixedRangePanel.setEnabled(fixedRangeRadio.isSelected());
			}
		});

		if(settings.getIsAutoYRange() == true) autoRangeRadio.doClick();
		else fixedRangeRadio.doClick();

		return p;
	}

	private JPanel createMinPanel() {
		FormPanel p = new FormPanel(false);
		int y = 0;
		minField = p.addDoubleField(0, y++, "Min:", settings.getYRangeLow(),
				true, 'n', Messages.WaveformAnalogSettingsDialog_MIN, true, true);
		return p;
	}

	private JPanel createMaxPanel() {
		FormPanel p = new FormPanel(false);
		int y = 0;
		maxField = p.addDoubleField(0, y++, "Max:", settings.getYRangeHigh(), true, 'x',
				Messages.WaveformAnalogSettingsDialog_MAX, true, true);
		return p;
	}

	private JPanel createYRangeFields() {
		JPanel p = new JPanel();
		p.setBorder(ComponentUtils.createEmptyInsetsBorder(0, 0, 0, 0));
		p.setLayout(new BoxLayout(p, BoxLayout.X_AXIS));
		p.add(createMinPanel());
		// Glue takes the spare width, so Min stays at the left edge and Max is pushed to the right
		// edge.
		p.add(Box.createHorizontalGlue());
		p.add(createMaxPanel());
		
		return p;
	}

	private JPanel createFixedRangePanel() {
		FormPanel p = new FormPanel();
		// The 20-pixel left inset indents the min and max fields beneath the Fixed radio button.
		p.setBorder(ComponentUtils.createEmptyInsetsBorder(0, 20, 0, 0));

		p.addComponentRow(0, 0,createYRangeFields(), true);
		return p;
	}
	
	private JPanel createYValuePanel() {
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		JLabel yValueLabel = null;
		panel.add(yValueLabel = new RecordableLabel("Y Value:"));
		
		yValueField = new DoubleInputPanel((float)settings.getHorizontalLineValue(), 10, true, Messages.WaveformAnalogSettingsDialog_Y_VALUE);
		yValueLabel.setLabelFor(yValueField.getTextField());
		yValueLabel.setDisplayedMnemonic('Y');		
		panel.add(yValueField);
		
		return panel;
	}
	
	private void saveSettings() {
		// The builder starts as a copy of the fetched settings, so fields this dialog does not
		// show keep their values and only the ones set below change.
		WVDialogs.WVAnalogSettings.Builder builder = 
			WVDialogs.WVAnalogSettings.newBuilder(settings);
		
		builder.setHasHorizontalLine(horizontalLineCheck.isSelected());
		builder.setHorizontalLineValue(yValueField.getValue());
		// The cast holds because the spinner model was built from int arguments, so its values are
		// Integers.
		builder.setRowHeight((Integer)rowHeightSpinner.getValue());
		// An empty min or max field leaves the earlier low or high bound unchanged. Non-numeric
		// text makes Double.parseDouble throw NumberFormatException.
		if(StringUtils2.isNotEmpty(minField.getText()))
			builder.setYRangeLow(Double.parseDouble(minField.getText()));
		if(StringUtils2.isNotEmpty(maxField.getText()))
			builder.setYRangeHigh(Double.parseDouble(maxField.getText()));
		// The low and high bounds are written even when Auto is selected, so they persist for a
		// later switch to Fixed.
		if(autoRangeRadio.isSelected())
			builder.setIsAutoYRange(true);
		else
			builder.setIsAutoYRange(false);
		if(linearRadio.isSelected())
			builder.setInterpolationStyle(WVDialogs.WVAnalogSettings.InterpolationStyle.LinearInterpolation);
		else
			builder.setInterpolationStyle(WVDialogs.WVAnalogSettings.InterpolationStyle.HoldInterpolation);
		if(hideOffScaleRadio.isSelected())
			builder.setOffScaleStyle(WVDialogs.WVAnalogSettings.OffScaleStyle.HideOffScale);
		else if(clipOffScaleRadio.isSelected())
			builder.setOffScaleStyle(WVDialogs.WVAnalogSettings.OffScaleStyle.ClipOffScale);
		else
			builder.setOffScaleStyle(WVDialogs.WVAnalogSettings.OffScaleStyle.OverlapOffScale);
		
		// The settings reach the executive only through this call. Nothing is sent until Apply or
		// OK.
		waveform.executive.setAnalogSettings(builder.build());
	}

	@Override
	protected void onApply() {
		// Settings are sent before the base class handles the Apply.
		applySettings();
		super.onApply();
	}

	@Override
	public void submit() {
		applySettings();
		super.submit();
	}
	
	@Override
	public void cancel() {
		super.cancel();
	}

	private void applySettings() {
		saveSettings();
	}
}
