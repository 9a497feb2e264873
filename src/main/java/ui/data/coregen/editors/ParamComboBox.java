/*
 * Renders one customizer parameter as a Swing combo box and keeps it in step with the parameter
 * record held by the model. Items come from the record's discrete choice list, from its numeric
 * minimum to maximum, or from a fixed true/false pair, and the same refresh also syncs selection,
 * visibility, enabled state, label text, tooltip and border. The constructor builds the optional
 * label and, for propagated parameters, an override toggle button in a panel, registers itself
 * with the model, then calls update, which calls rebuildItems. A user selection reaches
 * actionPerformed, which queues a task that pushes a changed value to the model through
 * setParamValue, while toggling the override button switches between manual entry and the record's
 * default value.
 */
package ui.data.coregen.editors;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

import ui.customizerjni.HACGCGuiParam;
import ui.customizerjni.HACGCJModel;
import ui.customizerjni.HACGCPairStrStr;
import ui.customizerjni.HACGCParameter;
import ui.customizerjni.HACGCParameter.HACGCParamRange;
import ui.customizerjni.HACGCUtils;
import ui.customizerjni.HACGCVectorPairStrStr;
import ui.customizerjni.HACGCVectorPairStrStrItr;
import ui.customizerjni.HACGPGuiParam.HACGCGuiWidgetType;
import ui.e.icon.Icons;
import ui.frmwork.resource.Resource2;
import ui.resources.PAResource;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.button.ResourceToggleButton;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.label.LabelNameUtil;
import ui.utils.swing.label.RecordableLabel;

/**
 * Swing Renderer for a GUI parameter of combo box type.
 * 
 */
public class ParamComboBox extends ResourceComboBox implements ActionListener, ParamListener {

	/**
	 * Model this box listens to and writes changed values into; set once in the constructor and
	 * used for tooltips, parent dialog lookups and parameter writes.
	 */
	HACGCJModel model;
	HACGCGuiParam guiParam;
	/**
	 * Created only when the parameter asks for a displayed label and left null otherwise, so the
	 * methods that use it mostly check for null first.
	 */
	RecordableLabel label2;

	/**
	 * The override button, its panel and both icons are created only for propagated parameters;
	 * the methods that use overrideButton check it for null first.
	 */
	ResourceToggleButton overrideButton = null;
	JPanel overridePanel = null;
	Icon manualIcon = null;
	Icon autoIcon = null;
	/**
	 * Border the box had before any refresh, passed to HtmlUtils2.applyBorder on every update.
	 */
	Border defaultBorder = null;

