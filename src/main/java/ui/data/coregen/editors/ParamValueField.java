/*
 * Text field that edits one model parameter, with an optional name label, an optional range label
 * and, for propagated values, an auto/manual toggle button. It registers as a model listener:
 * onPreUpdate syncs visibility, text, colour, editability and border from the parameter value, and
 * onUpdate switches between the error tooltip and the normal tooltip. Typed text reaches the model
 * only through commitText, which runs on Enter, on focus loss when the model allows it, and when
 * the toggle goes back to auto. layoutWidget arranges the pieces into layout cells according to
 * which of them exist.
 */
package ui.data.coregen.editors;

import com.jidesoft.swing.OverlayableUtils;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.text.Document;

import ui.e.icon.Icons;
import ui.frmwork.resource.Resource2;
import ui.resources.PaResourceKey;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.button.ResourceToggleButton;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.label.LabelNameUtil;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.textfield.OverlayTextField2;
import ui.xpeguajni.XPG_GuiParam;
import ui.xpeguajni.XPG_JModel;
import ui.xpeguajni.XPG_Range;
import ui.xpeguajni.XpgParameterValue;

public class ParamValueField extends OverlayTextField2 implements ActionListener, FocusListener, FunctionalParamWidget {

    XPG_JModel m_model;
    XPG_GuiParam m_param;
    private RecordableLabel m_label;
    private RecordableLabel m_rangeLabel = null;
    /**
     * Set only when the value is propagated; buttonPanel and both icons follow the same rule and
     * stay null otherwise.
     */
    ResourceToggleButton overrideButton = null;
    JPanel buttonPanel = null;
    Icon manualIcon = null;
    Icon autoIcon = null;
    /**
     * Border at construction, handed to DialogUtils.updateBorder on every onPreUpdate.
     */
    private Border m_originalBorder;

    public ParamValueField(XPG_JModel model, XPG_GuiParam param, Resource2 parent) {
        super(parent);

        m_model = model;
        m_param = param;
        // initLabel runs first because the button set-up below and onPreUpdate use the label it
        // creates.
        initLabel();
        m_model.addListener(this);

        if (m_param.getValue().isPropagated()) {
            manualIcon = Icons.SLIDER_MANUAL.getIcon();
            autoIcon = Icons.SLIDER_AUTO.getAltIcon();
            // Icon follows the overridden state: manual when overridden, auto otherwise.
            Icon icon = !m_param.getValue().isOverridden() ? autoIcon : manualIcon;
            overrideButton = new ResourceToggleButton(icon, null, m_param.getValue().isOverridden(), (Resource2)null);
            overrideButton.setBorder(ComponentUtils.createEmptyBorder());
            overrideButton.setBorderPainted(false);
            overrideButton.addActionListener(this);
            overrideButton.setFocusPainted(false);
            overrideButton.setContentAreaFilled(false);
            buttonPanel = new TextPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
            buttonPanel.add(overrideButton);
            // With a label, buttonPanel holds the button and the label while the field stays
            // separate; without one, the field itself goes into buttonPanel.
            if (getLabel() != null) {
                buttonPanel.add(getLabel());
                getLabel().setLabelFor(overrideButton);
                String name = overrideButton.getName();
                // The parameter name is appended to the button's name: a button named Width for
                // parameter W becomes "Width (W)".
                if (StringUtils2.isNotEmpty(name) && (StringUtils2.isNotEmpty(getValueText()))) {
                    overrideButton.setName(name + " (" + getValueText() + ")");
                }
            } else {
                buttonPanel.add(this);
            }
            overrideButton.setEnabled(getParam().getEnabled());
            updateOverrideResource();
        }

        // Captured before onPreUpdate, whose updateBorder call may change the border.
        m_originalBorder = getBorder();
        onPreUpdate(model);

        this.getTextField().addFocusListener(this);

        // install validator
        setValidator(new OverlayTextField2.Validator2() {

            @Override
            public boolean isStringValid(String text, OverlayTextField2 field) {
                // Any non-empty text is valid exactly when the parameter value is in a valid
                // state. Invalid text gets the attention icon, and a valid bit string gets the
                // info icon.
                boolean valid = isValidText(text);
                if (!valid) {
                    getAttentionIcon().setIcon(OverlayableUtils.getPredefinedOverlayIcon("icons/overlay_attention.png"));
                } else if (m_param.getValue().isBitString()) {
                    getAttentionIcon().setIcon(OverlayableUtils.getPredefinedOverlayIcon("icons/overlay_info.png"));
                }
                // Bit-string fields keep their overlay visible whatever the result, so the info or
                // attention icon stays shown.
                if (m_param.getValue().isBitString()) {
                    setOverlayVisible(true);
                }
                return valid;
            }
        });
        KeyListener keyListener = new KeyListener() {
            @Override
            public void keyTyped(KeyEvent keyEvent) {
            }

            @Override
            public void keyPressed(KeyEvent keyEvent) {
                if (ComponentUtils.isEnterKeyCode(keyEvent)) {
                    // Enter commits the text immediately, without waiting for focus loss.
                    commitText();
                }
            }

            @Override
            public void keyReleased(KeyEvent keyEvent) {
                // Every key release except Escape recolours the text from the model's isValidValue
                // check on the current text, refreshes the tooltips and revalidates.
                if (!ComponentUtils.isEscapeKey(keyEvent)) {
                    XpgParameterValue param1 = getParam().findValue(getParam().getName());
                    if (m_model.getData().isValidValue(param1, getText())) {
                        getTextField().setForeground(Color.black);
                    } else {
                        getTextField().setForeground(Color.red);
                    }
                    onUpdate(m_model);
                    ParamValueField.this.revalidateText();
                }
            }
        };
        this.getTextField().addKeyListener(keyListener);

        final XpgParameterValue value = getParam().findValue(getParam().getName());
        // Bit-string values get a fixed format tooltip and the info overlay from the start.
        if (value.isBitString()) {
            setToolTipProvider(new ToolTipProvider() {
                @Override
                public String getToolTipText() {
                    return "<html>Bit string formats supported<br>- Hexadecimal format eg - 0xFFF" +
                            "<br>- Double quoted binary string eg - \"10101\"</html>";
                }
            });
        }
        if (value.isBitString()) {
            getAttentionIcon().setIcon(OverlayableUtils.getPredefinedOverlayIcon("icons/overlay_info.png"));
            setOverlayVisible(true);
        }
    }

