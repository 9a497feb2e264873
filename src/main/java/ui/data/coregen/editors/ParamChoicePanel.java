/*
 * Builds a Swing panel that lets the user pick one value for a customizer parameter, either from a
 * discrete list of choices or from an integer range. The constructor adds an optional read-only
 * description area and an inner options panel, then calls update, which runs rebuildControls
 * whenever the parameter's XML data exists. rebuildControls removes the previous controls and adds
 * new ones. A parameter with a single value gets a one-item combo box; otherwise each choice, or
 * each integer from the minimum to the maximum, gets its own radio button. refreshState then syncs
 * selection, enablement, colours and visibility with the model. When a radio button fires,
 * actionPerformed sends the selected value back to the model as a name/value pair.
 */
package ui.data.coregen.editors;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Objects;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.border.Border;
import javax.swing.text.DefaultCaret;

import net.miginfocom.swing.MigLayout;

import ui.customizerjni.HACGCGuiCommon;
import ui.customizerjni.HACGCGuiParam;
import ui.customizerjni.HACGCJModel;
import ui.customizerjni.HACGCPairStrStr;
import ui.customizerjni.HACGCParameter;
import ui.customizerjni.HACGCUtils;
import ui.customizerjni.HACGCVectorPairStrStr;
import ui.customizerjni.HACGCVectorPairStrStrItr;
import ui.frmwork.resource.Resource2;
import ui.utils.StringUtils2;
import ui.utils.swing.border.TitledBorder2;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.radio.ResourceRadioButton;

public class ParamChoicePanel extends CustomizerPanel implements ActionListener, ParamListener {
	/**
	 * Created on the first rebuild and reused afterwards; holds every radio button so that at most
	 * one is selected at a time.
	 */
	ButtonGroup buttonGroup;
	private JTextArea descriptionArea;
	/**
	 * Non-null only when the parameter has exactly one possible value; created and removed
	 * together with choiceLabel.
	 */
	private ResourceComboBox	choiceBox		= null;

	private RecordableLabel		choiceLabel		= null;

	/**
	 * Holds all choice controls, so a rebuild can clear and refill them without touching the
	 * description area.
	 */
	private JPanel optionsPanel = new JPanel();

	/**
	 * MigLayout constraint for each control: "grow, wrap" stacks the controls vertically, while
	 * "grow" leaves them in one row.
	 */
	String layoutConstraint;

	/**
	 * Constructor for the composite.
	 * @param customizerModel
	 * @param guiParam
	 */
	public ParamChoicePanel(HACGCJModel customizerModel, HACGCGuiParam guiParam) {
		super(customizerModel, guiParam);
		setLayout(new MigLayout());
		// The description area is added while the constraint still wraps, so it always sits on its
		// own row above the options.
		layoutConstraint = "grow, wrap";
		HACGCParameter xmlParam = getGuiParam().getXmlData(getGuiParam().getName());
		// The area is only created when the description has non-whitespace text; refreshState
		// later changes its text and visibility but never creates it.
		if (!xmlParam.getDescription().isEmpty() && !xmlParam.getDescription().trim().isEmpty()) {
			descriptionArea = new JTextArea();
			descriptionArea.setEditable(false);
			// A null background makes the text area paint with its parent's background.
			descriptionArea.setBackground(null);
			((DefaultCaret)descriptionArea.getCaret()).setUpdatePolicy(DefaultCaret.NEVER_UPDATE);
			add(descriptionArea, layoutConstraint);
		}
		// When getLayout() is false, the options panel and its controls are added without
		// wrapping, so the choices run side by side.
		if (!getGuiParam().getLayout()) {
			layoutConstraint = "grow";
		}
		optionsPanel.setLayout(new MigLayout());
		add(optionsPanel, layoutConstraint);
		// Builds the controls at once so the panel is populated before the first model change
		// arrives.
		update(customizerModel); // force an update
	}

	/**
	 * Returns the guiParam.
	 * @return HACGCGuiParam
	 */
	public HACGCGuiParam getGuiParam() {
		return (HACGCGuiParam) super.getGuiCommon();
	}

	@Override
	protected void buildLayout() {
	}

	@Override
	protected Border createTitledBorder(String text) {
		Border border = null;
		border = new TitledBorder2( text );
		return border;
	}

