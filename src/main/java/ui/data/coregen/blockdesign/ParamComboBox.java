/*
 * Binds a drop-down list to one model parameter. At construction it names itself from the
 * parameter's display name or parameter name, optionally creates a caption label, stores its
 * starting border and registers with the model. Each update shows or hides the box, then
 * refreshItems rebuilds or reselects the items from the parameter's choices, the selected item is
 * highlighted when the parameter is invalid, and the enabled state and border are set. A user
 * selection reaches actionPerformed, which writes the selected value to the model only when it
 * differs from the current one. During every rebuild the box's own action listener is detached.
 */
package ui.data.coregen.blockdesign;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.border.Border;

import ui.customizerjni.HACGCGuiParam;
import ui.customizerjni.HACGCJModel;
import ui.customizerjni.HACGCPairStrStr;
import ui.customizerjni.HACGCParameter;
import ui.customizerjni.HACGCVectorPairStrStr;
import ui.customizerjni.HACGCVectorPairStrStrItr;
import ui.customizerjni.HACGPGuiParam;
import ui.utils.StringUtils2;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.label.LabelNameUtil;
import ui.utils.swing.label.RecordableLabel;

public class ParamComboBox extends ResourceComboBox implements ActionListener, HACGCJModel.HACGCJCustomizerListener {

    HACGCJModel model;
    HACGCGuiParam guiParam;
    /**
     * Created only when isLabelDisplayed is true; otherwise it stays null, and getLabel returns
     * null.
     */
    RecordableLabel captionLabel;
    String defaultTooltip;
    /**
     * Captured after naming and passed to applyBorder on each update as the border to return to.
     */
    Border defaultBorder = null;

    /**
     * When the display name is empty, the label falls back to the XML parameter's name, so that
     * parameter must exist.
     */
    public ParamComboBox(HACGCJModel model, HACGCGuiParam param, String defaultTip,
        ui.frmwork.resource.Resource2 resource) {

        super(resource);
        this.model = model;
        this.guiParam = param;
        defaultTooltip = defaultTip;
        HACGCParameter xmlParam = getGuiParam().getXmlData(getGuiParam().getName());
        String label = guiParam.getDisplayName();
        if (label == null || label.length() == 0) {
            label = xmlParam.getName();
        }

        // Naming example: with a shown label, an existing name "Speed" and parameter "P1", the
        // name becomes "Speed (P1)". Without a shown label, the name comes from the label text
        // with the parameter name appended. With neither, the parameter name alone is used.
        if (getGuiParam().isLabelDisplayed()) {
            captionLabel = new RecordableLabel(label);
            captionLabel.setLabelFor(this);
            String name = getName();
            if (StringUtils2.isNotEmpty(name) && StringUtils2.isNotEmpty(getParamName())) {
                setName(name + " (" + getParamName() + ")");
            }
            
        } else if (StringUtils2.isNotEmpty(label)) {
            LabelNameUtil.applyNameFromText(this, label);
            if (StringUtils2.isNotEmpty(getParamName())) {
                setName(getName() + " (" + getParamName() + ")");
            }
        } else if (StringUtils2.isNotEmpty(getParamName())) {
            setName(getParamName());
        }

        defaultBorder = getBorder();
        // Registers before the first update, which then fills the items from the model.
        this.model.addListener(this);
        update(model);

    }

    /**
     * Leaves defaultTooltip null, so in a valid state updateToolTip sets a null tooltip.
     */
    public ParamComboBox(HACGCJModel model, HACGCGuiParam param, ui.frmwork.resource.Resource2 resource) {
        super(resource);
        this.model = model;
        this.guiParam = param;
        HACGCParameter xmlParam = getGuiParam().getXmlData(getGuiParam().getName());
        String label = guiParam.getDisplayName();
        if (label == null || label.length() == 0) {
            label = xmlParam.getName();
        }
        
        if (getGuiParam().isLabelDisplayed()) {
            captionLabel = new RecordableLabel(label);
            captionLabel.setLabelFor(this);
            String name = getName();
            if (StringUtils2.isNotEmpty(name) && StringUtils2.isNotEmpty(getParamName())) {
                setName(name + " (" + getParamName() + ")");
            }
        } else if (StringUtils2.isNotEmpty(label)) {
            LabelNameUtil.applyNameFromText(this, label);
            if (StringUtils2.isNotEmpty(getParamName())) {
                setName(getName() + " (" + getParamName() + ")");
            }
        } else if (StringUtils2.isNotEmpty(getParamName())) {
            setName(getParamName());
        }
        defaultBorder = getBorder();
        this.model.addListener(this);
        update(model);

    }

    protected HACGCGuiParam getGuiParam() {
        return guiParam;
    }

