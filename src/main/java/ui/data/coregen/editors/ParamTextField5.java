/*
 * Edits a frequency parameter that is shown in MHz while the model holds the value multiplied by
 * one million. toDisplayValue converts values coming in and toInternalValue converts values going
 * out. Each key release recolors the text through the customizer's validateParam, and Enter or a
 * handled focus loss commits through commitValue. For propagated parameters, a toggle button
 * switches between a system-supplied value and a manual entry. apply arranges the label, button,
 * field and range label in a cell. Model changes arrive through update, which also decides
 * editability from enable, lock, override, fixed-parameter and clock-port state.
 */
package ui.data.coregen.editors;

import com.jidesoft.swing.OverlayableUtils;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.KeyListener;
import java.math.BigDecimal;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.text.Document;

import ui.customizerjni.HACGCGuiParam;
import ui.customizerjni.HACGCJModel;
import ui.customizerjni.HACGCParameter;
import ui.customizerjni.HACGCUserParameter;
import ui.customizerjni.HACGCUtils;
import ui.frmwork.resource.Resource2;
import ui.resources.PAResource;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.button.ResourceToggleButton;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.label.LabelNameUtil;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.textfield.OverlayTextField2;
import ui.resources.help.Descriptions;
import ui.e.icon.Icons;

@SuppressWarnings("serial")
public class ParamTextField5 extends OverlayTextField2 implements java.awt.event.ActionListener, java.awt.event.FocusListener, ParamListener {


    HACGCJModel model;
    HACGCGuiParam param;
    private RecordableLabel label;
    private RecordableLabel rangeLabel = null;
    /**
     * Created only for propagated parameters; otherwise null, which apply, update and
     * updateOverrideTooltip check.
     */
    ResourceToggleButton overrideBox = null;

    /**
     * Holds the override button together with either the label or, when there is no label, this
     * field itself.
     */
    JPanel container = null;
    Icon manualIcon = null;
    Icon autoIcon = null;

    private Border defaultBorder;

    public ParamTextField5(HACGCJModel model, HACGCGuiParam param, Resource2 name) {
        super(name);
        this.model = model;
        this.param = param;

        initValues();
        // Bus parameters are not registered with the model, so only the update and updateToolTip
        // calls in this constructor refresh them.
        if (!param.getXMLParam().isBusParameter()) {
            this.model.addListener(this);
        }
        if (this.param.getXMLParam().isPropagated()) {
            manualIcon = Icons.SLIDER_MANUAL.getPrimaryIcon();
            autoIcon = Icons.SLIDER_AUTO.getSecondaryIcon();
            Icon currentIcon = null;
            // The initial icon and selection follow the override state: the manual icon when
            // overridden, the auto icon otherwise.
            if (!this.param.getXMLParam().isOverridden()) {
                currentIcon = autoIcon;
            } else {
                currentIcon = manualIcon;
            }
            overrideBox = new ResourceToggleButton(currentIcon, null, this.param.getXMLParam().isOverridden(), PAResource.HACGCClockField_VALUE_OF_SPECIFIED_PARAMETER);

            overrideBox.setBorder(ComponentUtils.createEmptyBorder());
            overrideBox.setBorderPainted(false);
            overrideBox.addActionListener(this);
            overrideBox.setContentAreaFilled(false);

            container = new TextPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
            container.add(overrideBox);
            // With a label, the label names the override button, and apply adds the field to the
            // cell separately.
            if (getLabel() != null) {
                container.add(getLabel());
                getLabel().setLabelFor(overrideBox);

                String boxName = overrideBox.getName();
                if (StringUtils2.hasText(boxName) && StringUtils2.hasText(getValueText())) {
                    overrideBox.setName(boxName + " (" + getValueText() + ")");
                }
            } else {
                container.add(this);
            }
            overrideBox.setEnabled(getParam().getEnabled());
            updateOverrideTooltip();
        }
        // Captured before update runs so that applyBorder can restore this border.
        defaultBorder = getBorder();
        update(model);
        updateToolTip(model);
        // The focus and key listeners go on the inner text field, where typing and focus actually
        // happen.
        getTextField().addFocusListener(this);
        KeyListener keyListener = new KeyListener() {

            @Override
            public void keyTyped(java.awt.event.KeyEvent evt) {
            }

            @Override
            public void keyPressed(java.awt.event.KeyEvent evt) {
                if (ComponentUtils.isEnterKeyCode(evt)) {
                    commitValue();
                }
            }

            @Override
            public void keyReleased(java.awt.event.KeyEvent evt) {
                // Escape is ignored. Any other key validates the converted value, so typing 125.5
                // is checked as 125500000, and the color follows the text before any commit.
                if (!ComponentUtils.isEscapeKey(evt)) {
                    HACGCUserParameter pd = getParam().getXmlData(getParam().getName());
                    if (model.getCustomizer().validateParam(pd, toInternalValue(getText()))) {
                        getTextField().setForeground(Color.black);
                    } else {
                        getTextField().setForeground(Color.red);
                    }
                    updateToolTip(model);
                    revalidateText();
                }
            }
        };
        getTextField().addKeyListener(keyListener);
        setValidator(new Validator2() {
            @Override
            public boolean isStringValid(String id, OverlayTextField2 comp) {
                // A rejected string also sets the attention overlay icon.
                boolean state = isValidString(id);
                if (!state) {
                    getAttentionIcon().setIcon(OverlayableUtils.getPredefinedOverlayIcon("icons/overlay_attention.png"));
                }
                return state;
            }
        });

    }