	/**
	 * Constructor that takes a model and gui param to render a JComboBox with styling.
	 */
	public ParamComboBox(HACGCJModel model, HACGCGuiParam param, Resource2 tip) {
		super(tip);
		setRenderer(new ItemRenderer());
		this.model = model;
		this.guiParam = param;

		// The record is looked up by this parameter's name; its name stands in for the display
		// name when that is null or empty.
		final HACGCParameter paramRec = getGuiParam().getXmlData(getGuiParam().getName());
		String labelName = this.guiParam.getDisplayName();
		if (labelName == null || labelName.length() == 0) {
			labelName = paramRec.getName();
		}

		// The component name gets the parameter name appended in parentheses, e.g. a box named
		// "Mode" for parameter "P1" becomes "Mode (P1)"; getValueText returns the parameter name,
		// not the selected value.
		if (getGuiParam().isLabelDisplayed()) {
			label2 = new RecordableLabel(labelName);
			label2.setLabelFor(this);
			String boxname = this.getName();
			if ((StringUtils2.isNotEmpty(boxname)) && (StringUtils2.isNotEmpty(this.getValueText()))) {
				boxname = boxname + " (" + this.getValueText() + ")";
				setName(boxname);
			}
		} else {
			// Without a shown label the name is derived from the label text, and with no label
			// text at all the component name becomes just the parameter name.
			if (StringUtils2.isNotEmpty(labelName)) {
				LabelNameUtil.applyNameFromText(this, labelName);
				if (StringUtils2.isNotEmpty(this.getValueText())) {
					setName(getName() + " (" + this.getValueText() + ")");
				}
			} else {
				if (StringUtils2.isNotEmpty(this.getValueText())) {
					setName(this.getValueText());
				}
			}
		}

		// Captured before update runs, so it is the box's own border and not one that applyBorder
		// has set.
		this.defaultBorder = getBorder();

		// Registered before the first update so later model changes also reach update and
		// updateToolTip.
		this.model.addListener(this);
		if (this.guiParam.getXMLParam().isPropagated()) {
			this.manualIcon = Icons.SLIDER_MANUAL.getIcon();
			this.autoIcon = Icons.SLIDER_AUTO.getAltIcon();
			Icon icon;
			// A toggle that is not selected means automatic: auto icon when the record is not
			// overridden, manual icon when it is, and the button's initial selected state equals
			// isOverridden.
			if (!this.guiParam.getXMLParam().isOverridden()) {
				icon = this.autoIcon;
			} else {
				icon = this.manualIcon;
			}
			this.overrideButton = new ResourceToggleButton(icon, null,
					this.guiParam.getXMLParam().isOverridden(), /* Resource */(Resource2) null);
			this.overrideButton.setBorder(ComponentUtils.createEmptyBorder());
			this.overrideButton.setBorderPainted(false);
			this.overrideButton.addActionListener(this);
			this.overrideButton.setFocusPainted(false);
			this.overrideButton.setContentAreaFilled(false);

			// Left-aligned flow with a 5 pixel horizontal gap and no vertical gap between button
			// and label.
			this.overridePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
			this.overridePanel.add(this.overrideButton);
			// When a label exists it moves into the override panel and is re-targeted to label the
			// button instead of the box, and the button's name gets the same parameter suffix.
			if (getLabel() != null) {
				this.overridePanel.add(getLabel());
				getLabel().setLabelFor(this.overrideButton);
				String buttonName = overrideButton.getName();
				if ((StringUtils2.isNotEmpty(buttonName))
						&& (StringUtils2.isNotEmpty(this.getValueText()))) {
					buttonName = buttonName + " (" + this.getValueText() + ")";
					this.overrideButton.setName(buttonName);
				}
			}

			// The button follows only the parameter's enabled flag, not its locked flag, so a
			// locked parameter can still switch between manual and auto.
			this.overrideButton.setEnabled(param.getEnabled());
			updateOverrideResource();
		}

		// First refresh; the item list is empty until here.
		update(model);
	}

	protected HACGCGuiParam getGuiParam() {
		return guiParam;
	}

	protected boolean isValidState() {
		return getGuiParam().getXmlData(getGuiParam().getName()).isValidState();
	}

	@Override
	public String getValueText() {
		// Returns the parameter name, or null without a gui param; the constructor appends it to
		// component names.
		return (getGuiParam() != null) ? getGuiParam().getName() : null /* $NON-NLS-1$ */;
	}

	protected HACGCJModel getParamModel() {
		return model;
	}

	/**
	 * Returns the render's label.
	 * 
	 * @return the render's label, null if none.
	 */
	public RecordableLabel getLabel() {
		return label2;
	}

	public void hideLabel() {
		this.label2.setVisible(false);
	}

	/**
	 * Counterpart of the addListener call in the constructor.
	 */
	protected void detachModelListener() {
		model.removeListener(this);
	}

