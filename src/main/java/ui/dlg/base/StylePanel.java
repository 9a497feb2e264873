/*
 * Edits a single SyntaxStyle through a form of check boxes, colour combos and an effect combo. The
 * panel always holds a style. setStyle first writes the form into the current style, then takes
 * the new one (a fresh SyntaxStyle2 for null) and reloads the form. getStyle also saves before
 * returning, so callers see edits without a separate save. setMatchMode switches between the font
 * and foreground controls and the background, effect and stripe controls.
 */
package ui.dlg.base;

import com.jidesoft.combobox.ColorExComboBox;
import com.jidesoft.editor.SyntaxStyle;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.util.Arrays;
import java.util.Vector;

import ui.resources.Messages;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.label.RecordableLabel;
import ui.views.codeedit.SyntaxStyle2;

/**
 * Displays a Style and allows for editing.
 */
public class StylePanel extends TextPanel {

	/**
	 * The object passed to setStyle is held by reference, so saveToStyle writes straight into the
	 * caller's style.
	 */
	private SyntaxStyle style;
	private CheckBox italicBox;
	private CheckBox boldBox;
	private ColorExComboBox backgroundColorBox;
	private ColorExComboBox foregroundColorBox;

	private ResourceComboBox effectBox;
	private ColorExComboBox effectColorBox;
	private ColorExComboBox stripeColorBox;

	private RecordableLabel fontLabel;
	private RecordableLabel backgroundLabel;
	private RecordableLabel foregroundLabel;
	private RecordableLabel effectLabel;
	private RecordableLabel effectColorLabel;
	private RecordableLabel stripeColorLabel;

	private TextPanel fontRow;

	/**
	 * Order matters: the index in this array is the effect number that loadFromStyle selects and
	 * saveToStyle writes back, so "Waved" at index 2 maps to effect 2.
	 */
	public static final String[] EFFECT_NAMES = { "None", "Underlined", "Waved", "Strikethrough", "Bordered" };

	public StylePanel() {
		style = new SyntaxStyle2();
		buildUi();
	}

	/**
	 * true shows background, effect and stripe controls and hides font and foreground; false does
	 * the reverse. saveToStyle still writes the values of hidden controls.
	 */
	public void setMatchMode(boolean match) {
		fontLabel.setVisible(!match);
		fontRow.setVisible(!match);
		italicBox.setVisible(!match);
		italicBox.setVisible(!match);
		boldBox.setVisible(!match);
		boldBox.setVisible(!match);
		foregroundLabel.setVisible(!match);
		foregroundColorBox.setVisible(!match);

		backgroundLabel.setVisible(match);
		backgroundColorBox.setVisible(match);

		effectLabel.setVisible(match);
		effectBox.setVisible(match);
		effectColorLabel.setVisible(match);
		effectColorBox.setVisible(match);

		stripeColorLabel.setVisible(match);
		stripeColorBox.setVisible(match);
	}

	/**
	 * Gets the style currently displayed.
	 *
	 * @return the Style
	 */
	public SyntaxStyle getStyle() {
		saveToStyle();
		return style;
	}

	/**
	 * Sets the style to display.
	 *
	 * @param style
	 */
	public void setStyle(SyntaxStyle style) {
		// Saving first keeps pending edits in the outgoing style instead of discarding them when
		// the field is replaced.
		saveToStyle();
		if (style == null) {
			this.style = new SyntaxStyle2();
		} else {
			this.style = style;
		}
		// Reloads the form from the style the field now holds.
		loadFromStyle();
	}

