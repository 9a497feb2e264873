/*
 * Collects a numeric range and a color for a new bin of a metric, and checks the range against the
 * metric's own minimum and maximum. The range panel and the color panel are built when the body is
 * created. Each key release in either number field, and each color change, reruns updateOkState,
 * which sets whether OK is enabled. Callers then read the chosen bounds and color through the
 * getters.
 */
package ui.dlg.insert;

import com.jidesoft.combobox.ColorComboBox;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.NumberFormat;

import javax.swing.JPanel;

import ui.AppWindow;
import ui.data.metrics.Metric;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StandardDialog2;
import ui.resources.PAResource2;
import ui.utils.NumberUtils;
import ui.utils.hints.ResourceColorComboBox;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.textfield.FloatInputPanel;

public class InsertBinDialog extends StandardDialog2 {

	private static final String title = "Insert Bin";
	private ColorComboBox colorBox;
	private NumberFormat format = NumberUtils.getNumberFormat();
    private Metric metrics;
	private FloatInputPanel fromField;
	private FloatInputPanel toField;

	/**
	 * metrics must be assigned before init(), because the title text and the validation both read
	 * it.
	 */
	public InsertBinDialog(AppWindow parent, Metric metrics) {
		super(parent, title);
        this.metrics = metrics;
        init();
	}

	@Override
	protected String getTitleText() {
		return "Specify a range between "+format.format(metrics.getMinValue())+" and "+format.format(metrics.getMaxValue())+" and a color for the new bin.";
	}

	@Override
	protected Component createBodyComponent() {
		TextPanel rangePanel = createRangePanel();
		JPanel panel = createColorPanel();
		FormPanel p = new FormPanel();

		p.addCell(0, 0, rangePanel, true);
		p.addCell(0, 1, panel, true);

		return p;
	}


	private TextPanel createRangePanel(){
		TextPanel p = new TextPanel(new FlowLayout(FlowLayout.LEFT));
		final String fromText = "From";
		final String toText = "To";

        fromField = new FloatInputPanel(4, PAResource2.InsertBinDialog_FROM);
        toField = new FloatInputPanel(4, PAResource2.InsertBinDialog_TO);
        // One listener serves both fields, so editing either bound rechecks the whole range at
        // once.
        FloatInputPanel.KeyReleaseListener l = new FloatInputPanel.KeyReleaseListener() {
            @Override
            public void onKeyReleased() {
                updateOkState();
            }
        };

        fromField.addEditListener(l);
        toField.addEditListener(l);

		p.add(new RecordableLabel("From: "));
		p.add(fromField);

		p.add(new RecordableLabel("To: "));
		p.add(toField);
		return p;
	}

	private JPanel createColorPanel(){
		JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT));

		p.add(new RecordableLabel("Color: "));

		final String colorText = "Color";
        colorBox = new ResourceColorComboBox(Color.yellow, PAResource2.InsertBinDialog_COLOR);
		colorBox.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				updateOkState();
			}
		});
		p.add(colorBox);
		return p;
	}

	/**
	 * Enables OK only when both fields parse, from is at least the metric minimum, to is at most
	 * the maximum, to is strictly above from, and a color is selected. With bounds 0 to 10, from 2
	 * and to 2 disables OK through the toVal <= fromVal check, while from 2 and to 7 enables it.
	 */
	private void updateOkState(){
		boolean enabled = true;
		if(fromField.isTextValid() && toField.isTextValid()){
			float fromVal = fromField.getValue();
			float toVal = toField.getValue();

			if (fromVal < metrics.getMinValue()){
				enabled = false;
			}
			if (toVal > metrics.getMaxValue()){
				enabled = false;
			}

			if (toVal <= fromVal)
			{
				enabled = false;
			}
		}
		else{
			enabled = false;
		}

		if (colorBox.getSelectedColor() == null){
			enabled = false;
		}

		okButton.setEnabled(enabled);
	}

	@Override
	public void cancel() {
		super.cancel();
	}


	/**
	 * Boxes the field's float as read at call time, so the range rules above hold only while OK is
	 * enabled.
	 */
	public Float getToValue(){
		return toField.getValue();
	}

	public Float getFromValue(){
		return fromField.getValue();
	}

	public Color getColor(){
		return colorBox.getSelectedColor();
	}

	@Override
	public void showCentered() {
		// Validates before showing, so OK matches the initial field contents before any key is
		// pressed.
		updateOkState();
		super.showCentered();
	}


}