	/**
	 * Rebuilds every choice control from the parameter's current XML data, then calls refreshState
	 * to apply the selection and the enabled, visible and colour state.
	 */
	private void rebuildControls() {
		HACGCParameter xmlParam = getGuiParam().getXmlData(getGuiParam().getName());
		// Fall back to the parameter name when no display name is set
		String displayName = getGuiParam().getDisplayName();
		// A null or empty display name falls back to the parameter name for both the border title
		// and the combo label.
		if (displayName == null || displayName.length() == 0) {
			displayName = xmlParam.getName();
		}
		setBorder(createTitledBorder(displayName));

		// remove the components, they will be re-added appropriately in the 
		// code that follows
		if (choiceBox != null) {
			optionsPanel.remove(choiceLabel);
			optionsPanel.remove(choiceBox);
			choiceLabel	= null;
			choiceBox	= null;
		}
		if (buttonGroup != null) {
			// Removing buttons changes the group, so the enumeration is fetched again after each
			// removal and the loop restarts from whatever buttons remain.
			Enumeration elements = buttonGroup.getElements();
			while (elements.hasMoreElements()) {
				JRadioButton radioButton = (JRadioButton) elements.nextElement();
				if (radioButton instanceof PresetMenuItem) {
					PresetMenuItem presetItem = (PresetMenuItem) radioButton;
					buttonGroup.remove(presetItem);
					optionsPanel.remove(presetItem);
					presetItem.removeActionListener(this);
				} else if (radioButton instanceof ResourceRadioButton) {
					ResourceRadioButton resourceButton = (ResourceRadioButton) radioButton;
					buttonGroup.remove(resourceButton);
					optionsPanel.remove(resourceButton);
					resourceButton.removeActionListener(this);
				}
				elements = buttonGroup.getElements();
			}
		} else {
			// The first rebuild has no group yet and creates an empty one.
			buttonGroup = new ButtonGroup();
		}

		// A parameter with range type NONE gets no choice controls; only the border and
		// refreshState are applied.
		if (xmlParam.getRangeType() != HACGCParameter.HACGCParamRange.NONE) {
			// add new controls
			if (xmlParam.getRangeType() == HACGCParameter.HACGCParamRange.DISCRETE) {

				HACGCVectorPairStrStr choicesList = new HACGCVectorPairStrStr();
				xmlParam.getChoicesList(choicesList);
				HACGCVectorPairStrStrItr itr = choicesList.createIter();
				// Exactly one choice becomes a labelled combo box with a single item. Zero choices
				// leave the loop below empty and add nothing.
				if (choicesList.size() == 1) {
					choiceBox = new ResourceComboBox((Resource2) null);
					choiceLabel	= new RecordableLabel();
					HACGCPairStrStr startValue = itr.next();
					// Builds a new pair holding the same two strings as the listed choice.
					HACGCPairStrStr firstChoice = new HACGCPairStrStr();
					firstChoice.setSecond(startValue.getSecond());
					firstChoice.setFirst(startValue.getFirst());
					choiceBox.addItem(new PairItem( firstChoice ));
					choiceLabel.setText(displayName);
					choiceLabel.setLabelFor(choiceBox);
					// When both strings are non-empty, the value text is appended to the combo
					// name; for example "combo" and "8" give "combo (8)".
					String comboName = choiceBox.getName();
					if (StringUtils2.isNonEmpty(comboName) && StringUtils2.isNonEmpty(getValueText())) {
						choiceBox.setName(comboName + " (" + getValueText() + ")");
					}
					optionsPanel.add(choiceLabel, "grow");
					optionsPanel.add(choiceBox, layoutConstraint);
				} else {
					while (itr.hasNext()) {
						HACGCPairStrStr startValue = itr.next();
						HACGCPairStrStr choicePair = new HACGCPairStrStr();
						choicePair.setSecond(startValue.getSecond());
						choicePair.setFirst(startValue.getFirst());
						// The pair's first string is the value that refreshState compares with the
						// current value and that actionPerformed sends to the model.
						PresetMenuItem next = new PresetMenuItem(new PairItem( choicePair ), (Resource2) null);
						optionsPanel.add(next, layoutConstraint);
						buttonGroup.add(next);
						next.addActionListener(this);
					}
				}

			} else {
				// a range with a single value is shown as a combo box
				if (Objects.equals(xmlParam.getMinimumValue(), xmlParam.getMaximumValue())) {
					choiceBox = new ResourceComboBox((Resource2) null);
					choiceLabel = new RecordableLabel();
					String startValue = xmlParam.getMinimumValue();
					HACGCPairStrStr choicePair = new HACGCPairStrStr();
					choicePair.setSecond(startValue);
					// The single value serves as both strings of the pair.
					choicePair.setFirst(startValue);
					choiceBox.addItem(new PairItem( choicePair ));
					choiceLabel.setText(displayName);
					choiceLabel.setLabelFor(choiceBox);
					String comboName = choiceBox.getName();
					if (StringUtils2.isNonEmpty(comboName) && StringUtils2.isNonEmpty(getValueText())) {
						choiceBox.setName(comboName + " (" + getValueText() + ")");
					}
					optionsPanel.add(choiceLabel, "grow");
					optionsPanel.add(choiceBox, layoutConstraint);
				} else {
					// Adds one radio button per integer from min through max inclusive; for
					// example, min "2" and max "5" give buttons 2, 3, 4 and 5. If min is greater
					// than max, no buttons are added.
					long min = HACGCUtils.convertStringToLong(xmlParam.getMinimumValue());
					long max = HACGCUtils.convertStringToLong(xmlParam.getMaximumValue());
					long rangeCheck = min;
					while (rangeCheck <= max) {
						ResourceRadioButton rb = new ResourceRadioButton("" + rangeCheck, (Resource2) null);
						optionsPanel.add(rb, layoutConstraint);
						buttonGroup.add(rb);
						rb.addActionListener(this);
						rangeCheck += 1;
					}

				}
			}
			add( optionsPanel );
		}
		refreshState();
	}

