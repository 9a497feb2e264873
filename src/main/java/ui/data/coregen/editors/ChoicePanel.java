/*
 * Builds the selection widget for one model parameter from the range of that parameter's value.
 * When the range offers exactly one value, it shows a label and a one-entry combo. Otherwise it
 * shows one radio button per value, all in a shared ButtonGroup. The constructor builds the
 * controls through onPreUpdate, which calls rebuildControls, which ends in updateSelection;
 * updateSelection syncs selection, enabled state and error colouring from the model.
 * actionPerformed writes the picked value back to the model under the parameter's name, and
 * onUpdate refreshes per-value and error tooltips. fillConstraint is shared by all of these and
 * decides whether controls stack or sit in one row.
 */
package ui.data.coregen.editors;

import java.awt.Color;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.border.TitledBorder2;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.radio.ResourceRadioButton;
import ui.frmwork.resource.Resource2;
import ui.xpeguajni.GraphNode;
import ui.xpeguajni.PairStringString;
import ui.xpeguajni.XPG_ContinousRange;
import ui.xpeguajni.XPG_DiscreteRange;
import ui.xpeguajni.XPG_GuiParam;
import ui.xpeguajni.XPG_JModel;
import ui.xpeguajni.XPG_Range;
import ui.xpeguajni.XpgParameterValue;

public class ChoicePanel extends PageContainerPanel implements ActionListener, ParamWidget {

	/**
	 * Created on the first rebuild and reused afterwards; holds every radio button, so at most one
	 * value is selected.
	 */
	ButtonGroup buttonGroup;
	private JTextArea descriptionArea;
	/**
	 * Non-null only in single-value mode and always set together with valueLabel, so checking the
	 * combo covers both.
	 */
	private ResourceComboBox valueCombo = null;
	private RecordableLabel valueLabel = null;
	/**
	 * Holds the value controls, separate from the description area, so a rebuild can clear them
	 * without touching the description.
	 */
	private JPanel contentPanel = new TextPanel((LayoutManager) null);
	/**
	 * MigLayout constraint given to each value control: "grow, wrap" puts one control per row, and
	 * "grow" keeps them in a single row.
	 */
	String fillConstraint;


	public ChoicePanel(XPG_JModel model, XPG_GuiParam param) {
		super(model, param);
		setLayout(new MigLayout());
		// The description area is added while the constraint still wraps, so it always gets its
		// own row above the choices.
		fillConstraint = "grow, wrap"; 

		XpgParameterValue paramvalue = getParam().getParamValue(getParam().getName());
		if (!paramvalue.getDescription().isEmpty() && !paramvalue.getDescription().trim().isEmpty()) {
			descriptionArea = new JTextArea();
			descriptionArea.setEditable(false);
			descriptionArea.setBackground(null);

			add(descriptionArea, fillConstraint);
		}

		// The check runs after the description is added, so a horizontal orientation only affects
		// the value controls, which then line up side by side.
		if (getParam().getOrientation().equalsIgnoreCase("horizontal"))
			fillConstraint = "grow";


		contentPanel.setLayout(new MigLayout());
		add(contentPanel, fillConstraint);
		// Builds the controls at once, so the panel is filled before it is first shown.
		onPreUpdate(model);


	}

	@Override
	protected GraphNode getNode() {
		return getParam();
	}

	protected XPG_GuiParam getParam() {
		return (XPG_GuiParam) super.getNode();
	}
	
	/**
	 * Left empty; the constructor sets up the layout itself.
	 */
	@Override
	protected void initLayout() {
	}
	