    private boolean isValidString(String text) {
        // Empty text is invalid. Otherwise, the result is the parameter's stored valid state, not
        // a check of the text itself.
        if (text.isEmpty()) {
            return false;
        }
        return param.getXMLParam().isValidState();
    }

    protected HACGCGuiParam getParam() {
        return param;
    }

    public ResourceToggleButton getOverrideBox() {
        return overrideBox;
    }

    public JLabel getLabel() {
        return label;
    }

    public RecordableLabel getRangeLabel() {
        return rangeLabel;
    }

    /**
     * Requires a label, which initValues creates only when isLabelDisplayed was true.
     */
    public void hideLabel() {
        label.setVisible(false);
    }

    @Override
    protected void validate(Document document) {
        super.validate(document);
    }

    protected void initValues() {
        HACGCUserParameter pd = getParam().getXmlData(getParam().getName());

        String labelText;

        String originalLabelText = param.getDisplayName();
        if (originalLabelText == null || originalLabelText.length() == 0) {
            originalLabelText = pd.getName();
        }
        // Handles three naming cases. A displayed label gets the parameter name appended to the
        // component name. Without a label, a name is derived from the label text. With no text at
        // all, the name is just the parameter name.
        if (param.isLabelDisplayed()) {

            labelText = originalLabelText;
            label = new RecordableLabel(labelText);
            label.setLabelFor(this);

            String name = getName();
            if (StringUtils2.hasText(name) && StringUtils2.hasText(getValueText())) {
                setName(name + " (" + getValueText() + ")");
            }
        } else if (StringUtils2.hasText(originalLabelText)) {
            LabelNameUtil.applyNameFromText(this, originalLabelText);
            if (StringUtils2.hasText(getValueText())) {
                setName(getName() + " (" + getValueText() + ")");
            }
        } else {
            if (StringUtils2.hasText(getValueText())) {
                setName(getValueText());
            }
        }
        // The text and range bounds are shown in MHz through toDisplayValue.
        setText(toDisplayValue(pd.getCurrentValue()));
        // A range label exists only for a continuous range that asks for one; otherwise it stays
        // null.
        if (pd.getRangeType() == HACGCParameter.HACGCParamRange.CONTINUOUS && param.isRangeLabelDisplayed()) {
            rangeLabel = ComponentUtils.createRangeLabel(toDisplayValue(pd.getMinimumValue()), toDisplayValue(pd.getMaximumValue()));
        }
    }