    public String getParamName() {
        // Returns null when there is no guiParam, which the naming checks in the constructors
        // treat as empty.
        return (getGuiParam() != null) ? getGuiParam().getName() : null;
    }

    protected HACGCJModel getParamModel() {
        return model;
    }

    public RecordableLabel getLabel() {
        return captionLabel;
    }

    /**
     * Requires isLabelDisplayed() to have been true at construction. Otherwise captionLabel is null.
     */
    public void hideLabel() {
        captionLabel.setVisible(false);
    }

    protected void detachListener() {
        // Undoes the registration made in the constructor.
        model.removeListener(this);

    }

    protected void refreshItems() {
        // Removing, adding and selecting items can fire action events. Detaching the listener
        // keeps them from reaching actionPerformed and writing to the model.
        this.removeActionListener(this);
        HACGCParameter param = getGuiParam().getXmlData(getGuiParam().getName());
        HACGPGuiParam.HACGCGuiWidgetType widget_type = getGuiParam().getWidget();
        if (widget_type.equals(HACGPGuiParam.HACGCGuiWidgetType.HACGC_GUI_COMBO_BOX)
            || widget_type.equals(HACGPGuiParam.HACGCGuiWidgetType.HACGC_GUI_RADIO_GROUP)) {

            // Items are rebuilt only when the parameter has a range and either the range has
            // changed or the list is empty. Otherwise the current value is reselected from the
            // existing items.
            if (param.getRangeType() != HACGCParameter.HACGCParamRange.NONE
                && (param.isRangeUpdated() || this.getItemCount() == 0)) {
                this.removeAllItems();
                // Only a DISCRETE range adds choices. Any other range leaves the list empty, so
                // the fallback below adds the current value.
                if (param.getRangeType() == HACGCParameter.HACGCParamRange.DISCRETE) {
                    HACGCVectorPairStrStr values = new HACGCVectorPairStrStr();
                    param.getChoicesList(values);
                    HACGCVectorPairStrStrItr itr = values.createIter();
                    while (itr.hasNext()) {
                        HACGCPairStrStr next = itr.next();
                        HACGCPairStrStr pair = new HACGCPairStrStr();
                        pair.setSecond(next.getSecond());
                        pair.setFirst(next.getFirst());
                        PairItem ite2 = new PairItem(pair);
                        this.addItem(ite2);
                        // First holds the value that is compared with the current value and sent
                        // to the model. If several choices share a value, the last one ends up
                        // selected.
                        if (pair.getFirst().equals(param.getCurrentValue())) {
                            this.setSelectedItem(ite2);
                        }
                    }
                }
                // Clearing the flag makes later refreshes reselect rather than rebuild, until the
                // range changes again.
                param.setRangeUpdated(false);

            } else {
                // reselect the item matching the current parameter value
                for (int i = 0; i < this.getItemCount(); i++) {
                    Object item = this.getItemAt(i);
                    // A matching PairItem stops the search at its first match. Plain items keep
                    // looping, so the last one that matches ends up selected. When nothing
                    // matches, the selection stays as it was.
                    if (item instanceof PairItem) {
                        if (((PairItem) item).getPair().getFirst().equals(param.getCurrentValue())) {
                            this.setSelectedItem(item);
                            break;
                        }
                    } else {
                        if (param.getCurrentValue().equals(item)) {
                            this.setSelectedItem(item);
                        }
                    }
                }
            }
            // An empty list gets one item built from the current value, so the box always shows a
            // value; for example, a range of NONE with current value "X" shows "X".
            if (this.getItemCount() < 1) {
                HACGCPairStrStr tempItem = new HACGCPairStrStr();
                tempItem.setSecond(param.getCurrentValue());
                tempItem.setFirst(param.getCurrentValue());
                this.addItem(new PairItem(tempItem));
            }
        } else {

            // A checkbox widget always gets exactly "true" and "false". Only the exact value
            // "true" selects the first, so "1" or "TRUE" select "false". Other widget types leave
            // the items untouched.
            if (widget_type.equals(HACGPGuiParam.HACGCGuiWidgetType.HACGC_GUI_CHECK_BOX)) {
                this.removeAllItems();

                HACGCPairStrStr tempItem1 = new HACGCPairStrStr();
                tempItem1.setSecond("true");
                tempItem1.setFirst("true");
                PairItem item1 = new PairItem(tempItem1);
                this.addItem(item1);

                HACGCPairStrStr tempItem2 = new HACGCPairStrStr();
                tempItem2.setSecond("false");
                tempItem2.setFirst("false");
                PairItem item2 = new PairItem(tempItem2);
                this.addItem(item2);
                if (param.getCurrentValue().equals("true")) {
                    this.setSelectedItem(item1);
                } else {
                    this.setSelectedItem(item2);
                }
            }
        }

        this.addActionListener(this);

    }