	/**
	 * A value the user has changed gets a blue line border around its title; any other update
	 * state gets the plain TitledBorder2.
	 */
	@Override
	protected Border createTitledBorder(String name) {
		Border result = null;
		if (getParam().getParamValue(getParam().getName()).getUpdateState() == XpgParameterValue.UpdateState.USER_UPDATED) {
			result = new TitledBorder(ComponentUtils.createLineBorderColor(Color.BLUE), name, TitledBorder.LEADING,
					TitledBorder.DEFAULT_POSITION);
		} else {
			result = new TitledBorder2(name);
		}
		return result;
	}
	/**
	 * Tears down whatever the previous build created, rebuilds from the current range, then calls
	 * updateSelection. Teardown must come first, or old and new controls would show side by side.
	 */
	private void rebuildControls() {
		// remove old state
		XpgParameterValue value = getParam().getParamValue(getParam().getName());

		String displayName = getParam().getDisplayName();
		// A null or empty display name falls back to the value's own name, for both the border
		// title and the combo label.
		if (displayName == null || displayName.length() == 0)
			displayName = value.getName();

		setBorder(createTitledBorder(displayName));
		if (valueCombo != null) {
			contentPanel.remove(valueLabel);
			contentPanel.remove(valueCombo);
			valueLabel = null;
			valueCombo = null;
		}
		if (buttonGroup != null) {
			// Each button is unhooked from the group, the panel and this listener. The enumeration
			// is fetched again after each removal instead of being advanced, because the group
			// changes under it.
			Enumeration elements = buttonGroup.getElements();
			while (elements.hasMoreElements()) {
				JRadioButton rb = (JRadioButton) elements.nextElement();
				if (rb instanceof CoreGenParamPanel) {
					CoreGenParamPanel button = (CoreGenParamPanel) rb;
					buttonGroup.remove(button);
					contentPanel.remove(button);
					button.removeActionListener(this);
				} else if (rb instanceof ResourceRadioButton) {
					ResourceRadioButton button = (ResourceRadioButton) rb;
					buttonGroup.remove(button);
					contentPanel.remove(button);
					button.removeActionListener(this);
				}
				elements = buttonGroup.getElements();
			}
		} else {
			buttonGroup = new ButtonGroup();
		}

		if (value.getRange() != null) {
			// downcastRange yields the concrete range type, so the instanceof checks below can
			// tell discrete from continuous.
			XPG_Range range = (XPG_Range) XPG_JModel.downcastRange(value.getRange());

			if (range instanceof XPG_DiscreteRange) {
				XPG_DiscreteRange drange = (XPG_DiscreteRange) range;

				// A single allowed value is shown as a fixed combo with a label instead of a lone
				// radio button.
				if (drange.size() == 1) {
					valueCombo = new ResourceComboBox((Resource2) null);
					valueLabel = new RecordableLabel();
					valueCombo.addItem(new EntryListItem(drange.getItem(0)));
					valueLabel.setText(displayName);
					valueLabel.setLabelFor(valueCombo);
					String title = valueCombo.getName();
					// The combo's name gets the value text in parentheses only when both strings
					// have text.
					if (StringUtils2.hasText(title) && StringUtils2.hasText(getValueText())) {
						valueCombo.setName(title + " (" + getValueText() + ")");
					}

					contentPanel.add(valueLabel, "grow");
					contentPanel.add(valueCombo, fillConstraint);
				} else {
					// Each discrete item gets a CoreGenParamPanel wrapping it; this panel listens
					// to every button so any click reaches actionPerformed.
					for (int i = 0; i < drange.size(); i++) {
						CoreGenParamPanel resourceRadioButton = new CoreGenParamPanel(
								new EntryListItem(drange.getItem(i)), (Resource2) null);

						String tooltip = drange.getDisplayValue(drange.getItem(i).getFirst());

						contentPanel.add(resourceRadioButton, fillConstraint);
						buttonGroup.add(resourceRadioButton);
						resourceRadioButton.addActionListener(this);
					}
				}

			} else {

				// Any range that is not discrete is treated as continuous.
				XPG_ContinousRange crange = (XPG_ContinousRange) range;
				// When min equals max, only one number is allowed; for min = max = 4, the pair
				// holds "4" as both first and second.
				if (crange.getMin() == crange.getMax()) {
					valueCombo = new ResourceComboBox((Resource2) null);
					valueLabel = new RecordableLabel();
					String min = String.format("%d", crange.getMin());
					PairStringString pair = new PairStringString();
					pair.setSecond(min);
					pair.setFirst(min);
					valueCombo.addItem(new EntryListItem(pair));
					valueLabel.setText(displayName);
					valueLabel.setLabelFor(valueCombo);
					String title = valueCombo.getName();
					if (StringUtils2.hasText(title) && StringUtils2.hasText(getValueText())) {
						valueCombo.setName(title + " (" + getValueText() + ")");
					}
					contentPanel.add(valueLabel, "grow");
					contentPanel.add(valueCombo, fillConstraint);

				} else {
					// Makes one button per integer from min to max inclusive, labelled with its
					// decimal text; min 1 and max 3 give "1", "2" and "3", so the width of the
					// range sets the button count.
					for (long i = crange.getMin(); i <= crange.getMax(); i++) {
						JRadioButton button = new ResourceRadioButton("" + i, (Resource2) null);
						contentPanel.add(button, fillConstraint);
						buttonGroup.add(button);
						button.addActionListener(this);
					}
				}
			}

			add(contentPanel, fillConstraint);

		}
		// Runs after the new controls exist, so selection and enabled state apply to them and not
		// to the removed ones.
		updateSelection();

	}

	
	@Override
	public void onUpdate(XPG_JModel model) {
		// Only discrete ranges get per-value tooltips, taken from each item's display value; an
		// empty display value leaves the tooltip unchanged.
		XpgParameterValue value = getParam().getParamValue(getParam().getName());
		if (value.getRange() != null) {
			XPG_Range range = (XPG_Range) XPG_JModel.downcastRange(value.getRange());

			if (range instanceof XPG_DiscreteRange) {
				XPG_DiscreteRange drange = (XPG_DiscreteRange) range;
				if (drange.size() == 1) {
					String tooltip = drange.getDisplayValue(drange.getItem(0).getFirst());
					if (!tooltip.isEmpty()) {
						valueCombo.setToolTipText("<html>" + DialogUtils.formatTooltip(valueCombo, tooltip) + "</html>");
					}
	
				} else {
					Enumeration elements = buttonGroup.getElements();
					while (elements.hasMoreElements()) {
						JRadioButton rb = (JRadioButton) elements.nextElement();
						if (!(rb instanceof CoreGenParamPanel))
							continue;
						CoreGenParamPanel resourceRadioButton = (CoreGenParamPanel) rb;

						// The display value is looked up by the first string of the item the
						// button wraps, which is the same key that is stored in the model.
						String tooltip = drange.getDisplayValue(resourceRadioButton.getParamEditor().getFirst());
						if (!tooltip.isEmpty()) {
							resourceRadioButton.setToolTipText("<html>" + DialogUtils.formatTooltip(resourceRadioButton, tooltip) + "</html>");
						}
					}
				}
			}
			// An invalid value shows the error tooltip and raises the flag; the flag lets the
			// normal tooltip come back once, on the first valid update, after which it is cleared.
			if (!value.isValidState()) {
				setToolTipText("<html> " + DialogUtils.formatTooltip(this,getParam().getErrorTooltip()) + " </html>");
				getParam().setTooltipUpdated(true);
			} else if (getParam().isTooltipUpdated()) {
				setToolTipText("<html> " + DialogUtils.formatTooltip(this,getParam().getTooltip()) + " </html>");
				getParam().setTooltipUpdated(false);

			}
		}
	
	}

	
	@Override
	public void onPreUpdate(XPG_JModel model) {
		XpgParameterValue value = getParam().getParamValue(getParam().getName());
		// Controls are rebuilt only when the parameter has a value under its own name.
		if (value != null)
			rebuildControls();



	}