	@Override
	public void updateToolTip(HACGCJModel customizerModel) {
		// An invalid parameter shows its error message and sets the updated flag. The next valid
		// pass then restores the normal tooltip and clears the flag. Otherwise the tooltip is left
		// unchanged.
		HACGCParameter xmlParam = getGuiParam().getXmlData(getGuiParam().getName());

		// set this component's tooltip manually. 
		if (!xmlParam.isValidState()) {
			setToolTipText("<html> " + HtmlUtils2.wrapHtml(this, xmlParam.getComponent().getStringErrorMessage(xmlParam)) + " </html>");
			getGuiParam().setTooltipUpdated(true);
		} else if (getGuiParam().isTooltipUpdated()) {
			setToolTipText("<html> " + HtmlUtils2.wrapHtml(this, getGuiParam().getTooltip()) + " </html>");
			getGuiParam().setTooltipUpdated(false);
		}
	}

	/**
	 * Update self from the model.
	 * @see ParamListener#update(HACGCJModel)
	 */
	@Override
	public void update(HACGCJModel customizerModel) {
		// Without XML data for the parameter nothing is rebuilt, and the controls keep their
		// previous state.
		if (getGuiParam().getXmlData(getGuiParam().getName()) != null)
			rebuildControls();
	}

	/**
	 * Returns true when currentValue equals either string of any discrete choice or, for other
	 * ranges, the decimal text of an integer from min through max. Range type NONE always gives
	 * false.
	 */
	protected boolean matchesChoice(String currentValue) {
		boolean success = false;

		// get the parameter
		HACGCParameter xmlParam = getGuiParam().getXmlData(getGuiParam().getName());

		if (xmlParam.getRangeType() != HACGCParameter.HACGCParamRange.NONE) {
			if (xmlParam.getRangeType() == HACGCParameter.HACGCParamRange.DISCRETE) {

				HACGCVectorPairStrStr choicesList = new HACGCVectorPairStrStr();
				xmlParam.getChoicesList(choicesList);
				HACGCVectorPairStrStrItr itr = choicesList.createIter();
				// An empty choice list means no value can match.
				if (choicesList.size() < 1)
					return success;
				while (itr.hasNext()) {
					HACGCPairStrStr pair = itr.next();
					if (pair.getFirst().equals(currentValue) || pair.getSecond().equals(currentValue)) {
						success = true;
						break;
					}
				}

			} else {
				long min = HACGCUtils.convertStringToLong(xmlParam.getMinimumValue());
				long max = HACGCUtils.convertStringToLong(xmlParam.getMaximumValue());
				long rangeCheck = min;
				while (rangeCheck <= max) {
					// The comparison is on text, so with min 1 and max 3 the value "2" matches but
					// "02" or " 2" does not.
					if (("" + rangeCheck).equals(currentValue)) {
						success = true;
						break;
					}
					rangeCheck += 1;
				}
			}
		}
		return success;
	}

	@Override
	public void apply(Cell layout, boolean fill, boolean expand, boolean align, String labelPosition, String labelOrigin, String name) {
		// Expand implies fill, so either flag makes the panel fill its cell.
		fill = expand || fill;
		layout.addComponent(new ComponentConstraint(this, fill, false, align ? 1 : 0, 1));
	}