	/* Populate the JComboBox with a list of items*/
	@SuppressWarnings("unchecked")
	protected void rebuildItems() {

		// The listener is detached while items are removed, added and selected so these
		// programmatic changes do not reach actionPerformed and write back to the model; it is
		// re-attached at the end.
		this.removeActionListener(this);
		final HACGCParameter paramRec = getGuiParam().getXmlData(getGuiParam().getName());

		HACGCGuiWidgetType widget = getGuiParam().getWidget();

		// Combo boxes and radio groups share this path; check boxes get a fixed true/false list,
		// and any other widget type leaves the items as they are.
		if (widget.equals(HACGCGuiWidgetType.HACGC_GUI_COMBO_BOX) || widget.equals(HACGCGuiWidgetType.HACGC_GUI_RADIO_GROUP)) {
			// Existing items are only reselected when the record has no range, or when items exist
			// and the range was not flagged as updated; the first call always rebuilds because the
			// list is still empty.
			if (paramRec.getRangeType() == HACGCParamRange.NONE || (!paramRec.isRangeUpdated() && getItemCount() != 0)) {
				// PairItems match when their first string equals the current value and the scan
				// stops there; other items are compared with equals and the scan continues, so the
				// last equal item ends up selected.
				for (int ix = 0; ix < getItemCount(); ix++) {
					Object currentItem = getItemAt(ix);
					if (currentItem instanceof PairItem) {
						if (((PairItem) currentItem).getPair().getFirst().equals(paramRec.getCurrentValue())) {
							setSelectedItem(currentItem);
							break;
						}
					} else {
						if (paramRec.getCurrentValue().equals(currentItem)) {
							setSelectedItem(currentItem);
						}
					}
				}
			} else {
				// This parameter has a range that is new or has been updated.
				removeAllItems();

				// Get parameter range from core jni layer
				if (paramRec.getRangeType() == HACGCParamRange.DISCRETE) {
					// Choices are copied out of the native vector; each pair's first string is the
					// value compared with getCurrentValue and returned by getValue.
					HACGCVectorPairStrStr paramRange = new HACGCVectorPairStrStr();
					paramRec.getChoicesList(paramRange);
					HACGCVectorPairStrStrItr iter = paramRange.createIter();

					// Add range items to combo box

					while (iter.hasNext()) {
						HACGCPairStrStr nextPair = iter.next();

						// A new pair is built with the iterator pair's two strings rather than
						// keeping the iterator's pair object.
						HACGCPairStrStr pair = new HACGCPairStrStr();
						pair.setSecond(nextPair.getSecond());
						pair.setFirst(nextPair.getFirst());

						Object item = new PairItem(pair);
						addItem(item);
						if (item instanceof PairItem) {
							if (((PairItem) item).getPair().getFirst().equals(paramRec.getCurrentValue())) {
								setSelectedItem(item);
							}
						} else {
							if (paramRec.getCurrentValue().equals(item)) {
								setSelectedItem(item);
							}
						}
					}

				} else if (paramRec.isFloatType()) // Parameter type FLOAT
				{
					// Float ranges step by 1 from minimum to maximum inclusive and are formatted
					// with "%f", six decimals in the default locale; minimum "0.5" and maximum
					// "2.5" give "0.500000", "1.500000", "2.500000", and a current value is
					// selected only if its string matches one of these exactly.
					final double DELTA = 1;
					double inclusiveStart = HACGCUtils.convertStringToDouble(paramRec.getMinimumValue());
					double inclusiveEnd = HACGCUtils.convertStringToDouble(paramRec.getMaximumValue());
					for (double i = inclusiveStart; i <= inclusiveEnd; i += DELTA) {
						String valueStr = String.format("%f", i); //$NON-NLS-1$

						HACGCPairStrStr pair = new HACGCPairStrStr();
						pair.setSecond(valueStr);
						pair.setFirst(valueStr);

						Object item = new PairItem(pair);
						addItem(item);
						if (item instanceof PairItem) {
							if (((PairItem) item).getPair().getFirst().equals(paramRec.getCurrentValue())) {
								setSelectedItem(item);
							}
						} else {
							if (paramRec.getCurrentValue().equals(item)) {
								setSelectedItem(item);
							}
						}
					}
				} else // Parameter type INTEGER
				{
					// Integer ranges add one item per value, e.g. minimum 2 and maximum 4 give
					// "2", "3", "4"; the item count is maximum minus minimum plus one.
					final long DELTA = 1L;
					long inclusiveStart = HACGCUtils.convertStringToLong(paramRec.getMinimumValue());
					long inclusiveEnd = HACGCUtils.convertStringToLong(paramRec.getMaximumValue());

					for (long i = inclusiveStart; i <= inclusiveEnd; i += DELTA) {
						String valueStr = String.format("%d", i); //$NON-NLS-1$

						HACGCPairStrStr pair = new HACGCPairStrStr();
						pair.setSecond(valueStr);
						pair.setFirst(valueStr);

						Object item = new PairItem(pair);
						addItem(item);
						if (item instanceof PairItem) {
							if (((PairItem) item).getPair().getFirst().equals(paramRec.getCurrentValue())) {
								setSelectedItem(item);
							}
						} else {
							if (paramRec.getCurrentValue().equals(item)) {
								setSelectedItem(item);
							}
						}
					}

				}

				// Parameter range updated notification has been processed. Now reset the property.
				paramRec.setRangeUpdated(false);
			}

			// When nothing was added, for example an empty choice list or a minimum above the
			// maximum, the current value becomes the only item so the box is never empty.
			if (getItemCount() < 1) {
				HACGCPairStrStr pair = new HACGCPairStrStr();
				pair.setSecond(paramRec.getCurrentValue());
				pair.setFirst(paramRec.getCurrentValue());

				addItem(new PairItem(pair));
			}
		} else if (widget.equals(HACGCGuiWidgetType.HACGC_GUI_CHECK_BOX)) {
			// Check boxes are always rebuilt as "true" then "false"; any current value other than
			// exactly "true" selects "false".
			removeAllItems();
			HACGCPairStrStr p1 = new HACGCPairStrStr();
			p1.setSecond("true"); //$NON-NLS-1$

			p1.setFirst("true"); //$NON-NLS-1$

			Object item = new PairItem(p1);
			addItem(item);
			HACGCPairStrStr p11 = new HACGCPairStrStr();
			p11.setSecond("false"); //$NON-NLS-1$

			p11.setFirst("false"); //$NON-NLS-1$

			Object item2 = new PairItem(p11);
			addItem(item2);
			if (paramRec.getCurrentValue().equals("true")) { //$NON-NLS-1$
				setSelectedItem(item);
			} else {
				setSelectedItem(item2);
			}
		}

		// Re-attached only here, so selections made above never trigger a model write.
		addActionListener(this);
	}

