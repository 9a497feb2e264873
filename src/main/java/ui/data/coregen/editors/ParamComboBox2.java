/*
 * Binds one model parameter to a combo box and keeps the two in step both ways. The constructor
 * builds an optional label and, for propagated parameters, an auto/manual toggle in a panel. It
 * registers with the model and then runs onPreUpdate once. Engine updates come in through
 * onPreUpdate, which rebuilds the items and sets visibility, enabled state, highlight, border and
 * toggle icon, and through onUpdate, which swaps the tooltip between help and error text. A user's
 * choice or toggle press goes through actionPerformed to the engine, and only when the chosen
 * value differs from the parameter's current value.
 */
package ui.data.coregen.editors;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.border.Border;

import ui.resources.PaResourceKey;
import ui.utils.StringUtils2;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.button.ResourceToggleButton;
import ui.utils.swing.label.LabelNameUtil;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.ComponentUtils;
import ui.e.icon.Icons;
import ui.frmwork.resource.Resource2;
import ui.xpeguajni.XPG_ContinousFloatRange;
import ui.xpeguajni.XPG_ContinousRange;
import ui.xpeguajni.XPG_DiscreteRange;
import ui.xpeguajni.XPG_GuiParam;
import ui.xpeguajni.XPG_JModel;
import ui.xpeguajni.XPG_Range;
import ui.xpeguajni.GuiWidgetType;
import ui.xpeguajni.XpgParameterValue;
import ui.xpeguajni.PairStringString;

public class ParamComboBox2 extends ResourceComboBox implements ActionListener, ParamWidget {

    XPG_JModel model;
    XPG_GuiParam param;

    /**
     * Created only when the parameter displays its label; otherwise stays null, and callers check
     * for that.
     */
    RecordableLabel label5; 


    /**
     * The override button if any.
     */
    ResourceToggleButton overrideButton = null;
    /**
     * The override button panel if any.
     */
    JPanel overridePanel = null;
    /**
     * The manual icon.
     */
    Icon manualIcon = null;
    /**
     * The auto icon.
     */
    Icon autoIcon = null;

    /**
     * Taken in the constructor before any state border is applied, so applyBorderState can restore
     * the original border.
     */
    private Border defaultBorder;

    public ParamComboBox2(XPG_JModel model, XPG_GuiParam param, Resource2 style) {
        super(style);
        this.model = model;
        this.param = param;

        XpgParameterValue pv = getParam().getParameterValue(getParam().getName());
        String labelName = pv.getDisplayName();
        // An empty or null display name falls back to the raw parameter name.
        if ((labelName == null) || (labelName.length() == 0)) {
            labelName = pv.getName();
        }
        if (getParam().isLabelDisplayed()) {
            label5 = new RecordableLabel(labelName);
            label5.setLabelFor(this);

            String name = getName();
            // getValueText returns the parameter name, so a component named "Mode" for parameter
            // "mode" becomes "Mode (mode)".
            if (StringUtils2.isNotEmpty(name) && StringUtils2.isNotEmpty(getValueText())) {
                setName(name + " (" + getValueText() + ")");
            }
        } else if (StringUtils2.isNotEmpty(labelName)) {
            LabelNameUtil util = null;
            util.applyNameFromText(this, labelName);

            if (StringUtils2.isNotEmpty(getValueText())) {
                setName(getName() + " (" + getValueText() + ")");
            }
        } else {
            if (StringUtils2.isNotEmpty(getValueText())) {
                setName(getValueText());
            }
        }
        
        // Taken before onPreUpdate runs, so it is the look-and-feel border and not a state border.
        defaultBorder = getBorder();

        // Registered before the first onPreUpdate, so later engine notifications reach this box.
        this.model.addListener(this);
        if (this.param.getPropagation().isPropagated()) {
            this.manualIcon = Icons.SLIDER_MANUAL.getIcon();
            // The initial icon and the pressed state both follow whether the propagation is
            // already overridden.
            this.autoIcon = Icons.SLIDER_AUTO.getSecondaryIcon();

            overrideButton =
                    new ResourceToggleButton(
                            this.param.getPropagation().isOverridden() ? this.manualIcon : this.autoIcon, null,
                            this.param.getPropagation().isOverridden(), (Resource2) null);
            overrideButton.setBorder(ComponentUtils.createEmptyBorder());
            overrideButton.setBorderPainted(false);
            overrideButton.addActionListener(this);
            overrideButton.setFocusPainted(false);
            overrideButton.setContentAreaFilled(false);

            overridePanel = new TextPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
            overridePanel.add(overrideButton);
            // With a label, the label sits in the panel after the toggle and is tied to the toggle
            // instead of the combo.
            if (getLabel() != null) {
                overridePanel.add(getLabel());
                getLabel().setLabelFor(overrideButton);
                String name = overrideButton.getName();
                if (StringUtils2.isNotEmpty(name) && StringUtils2.isNotEmpty(getValueText())) {
                    overrideButton.setName(name + " (" + getValueText()  + ")");
                }
            }
            overrideButton.setEnabled(param.getEnabled());

            updateOverrideIcon();
        }

        // Fills the items and sets the initial visible, enabled and highlight state.
        onPreUpdate(this.model);
    }