	/**
	 * A button is enabled only when the parameter is enabled and not locked and the button's value
	 * passes matchesChoice. It is selected exactly when its value equals the parameter's current
	 * value.
	 */
	public void refreshState() {
		// get the parameter
		HACGCParameter xmlParam = getGuiParam().getXmlData(getGuiParam().getName());
		Enumeration elements = buttonGroup.getElements();
		String currentValue = xmlParam.getCurrentValue();
		while (elements.hasMoreElements()) {
			JRadioButton radioButton = (JRadioButton) elements.nextElement();
			if (radioButton instanceof PresetMenuItem) {
				PresetMenuItem presetItem = (PresetMenuItem) radioButton;
				// Preset items are matched on the first string of their pair, which is the same
				// string actionPerformed sends.
				presetItem.setEnabled(getGuiParam().getEnabled() && ((!getGuiParam().getLocked()) && matchesChoice(presetItem.getPair().getFirst())));
				if (currentValue.equals(presetItem.getPair().getFirst())) {
					presetItem.setSelected(true);
				} else {
					presetItem.setSelected(false);
				}
			} else {
				radioButton.setEnabled(getGuiParam().getEnabled() && ((!getGuiParam().getLocked()) && matchesChoice(radioButton.getText())));
				if (currentValue.equals(radioButton.getText())) {
					radioButton.setSelected(true);
				} else {
					radioButton.setSelected(false);
				}
			}
			// A selected button turns red while the parameter is invalid. Only buttons that are
			// currently red are reset to black, so any other foreground colour is left as it is.
			if (radioButton.isSelected() && (!xmlParam.isValidState())) {
				radioButton.setForeground(Color.red);
			} else if (radioButton.getForeground().equals(Color.red)) {
				radioButton.setForeground(Color.black);
			} 
			DialogUtils.attachToParentDialog(customizerModel.getParentDialog(), radioButton);
		}
		setVisible(getGuiParam().getVisible());
		// Disabled or locked parameters disable the whole panel, matching the per-button rule
		// above.
		setEnabled(getGuiParam().getEnabled() && !getGuiParam().getLocked());
		if (descriptionArea != null) {
			// The description text is re-read on each refresh, so the area hides when the
			// description becomes blank.
			if (!xmlParam.getDescription().isEmpty() && !xmlParam.getDescription().trim().isEmpty()) {
				descriptionArea.setText(xmlParam.getDescription());
				descriptionArea.setVisible(true);
			} else {
				descriptionArea.setVisible(false);
			}
			descriptionArea.setEnabled(getGuiParam().getEnabled() && !getGuiParam().getLocked());
		}
		// The single-value combo box and its label follow the parameter's visibility and
		// enabled/locked state, just like the radio buttons.
		if (choiceBox != null) {
			choiceBox.setVisible(getGuiParam().getVisible());
			choiceBox.setEnabled(getGuiParam().getEnabled() && !getGuiParam().getLocked());
			choiceLabel.setVisible(getGuiParam().getVisible());
			choiceLabel.setEnabled(getGuiParam().getEnabled() && !getGuiParam().getLocked());
			DialogUtils.attachToParentDialog(customizerModel.getParentDialog(), choiceBox);
		}
		// Lays out the added and removed children again so the rebuilt controls appear.
		validate();
	}

	/**
	 * This method handles the events from the radiobuttons. It is only necessary to 
	 * extract the data for the button and download the value to the core customizer.
	 * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// Collects a (parameter name, value) pair for every selected button; the button group
		// allows at most one. Preset items send their pair's first string, while range buttons
		// send their label text.
		Enumeration elements = buttonGroup.getElements();
		HACGCVectorPairStrStr value = new HACGCVectorPairStrStr();
		while (elements.hasMoreElements()) {
			ResourceRadioButton radioButton	= (ResourceRadioButton) elements.nextElement();
			if (radioButton.isSelected()) {
				HACGCPairStrStr paramValue = new HACGCPairStrStr();
				if (radioButton instanceof PresetMenuItem) {
					PresetMenuItem presetItem = (PresetMenuItem) radioButton;
					paramValue.setFirst(getGuiParam().getName());
					paramValue.setSecond(presetItem.getPair().getFirst());
				} else {
					paramValue.setFirst(getGuiParam().getName());
					paramValue.setSecond(radioButton.getText());
				}										
				value.push_back(paramValue);
			}
		}
		// All collected pairs go to the model in one call.
		getCustomizerModel().setParamValues(value, true);
	}

	@Override
	public String getValueText() {
		return super.getValueText();
	}

	@Override
	public HACGCGuiCommon getGuiCommon() {
		return getGuiParam();
	}
}
