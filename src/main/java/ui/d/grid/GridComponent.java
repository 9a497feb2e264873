/*
 * Builds a form panel from a Spec: an optional bold title that sets a minimum width, a tooltip,
 * and one row of controls for each located item. Each item kind has its own builder, which creates
 * a bound control from its sub-spec and lays cells out left to right starting at the item's x
 * column. Usually a caption comes first, followed by optional icon and range labels. Nested grid
 * panels recurse by building another GridComponent. A read-only spec disables the whole tree once
 * every control exists.
 */
package ui.d.grid;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.BoxLayout;
import javax.swing.border.Border;

import sun.font.FontDesignMetrics;

import ui.binding.checkbox.BindableCheckBox;
import ui.d.choice.RadioButton;
import ui.d.choice.RadioGroup;
import ui.binding.combo.BindableComboBox;
import ui.forms.input.CommitTextField;
import ui.forms.input.NumericField;
import ui.forms.label.TextLabel;
import ui.binding.spec.BindingSpec.CheckBoxSpec;
import ui.binding.spec.BindingSpec.ComboBoxSpec;
import ui.binding.spec.BindingSpec.FieldSpec;
import ui.binding.spec.BindingSpec.Location2;
import ui.binding.spec.BindingSpec.Option;
import ui.binding.spec.BindingSpec.RadioSpec;
import ui.binding.spec.BindingSpec.Spec;
import ui.binding.spec.BindingSpec.SpinnerSpec;
import ui.binding.spec.BindingSpec.TextItem;
import ui.binding.spec.BindingSpec.TextSpec;
import ui.binding.spec.BindingSpec.Types.FieldType;
import ui.binding.spec.BindingSpec.Types.NumberType;
import ui.d.text.TextEntry;
import ui.dlg.base.FormPanel;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.lnf.LookAndFeelFonts;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.components.TextPanel;

public class GridComponent extends FormPanel {
	/**
	 * Set only by the Spec constructor. The other constructors leave it null and add no items.
	 */
	private Spec spec;
	private boolean readOnly;

	public GridComponent() {
		super(false);
	}

	public GridComponent(boolean isSameInsetsAsLabel) {
		super(isSameInsetsAsLabel);
	}

	public GridComponent(Border border, Insets insets) {
		super(border, insets);
	}

	public GridComponent(final Spec spec) {
		super(false);
		this.spec = spec;
		addItems();
	}

	private void addItems() {
		if (spec.hasTitle()) {
			applyTitle(spec.getTitle());
			addTitleLabel();
		}

		if (spec.hasTooltip()) {
			this.setToolTipText(spec.getTooltip());
		}

		if (spec.getItemCount() > 0) {
			addEntries();
		}

		// This runs after addEntries so that the recursive disable reaches every control just
		// created.
		if (spec.hasReadOnly()) {
			readOnly = spec.getReadOnly();
			if (readOnly) {
				ComponentUtils.setEnabledRecursive(this, false);
			}
		}

	}

	private void addTitleLabel() {
		// The sample text only supplies the label font; the measured width comes from the title.
		RecordableLabel sampleLabel = new RecordableLabel("1000%");
		Font f = sampleLabel.getFont();
		Font bold = LookAndFeelFonts.deriveFontStyleSize(f, Font.BOLD, LookAndFeelFonts.deriveLabelSizeFont(f)
				.getSize());
		FontMetrics fm = FontDesignMetrics.getMetrics(bold);
		final String panelHeader = spec.getTitle();
		int w = 0;
		if (panelHeader != null)
			w = fm.stringWidth(panelHeader);
		// The minimum width is the title's width in the bold label font plus 20 scaled by
		// ComponentUtils. For example, a title 180 wide gives 180 plus the scaled 20.
		w += ComponentUtils.scaleFloat(20);
		setMinWidth(w);
	}