    protected XPG_GuiParam getParam() {
        return param;
    }

    @Override
    public String getValueText() {
        return getParam().getName();
    }

    public RecordableLabel getLabel() {
        return label5;
    }

    public void hideLabel() {
        label5.setVisible(false);
    }

    protected void attachToModel() {
        this.model.removeListener(this);
    }

    protected void refreshItems() {
        // Populating and selecting items fires action events, so the listener is detached until
        // the end; otherwise each rebuild would push values to the engine.
        removeActionListener(this);
        XpgParameterValue pv = getParam().getParameterValue(getParam().getName());

        GuiWidgetType ctype = getParam().getGuiType();

        if (ctype.equals(GuiWidgetType.XPG_GUI_COMBO_BOX) || ctype.equals(GuiWidgetType.XPG_GUI_RADIO_GROUP)) {
            if (pv.getRange() != null) {
                // If the range has not changed and items exist, the list is kept and only the item
                // whose first entry matches the current value is reselected.
                if (!pv.isRangeUpdated() && getItemCount() != 0) {
                    for (int i = 0; i < getItemCount(); i++) {
                        Object item = getItemAt(i);
                        if (item instanceof EntryListItem) {
                            EntryListItem aux = (EntryListItem) item;

                            if (aux.getEntry().getFirst().equals(pv.getCurrentValue())) {
                                this.setSelectedItem(item);
                                break;
                            }
                        } else {
                            if (pv.getCurrentValue().equals(item)) {
                                this.setSelectedItem(item);
                            }
                        }
                    }
                } else {
                    // If the range has changed, or nothing is loaded yet, the items are rebuilt
                    // from the range type.
                    removeAllItems();
                    XPG_Range range = (XPG_Range) XPG_JModel.downcastRange(pv.getRange());

                    if (range instanceof XPG_DiscreteRange) {
                        XPG_DiscreteRange drange = (XPG_DiscreteRange) range;
                        for (int i = 0; i < drange.size(); i++) {
                            EntryListItem newItem = new EntryListItem(drange.getEntry(i));
                            addItem(newItem);

                            Object item = newItem;
                            if (item instanceof EntryListItem) {
                                EntryListItem aux = (EntryListItem) item;

                                if (aux.getEntry().getFirst().equals(pv.getCurrentValue())) {
                                    this.setSelectedItem(item);
                                }
                            } else {
                                if (pv.getCurrentValue().equals(item)) {
                                    this.setSelectedItem(item);
                                }
                            }
                        }
                    } else if (range instanceof XPG_ContinousFloatRange) {
                        XPG_ContinousFloatRange cfrange = (XPG_ContinousFloatRange) range;
                        // Whole-number steps from minimum to maximum, formatted with "%f"; for
                        // example, 0.5 to 2.5 gives "0.500000", "1.500000" and "2.500000", and an
                        // item is selected only if the current value string matches that text
                        // exactly.
                        for (double i = cfrange.getMinimum(); i <= cfrange.getMaximum(); i++) {
                            String s = String.format("%f", i);
                            PairStringString entry = new PairStringString();
                            entry.setSecond(s);
                            entry.setFirst(s);
                            EntryListItem newItem = new EntryListItem(entry);
                            addItem(newItem);
                            Object item = newItem;
                            if (item instanceof EntryListItem) {
                                EntryListItem aux = (EntryListItem) item;
                                if (aux.getEntry().getFirst().equals(pv.getCurrentValue())) {
                                    this.setSelectedItem(item);
                                }
                            } else {
                                if (pv.getCurrentValue().equals(item)) {
                                    this.setSelectedItem(item);
                                }
                            }
                        }
                    } else {
                        XPG_ContinousRange cdrange = (XPG_ContinousRange) range;
                        // Integer steps from minimum to maximum, inclusive; for example, 2 to 4
                        // gives "2", "3" and "4", each used as both entry fields.
                        for (long i = cdrange.getMinimum(); i <= cdrange.getMaximum(); i++) {
                            String s = String.format("%d", i);
                            PairStringString entry = new PairStringString();
                            entry.setSecond(s);
                            entry.setFirst(s);
                            EntryListItem newItem = new EntryListItem(entry);
                            addItem(newItem);
                            Object item = newItem;
                            if (item instanceof EntryListItem) {
                                EntryListItem aux = (EntryListItem) item;
                                if (aux.getEntry().getFirst().equals(pv.getCurrentValue())) {
                                    this.setSelectedItem(item);
                                }
                            } else {
                                if (pv.getCurrentValue().equals(item)) {
                                    this.setSelectedItem(item);
                                }
                            }
                        }

                    }
                    // Clearing the flag makes the next refresh take the reselect path unless the
                    // engine marks the range changed again.
                    pv.setRangeUpdated(false);
                }
            }
            // For combo and radio types the list is never left empty; the current value alone
            // becomes the single item.
            if (getItemCount() < 1) {
                PairStringString entry = new PairStringString();
                entry.setSecond(pv.getCurrentValue());
                entry.setFirst(pv.getCurrentValue());
                addItem(new EntryListItem(entry));
            }
        } else if (ctype.equals(GuiWidgetType.XPG_GUI_CHECK_BOX)) {
            removeAllItems();
            PairStringString aux = new PairStringString();
            aux.setSecond("true");
            aux.setFirst("true");
            EntryListItem newTrue = new EntryListItem(aux);
            addItem(newTrue);
            PairStringString aux1 = new PairStringString();
            aux1.setSecond("false");
            aux1.setFirst("false");
            EntryListItem newFalse = new EntryListItem(aux1);
            addItem(newFalse);
            // Only the exact string "true" selects the true item; any other current value selects
            // false.
            if (pv.getCurrentValue().equals("true")) {
                setSelectedItem(newTrue);
            } else {
                setSelectedItem(newFalse);
            }
        }
        // Re-attached last, so only later user selections reach actionPerformed.
        addActionListener(this);
    }