    @Override
    public void updateToolTip(HACGCJModel model) {
        HACGCParameter pd = getParam().getXmlData(getParam().getName());
        if (pd == null) {
            return;
        }
        // The tooltip-updated flag marks that an error tooltip is showing, so the normal tooltip
        // is restored once on return to validity. The label's tooltip follows the field's.
        if (pd.isValidState()) {
            if (param.isTooltipUpdated()) {
                setToolTipText("<html> " + HtmlUtils2.wrapHtml(this, getParam().getTooltip()) + " </html>");
                if (getLabel() != null) {
                    getLabel().setToolTipText("<html> " + HtmlUtils2.wrapHtml(this, getParam().getTooltip()) + " </html>");
                }
                param.setTooltipUpdated(false);
            }
        } else {
            String errorTooltip = pd.getComponent().getStringErrorMessage(pd);
            if (errorTooltip != null && errorTooltip.length() > 0) {
                setToolTipText("<html> " + HtmlUtils2.wrapHtml(this, errorTooltip) + " </html>");
                if (getLabel() != null) {
                    getLabel().setToolTipText("<html> " + HtmlUtils2.wrapHtml(this, errorTooltip) + " </html>");
                }
            }
            param.setTooltipUpdated(true);
        }
    }

    @Override
    public void update(HACGCJModel model) {
        HACGCParameter pd = getParam().getXmlData(getParam().getName());
        if (pd == null) {
            return;
        }
        boolean visible = getParam().getVisible();
        setVisible(visible);
        if (getLabel() != null) {
            // The label and range label stay hidden when their display flags are off, even if the
            // parameter is visible.
            getLabel().setVisible(visible && param.isLabelDisplayed());
        }
        if (getRangeLabel() != null) {
            getRangeLabel().setVisible(visible && param.isRangeLabelDisplayed());
        }
        if (overrideBox != null) {
            // The override button shows only when the parameter can be overridden and its
            // propagation mode is auto_manual, compared without regard to case.
            if (canOverrideByBDOrXgui() && param.getBDPropagate().equalsIgnoreCase("auto_manual")) {
                overrideBox.setVisible(visible);
            } else {
                overrideBox.setVisible(false);
            }
        }
        if (!visible) {
            return;
        }
        // The text is always replaced by the model value converted to MHz, valid or not; an
        // invalid value turns red.
        setText(toDisplayValue(pd.getCurrentValue()));
        DialogUtils.applyParamState(pd, getRangeLabel());

        if (getRangeLabel() != null && pd.getRangeType() == HACGCParameter.HACGCParamRange.CONTINUOUS) {
            getRangeLabel().setText(ComponentUtils.formatStringRange(toDisplayValue(pd.getMinimumValue()), toDisplayValue(pd.getMaximumValue())));
        }

        if (pd.isValidState()) {
            getTextField().setForeground(Color.black);
            revalidateText();
        } else {
            getTextField().setForeground(Color.red);
            revalidateText();
        }

        boolean editable;
        // A propagated parameter in auto_manual mode needs an active override, other propagated
        // modes need only override permission, and a non-propagated parameter must not be fixed.
        // Each case also requires enabled and unlocked.
        if (param.getXMLParam().isPropagated()) {
            if (param.getBDPropagate().equalsIgnoreCase("auto_manual")) {
                editable = getParam().getEnabled() && !getParam().getLocked()
                        && canOverrideByBDOrXgui() && param.getXMLParam().isOverridden();
            } else {
                editable = getParam().getEnabled() && !getParam().getLocked()
                        && canOverrideByBDOrXgui();
            }
        } else {
            editable = getParam().getEnabled() && !getParam().getLocked() && !HtmlUtils2.isFixedParam(this.model, param);
        }

        // The port is the name before the first dot, so CLK_IN1.FREQ gives CLK_IN1, and a name
        // without a dot is used whole. A disabled clock port blocks editing.
        String port = param.getName().split("\\.")[0];

        editable = editable && HACGCUtils.isClockPortEnabled(model.getCustomizer().getController(), port);
        // Bus parameters are also read-only when the customizer is an integrator IP.
        if (param.getXMLParam().isBusParameter() == true) {
            editable = editable && !model.getCustomizer().isIntegratorIP();
        }
        getTextField().setHighlighted(false);
        setEditable(editable);
        // Editable and enabled are set together, so a read-only field also looks disabled.
        setEnabled(editable);

        if (getLabel() != null) {
            String labelName = getParam().getDisplayName();
            if (labelName == null || labelName.length() == 0) {
                labelName = getParam().getXmlData(getParam().getName()).getName();
            }
            // The label always carries the MHz unit, plus "(Auto)" when a propagated value cannot
            // be overridden.
            if (param.getXMLParam().isPropagated() && !canOverrideByBDOrXgui()) {
                label.setText(labelName + " (MHz) (Auto)");
            } else {
                label.setText(labelName + " (MHz)");
            }
        }
        if (overrideBox != null) {
            // The button follows only the enabled flag, not the lock, and its selection and icon
            // are resynced to the override state.
            overrideBox.setEnabled(getParam().getEnabled());
            overrideBox.setSelected(param.getXMLParam().isOverridden());
            overrideBox.setIcon(param.getXMLParam().isOverridden() ? manualIcon : autoIcon);
            DialogUtils.applyDialogState(model.getParentDialog(), overrideBox);
        }
        DialogUtils.applyDialogState(model.getParentDialog(), this);
        HtmlUtils2.applyBorder(this, param, defaultBorder);

    }