	public void refreshTooltip() {
		// Setting the flag forces updateToolTip to rewrite the tooltip even if nothing else marked
		// it stale.
		this.guiParam.setTooltipUpdated(true);
		updateToolTip(this.model);
	}

	/* Update tool tip for the current Combo box.*/
	@Override
	public void updateToolTip(HACGCJModel model) {
		// In a valid state the tooltip is rewritten only while the update flag is set, then the
		// flag is cleared; in an invalid state the error message is shown instead and the flag is
		// set so the normal tooltip returns once the record is valid again.
		final HACGCParameter paramRec = getGuiParam().getXmlData(getGuiParam().getName());

		if (paramRec != null) {
			if (paramRec.isValidState()) {
				if (this.guiParam.isTooltipUpdated()) {
					String tooltip = getGuiParam().getTooltip();
					setToolTipText("<html> " /* $NON-NLS-1$ */ + HtmlUtils2.wrapHtml(this, tooltip) + " </html>"); //$NON-NLS-1$
					if (getLabel() != null) {
						getLabel().setToolTipText("<html> " /* $NON-NLS-1$ */ + HtmlUtils2.wrapHtml(this, tooltip) + " </html>"); //$NON-NLS-1$
					}
					this.guiParam.setTooltipUpdated(false);
				}
			} else {
				// update tool tip by error message if it is not valid
				String msg = paramRec.getComponent().getStringErrorMessage(paramRec);
				// A null or empty error message leaves the previous tooltip in place.
				if (msg != null && msg.length() > 0) {
					setToolTipText("<html> " /* $NON-NLS-1$ */ + HtmlUtils2.wrapHtml(this, msg) + " </html>"); //$NON-NLS-1$
					if (getLabel() != null) {
						getLabel().setToolTipText("<html> " /* $NON-NLS-1$ */ + HtmlUtils2.wrapHtml(this, msg) + " </html>"); //$NON-NLS-1$
					}
				}
				this.guiParam.setTooltipUpdated(true);
			}
		}
	}