	private void addEntries() {

		for (int i = 0; i < spec.getItemCount(); i++) {
			Option item = spec.getItem(i);
			// -1 marks an unset coordinate. An item missing either x or y is logged and skipped
			// rather than placed.
			int x = -1;
			int y = -1;

			boolean layoutAllColumns = false;

			if (item.hasLocation()) {
				Location2 cmpLoc = item.getLocation();
				if (cmpLoc.hasX()) {
					x = cmpLoc.getX();
				}
				if (cmpLoc.hasY()) {
					y = cmpLoc.getY();
				}
				layoutAllColumns = cmpLoc.getLayoutAllColumns();
			}

			if ((x != -1) && (y != -1)) {

				Object component = null;

				// Each case hands the sub-spec and location to its builder. A type with no case
				// here adds nothing.
				switch (item.getType()) {

				case CHECKBOX:
					addCheckEntry(item.getCheckbox(), x, y, layoutAllColumns);
					break;

				case COMBOBOX:
					addComboEntry(item.getComboBox(), x, y, layoutAllColumns);
					break;

				case LABEL:
					addLabelEntry(item.getLabel(), x, y, layoutAllColumns);
					break;

				case FILETEXTFIELD:
					addTextEntry(item.getFileTextField(), x, y, layoutAllColumns);
					break;

				case RADIOBUTTONGROUP:
					addRadioEntry(item.getRadioButtonGroup(), x, y, layoutAllColumns);
					break;

				case TEXTFIELD:
					addTextFieldEntry(item.getTextField(), x, y, layoutAllColumns);
					break;

				case SPINNER:
					addSpinnerEntry(item.getSpinner(), x, y, layoutAllColumns);
					break;

				case GRIDPANEL:
					addGenericPanel(item.getGridPanel(), x, y, layoutAllColumns);
					break;
				}
			} else {
				AppEnvironment.logAndPrint("Ignoring GenericGuiComponent with GenericGridLocation = (" + x + " , " + y
						+ ")", false, AppEnvironment.isProjectAndZl());
			}
		}
	}

	/**
	 * Recurses: the nested spec becomes its own GridComponent, placed as a single row component.
	 */
	private GridComponent addGenericPanel(final Spec item, int x, int y, boolean layoutAllColumns) {
		GridComponent p = new GridComponent(item);
		addComponentRow(x, y, p, layoutAllColumns);
		return p;
	}

	/**
	 * Places the caption, numeric field, icon label and range label in consecutive columns. Each
	 * x++ passes the current column and then moves on, so with a caption and x = 2 they land in
	 * columns 2, 3, 4 and 5.
	 */
	private NumericField addTextFieldEntry(TextSpec item, int x, int y, boolean layoutAllColumns) {
		RecordableLabel UiLabel = null;
		if (item.hasLabel()) {
			UiLabel = addLabel(x++, y, item.getLabel());
		}

		NumericField box = null;
		box = new NumericField(item);
		placeComponentX(x++, y, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, 2, box);

		if (UiLabel != null) {
			UiLabel.setLabelFor(box);
		}

		if (item.hasIcon()) {
			final String icon = item.getIcon();
			if (StringUtils2.isNotEmpty(icon)) {
				RecordableLabel mandatoryLabel = new RecordableLabel(icon);
				placeComponentX(x++, y, 1, GridBagConstraints.LINE_START, GridBagConstraints.NONE, 0, mandatoryLabel);
			}
		} else {
			RecordableLabel mandatoryLabel = new RecordableLabel("");
			placeComponentX(x++, y, 1, GridBagConstraints.LINE_START, GridBagConstraints.NONE, 0, mandatoryLabel);
		}

		// A range label is shown when either bound exists; a missing bound is passed as null.
		if (item.hasMin() || item.hasMax()) {
			String lower = null;
			String upper = null;
			if (item.hasMin()) {
				lower = String.valueOf(item.getMin());
			}
			if (item.hasMax()) {
				upper = String.valueOf(item.getMax());
			}
			RecordableLabel rangeLabel = ComponentUtils.createRangeLabel(lower, upper);

			// the integer label needs both bounds
			if (item.hasValueType() && lower != null && upper != null
					&& (item.getValueType().equals(FieldType.INTEGER) || item.getValueType().equals(FieldType.INTEGER_POSITIVE))) {
				// Bounds are parsed as float and cast to int, which truncates toward zero, so
				// bounds of 1.0 and 9.9 show as 1 and 9.
				rangeLabel = ComponentUtils.createIntRangeLabel((int) Float.parseFloat(lower),
						(int) Float.parseFloat(upper));
			}
			placeComponentX(x++, y, 1, GridBagConstraints.LINE_START, GridBagConstraints.NONE, 0, rangeLabel);
		}
		return box;
	}

	/**
	 * Builds a CommitTextField tied to this panel for a LABEL item. The caption is linked to the
	 * field's editor component, not the wrapper.
	 */
	private CommitTextField addLabelEntry(FieldSpec item, int x, int y, boolean layoutAllColumns) {
		RecordableLabel UiLabel = null;
		if (item.hasLabel()) {
			UiLabel = addLabel(x++, y, item.getLabel());
		}

		final CommitTextField box = new CommitTextField(GridComponent.this, item);

		placeComponentX(x++, y, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, 2, box);

		if (UiLabel != null) {
			UiLabel.setLabelFor(box.getEditor());
		}

		return box;
	}

	private BindableCheckBox addCheckEntry(final CheckBoxSpec item, int x, int y, boolean layoutAllColumns) {
		final BindableCheckBox check = new BindableCheckBox(item);
		addComponentRow(x++, y, check, layoutAllColumns);
		return check;
	}