    private boolean isValidText(String text) {
        // Empty text is always invalid.
        if (text.isEmpty()) {
            return false;
        }
        XPG_GuiParam param = m_param;
        return param.getValue().isValidState();
    }

    /**
     * return param
     */
    protected XPG_GuiParam getParam() {
        return m_param;
    }

    /**
     * return Override button
     */
    public ResourceToggleButton getOverrideButton() {
        return overrideButton;
    }

    public RecordableLabel getLabel() {
        return m_label;
    }

    public RecordableLabel getRangeLabel() {
        return m_rangeLabel;
    }

    public void hideLabel() {
        m_label.setVisible(false);
    }

    protected void initLabel() {
        XpgParameterValue param = getParam().findValue(getParam().getName());
        // Label text is the display name, or the parameter name when the display name is null or
        // empty.
        String url = param.getDisplayName();
        if ((url == null) || (url.length() == 0)) {
            url = param.getName();
        }
        // When a label is shown, it carries that text. Otherwise the field's own name is derived
        // from the text, with the parameter name appended in parentheses.
        if (m_param.isLabelDisplayed()) {
            m_label = new RecordableLabel(url);
            m_label.setLabelFor(this);
            String name = getName();
            if (StringUtils2.isNotEmpty(name) && (StringUtils2.isNotEmpty(getValueText()))) {
                setName(name + " (" + getValueText() + ")");
            }

        } else {
            if (StringUtils2.isNotEmpty(url)) {
                LabelNameUtil.applyNameFromText(this, url);
                if (StringUtils2.isNotEmpty(getValueText())) {
                    setName(getName() + " (" + getValueText() + ")");
                }
            } else if (StringUtils2.isNotEmpty(getValueText())) {
                setName(getValueText());
            }
        }

        // The field starts with the current value; the range label is built only when a range
        // exists and the parameter asks for it to be shown.
        setText(param.getCurrentValue());

        XPG_Range range = param.getRange();
        if (range != null) {
            if (m_param.isRangeLabelDisplayed()) {
                m_rangeLabel = DialogUtils.createRangeLabel(param, range);

            }
        }
    }

    @Override
    protected void validate(Document document) {
        super.validate(document);
        // Bit strings keep the overlay on after each document validation, as the validator also
        // does.
        if (m_param.getValue().isBitString()) {
            setOverlayVisible(true);
        }
    }

