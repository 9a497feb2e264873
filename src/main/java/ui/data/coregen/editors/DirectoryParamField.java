/*
 * Edits a directory-list parameter of a customizer model through a text field, a label and a
 * Browse button. Text reaches the model by three routes: Enter, focus loss when the model handles
 * focus-out events, and folder selection. After a commit, the text may be replaced by a path
 * reported on the Tcl side. Model changes come back through update, which resets visibility, text,
 * color, enablement and border. The label and button are created in initValues and must exist
 * before update runs.
 */
package ui.data.coregen.editors;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;

import ui.customizerjni.HACGCGuiParam;
import ui.customizerjni.HACGCJModel;
import ui.customizerjni.HACGCParameter;
import ui.customizerjni.HACGCUtils;
import ui.dlg.chooser.FileDialogs;
import ui.dlg.compatible.IpCustomizeDialog;
import ui.resources.PAResource;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.label.RecordableLabel;
import ui.e.icon.Icons;

@SuppressWarnings("serial")
public class DirectoryParamField extends JTextField implements java.awt.event.ActionListener, java.awt.event.FocusListener, ParamListener {

    HACGCJModel model;
    HACGCGuiParam param;
    private JLabel label;
    private JButton browseButton;
    /**
     * Captured before the first update so that applyBorder can always restore this original
     * border.
     */
    private Border defaultBorder;

    public DirectoryParamField(HACGCJModel model, HACGCGuiParam param) {
        this.model = model;
        this.param = param;

        // initValues must run first, because update dereferences the label and browseButton that
        // it creates.
        initValues();
        defaultBorder = getBorder();
        update(model);
        // Registers with the model so that later parameter changes reach update and updateToolTip.
        this.model.addListener(this);

        this.addKeyListener(new KeyListener() {

            @Override
            public void keyTyped(java.awt.event.KeyEvent evt) {
            }

            @Override
            public void keyPressed(java.awt.event.KeyEvent evt) {
                int keycode = evt.getKeyCode();
                // Enter commits at once; commitText itself skips the model call when the text
                // equals the current value.
                if (keycode == KeyEvent.VK_ENTER) {
                    commitText();
                }
            }

            @Override
            public void keyReleased(java.awt.event.KeyEvent evt) {
            }
        });
    }

    protected HACGCGuiParam getParam() {
        return param;
    }

    public JLabel getLabel() {
        return label;
    }

    public JButton getBrowseButton() {
        return browseButton;
    }

    protected void initValues() {
        HACGCParameter pd = getParam().getXmlData(getParam().getName());

        String labelText;
        String originalLabelText = pd.getDisplayName();
        if (originalLabelText == null || originalLabelText.length() == 0) {
            originalLabelText = pd.getName();
        }
        labelText = originalLabelText + ":";
        label = new RecordableLabel(labelText);
        label.setLabelFor(this);
        // When the component already has a name and the parameter name is non-empty, the parameter
        // name is appended in parentheses. For example, a component named dirs with parameter
        // C_DIR becomes "dirs (C_DIR)".
        String name = getName();
        if (StringUtils2.hasText(name) && StringUtils2.hasText(getValueText())) {
            setName(name + " (" + getValueText() + ")");
        }
        // An empty current value leaves the field's existing text in place.
        if (pd.getCurrentValue().length() > 0) {
            setText(pd.getCurrentValue());
        }
        browseButton = new ResourceJButton("Browse", PAResource.HACGCCoeDirWidget_BROWSE);
        browseButton.setIcon(Icons.OPEN.getIcon());
        // Capping the maximum size at the preferred size keeps layouts from stretching the button.
        browseButton.setMaximumSize(browseButton.getPreferredSize());
        browseButton.addActionListener(this);
        // Focus loss goes to focusLost, which may commit the text.
        addFocusListener(this);

    }

    @Override
    public void actionPerformed(java.awt.event.ActionEvent evt) {
        if (evt.getSource().equals(this)) {
            commitText();
        } else if (evt.getSource().equals(browseButton)) {
            String filepaths[];
            IpCustomizeDialog parent = null;
            // The folder dialog gets a parent only when the model's dialog is an
            // IpCustomizeDialog; otherwise it gets null.
            if (model.getParentDialog() instanceof IpCustomizeDialog) {
                parent = (IpCustomizeDialog) model.getParentDialog();
            }
            filepaths = FileDialogs.selectFolders((Component) parent, "Choose directories", (String) null, (String[]) null);
            // A null result leaves both the text and the model untouched.
            if (filepaths != null) {

                StringBuilder builder = new StringBuilder();
                // Each chosen path is followed by a comma, and a comma is added after existing
                // text that lacks one. For example, text "a" plus choices b and c gives "a,b,c,".
                for (String path : filepaths) {
                    builder.append(path).append(',');
                }
                String current = getText() != null ? getText() : "";
                if (current.length() > 0 && !current.endsWith(",")) {
                    current += ",";
                }
                setText(current + builder.toString());
                // The browse route commits through commitPath, which converts the text with
                // getOSFilePath, unlike the typed route through commitText.
                commitPath();
                // Recolors the field and resets its tooltip at once from the parameter's new valid
                // state.
                updateColor();

            }

        }

    }