	/**
	 * Returns true when the string is the first string of a discrete item, or the decimal text of
	 * an integer in a continuous range. With range 2..5, "3" matches but "03" does not, because
	 * the check compares text. No value or no range gives false.
	 */
	protected boolean hasValue(String value) {
		XpgParameterValue current = getParam().getParamValue(getParam().getName());

		if (current != null && current.getRange() != null) {

			XPG_Range range = (XPG_Range) XPG_JModel.downcastRange(current.getRange());
			if (range instanceof XPG_DiscreteRange) {
				XPG_DiscreteRange drange = (XPG_DiscreteRange) range;
				for (int i = 0; i < drange.size(); i++) {
					if (drange.getItem(i).getFirst().equals(value))
						return true;
				}
			} else {
				XPG_ContinousRange crange = (XPG_ContinousRange) range;
				for (long i = crange.getMin(); i <= crange.getMax(); i++) {
					if (("" + i).equals(value))
						return true;
				}
			}
		}
		return false;
	}

	
	@Override
	public void layoutWidget(LayoutBuilder lc, boolean firstInRow, boolean hintGrow, boolean lastInRow, String name,
			String description, String resourceVar) {

		// The cell grows when the caller hints it or when the widget starts a row; being last in
		// the row passes 1.
		boolean isGrow = hintGrow || firstInRow;
		LayoutCell cell = new LayoutCell(this, isGrow, false, lastInRow ? 1 : 0, 1);

		lc.addCell(cell);
		

	}
	