	public ResourceToggleButton getOverrideButton() {
		return overrideButton;
	}

	protected boolean isParamVisible() {
		return getGuiParam().getVisible();
	}

	/**
	 * Visibility of the box, label and override button is set first; a hidden parameter returns
	 * early, so items, enabled state, label text and border are refreshed only on a later update
	 * while visible, and a null record changes nothing.
	 */
	public void update(HACGCJModel model) {
		final HACGCParameter paramRec = getGuiParam().getXmlData(getGuiParam().getName());

		if (paramRec != null) {
			boolean enabled = false;
			final boolean visible = getGuiParam().getVisible();

			/* Set visible property of combo box and label.*/
			setVisible(visible);
			if (label2 != null) {
				label2.setVisible(visible && getGuiParam().isLabelDisplayed());
			}

			if (this.overrideButton != null) {
				// The override button is shown only when overriding is allowed and getBDPropagate
				// equals "auto_manual", ignoring case.
				if (canOverrideByBDOrXgui() && (this.guiParam.getBDPropagate().equalsIgnoreCase("auto_manual"))) { //$NON-NLS-1$
					this.overrideButton.setVisible(visible);
				} else {
					this.overrideButton.setVisible(false);
				}
			}
			if (!isParamVisible()) {
				return;
			}

			rebuildItems();

			// getSelectedIndex is -1 when nothing is selected, and getItemAt then returns null, so
			// nothing is highlighted; a plain String item, such as a subclass's fallback, has no
			// highlight either.
			if (getItemAt(getSelectedIndex()) instanceof ItemWrapper) {
				((ItemWrapper) getItemAt(getSelectedIndex())).setHighlighted(!paramRec.isValidState());
			}

			/*Set enabled property of combo box and label.*/
			if (this.guiParam.getXMLParam().isPropagated()) {
				// Every case needs enabled and not locked; propagated "auto_manual" parameters
				// also need override permission and a manual override, other propagated ones need
				// only permission, and non-propagated ones must not be fixed.
				if (this.guiParam.getBDPropagate().equalsIgnoreCase("auto_manual")) { //$NON-NLS-1$
					enabled = getGuiParam().getEnabled() && !getGuiParam().getLocked()
							&& canOverrideByBDOrXgui() && this.guiParam.getXMLParam().isOverridden();
				} else {
					enabled = getGuiParam().getEnabled() && !getGuiParam().getLocked()
							&& canOverrideByBDOrXgui();
				}
			} else {
				enabled = getGuiParam().getEnabled() && !getGuiParam().getLocked()
						&& !HtmlUtils2.isFixedParam(this.model, this.guiParam);
			}

			if (label2 != null) {
				String labelName = getGuiParam().getDisplayName();
				if (labelName == null || labelName.length() == 0) {
					labelName = paramRec.getName();
				}
				// A propagated parameter that cannot be overridden shows its label with a suffix,
				// e.g. "Width" becomes "Width (Auto)".
				if (this.guiParam.getXMLParam().isPropagated() && !canOverrideByBDOrXgui()) {
					label2.setText(labelName + " (Auto)"); //$NON-NLS-1$
				} else {
					label2.setText(labelName);
				}
			}
			setEnabled(enabled);

			// Button enabled state, selection and icon are re-read from the record on each update,
			// undoing any stale toggle state.
			if (this.overrideButton != null) {
				this.overrideButton.setEnabled(getGuiParam().getEnabled());
				this.overrideButton.setSelected(this.guiParam.getXMLParam().isOverridden());
				this.overrideButton.setIcon(this.guiParam.getXMLParam().isOverridden() ? this.manualIcon
						: this.autoIcon);
				DialogUtils.applyToDialog(model.getParentDialog(), this.overrideButton);
			}

			DialogUtils.applyToDialog(model.getParentDialog(), this);

			/* Update the component border.*/
			HtmlUtils2.applyBorder(this, this.guiParam, this.defaultBorder);
		}
	}

