/*
 * Collects an integer level and a color for a new level of a metric, with the field pre-filled
 * from the level the caller passes in. Key releases in the level field and color changes rerun
 * updateOkState. That method checks that the level lies within the metric's range and does not
 * equal the min of any existing color range. It marks the field red with an error tooltip when
 * those checks fail, and sets OK from the result. The getters read the field and the color box at
 * call time.
 */
package ui.dlg.insert;

import com.jidesoft.combobox.ColorComboBox;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.NumberFormat;
import java.util.List;

import javax.swing.JPanel;

import ui.AppWindow;
import ui.data.metrics.ColorRange;
import ui.data.metrics.Metric;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StandardDialog2;
import ui.resources.PAResource2;
import ui.utils.NumberUtils;
import ui.utils.hints.ResourceColorComboBox;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.textfield.NumberFieldPanel;

public class InsertLevelDialog extends StandardDialog2 {

	private static final String title = "Insert Level";
	private ColorComboBox colorBox;
	private NumberFormat format = NumberUtils.getNumberFormat();
	private Metric metrics;
	private NumberFieldPanel levelField;
	private int level;

	/**
	 * level only seeds the field; getLevel reads the field, so later edits replace it.
	 */
	public InsertLevelDialog(AppWindow parent, Metric metrics, int level) {
		super(parent, title);
        this.metrics = metrics;
        this.level = level;
        init();
	}

	@Override
	protected String getTitleText() {
		String s = format.format(metrics.getMinValue());
		// The maximum is cast to int, which truncates any fraction, while the minimum goes through
		// the number format.
		String e = ""+((int)metrics.getMaxValue());
        return "Specify a level between "+s+" and "+e+" and a color for the new level.";
	}

	@Override
	protected Component createBodyComponent() {
		TextPanel rangePanel = createLevelPanel();
		JPanel panel = createColorPanel();
		FormPanel p = new FormPanel();

		p.addCell(0, 0, rangePanel, true);
		p.addCell(0, 1, panel, true);

		return p;
	}

	private TextPanel createLevelPanel(){
		TextPanel p = new TextPanel(new FlowLayout(FlowLayout.LEFT));
		levelField = new NumberFieldPanel(4, PAResource2.InsertLevelDialog_SPECIFY_LEVEL_WHICH_NOT_CREATED);
        // This tooltip text is repeated in the valid branch of updateOkState, so the two must
        // change together.
        levelField.setToolTipText("Specify level which is not created and between the range of "+(int)metrics.getMinValue()+" to "+(int)metrics.getMaxValue()+".");

		NumberFieldPanel.KeyReleaseListener l = new NumberFieldPanel.KeyReleaseListener() {
            @Override
            public void onKeyReleased() {
                updateOkState();
            }
        };

        // Because the field is seeded here, the check in showCentered validates the caller's level
        // before the dialog appears.
        levelField.setValue(level);

		levelField.addKeyReleaseListener(l);

		p.add(new RecordableLabel("Level: "));
		p.add(levelField);
		return p;
	}

	private JPanel createColorPanel(){
		JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT));

		p.add(new RecordableLabel("Color: "));

		final String colorText = "Color";
        colorBox = new ResourceColorComboBox(Color.yellow, PAResource2.InsertLevelDialog_COLOR);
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
	 * The level must parse, lie within min..max inclusive, and not be in use. With a range of 0 to
	 * 10 and color ranges starting at 0, 4 and 7, entering 4 disables OK, and entering 5 enables
	 * it if a color is selected.
	 */
	private void updateOkState(){
		boolean enabled = true;



		if(levelField.isTextValid()){
			int levelVal = levelField.getValue();

			if (levelVal < metrics.getMinValue()){
				enabled = false;
			}

			if (levelVal > metrics.getMaxValue()){
				enabled = false;
			}

			// the new level must not match an existing one
			List<ColorRange> crList = metrics.getColorRanges();
			// Only each range's min is compared, so a level inside a range but not at its start
			// passes; break stops at the first match.
			for(ColorRange colorRange : crList){
				if (colorRange.min == levelVal)
				{
					enabled = false;
					break;
				}
			}
		}
		else{
			enabled = false;
		}

		// Field styling reflects only the level checks. It runs before the color check, so a
		// missing color disables OK without turning the level red.
		if(!enabled){
			levelField.setToolTipText("Invalid level. Please enter level, which is not created and between the range of "+(int)metrics.getMinValue()+" to "+(int)metrics.getMaxValue()+".");
			levelField.setForeground(Color.red);
		}else{
			levelField.setToolTipText("Specify level which is not created and between the range of "+(int)metrics.getMinValue()+" to "+(int)metrics.getMaxValue()+".");
			levelField.setForeground(Color.black);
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

	public int getLevel(){
		return levelField.getValue();
	}

	/**
	 * Returns the same field value as getLevel.
	 */
	public int getSelectedLevel(){
		return levelField.getValue();
	}

	public Color getColor(){
		return colorBox.getSelectedColor();
	}

	@Override
	public void showCentered() {
		// Runs the checks first, so the seeded level is styled and OK is set before the dialog is
		// shown.
		updateOkState();
		super.showCentered();
	}


}