	private TextPanel addRadioEntry(final RadioSpec item, int x, int y, boolean layoutAllColumns) {
		RecordableLabel UiLabel = null;
		if (item.hasLabel()) {
			UiLabel = addLabel(x++, y, item.getLabel());
		}

		final TextPanel panel = new TextPanel();
		// Any orientation other than these two leaves the panel's layout unchanged.
		switch (item.getOrientation()) {
		case ORIENT_HORIZONTAL:
			panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
			break;
		case ORIENT_VERTICAL:
			panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
			break;
		}

		// The group is created before the buttons because each button keeps it for its binding key
		// and commit.
		final RadioGroup group = new RadioGroup(item);

		for (int i = 0; i < item.getRadioButtonCount(); i++) {
			RadioButton radio = new RadioButton(item.getRadioButton(i), group);
			// Adding to the ButtonGroup makes the buttons mutually exclusive, and adding to the
			// panel makes them visible.
			group.add(radio);
			panel.add(radio);
		}

		if (UiLabel != null) {
			// The caption points at the whole button panel, since there is no single control to
			// label.
			UiLabel.setLabelFor(panel);
		}
		addComponentRow(x++, y, panel, layoutAllColumns);

		return panel;
	}

	/**
	 * Unlike the text-field and spinner builders, this adds no empty placeholder when the icon is
	 * absent and shows no range label.
	 */
	private BindableComboBox addComboEntry(ComboBoxSpec item, int x, int y, boolean layoutAllColumns) {
		RecordableLabel UiLabel = null;
		if (item.hasLabel()) {
			UiLabel = addLabel(x++, y, item.getLabel());
		}
		final BindableComboBox box = new BindableComboBox(item);
		placeComponentX(x++, y, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, 2, box);

		if (UiLabel != null) {
			UiLabel.setLabelFor(box);
		}
		
		if (item.hasIcon()) {
			final String icon = item.getIcon();
			if (StringUtils2.isNotEmpty(icon)) {
				RecordableLabel mandatoryLabel = new RecordableLabel(icon);
				placeComponentX(x++, y, 1, GridBagConstraints.LINE_START, GridBagConstraints.NONE, 0, mandatoryLabel);
			}
		}
		return box;
	}

	/**
	 * Text entries, checkboxes, radio panels and nested grids go through addComponentRow, which
	 * receives layoutAllColumns. The other builders ignore that flag and place their cells
	 * directly.
	 */
	private TextEntry addTextEntry(final TextItem item, int x, int y, boolean layoutAllColumns) {
		TextEntry entry = new TextEntry(item);
		addComponentRow(x++, y, entry, layoutAllColumns);
		return entry;
	}

	/**
	 * Uses the same column scheme as addTextFieldEntry, but the control is a TextLabel and the
	 * integer range case is chosen by NumberType.
	 */
	private TextLabel addSpinnerEntry(final SpinnerSpec item, int x, int y, boolean layoutAllColumns) {
		RecordableLabel UiLabel = null;
		if (item.hasLabel()) {
			UiLabel = addLabel(x++, y, item.getLabel());
		}
		final TextLabel box = new TextLabel(item);
		placeComponentX(x++, y, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, 2, box);

		if (UiLabel != null) {
			UiLabel.setLabelFor(box);
		}

		if (item.hasIcon()) {
			final String icon = item.getIcon();
			if (StringUtils2.isNotEmpty(icon)) {
				RecordableLabel mandatoryLabel = new RecordableLabel(icon);
				placeComponentX(x++, y, 1, GridBagConstraints.LINE_START, GridBagConstraints.NONE, 0, mandatoryLabel);
			}
		} else {
			RecordableLabel mandatoryLabel = new RecordableLabel("");
			placeComponentX(x++, y, 1, GridBagConstraints.LINE_START, GridBagConstraints.NONE, 0, mandatoryLabel);
		}

		if (item.hasMin() || item.hasMax()) {

			String lower = null;
			String upper = null;
			if (item.hasMin()) {
				lower = String.valueOf(item.getMin());
			}
			if (item.hasMax()) {
				upper = String.valueOf(item.getMax());
			}
			RecordableLabel rangeLabel = ComponentUtils.createRangeLabel(lower, upper);

			// the integer label needs both bounds
			if (item.hasValueType() && lower != null && upper != null
					&& (item.getValueType().equals(NumberType.NUMBER_INTEGER) || item.getValueType().equals(NumberType.NUMBER_INTEGER_POSITIVE))) {
				// Truncates toward zero exactly as in addTextFieldEntry.
				rangeLabel = ComponentUtils.createIntRangeLabel((int) Float.parseFloat(lower),
						(int) Float.parseFloat(upper));
			}
			placeComponentX(x++, y, 1, GridBagConstraints.LINE_START, GridBagConstraints.NONE, 0, rangeLabel);
		}

		return box;
	}

}