    @Override
    public void onUpdate(XPG_JModel model) {
        XpgParameterValue pv = getParam().getParameterValue(getParam().getName());
        if (pv != null) {
            // In a valid state the help tooltip is set only when the parameter flags it as
            // changed, and the flag is then cleared.
            if (pv.isValidState()) {
                if (this.param.isTooltipUpdated()) {
                    String helpString = getParam().getTooltip();
                    setToolTipText("<html> " + DialogUtils.formatTooltip(this, helpString) + " </html>");
                    if (getLabel() != null) {
                        getLabel().setToolTipText("<html> " + DialogUtils.formatTooltip(this, helpString) + " </html>");
                    }
                    this.param.setTooltipUpdated(false);
                }
            } else {
                String err = getParam().getErrorText();
                if (err != null && err.length() > 0) {
                    setToolTipText("<html> " + DialogUtils.formatTooltip(this, err) + " </html>");
                    if (getLabel() != null) {
                        getLabel().setToolTipText("<html> " + DialogUtils.formatTooltip(this, err) + " </html>");
                    }
                }
                // An invalid state sets the flag, so the help text replaces the error text once
                // the state becomes valid again.
                this.param.setTooltipUpdated(true);
            }
        }
    }

    /**
     * Gets the override button if any.
     *
     * @return the override button if any
     */
    public ResourceToggleButton getOverrideButton() {
        return overrideButton;
    }