    /**
     * Uses the same latch on the tooltip flag as the checkbox. In the valid case the default text
     * is wrapped in html tags but not passed through wrapHtmlText, and the label, when there is
     * one, receives the same text.
     */
    public void updateToolTip(HACGCJModel model) {
        HACGCParameter param = getGuiParam().getXmlData(getGuiParam().getName());
        if (param != null) {
            if (param.isValidState()) {
                if (guiParam.isTooltipUpdated()) {
                    String tip = (defaultTooltip != null) ? "<html> " + defaultTooltip + " </html>" : null;
                    this.setToolTipText(tip);
                    if (getLabel() != null) {
                        this.getLabel().setToolTipText(tip);
                    }
                    guiParam.setTooltipUpdated(false);
                }
            } else {
                String errMsg = param.getComponent().getStringErrorMessage(param);
                if (errMsg != null) {
                    if (errMsg.length() > 0) {
                        this.setToolTipText("<html> " + ParamUiUtils.wrapHtmlText(this, errMsg) + " </html>");
                        if (getLabel() != null) {
                            this.getLabel().setToolTipText("<html> " + ParamUiUtils.wrapHtmlText(this, errMsg) + " </html>");
                        }
                    }
                }
                guiParam.setTooltipUpdated(true);
            }
        }
    }

    public void update(HACGCJModel model) {

        HACGCParameter param = getGuiParam().getXmlData(getGuiParam().getName());

        if (param != null) {
            boolean visible = getGuiParam().getVisible();
            this.setVisible(visible);
            // A hidden box returns early, skipping the refresh, the highlight, the enabled state
            // and the border, so these stay as they were until it is shown again.
            if (!visible)
                return;

            refreshItems();

            // Every highlight is cleared first, then only the selected item is highlighted when
            // the parameter is invalid. Each item is cast to ResourceComboBox.ItemWrapper.
            for (int i = 0; i < getItemsSet().size(); i++) {
                ((ResourceComboBox.ItemWrapper) getItemAt(i)).setHighlighted(false);
            }
            // getSelectedIndex gives -1 when nothing is selected, and getItemAt(-1) returns null,
            // which skips the highlight.
            if (getItemAt(getSelectedIndex()) != null) {
                ((ResourceComboBox.ItemWrapper) getItemAt(getSelectedIndex())).setHighlighted(!param.isValidState());
            }

            // Unlike the checkbox, this takes no account of propagation or overriding, only
            // whether the parameter is enabled and unlocked.
            boolean ret = (getGuiParam().getEnabled() && !getGuiParam().getLocked());
            this.setEnabled(ret);

            // Only an enabled box is set to white; a disabled one keeps its current background.
            if (ret) {
                this.setBackground(Color.WHITE);
            }

            ParamUiUtils.applyBorder(this, guiParam, defaultBorder);
        }
    }

    private boolean canOverrideByBDOrXgui() {
        return guiParam.canOverrideByBDOrXgui();
    }

    @Override
    public void actionPerformed(ActionEvent arg) {
        HACGCParameter param = getGuiParam().getXmlData(getGuiParam().getName());
        String fromCombo = getValue();
        // Writes only on a real change; for example, picking "A" again while the current value is
        // "A" sends nothing. The parameter must exist.
        if (fromCombo.compareTo(param.getCurrentValue()) != 0) {
            model.setParamValue(getGuiParam().getName(), fromCombo);
        }
    }

    /**
     * Get the selected value in the drop down
     */
    public String getValue() {
        // Returns the first string of the selected pair. A combo or radio widget with no
        // selection, or any other widget type, gives "". For a checkbox, a selection that is not a
        // PairItem is cast to String.
        HACGPGuiParam.HACGCGuiWidgetType widget_type = getGuiParam().getWidget();
        if (widget_type.equals(HACGPGuiParam.HACGCGuiWidgetType.HACGC_GUI_COMBO_BOX)
            || widget_type.equals(HACGPGuiParam.HACGCGuiWidgetType.HACGC_GUI_RADIO_GROUP)) {
            PairItem itm = (PairItem) getSelectedItem();
            if (itm != null) {
                return itm.getPair().getFirst();
            }
        } else if (widget_type.equals(HACGPGuiParam.HACGCGuiWidgetType.HACGC_GUI_CHECK_BOX)) {
            if (getSelectedItem() instanceof PairItem) {
                return ((PairItem) getSelectedItem()).getPair().getFirst();
            } else {
                return (String) getSelectedItem();
            }
        }

        return "";
    }

}
