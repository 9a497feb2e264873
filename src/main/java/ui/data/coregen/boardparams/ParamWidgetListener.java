/*
 * Builds and drives the one Swing widget that edits a parameter. The constructor picks the widget
 * from the ParamInfo widget type and registers this object as its listener. Checkbox, combo box,
 * text field and glitch option button events all reach handleEvent. handleEvent turns the widget
 * state into a string and writes it to PsPmcParamModel only when it differs from the ParamInfo
 * value. refresh pushes ParamInfo's cached value, enabled flag and error or tooltip back into the
 * widget.
 */
package ui.data.coregen.boardparams;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.ToolTipManager;

import ui.data.coregen.editors.PairItem;
import ui.data.coregen.boardparams.ParamInfo.WidgetType;
import ui.data.coregen.glitch.GlitchDetectorPanel;
import ui.frmwork.resource.Resource2;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.textfield.ResourceTextField;

public class ParamWidgetListener implements ActionListener, FocusListener, ItemListener, KeyListener{

    private class IoConfigComboBox extends ResourceComboBox {

        private class ErrorHighlightRenderer extends ItemRenderer {

            @Override
            public Component getListCellRendererComponent(JList list, Object value, int index,
                    boolean isSelected, boolean cellHasFocus) {
                Component res = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                if (value == null) {
                    return res;
                }
                // The selected entry turns red when the parameter has an error. Any other entry
                // turns red when the model has a flag set for its text, either directly or for any
                // index of a range such as NAME_0:3.
                if (value.equals(IoConfigComboBox.this.getSelectedText())) {
                    if (ParamWidgetListener.this.paramInfo.hasError()) {
                        setForeground(Color.red);
                    }
                } else {
                    if (ParamWidgetListener.this.model.isParamInRangeSet(value.toString())) {
                        setForeground(Color.red);
                    }
                }
                return res;
            }
        }

        public IoConfigComboBox(String name, Iterator items,
                Resource2 resource) {
            super(name, items, resource);
            setRenderer(new ErrorHighlightRenderer());
        }
    }

    private PsPmcParamModel model;
    private String m_name;
    private ParamInfo paramInfo;
    private JComponent widget;

    public ParamWidgetListener(PsPmcParamModel model, String name, ParamInfo info,
            Resource2 resource) {
        this.model = model;
        m_name = name;
        paramInfo = info;
        buildWidget(resource);
    }

    /**
     * Branches are tried in this order: CHECKBOX; then COMBOBOX, SUBPRESET or a supported
     * IO_CONFIG as combo boxes; then TEXTFIELD; then RADIO_GROUP; last, LABEL or an unsupported
     * IO_CONFIG as a label. Every WidgetType constant reaches one branch, so widget is set before
     * the enabled and style updates below.
     */
    private void buildWidget(Resource2 resource) {
        Object value = getValue();
        List choices = paramInfo.getChoices();

        if (paramInfo.getWidgetType() == WidgetType.CHECKBOX) {
            CheckBox checkBox = new CheckBox("", (Boolean) value, resource);
            checkBox.addActionListener(this);
            widget = checkBox;
        }
        else if (paramInfo.getWidgetType() == WidgetType.COMBOBOX || paramInfo.getWidgetType() == WidgetType.SUBPRESET
                || (model.supportsIoConfig() && paramInfo.getWidgetType() == WidgetType.IO_CONFIG)) {
            ResourceComboBox combo;
            if (paramInfo.getWidgetType()== WidgetType.IO_CONFIG) {
                combo = new IoConfigComboBox(paramInfo.getDisplayName(), choices.iterator(), resource);
            } else {
                combo = new ResourceComboBox(paramInfo.getDisplayName(), choices.iterator(), resource);
            }
            // Choices match on their key, the first element of the pair, ignoring case. The
            // matching item is selected and highlighted when the parameter has an error. The item
            // listener is added only afterwards, so this preselection writes nothing to the model.
            for (Object object: choices) {

                PairItem item = (PairItem) object;
                if (item.getPair().getFirst().equalsIgnoreCase(value.toString())) {
                    combo.setSelectedItem(item);
                    item.setHighlighted(paramInfo.hasError());
                }
            }
            combo.addItemListener(this);
            widget = combo;
        }
        else if (paramInfo.getWidgetType() == WidgetType.TEXTFIELD) {
            ResourceTextField textField = new ResourceTextField(value.toString(),
                    resource);
            // Text is committed both when focus is lost and when Enter is pressed.
            textField.addFocusListener(this);
            textField.addKeyListener(this);
            widget = textField;
        }
        else if (paramInfo.getWidgetType() == WidgetType.RADIO_GROUP) {
            widget = new GlitchDetectorPanel(paramInfo, this);
        }
        else if (paramInfo.getWidgetType() == WidgetType.LABEL || paramInfo.getWidgetType() == WidgetType.IO_CONFIG) {
            widget = new RecordableLabel(value.toString());
        }
        updateWidgetEnabled();
        updateWidgetStyle();
    }