	private boolean canOverrideByBDOrXgui() {
		return this.guiParam.canOverrideByBDOrXgui();
	}

	/**
	 * Three arrangements: with override and label, the panel of button and label is added, then
	 * the box; with override but no label, the box is moved into the panel after the button and
	 * only the panel is added; without override, the optional label then the box. addLabel only
	 * switches the label's fourth constraint argument between 1 and 0.
	 */
	@Override
	public void apply(Cell layout, boolean singleLayout, boolean stretch, boolean addLabel,
			String multiRow, String aHint, String bHint) {
		if (this.overrideButton != null) {
			if (getLabel() != null) {
				layout.addComponent(new ComponentConstraint(this.overridePanel, false, false,
						(addLabel ? 1 : 0), 1));

				boolean stretchBox = stretch || singleLayout;
				layout.addComponent(new ComponentConstraint(this, stretchBox, false, 0, 1));

			} else {
				this.overridePanel.add(this);

				boolean stretchPanel = stretch || singleLayout;
				layout.addComponent(new ComponentConstraint(this.overridePanel, stretchPanel, false, 0, 1));
			}
		} else {
			if (getLabel() != null) {
				layout.addComponent(new ComponentConstraint(getLabel(), false, false, (addLabel ? 1 : 0), 0));
			}

			boolean stretchText = stretch || singleLayout;
			layout.addComponent(new ComponentConstraint(this, stretchText, false, 0, 1));
		}
	}

	/* Handles actions from the override button and from the combo box itself.
	 * A changed combo box value is passed to the model's setParamValue method.
	 * */
	public void actionPerformed(ActionEvent e) {
		// The event source's type tells a click on the override toggle apart from a selection in
		// the box.
		if (((e.getSource()) instanceof ResourceToggleButton)) {
			if (this.overrideButton != null) {
				// The user's choice is stored on the record and the customizer is told which
				// parameter's propagation setting changed.
				this.guiParam.getXMLParam().setOverriddenByUser(this.overrideButton.isSelected());
				this.model.getCustomizer().setChangedPropParam(this.guiParam.getXMLParam());
				if (this.guiParam.getXMLParam().isOverridden()) {
					this.overrideButton.setIcon(this.manualIcon);
				} else {
					// user changed to autopropagate setting, so revert to default value
					this.overrideButton.setIcon(this.autoIcon);
					// Switching back to auto selects the item equal to the record's default value
					// and writes it to the model only when it differs from the current value.
					final HACGCParameter paramRec = getGuiParam().getXmlData(
							getGuiParam().getName());

					for (int ix = 0; ix < getItemCount(); ix++) {
						Object currentItem = getItemAt(ix);
						if (currentItem instanceof PairItem) {
							PairItem current = (PairItem) currentItem;
							if (current.getPair().getFirst().equals(paramRec.getDefaultValue())) {
								setSelectedItem(currentItem);

								String strItem = current.getPair().getFirst();
								if (strItem.compareTo(paramRec.getCurrentValue()) != 0) {
									this.model.setParamValue(getGuiParam().getName(), strItem);
								}
								break;
							}
						} else {
							if (paramRec.getDefaultValue().equals(currentItem)) {
								setSelectedItem(currentItem);

								String strItem = (String) currentItem;
								if (strItem.compareTo(paramRec.getCurrentValue()) != 0) {
									this.model.setParamValue(getGuiParam().getName(), strItem);
								}
							}
						}
					}
				}
				// Same enabled rule as update's "auto_manual" case, applied right away so the box
				// locks as soon as the toggle is cleared.
				setEnabled(getGuiParam().getEnabled() && !getGuiParam().getLocked()
						&& canOverrideByBDOrXgui()
						&& this.guiParam.getXMLParam().isOverridden());
				updateOverrideResource();
			}
		} else {
			// Queued on the event thread; getValue runs when the task executes, so it reads the
			// selection as it stands then.
			SwingUtilities.invokeLater(new Runnable() {
				@SuppressWarnings("synthetic-access")
				public void run() {
					final HACGCParameter paramRec = getGuiParam().getXmlData(
							getGuiParam().getName());

					String strValue = getValue();
					// getValue returns "" when nothing is selected, so an empty selection against
					// a non-empty current value writes "" to the model; equal strings cause no
					// write.
					if (strValue.compareTo(paramRec.getCurrentValue()) != 0) {
						model.setParamValue(getGuiParam().getName(), strValue);
					}
				}
			});
		}
	}