    @Override
    public void onUpdate(XPG_JModel model) {
        XpgParameterValue param = getParam().findValue(getParam().getName());
        if (param != null) {
            // An invalid value puts the error tooltip, when non-empty, on the field and the label
            // and sets the flag. Once the value is valid again, the normal tooltip is written once
            // and the flag cleared, so later valid updates don't rewrite it.
            if (!param.isValidState()) {
                String tooltip = getParam().getErrorTooltip();
                if ((tooltip != null) && (tooltip.length() > 0)) {
                    setToolTipText("<html> " + DialogUtils.formatTooltip(this, tooltip) + " </html>");
                    if (getLabel() != null) {
                        getLabel().setToolTipText("<html> " + DialogUtils.formatTooltip(this, tooltip) + " </html>");
                    }
                }
                m_param.setTooltipUpdated(true);
            } else {
                if (m_param.isTooltipUpdated()) {
                    setToolTipText("<html> " + DialogUtils.formatTooltip(this, getParam().getTooltip()) + " </html>");
                    if (getLabel() != null) {
                        getLabel().setToolTipText("<html> " + DialogUtils.formatTooltip(this, getParam().getTooltip()) + " </html>");
                    }
                    m_param.setTooltipUpdated(false);
                }
            }
        }
    }

    @Override
    public void onPreUpdate(XPG_JModel model) {
        XpgParameterValue param = getParam().findValue(getParam().getName());
        // Nothing changes when the model has no value under this parameter name.
        if (param == null) {
            return;
        }
        // hidden holds getParam().getVisible(): true shows the field, and false hides the field,
        // labels and button, then stops before the text is touched.
        boolean hidden = getParam().getVisible();
        setVisible(hidden);
        if (getLabel() != null)
            getLabel().setVisible(hidden && m_param.isLabelDisplayed());
        if (getRangeLabel() != null)
            getRangeLabel().setVisible(hidden && m_param.isRangeLabelDisplayed());
        if (this.overrideButton != null) {
            // The button is shown only for auto_manual propagation that the parameter is allowed
            // to override.
            if (canOverrideByBDOrXgui() && m_param.getBDPropagate().equalsIgnoreCase("auto_manual")) {
                overrideButton.setVisible(hidden);
            } else {
                overrideButton.setVisible(false);
            }
        }

        if (!hidden) {
            return;
        }

        setText(param.getCurrentValue());
        XPG_Range range = param.getRange();
        if (getRangeLabel() != null && range != null) {
            DialogUtils.updateRangeLabel(param, range, getRangeLabel());
        }

        if (!param.isValidState()) {
            getTextField().setForeground(Color.red);
        } else {
            getTextField().setForeground(Color.black);
        }

        boolean valueEditable;

        // Every value must be enabled and unlocked. Propagated values also need override
        // permission, plus the manual state for auto_manual; other values must not be read-only in
        // the dialog. Example: an auto_manual value in auto mode stays read-only until the toggle
        // is pressed.
        if (m_param.getValue().isPropagated()) {
            if (m_param.getBDPropagate().equalsIgnoreCase("auto_manual")) {
                valueEditable = getParam().getEnabled() && !getParam().getLocked() && canOverrideByBDOrXgui() && m_param.getValue().isOverridden();
            } else {
                valueEditable = getParam().getEnabled() && !getParam().getLocked() && canOverrideByBDOrXgui();
            }

        } else {
            valueEditable = getParam().getEnabled() && !getParam().getLocked() && !DialogUtils.isReadOnly(m_model, m_param);
        }

        getTextField().setHighlighted(false);
        setEditable(valueEditable);
        if (getLabel() != null) {
            // The label gets an Auto suffix when a propagated value cannot be overridden.
            if (m_param.getValue().isPropagated() && !canOverrideByBDOrXgui())
                m_label.setText(getParam().getDisplayName() + " (" + "Auto)");
            else
                m_label.setText(getParam().getDisplayName());
        }

        // enabled state and selection follow the param
        if (overrideButton != null) {
            overrideButton.setEnabled(getParam().getEnabled());
            overrideButton.setSelected(m_param.getValue().isOverridden());
            overrideButton.setIcon(m_param.getValue().isOverridden() ? manualIcon : autoIcon);
            // Button and field are registered with the parent dialog again on every update.
            DialogUtils.registerComponent(model.getParentDialog(), overrideButton);
        }

        DialogUtils.registerComponent(model.getParentDialog(), this);
        DialogUtils.updateBorder(this, param, m_originalBorder);
    }

    private boolean canOverrideByBDOrXgui() {
        return m_param.canOverrideByBDOrXgui();
    }