    private boolean canOverrideByBDOrXgui() {
        return param.canOverrideByBDOrXgui();
    }

    @Override
    public void apply(Cell cell, boolean headerVisible, boolean fillX, boolean baseLineOnlyForText, String toolTip1, String toolTip2, String toolTip3) {
        // The last component added fills when fillX or headerVisible is set. The range label comes
        // last only when the label is displayed.
        if (overrideBox != null) {
            if (getLabel() != null) {
                cell.addComponent(new ComponentConstraint(container, false, false, 0, 0));
                if (getRangeLabel() != null && param.isLabelDisplayed()) {
                    cell.addComponent(new ComponentConstraint(this, false, false, baseLineOnlyForText ? 1 : 0, 1));
                    cell.addComponent(new ComponentConstraint(getRangeLabel(), fillX || headerVisible, false, 0, 0));
                } else {
                    cell.addComponent(new ComponentConstraint(this, fillX || headerVisible, false, baseLineOnlyForText ? 1 : 0, 0));
                }
            } else {
                if (getRangeLabel() != null && param.isLabelDisplayed()) {
                    cell.addComponent(new ComponentConstraint(container, false, false, 0, 0));
                    cell.addComponent(new ComponentConstraint(getRangeLabel(), fillX || headerVisible, false, 0, 0));
                } else {
                    cell.addComponent(new ComponentConstraint(container, fillX || headerVisible, false, 0, 0));
                }
            }

        } else {
            if (getLabel() != null) {
                cell.addComponent(new ComponentConstraint(getLabel(), false, false, baseLineOnlyForText ? 1 : 0, 0));
            }
            if (getRangeLabel() != null && param.isLabelDisplayed()) {
                cell.addComponent(new ComponentConstraint(this, false, false, baseLineOnlyForText ? 1 : 0, 1));
                cell.addComponent(new ComponentConstraint(getRangeLabel(), fillX || headerVisible, false, 0, 0));
            } else {
                cell.addComponent(new ComponentConstraint(this, fillX || headerVisible, false, 0, 1));
            }
        }
    }

    @Override
    public void focusGained(java.awt.event.FocusEvent evt) {
    }

    @Override
    public void focusLost(java.awt.event.FocusEvent evt) {
        // Commits only when the model handles focus-out events.
        if (this.model.handleFocusOutEvents()) {
            commitValue();
        }
    }

    public void commitValue() {
        HACGCParameter pd = getParam().getXmlData(getParam().getName());
        // The text is converted before the comparison, so 100 becomes 100000000.
        String newValue = toInternalValue(getText());
        // The model is called only when the parameter exists and the value has changed.
        if (pd != null && (newValue.compareTo(pd.getCurrentValue()) != 0)) {
            model.setParamValue(getParam().getName(), newValue);
        }
    }