    private Object getValue() {
        return paramInfo.getValue();
    }

    /**
     * Uses only paramInfo's cached data, so model changes appear here only after paramInfo has
     * reread them.
     */
    public void refresh() {
        updateWidgetValue();
        updateWidgetEnabled();
        updateWidgetStyle();
    }

    /**
     * For combo boxes, the item listener is detached while the list is cleared, refilled from
     * paramInfo's current choices and reselected. setSelectedItem fires item events, and without
     * the detach this rebuild would reach handleEvent and write the value back to the model.
     */
    private void updateWidgetValue() {
        Object value = getValue();
        if (widget instanceof CheckBox) {
            ((CheckBox) widget).setSelected((Boolean) value);
        }
        else if (widget instanceof ResourceComboBox) {
            ((ResourceComboBox) widget).removeItemListener(this);
            ((ResourceComboBox) widget).clear();
            for (PairItem item: paramInfo.getChoices()) {
                ((ResourceComboBox) widget).addItem(item);
                if (item.getPair().getFirst().equalsIgnoreCase(value.toString())) {
                    ((ResourceComboBox) widget).setSelectedItem(item);
                    item.setHighlighted(paramInfo.hasError());
                }
            }
            ((ResourceComboBox) widget).addItemListener(this);
        }
        else if (widget instanceof ResourceTextField) {
            ((ResourceTextField) widget).setText(value.toString());
        }
        else if (widget instanceof GlitchDetectorPanel) {
            ((GlitchDetectorPanel) widget).selectCurrentValue();
        }
        else if (widget instanceof RecordableLabel) {
            ((RecordableLabel) widget).setText(value.toString());
        }
    }

    /**
     * Combo items that are ResourceComboBox.ItemState get the same enabled flag as the widget.
     */
    private void updateWidgetEnabled() {
        widget.setEnabled(paramInfo.isEnabled());
        if (widget instanceof ResourceComboBox) {
            for (Object item : ((ResourceComboBox) widget).getItemsSet()) {
                if (item instanceof ResourceComboBox.ItemState) {
                    ((ResourceComboBox.ItemState) item).setEnabled(paramInfo.isEnabled());
                }
            }
        }
    }

    public void updateWidgetStyle() {

        // An error takes priority: the widget turns red and shows the error text. Otherwise it is
        // drawn black. An empty tooltip unregisters the widget from the shared ToolTipManager, so
        // a tip set during an earlier error no longer shows.
        if (paramInfo.hasError()) {
            widget.setForeground(Color.red);
            widget.setToolTipText(paramInfo.getErrorMessage());
        }
        else {
            widget.setForeground(Color.black);
            if (paramInfo.getTooltip().isEmpty()) {
                ToolTipManager.sharedInstance().unregisterComponent(widget);
            }
            else {
                widget.setToolTipText(paramInfo.getTooltip());
            }
        }
    }