	/* Returns the value of the selected item, or an empty string if there is none.
	*/
	public String getValue() {
		// Combo, radio and check box widgets all read the selected PairItem's first string; other
		// widget types and an empty selection return "".
		String itemStr = ""; //$NON-NLS-1$
		HACGCGuiWidgetType widget = getGuiParam().getWidget();

		if (widget.equals(HACGCGuiWidgetType.HACGC_GUI_COMBO_BOX) || widget.equals(HACGCGuiWidgetType.HACGC_GUI_RADIO_GROUP)) {
			PairItem item = (PairItem) getSelectedItem();
			if (item != null) {
				itemStr = (item.getPair().getFirst());
			}
		} else if (widget.equals(HACGCGuiWidgetType.HACGC_GUI_CHECK_BOX)) {
			PairItem item = (PairItem) getSelectedItem();
			if (item != null) {
				itemStr = (item.getPair().getFirst());
			}
		}

		return itemStr;
	}

	/**
	 * A selected toggle means manual entry and an unselected one means auto, and each state sets
	 * its own button resource.
	 */
	public void updateOverrideResource() {
		if (this.overrideButton != null) {
			String toolTip = "";
			if (!this.overrideButton.isSelected()) {
				toolTip = "The value of specified parameter is controlled by system. To provide a new value, press this button.";
				this.overrideButton.setResource(PAResource.HACGCComboBox_VALUE_OF_SPECIFIED_PARAMETER);
			} else {
				toolTip = "The value of specified parameter is a manual entry. To have auto-generated value, press this button.";
				this.overrideButton.setResource(PAResource.HACGCComboBox_VALUE_OF_SPECIFIED_PARAMETER_MANUAL);
			}
		}
	}

	//Renderer that highlights the selected item in the combo box list when the parameter is not in a valid state.
	private class ItemRenderer extends ResourceComboBox.ItemRenderer {
		private ItemRenderer() {
			super();
		}

		/**
		 * Highlight flags are reset before the base renderer draws: only the selected item is
		 * highlighted, and only while the record is missing or invalid, while every other item is
		 * cleared so a formerly selected item loses its flag.
		 */
		public Component getListCellRendererComponent(JList list, Object value, int index,
				boolean isSelected, boolean cellHasFocus) {
			/* The member ItemWrapper.highlighted attribute is used to highlight items in the JComboBox list widget that may have invalid values.*/
			if (value != null && value instanceof ItemWrapper) {
				if (value.equals(getSelectedItem())) {
					final HACGCParameter paramRec = getGuiParam().getXmlData(
							getGuiParam().getName());

					if (paramRec != null && paramRec.isValidState()) {
						((ItemWrapper) value).setHighlighted(false);
					} else {
						((ItemWrapper) value).setHighlighted(true);
					}
				} else {
					((ItemWrapper) value).setHighlighted(false);
				}
			}

			Component renderComponent = super.getListCellRendererComponent(list, value, index,
					isSelected, cellHasFocus);

			return renderComponent;
		}

	}
}