    @Override
    public void layoutWidget(LayoutBuilder layout, boolean growX, boolean useSpan, boolean highlight, String rowStyle, String textStyle, String rowFill)
    {
        if (overrideButton != null) {
            if (getLabel() != null) {
                // Cells go in order: button panel or label first, then the field, then the range
                // label. The range label is placed only when the name label is displayed, and the
                // last cell in each branch is the one given growX or span.
                layout.add(new LayoutCell(buttonPanel, false, false, 0, 0));
                if (getRangeLabel() != null && m_param.isLabelDisplayed()) {
                    layout.add(new LayoutCell(this, false, false, highlight ? 1 : 0, 1));
                    layout.add(new LayoutCell(getRangeLabel(), growX || useSpan, false, 0, 0));
                } else {
                    layout.add(new LayoutCell(this, growX || useSpan, false, highlight ? 1 : 0, 0));
                }
            } else {
                if (getRangeLabel() != null && m_param.isLabelDisplayed()) {
                    layout.add(new LayoutCell(buttonPanel, false, false, 0, 0));
                    layout.add(new LayoutCell(getRangeLabel(), growX || useSpan, false, 0, 0));
                } else {
                    layout.add(new LayoutCell(buttonPanel, growX || useSpan, false, 0, 0));
                }
            }
        } else if (getLabel() != null) {
            layout.add(new LayoutCell(getLabel(), false, false, highlight ? 1 : 0, 0));
            if (getRangeLabel() != null && m_param.isLabelDisplayed()) {
                layout.add(new LayoutCell(this, false, false, highlight ? 1 : 0, 1));
                layout.add(new LayoutCell(getRangeLabel(), growX || useSpan, false, 0, 0));
            } else {
                layout.add(new LayoutCell(this, growX || useSpan, false, 0, 1));
            }

        } else if (getRangeLabel() != null && m_param.isLabelDisplayed()) {
            layout.add(new LayoutCell(this, false, false, highlight ? 1 : 0, 1));
            layout.add(new LayoutCell(getRangeLabel(), growX || useSpan, false, 0, 0));
        } else {
            layout.add(new LayoutCell(this, growX || useSpan, false, 0, 1));
        }
    }

    @Override
    public void focusGained(FocusEvent e) {
    }

    @Override
    public void focusLost(FocusEvent e) {

        // Focus loss commits only when the model handles focus-out events.
        if (m_model.handleFocusOutEvents()) {
            commitText();
        }
    }

    public void commitText() {
        XpgParameterValue param = getParam().findValue(getParam().getName());
        if (param != null) {
            // The model is written only when the text differs from the current value, so unchanged
            // text sends no setValue.
            if (getText().compareTo(param.getCurrentValue()) != 0) {
                m_model.getData().setValue(getParam().getName(), this.getText());
            }
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The toggle acts only for auto_manual propagated values that can be overridden; any other
        // source or case is ignored.
        if (e.getSource() instanceof ResourceToggleButton && m_param.getValue().isPropagated() && m_param.getValue().canOverride() &&
                m_param.getBDPropagate().equalsIgnoreCase("auto_manual")) {
            m_param.getValue().setOverriddenByUser(overrideButton.isSelected());
            m_model.getData().applyOverride(m_param.getValue());
            if (m_param.getValue().isOverridden()) {
                overrideButton.setIcon(manualIcon);
            } else {
                // Going back to auto resets the text to the default value and commits it, which
                // writes to the model only if it differs.
                overrideButton.setIcon(autoIcon);
                setText(getParam().findValue(getParam().getName()).getDefaultValue());
                commitText();
            }
            // Same editability rule as the auto_manual case in onPreUpdate.
            setEditable(getParam().getEnabled() && !getParam().getLocked() && canOverrideByBDOrXgui() && m_param.getValue().isOverridden());
            updateOverrideResource();
        }
    }

    public void updateOverrideResource() {
        if (overrideButton != null) {
            // The button resource follows the selection: unselected uses the auto text key,
            // selected uses the manual one.
            if (!overrideButton.isSelected()) {
                String tooltip = "The value of specified parameter is controlled by system. To provide a new value, press this button.";
                overrideButton.setResource(PaResourceKey.XPG_TextField_VALUE_OF_SPECIFIED_PARAMETER);
            } else {
                String tooltip = "The value of specified parameter is a manual entry. To have auto-generated value, press this button.";
                overrideButton.setResource(PaResourceKey.XPG_TextField_VALUE_OF_SPECIFIED_PARAMETER_MANUAL);
            }
        }
    }

    @Override
    public String getValueText() {
        // The parameter name, which initLabel and the constructor append to component names.
        return m_param != null ? m_param.getName() : null;
    }

}