    @Override
    public void updateToolTip(HACGCJModel model) {
        HACGCParameter pd = getParam().getXmlData(getParam().getName());
        if (pd == null) {
            return;
        }
        // The tooltip-updated flag marks that an error tooltip is showing. On return to a valid
        // state, the normal tooltip is restored once and the flag is cleared.
        if (pd.isValidState()) {
            if (param.isTooltipUpdated()) {
                setToolTipText("<html> " + HtmlUtils2.wrapHtml(this, getParam().getTooltip()) + " </html>");
                param.setTooltipUpdated(false);
            }
        } else {
            // A null or empty error message keeps the previous tooltip, but the flag is still set.
            String errorTooltip = pd.getComponent().getStringErrorMessage(pd);
            if (errorTooltip != null && errorTooltip.length() > 0) {
                setToolTipText("<html> " + HtmlUtils2.wrapHtml(this, errorTooltip) + " </html>");
            }
            param.setTooltipUpdated(true);
        }
    }

    /**
     * Uses the same tooltip logic as updateToolTip and adds black or red text. Unlike
     * updateToolTip, it does not null-check pd, so the parameter must exist.
     */
    public void updateColor() {
        HACGCParameter pd = getParam().getXmlData(getParam().getName());
        if (pd.isValidState()) {
            if (param.isTooltipUpdated()) {
                setToolTipText("<html> " + HtmlUtils2.wrapHtml(this, getParam().getTooltip()) + " </html>");
                param.setTooltipUpdated(false);
            }
            setForeground(new java.awt.Color(0, 0, 0));
        } else {
            String errorTooltip = pd.getComponent().getStringErrorMessage(pd);
            if (errorTooltip != null && errorTooltip.length() > 0) {
                setToolTipText("<html> " + HtmlUtils2.wrapHtml(this, errorTooltip) + " </html>");
            }
            param.setTooltipUpdated(true);
            setForeground(new java.awt.Color(255, 0, 0));
        }
    }

    @Override
    public void update(HACGCJModel model) {
        HACGCParameter pd = getParam().getXmlData(getParam().getName());
        if (pd == null) {
            return;
        }
        // The field, button and label share one visibility; a hidden field skips the rest of the
        // refresh.
        boolean visible = getParam().getVisible();
        setVisible(visible);
        browseButton.setVisible(visible);
        label.setVisible(visible);
        if (!visible) {
            return;
        }
        // Only a valid parameter overwrites the text, so an invalid entry stays on screen in red.
        if (pd.isValidState()) {
            setText(pd.getCurrentValue());
            setForeground(new java.awt.Color(0, 0, 0));
        } else {
            String errorTooltip = pd.getComponent().getStringErrorMessage(pd);
            setForeground(new java.awt.Color(255, 0, 0));
        }
        // The field and button are enabled only when the parameter is enabled and not locked.
        setEnabled(getParam().getEnabled() && !getParam().getLocked());
        browseButton.setEnabled(getParam().getEnabled() && !getParam().getLocked());
        // Here the label text comes from the GUI parameter's display name, while initValues read
        // the XML parameter's. Both fall back to the parameter name.
        String labelText = getParam().getDisplayName();
        if (labelText == null || labelText.length() == 0) {
            labelText = pd.getName();
        }
        label.setText(labelText + ":");
        DialogUtils.applyDialogState(model.getParentDialog(), this);
        HtmlUtils2.applyBorder(this, param, defaultBorder);
    }

    @Override
    public void apply(Cell cell, boolean headerVisible, boolean fillX, boolean baseLineOnlyForText, String toolTip1, String toolTip2, String toolTip3) {
        // Adds the label, the field and a panel wrapping the Browse button to the cell, in that
        // order. Only the button panel may fill, and only when fillX or headerVisible is set.
        cell.addComponent(new ComponentConstraint(getLabel(), false, false, baseLineOnlyForText ? 1 : 0, 0));
        cell.addComponent(new ComponentConstraint(this, false, false, 0, 1));
        JPanel panel = new JPanel();
        panel.add(getBrowseButton());
        cell.addComponent(new ComponentConstraint(panel, fillX || headerVisible, false, 0, 0));
    }

    @Override
    public void focusGained(java.awt.event.FocusEvent evt) {
    }

    @Override
    public void focusLost(java.awt.event.FocusEvent evt) {
        // The model decides whether focus-out commits; when it does not, typed text reaches the
        // model only through Enter.
        if (this.model.handleFocusOutEvents()) {
            commitText();
        }
    }

    private void commitText() {
        HACGCParameter pd = param.getXmlData(param.getName());
        // The model is called only when the text differs from the parameter's current value, so a
        // repeated Enter or focus loss does not resend it.
        if (getText().compareTo(pd.getCurrentValue()) != 0) {
            model.setParamValue(param.getName(), getText());
            syncActualPath();
        }
    }

    private void commitPath() {
        // The path is converted with getOSFilePath before it is stored, and the model is called
        // even when the value is unchanged.
        model.setParamValue(param.getName(), HACGCUtils.getOSFilePath(getText()), true);
        syncActualPath();
    }

    // replaces the text with the path reported by the parameter's Tcl procedure, if one exists
    private void syncActualPath() {
        // Runs only in system view mode, and only if a Tcl procedure named get_actualPath_ plus
        // the parameter name exists, such as get_actualPath_C_DIR.
        if (AppEnvironment.isSystemViewMode()) {
            String actualPathProc = "get_actualPath_" + param.getName();
            if (model.getCustomizer().getController().procExists(actualPathProc)) {
                String actualPath = model.getCustomizer().evaluateTclProcedure(actualPathProc);
                // Only the displayed text changes here; the model value is left as committed.
                if (!getText().equals(actualPath)) {
                    setText(actualPath);
                }
            }
        }
    }

    @Override
    public String getValueText() {
        // The parameter name, which initValues uses to tag the component name; null when no
        // parameter is set.
        return getParam() != null ? getParam().getName() : null;
    }
}