    @Override
    public void onPreUpdate(XPG_JModel model) {
        XpgParameterValue pv = getParam().getParameterValue(getParam().getName());
        if (pv == null) {
            return;
        }

        boolean visible = getParam().getVisible();
        setVisible(visible);

        if (this.label5 != null) {
            this.label5.setVisible(visible && getParam().isLabelDisplayed());
        }

        if (overrideButton != null) {
            // The toggle is shown only for an overridable parameter whose propagate mode is
            // "auto_manual", compared case-insensitively.
            if (canOverrideByBDOrXgui() && this.param.getBDPropagate().equalsIgnoreCase("auto_manual")) {
                overrideButton.setVisible(visible);
            } else {
                overrideButton.setVisible(false);
            }
        }

        // A hidden box skips the item rebuild and the state updates below.
        if (!visible) {
            return;
        }

        refreshItems();

        // Every highlight is cleared, then only the selected item is highlighted, and only when
        // the value is invalid.
        for (int i = 0; i < getItemCount(); i++) {
            ResourceComboBox.ItemWrapper item = (ResourceComboBox.ItemWrapper) getItemAt(i);
            item.setHighlighted(false);
        }

        if (getItemAt(getSelectedIndex()) != null) {
            ResourceComboBox.ItemWrapper item = (ResourceComboBox.ItemWrapper) getItemAt(getSelectedIndex());
            item.setHighlighted(!pv.isValidState());
        }

        boolean enabled = false;
        // Propagated with "auto_manual": editable only while overridden. Other propagated modes
        // need only overridability. Non-propagated parameters must not be read-only.
        if (this.param.getPropagation().isPropagated()) {
            if (this.param.getBDPropagate().equalsIgnoreCase("auto_manual")) {
                enabled =
                        getParam().getEnabled() && !getParam().getLocked()
                                && canOverrideByBDOrXgui()
                                && this.param.getPropagation().isOverridden();
            } else {
                enabled =
                        getParam().getEnabled() && !getParam().getLocked()
                                && canOverrideByBDOrXgui();
            }
        } else {
            enabled = getParam().getEnabled() && !getParam().getLocked()
                    && !DialogUtils.isReadOnly(this.model, this.param);
        }

        if (this.label5 != null) {
            // "(Auto)" marks a propagated parameter the user cannot override.
            if (this.param.getPropagation().isPropagated() && !canOverrideByBDOrXgui()) {
                this.label5.setText(getParam().getDisplayName() + " (Auto)");
            } else {
                this.label5.setText(getParam().getDisplayName());
            }

        }

        setEnabled(enabled);
        // Only an enabled box gets a white background; a disabled box keeps whatever background it
        // already has.
        if (enabled) {
            setBackground(Color.WHITE);
        }

        if (overrideButton != null) {
            // The toggle follows the parameter's enabled flag, not the combo's computed enabled
            // state.
            overrideButton.setEnabled(getParam().getEnabled());
            overrideButton.setSelected(this.param.getPropagation().isOverridden());
            overrideButton.setIcon(
                    this.param.getPropagation().isOverridden() ? this.manualIcon : this.autoIcon);

            DialogUtils.refreshComponent(model.getParentDialog(), overrideButton);
        }

        DialogUtils.refreshComponent(model.getParentDialog(), this);

        DialogUtils.applyBorderState(this, pv, this.defaultBorder);
    }

    private boolean canOverrideByBDOrXgui() {
        return this.param.canOverrideByBDOrXgui();
    }