	/**
	 * Constructs this panel.
	 */
	protected void buildUi() {
		// The form rows live in the table of this panel; its scroll pane border is removed so the
		// form sits flush.
		StatisticsTablePanel statisticsPanel = new StatisticsTablePanel(true);
		statisticsPanel.getScrollPane().setBorder(ComponentUtils.createEmptyBorder());

		FormPanel form = statisticsPanel.getTable();
		// row advances only after each row's control in column 1 is added, so a label and its
		// control share a row.
		int row = 0;

		String tip = "Font options";
		fontLabel = form.addLabel(0, row, "Font:");

		GridBagConstraints c = new GridBagConstraints();
		// One row with two columns puts Bold and Italic side by side in the second form column.
		fontRow = new TextPanel(new GridLayout(1, 2, 0, -5));
		tip = "Check to make the font bold";
		boldBox = new CheckBox("Bold", Messages.HStylePanel_CHECK_TO_MAKE_FONT_BOLD);
		fontRow.add(boldBox);
		tip = "Check to make the font italic";
		italicBox = new CheckBox("Italic", Messages.HStylePanel_CHECK_TO_MAKE_FONT_ITALIC);
		fontRow.add(italicBox);
		form.addComponentRow(1, row++, fontRow, false);

		tip = "Set the background color for the selected style";
		backgroundLabel = form.addLabel(0, row, "Background:");
		backgroundColorBox = form.addColorBox(1, row++, null, Messages.HStylePanel_SET_BACKGROUND_COLOR_FOR_SELECTED, false, true);
		backgroundLabel.setLabelFor(backgroundColorBox);

		tip = "Set the foreground color for the selected style";
		foregroundLabel = form.addLabel(0, row, "Foreground:");
		foregroundColorBox = form.addColorBox(1, row++, null, Messages.HStylePanel_SET_BACKGROUND_COLOR_FOR_SELECTED, false, true);
		foregroundLabel.setLabelFor(foregroundColorBox);

		// The Vector serves only to give the combo an iterator over EFFECT_NAMES in array order.
		Vector<String> effects = new Vector<>(Arrays.asList(EFFECT_NAMES));
		tip = "Set the effect for the selected style";
		effectLabel = form.addLabel(0, row, "Effect:");
		effectBox = form.addComboBoxWithLabel(1, row++, null, Messages.HStylePanel_SET_EFFECT_FOR_SELECTED_STYLE, effects.iterator(), false, true);
		
		effectLabel.setLabelFor(effectBox);

		tip = "Set the effect color for the selected style";
		effectColorLabel = form.addLabel(0, row, "Effect Color:");
		effectColorBox = form.addColorBox(1, row++, null, Messages.HStylePanel_SET_EFFECT_COLOR_FOR_SELECTED, false, true);
		effectColorLabel.setLabelFor(effectColorBox);

		tip = "Set the stripe color in the marker area for the selected style";
		stripeColorLabel = form.addLabel(0, row, "Stripe Color:");
		stripeColorBox = form.addColorBox(1, row++, null, Messages.HStylePanel_SET_STRIPE_COLOR_IN_MARKER_AREA, false, true);
		stripeColorLabel.setLabelFor(stripeColorBox);

		setLayout(new BorderLayout());
		add(statisticsPanel, BorderLayout.NORTH);
	}

	/**
	 * Loads values from the style into the GUI.
	 */
	protected void loadFromStyle() {
		if (style != null) {
			boldBox.setSelected(style.isBold());
			italicBox.setSelected(style.isItalic());
			backgroundColorBox.setSelectedColor(style.getBackground());
			foregroundColorBox.setSelectedColor(style.getForeground());
			// The style's effect number is used directly as the combo index, so it is expected to
			// lie within EFFECT_NAMES, 0 to 4.
			effectBox.setSelectedIndex(style.getEffect());
			effectColorBox.setSelectedColor(style.getEffectColor());
			stripeColorBox.setSelectedColor(style.getStripeColor());
		}
	}

	/**
	 * Saves values from the GUI into the style.
	 */
	protected void saveToStyle() {
		if (style != null) {
			// Font style is built as bit flags: Bold and Italic both checked gives Font.BOLD |
			// Font.ITALIC, which is 3, and neither gives 0.
			style.setFontStyle((boldBox.isSelected() ? Font.BOLD : 0)
					| (italicBox.isSelected() ? Font.ITALIC : 0));
			style.setBackground(backgroundColorBox.getSelectedColor());
			style.setForeground(foregroundColorBox.getSelectedColor());
			// The combo index is stored as the effect number; with nothing selected that is -1.
			style.setEffect(effectBox.getSelectedIndex());
			style.setEffectColor(effectColorBox.getSelectedColor());
			style.setStripeColor(stripeColorBox.getSelectedColor());
		}
	}

}