	/**
	 * A button is enabled only when the parameter is enabled, not locked and its value is in
	 * range, and it is selected only when its value equals the current value. CoreGenParamPanel
	 * buttons compare their item's first string; plain buttons compare their label text.
	 */
	public void updateSelection() {
		XpgParameterValue value = getParam().getParamValue(getParam().getName());
		Enumeration elements = buttonGroup.getElements();
		String defaultValue = value.getCurrentValue();
		while (elements.hasMoreElements()) {
			JRadioButton rb = (JRadioButton) elements.nextElement();

			if (rb instanceof CoreGenParamPanel) {
				CoreGenParamPanel editorrb = (CoreGenParamPanel) rb;
				editorrb.setEnabled(getParam().getEnabled() && !getParam().getLocked() &&
						hasValue(editorrb.getParamEditor().getFirst()));
				if (defaultValue.equals(editorrb.getParamEditor().getFirst())) {
					editorrb.setSelected(true);
				} else {
					editorrb.setSelected(false);
				}
			} else {

				rb.setEnabled(getParam().getEnabled() && !getParam().getLocked() &&
						hasValue(rb.getText()));
				if (defaultValue.equals(rb.getText())) {
					rb.setSelected(true);
				} else {
					rb.setSelected(false);
				}
				
			}
			// A selected button turns red while the value is invalid. Red is reset to black only
			// if the button is red now, so any other foreground stays.
			if (rb.isSelected() && !value.isValidState()) {
				rb.setForeground(Color.red);
			} else
				if (rb.getForeground().equals(Color.red)) {
					rb.setForeground(Color.black);
				}
			DialogUtils.refreshDialogState(model.getParentDialog(), rb);
		}
		setVisible(getParam().getVisible());
		setEnabled(getParam().getEnabled() && !getParam().getLocked());
		if (descriptionArea != null) {
			// The area exists only if the constructor saw a non-blank description; here it is
			// shown with the latest text, or hidden when that text is blank.
			if (!value.getDescription().isEmpty() && !value.getDescription().trim().isEmpty()) {
				descriptionArea.setText(value.getDescription());
				descriptionArea.setVisible(true);
			} else {
				descriptionArea.setVisible(false);
			}
			descriptionArea.setEnabled(getParam().getEnabled() && !getParam().getLocked());
		}
		if (valueCombo != null) {
			valueCombo.setVisible(getParam().getVisible());
			valueCombo.setEnabled(getParam().getEnabled() && !getParam().getLocked());
			valueLabel.setVisible(getParam().getVisible());
			valueLabel.setEnabled(getParam().getEnabled() && !getParam().getLocked());
			DialogUtils.refreshDialogState(model.getParentDialog(), valueCombo);
		}

		// Lays out again, because controls may have been added, removed or hidden.
		validate();
	}

	
	/**
	 * Writes the selected button's value to the model using the same key updateSelection compares,
	 * so the model round trip selects the same button again.
	 */
	@Override
	public void actionPerformed(ActionEvent event) {
		Enumeration elements = buttonGroup.getElements();
		while (elements.hasMoreElements()) {
			JRadioButton rb = (JRadioButton) elements.nextElement();

			if (rb.isSelected()) {
				if (rb instanceof CoreGenParamPanel) {
					CoreGenParamPanel editorrb = (CoreGenParamPanel) rb;
					getXpgModel().setParamValue(getParam().getName(), editorrb.getParamEditor().getFirst());
				} else {
					getXpgModel().setParamValue(getParam().getName(), rb.getText());

				}

			}
		}
	}
	@Override
	public String getValueText() {
		return super.getValueText();
	}

}