    /**
     * With a toggle and a label, panel and combo take separate cells; without a label the combo
     * joins the panel. spanEndOfRow sets the first cell's third argument to 1, and resize or
     * overrideResize make the combo cell resizable.
     */
    @Override
    public void layoutWidget(LayoutBuilder builder, boolean overrideResize, boolean resize,
            boolean spanEndOfRow, String cellConstraints, String resizeGroup, String labelAlign) {
        if (overrideButton != null) {
            if (getLabel() != null) {
                builder.addCell(new LayoutCell(overridePanel, false, false, false || spanEndOfRow ? 1 : 0, 1));
                builder.addCell(new LayoutCell(this, false || resize || overrideResize, false, 0, 1));
            } else {
                overridePanel.add(this);
                builder.addCell(new LayoutCell(overridePanel, false || resize || overrideResize, false, 0, 1));
            }
        } else {
            if (getLabel() != null) {
                builder.addCell(new LayoutCell(getLabel(), false, false, false || spanEndOfRow ? 1 : 0, 0));
            }
            builder.addCell(new LayoutCell(this, false || resize || overrideResize, false, 0, 1));
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // A toggle press records the user's override choice and has the engine apply it; the
        // resulting overridden state decides the branch.
        if (e.getSource() instanceof ResourceToggleButton) {
            if (overrideButton != null) {
                this.param.getPropagation().setOverriddenByUser(overrideButton.isSelected());
                model.getEngine().applyOverride(this.param.getPropagation());

                if (this.param.getPropagation().isOverridden()) {
                    overrideButton.setIcon(manualIcon);
                } else {
                    // Switching back to auto selects the item matching the default value and sends
                    // it to the engine when it differs from the current value.
                    overrideButton.setIcon(autoIcon);

                    XpgParameterValue pv = getParam().getParameterValue(getParam().getName());
                    for (int i = 0; i < getItemCount(); i++) {
                        Object item = getItemAt(i);
                        if (item instanceof EntryListItem) {
                            EntryListItem aux = (EntryListItem) item;
                            if (aux.getEntry().getFirst().equals(pv.getDefaultValue())) {
                                this.setSelectedItem(item);
                                String value = aux.getEntry().getFirst();
                                if (value.compareTo(pv.getCurrentValue()) != 0) {
                                    model.getEngine().setParameterValue(getParam().getName(), value);

                                }

                                break;
                            }
                        } else {
                            if (pv.getDefaultValue().equals(item)) {
                                this.setSelectedItem(item);
                                String value = (String) item;
                                if (value.compareTo(pv.getCurrentValue()) != 0) {
                                    model.getEngine().setParameterValue(getParam().getName(), value);
                                }

                            }

                        }
                    }
                }
                // After the toggle, the combo is editable only when the engine reports the
                // parameter as overridden.
                this.setEnabled(
                        getParam().getEnabled() && !getParam().getLocked()
                                && canOverrideByBDOrXgui() && this.param.getPropagation().isOverridden());
                updateOverrideIcon();
            }
        } else {
            XpgParameterValue pv = getParam().getParameterValue(getParam().getName());
            // A plain selection is sent only when it differs from the current value, so
            // reselecting the same item does not call the engine.
            String value = getValue();
            if (value.compareTo(pv.getCurrentValue()) != 0) {
                model.getEngine().setParameterValue(getParam().getName(), value);

            }

        }

    }

    public String getValue() {
        GuiWidgetType ctype = getParam().getGuiType();
        if (ctype.equals(GuiWidgetType.XPG_GUI_COMBO_BOX) || ctype.equals(GuiWidgetType.XPG_GUI_RADIO_GROUP)) {
            // For combo and radio types every item is an EntryListItem, and its first entry is the
            // value; with no selection the method falls through to "".
            EntryListItem item = (EntryListItem) getSelectedItem();
            if (item != null) {
                return item.getEntry().getFirst();
            }
        } else if (ctype.equals(GuiWidgetType.XPG_GUI_CHECK_BOX)) {
            if (getSelectedItem() instanceof EntryListItem) {
                EntryListItem oItem = (EntryListItem) getSelectedItem();
                return oItem.getEntry().getFirst();
            } else {
                return (String) getSelectedItem();
            }
        }
        // Other widget types, or a combo with nothing selected, give an empty string.
        return "";
    }

    public void updateOverrideIcon() {
        if (overrideButton == null) {
            return;
        }

        String helpText = "";

        // Uses the pressed state of the toggle rather than the parameter: unpressed picks the
        // system-controlled resource key, pressed picks the manual one.
        if (overrideButton.isSelected() == false) {
            helpText =
                    "The value of specified parameter is controlled by system. " + "To provide a new value, press this button.";
            overrideButton.setResource(PaResourceKey.XPG_ComboBox_VALUE_OF_SPECIFIED_PARAMETER);
        } else {
            helpText =
                    "The value of specified parameter is a manual entry. To have "
                            + "auto-generated value, press this button.";
            overrideButton.setResource(PaResourceKey.XPG_ComboBox_VALUE_OF_SPECIFIED_PARAMETER_MANUAL);
        }
    }

}
