/*
 * Binds a checkbox to one model parameter. update reads the parameter's current value, ticks the
 * box for "true" or "1", and sets its colour, enabled state and visibility. A user toggle runs
 * actionPerformed, which can ask for confirmation and then writes "1" or "0" back through the
 * model. The box registers with the model as a listener only after its first sync, and it detaches
 * its own action listener around each programmatic change so that it never writes back a value it
 * has just read.
 */
package ui.data.coregen.blockdesign;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

import ui.customizerjni.HACGCGuiParam;
import ui.customizerjni.HACGCJModel;
import ui.customizerjni.HACGCParameter;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.ToolTipUtils;
import ui.utils.swing.filter.CheckBox;

public class ParamCheckBox extends CheckBox implements ActionListener, HACGCJModel.HACGCJCustomizerListener {

    HACGCJModel model;
    HACGCGuiParam guiParam;
    /**
     * An empty message means no prompt; confirmChange calls isEmpty on both messages, so neither
     * may be null.
     */
    String onSetMessage;
    String onClearMessage;
    /**
     * Set only by the first constructor; setToolTipText falls back to it when it is given null or
     * empty text.
     */
    String defaultTooltip;

    public ParamCheckBox(HACGCJModel model, HACGCGuiParam guiparam, String defaultTip,
        ui.frmwork.resource.Resource2 resource) {
        super(resource);
        this.model = model;
        this.guiParam = guiparam;
        this.addActionListener(this);
        onClearMessage = "";
        onSetMessage = "";
        defaultTooltip = defaultTip;
        // Syncing before addListener shows the model's state from the start.
        syncFromModel();
        this.model.addListener(this);
    }

    /**
     * Leaves defaultTooltip null, so the fallback in setToolTipText has nothing to add.
     */
    public ParamCheckBox(HACGCJModel model, HACGCGuiParam guiparam, ui.frmwork.resource.Resource2 resource) {

        super(resource);
        this.model = model;
        this.guiParam = guiparam;
        this.addActionListener(this);
        onClearMessage = "";
        onSetMessage = "";
        syncFromModel();
        this.model.addListener(this);

    }

    public HACGCGuiParam getGuiParam() {
        return guiParam;
    }

    protected void syncFromModel() {
        update(model);
    }

    /**
     * The guiParam tooltip flag works as a latch: an invalid state shows the error and sets it,
     * and the next valid call restores the default tooltip once and clears it. For example,
     * invalid, then valid, then valid gives the error tip, the default tip, and then no change.
     */
    public void updateToolTip(HACGCJModel model) {
        HACGCParameter param = getGuiParam().getXmlData(getGuiParam().getName());
        if (param != null) {
            if (param.isValidState()) {
                if (guiParam.isTooltipUpdated()) {
                    this.setToolTipText("<html> " + ParamUiUtils.wrapHtmlText(this, defaultTooltip) + " </html>");
                    this.setToolTipText("<html> " + ParamUiUtils.wrapHtmlText(this, defaultTooltip) + " </html>");
                    guiParam.setTooltipUpdated(false);
                }
            } else {
                // A null or empty error message leaves the old tooltip in place, but the flag is
                // still set.
                String errMsg = param.getComponent().getStringErrorMessage(param);
                if (errMsg != null) {
                    if (errMsg.length() > 0) {
                        this.setToolTipText("<html> " + ParamUiUtils.wrapHtmlText(this, errMsg) + " </html>");
                        this.setToolTipText("<html> " + ParamUiUtils.wrapHtmlText(this, errMsg) + " </html>");
                    }
                }
                guiParam.setTooltipUpdated(true);
            }
        }
    }

    public void setConfirmMessages(String msg_set, String msg_clear) {
        onSetMessage = msg_set;
        onClearMessage = msg_clear;
    }

    /**
     * The current value must not be null, because value.equals would throw. A value of "true" in
     * any case, or "1", ticks the box; "0", "false" and "yes" leave it clear.
     */
    public void update(HACGCJModel model) {
        HACGCParameter param = getGuiParam().getXmlData(getGuiParam().getName());
        if (param != null) {
            String value = param.getCurrentValue();
            boolean isChecked = Boolean.parseBoolean(value) || value.equals("1");
            // The listener is detached so that any action event raised by setSelected cannot reach
            // actionPerformed and write the value back.
            this.removeActionListener(this);
            this.setSelected(isChecked);
            this.addActionListener(this);

            if (param.isValidState()) {

                this.setForeground(new Color(0, 0, 0));

            } else {
                this.setForeground(new Color(255, 0, 0));
            }

            // A propagated parameter is editable only when it is enabled, not locked, can be
            // overridden and is overridden. For example, an enabled, unlocked propagated parameter
            // that is not overridden stays disabled.
            boolean enabled = false;
            if (guiParam.getXMLParam().isPropagated()) {
                enabled = (getGuiParam().getEnabled() && !getGuiParam().getLocked()) && guiParam.getXMLParam().canOverride()
                    && guiParam.getXMLParam().isOverridden();
            } else {
                enabled = getGuiParam().getEnabled() && !getGuiParam().getLocked();
            }
            this.setEnabled(enabled);

            // Gray replaces the black or red set above, so a disabled box hides the invalid
            // colour.
            if (!enabled) {
                this.setForeground(Color.GRAY);
            }

            this.setVisible(getGuiParam().getVisible());
        }
    }

    /**
     * The text is formatted together with the box's own label text and its resource before it is
     * stored.
     */
    @Override
    public void setToolTipText(String text) {

        if (text == null || text.isEmpty()) {
            text = defaultTooltip;
        }
        super.setToolTipText(ToolTipUtils.formatLabelTip(text, getText(), getResource()));
    }

    @Override
    public void actionPerformed(ActionEvent arg) {
        // isSelected already holds the new state here, so the value to write is taken after the
        // toggle.
        int value = (isSelected() ? 1 : 0);
        if (!confirmChange()) {
            this.removeActionListener(this);
            // When the change is declined, the toggle is undone with the listener detached, and
            // nothing is written.
            this.setSelected(!isSelected());
            this.addActionListener(this);
            return;
        }
        // The model receives "1" or "0", which update reads back as ticked or clear.
        model.setParamValue(getGuiParam().getName(), Integer.toString(value));
    }

    /**
     * Clearing uses onClearMessage and ticking uses onSetMessage. The two branches are exclusive,
     * because the selection does not change between the tests. JOptionPane OK_OPTION and
     * YES_OPTION are both 0, so a Yes answer accepts the change.
     */
    private boolean confirmChange() {
        boolean action_taken = false;
        if (!this.isSelected()) {
            if (!onClearMessage.isEmpty()) {
                int ret = HOptionPane.showMessage(model.getParentDialog(), onClearMessage, "Select an Option",
                    JOptionPane.YES_NO_OPTION);
                if (ret == JOptionPane.OK_OPTION) {
                    action_taken = true;
                } else {

                    action_taken = false;
                }
            } else {
                action_taken = true;
            }
        }
        if (this.isSelected()) {
            if (!onSetMessage.isEmpty()) {
                int ret = HOptionPane.showMessage(model.getParentDialog(), onSetMessage, "Select an Option",
                    JOptionPane.YES_NO_OPTION);
                if (ret == JOptionPane.OK_OPTION) {
                    action_taken = true;
                } else {
                    action_taken = false;
                }
            } else {
                action_taken = true;
            }
        }
        return action_taken;

    }

    /**
     * Takes no action.
     */
    public void onReady() {

    }

}