    @Override
    public void actionPerformed(java.awt.event.ActionEvent evt) {

        // Only the override button triggers this, and only for a propagated, overridable parameter
        // in auto_manual mode.
        if ((evt.getSource() instanceof ResourceToggleButton) && param.getXMLParam().isPropagated() && param.getXMLParam().canOverride()
                && param.getBDPropagate().equalsIgnoreCase("auto_manual")) {
            // Stores the user's choice from the button's selection and tells the customizer which
            // propagated parameter changed.
            param.getXMLParam().setOverriddenByUser(overrideBox.isSelected());

            model.getCustomizer().setChangedPropParam(param.getXMLParam());

            if (param.getXMLParam().isOverridden()) {
                overrideBox.setIcon(manualIcon);
            } else {
                overrideBox.setIcon(autoIcon);
                // Switching back to auto resets the text to the parameter's default in MHz and
                // commits it, so the model returns to the default value.
                setText(toDisplayValue(getParam().getXmlData(getParam().getName()).getDefaultValue()));
                commitValue();
            }

            // Applies the same rule as update's auto_manual branch at once, without waiting for a
            // model refresh.
            boolean editable = getParam().getEnabled() && !getParam().getLocked()
                    && canOverrideByBDOrXgui() && param.getXMLParam().isOverridden();
            String port = param.getName().split("\\.")[0];

            editable = editable && HACGCUtils.isClockPortEnabled(model.getCustomizer().getController(), port);
            setEditable(editable);
            setEnabled(editable);
            updateOverrideTooltip();
        }
    }

    public void updateOverrideTooltip() {
        if (overrideBox == null) {
            return;
        }
        String overrideTip;
        // Unselected means the system controls the value. The button's tooltip is read from
        // Descriptions by resource key for each state.
        if (!overrideBox.isSelected()) {
            overrideTip = "The value of specified parameter is controlled by system. To provide a new value, press this button.";
            overrideBox.setToolTipText(Descriptions.getDescription(PAResource.HACGCClockField_VALUE_OF_SPECIFIED_PARAMETER));
        } else {
            overrideTip = "The value of specified parameter is a manual entry. To have auto-generated value, press this button.";
            overrideBox.setToolTipText(Descriptions.getDescription(PAResource.HACGCClockField_VALUE_OF_SPECIFIED_PARAMETER_MANUAL));
        }
    }

    @Override
    public String getValueText() {
        // The parameter name, used to tag component names; null when no parameter is set.
        return param != null ? param.getName() : null;
    }

    // converts a displayed MHz value into the stored value (scaled by 1,000,000)
    public String toInternalValue(String displayValue) {
        if (displayValue.isEmpty()) {
            return "";
        }
        // Text made of anything other than digits and dots, such as -5 or 1e6, is returned
        // unchanged. So is text that fails to parse, such as 1.2.3.
        if (!displayValue.matches("[.0-9]+")) {
            return displayValue;
        }
        try {
            Double f = Double.parseDouble(displayValue);
            BigDecimal a = new BigDecimal(f);
            a = a.multiply(new BigDecimal(1000000));
            String můstring = a.toPlainString();
            Double x = Double.parseDouble(můstring);
            // Rounding absorbs the double's binary error: 0.1 times one million comes out slightly
            // above 100000 and rounds to 100000, and 125.5 gives 125500000. Any fraction of one
            // unit is lost, so 0.0000004 becomes 0.
            long z = Math.round(x);
            Long y = z;
            String output = y.toString();
            return output;
        } catch (Exception e) {
            return displayValue;
        }
    }

    // converts a stored value into the displayed MHz value
    public String toDisplayValue(String internalValue) {

        if (internalValue.isEmpty()) {
            return "";
        }
        // Uses the same filter as toInternalValue: empty, non-numeric and unparseable text passes
        // through unchanged.
        if (!internalValue.matches("[.0-9]+")) {
            return internalValue;
        }
        try {
            Double f = Double.parseDouble(internalValue);
            BigDecimal a = new BigDecimal(f);
            BigDecimal divisor = new BigDecimal(1000000);
            // Dividing the double's exact decimal form by one million always terminates, so
            // 125500000 becomes 125.5 and 100000000 becomes 100.
            a = a.divide(divisor);
            String output = a.toPlainString();
            return output;
        } catch (Exception e) {
            return internalValue;
        }
    }
}