    public JComponent getWidget() {
        return widget;
    }

    /** {@inheritDoc}
     */
    @Override
    public void actionPerformed(ActionEvent evt) {
        handleEvent(evt);
    }

    /** {@inheritDoc}
     */
    @Override
    public void itemStateChanged(ItemEvent evt) {
        // A selection change also fires DESELECTED for the old item, so reacting only to SELECTED
        // handles each change once.
        if (evt.getStateChange() == ItemEvent.SELECTED) {
            handleEvent(evt);
        }
    }

    /** {@inheritDoc}
     */
    @Override
    public void focusGained(FocusEvent evt) {
    }

    /** {@inheritDoc}
     */
    @Override
    public void focusLost(FocusEvent evt) {
        handleEvent(evt);
    }


    /** {@inheritDoc}
     */
    @Override
    public void keyPressed(KeyEvent evt) {
        // Only Enter commits; other keys are ignored, so text typed so far is not written to the
        // model.
        if (ComponentUtils.isEnterKeyCode(evt)) {
            handleEvent(evt);
        }
    }

    /** {@inheritDoc}
     */
    @Override
    public void keyTyped(KeyEvent e) {
    }

    /** {@inheritDoc}
     */
    @Override
    public void keyReleased(KeyEvent e) {
    }

    /**
     * paramValue is ParamInfo's cached value: a Boolean for checkboxes and a String otherwise. It
     * therefore matches the type of newVal for each source in the comparisons below.
     */
    private void handleEvent(AWTEvent event) {

        String paramName = paramInfo.getName();
        Object paramValue = getValue();
        Object newVal = null;

        Object source = event.getSource();
        if (source instanceof CheckBox) {
            newVal = ((CheckBox) source).isSelected();
        }
        else if (source instanceof ResourceComboBox) {
            Object selectedItem = ((ResourceComboBox) source).getSelectedItem();
            if (selectedItem instanceof PairItem) {
                // For PairItem selections the key is written to the model, not the shown label.
                newVal = ((PairItem) selectedItem).getPair().getFirst();
            } else {
                newVal = ((ResourceComboBox) source).getSelectedText();
            }
            // A changed sub-preset selection never reaches setParamValue. It is either applied
            // through setSubPreset or the widget is restored; both paths then return.
            if (paramInfo.getWidgetType().equals(WidgetType.SUBPRESET) && newVal != null) {
                if (!paramValue.equals(newVal)) {
                    String description = model.getSubPresetInfo(paramName, newVal.toString());
                    // With no description, result stays 0 (OK_OPTION), so the sub-preset is
                    // applied without asking. Any other answer reverts the widget.
                    int result = 0;
                    if (StringUtils2.isNotEmpty(description))
                    {
                        result = HOptionPane.showMessage(widget, description, newVal.toString(), JOptionPane.YES_NO_OPTION);
                    }
                    if (result == JOptionPane.OK_OPTION) {
                        model.setSubPreset(paramName, newVal.toString());
                    }
                    else {
                        // Reselects the item matching the unchanged paramInfo value; the listener
                        // is detached during this, so the revert writes nothing.
                        updateWidgetValue();
                    }
                    return;
                }
            }
        }
        else if (source instanceof ResourceTextField) {
            newVal = ((ResourceTextField) source).getText();
        }
        else if (source instanceof GlitchDetectorPanel.GlitchOptionButton) {
            newVal = ((GlitchDetectorPanel.GlitchOptionButton) source).getValue();
        }

        // Example: ticking a checkbox whose value is false gives newVal true, which differs, so
        // "1" is written. A text field whose text still equals the raw value writes nothing. A
        // null newVal from any other source also writes nothing.
        if (newVal != null && !paramValue.equals(newVal)) {
            String setValue = newVal.toString();
            if (newVal instanceof Boolean) {
                setValue = ((Boolean) newVal) ? "1" : "0";
            }
            model.setParamValue(paramName, setValue);
        }
    }
}
