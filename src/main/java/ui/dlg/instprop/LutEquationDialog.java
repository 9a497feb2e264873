/*
 * Lets the user type a LUT equation for a cell instance, converts it to an INIT string with
 * PlaceApi.computeInitString, and writes that string to the instance's INIT attribute. OK and
 * Apply both go through applyEquation. applyEquation does nothing when the text still equals the
 * last applied equation or when no instance was given. After a successful write, the stored
 * equation becomes the current text, and the optional InstancePropPanel is told to refresh its LUT
 * table. The static setInitEquation does the same conversion and write for callers that hold a
 * Design and a window but no dialog.
 */
package ui.dlg.instprop;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import ui.bdcmd.ProjectAttrCommands;
import ui.data.CellInstance;
import ui.data.common.AttrMap;
import ui.data.common.DataValue;
import ui.data.place.PlaceApi;
import ui.dlg.base.BaseDialog;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StandardDialog2;
import ui.project.Design;
import ui.resources.PAResource;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.ProjectDesignWindow;

public class LutEquationDialog extends StandardDialog2
{
    private static final String title = "Specify LUT Equation";

    private ResourceTextField textField;
    private ProjectDesignWindow designView;
    private String initialEquation;
    private CellInstance net;
    private InstancePropPanel listener;

    /**
     * With no instance there is nothing to write to, so only OK and Cancel are offered; the caller
     * reads the text back through getEquation.
     */
    public LutEquationDialog(ProjectDesignWindow designView, CellInstance net, String equationStr)
    {
        super(designView.getFrame(), title,
              net != null ? BaseDialog.OptionType.APPLY_OK_CANCEL_OPTION : BaseDialog.OptionType.OK_CANCEL_OPTION);
        this.designView = designView;
        this.net = net;
        initialEquation = equationStr;
        init();
    }

    /**
     * This form always offers Apply, and the given listener has its LUT table refreshed after each
     * successful write.
     */
    public LutEquationDialog(ProjectDesignWindow designView, CellInstance net,
                             String equationStr, InstancePropPanel listener)
    {
        super(designView.getFrame(), title, BaseDialog.OptionType.APPLY_OK_CANCEL_OPTION);
        this.designView = designView;
        this.net = net;
        initialEquation = equationStr;
        this.listener = listener;
        init();
    }

    @Override
    protected void init()
    {
        super.init();
        Container container = getContentPane();
        Dimension d = container.getPreferredSize();
        // Keeps the preferred height computed by the base class and fixes only the width, scaled
        // from 500.
        d.width = ComponentUtils.scaleFloat(500.0f);
        container.setPreferredSize(d);
    }

    @Override
    protected String getTitleText()
    {
        // The header names the instance when there is one, then lists the operator spellings and
        // sample equations the user may type.
        String resultStr = "<html>";
        resultStr += (net != null) ? "Specify LUT Equation for '" + net.getName() + "'" :
            "Specify LUT Equation";

        resultStr += "<br><br>";
        resultStr += "Legal Operator Set:<ul>";
        resultStr += "<li>XOR: '@' or '^'";
        resultStr += "<li>AND: '*' or '&' or '.'";
        resultStr += "<li>OR: '+' or '|'";
        resultStr += "<li>NOT: '~' or '!'</ul>";
        resultStr += "Examples:<ul>";
        resultStr += "<li>O = (I0 & !I1) + (I1 ^ I2)";
        resultStr += "<li>O = I0 * ~I1 | I1 * I2";
        resultStr += "<li>O = 0";
        resultStr += "<li>O = 1";
        return resultStr;
    }

    @Override
    protected Component createBodyComponent()
    {
        FormPanel formPanel = new FormPanel();
        textField = formPanel.addTextFieldWithLabel(
                0, 0, "LUT equation:", initialEquation,
                        PAResource.EditLUTEquationDialog_LUT_EQUATION, true, true);

        // getApplyButton is null for the OK_CANCEL option type, so the key listener is only
        // installed when Apply exists.
        if (getApplyButton() != null) {
            textField.addKeyListener(new KeyAdapter() {
                @Override
                public void keyReleased(KeyEvent e)
                {
                    // Apply is enabled only for non-empty text that differs from the last applied
                    // equation; with a null initial equation, any non-empty text enables it.
                    if (!textField.isEmpty() && !(initialEquation != null && textField.getText().equals(initialEquation))) {
                        getApplyButton().setEnabled(true);
                    }
                    else {
                        getApplyButton().setEnabled(false);
                    }

                }
            });
            // Disabled on a later event-queue pass so the dialog opens with nothing to apply until
            // the user edits the field.
            SwingUtilities.invokeLater(() -> getApplyButton().setEnabled(false));
        }

        return formPanel;
    }

    @Override
    public void submit()
    {
        // The dialog closes only if the equation was applied or needed no applying; on a
        // conversion or write error it stays open for correction.
        if (applyEquation()) {
            super.submit();
        }
    }
    @Override
    protected void onApply()
    {
        applyEquation();
        super.onApply();
    }

    public String getEquation()
    {
        return textField.getText();
    }

    private boolean applyEquation()
    {
        // Unchanged text counts as success, so pressing OK right after Apply does not write INIT a
        // second time.
        if (initialEquation != null && initialEquation.equals(textField.getText())) {
            return true;
        }

        // Without an instance there is no attribute to set; the text is left for the caller.
        if (net == null) {
            return true;
        }

        String resultStr = PlaceApi.computeInitString(textField.getText(), net.getMasterName());
        // computeInitString reports failure as a message beginning with "error" in any letter
        // case; that message is shown as is.
        if (resultStr.toLowerCase().startsWith("error")) {
            HOptionPane.showTranslated(designView.getFrame(), resultStr,
                                       "LUT Equation Error", JOptionPane.ERROR_MESSAGE);
            return false;
        }

        AttrMap attrs =
            ProjectAttrCommands.getAttrs(designView.getProjectBase(), net);
        DataValue dv = attrs.getValue("INIT");
        // When INIT is absent, an empty default-typed value is created first so its source info
        // can be passed to setStrAttr.
        if (dv == null) {
            attrs.putValue("INIT", new DataValue(DataValue.DEFAULT_TYPE));
            dv = attrs.getValue("INIT");
        }

        try {
            ProjectAttrCommands.setStrAttr(designView.getProjectBase(),
                    net, "INIT", resultStr, dv.getSourceInfo());
            // Recording the applied text here is what the key listener and the unchanged-text
            // check compare against.
            initialEquation = textField.getText();
            if (listener != null) {
                listener.refreshLutTable();
            }
            return true;
        }
        catch (Exception e1) {
            // the code below only displays an error
            // message if the change was not successful.
            HOptionPane.showException(designView.getFrame(), e1, "Property \"INIT\"",
                                      JOptionPane.ERROR_MESSAGE);
        }

        return false;
    }

    /**
     * Unlike applyEquation, there is no unchanged-text shortcut, and net must be non-null because
     * its master name is read first.
     */
    public static boolean setInitEquation(Window window, Design design, CellInstance net, String equationStr)
    {
        String resultStr = PlaceApi.computeInitString(equationStr, net.getMasterName());
        if (resultStr.toLowerCase().startsWith("error")) {
            HOptionPane.showTranslated(window, resultStr,
                                       "LUT Equation Error", JOptionPane.ERROR_MESSAGE);
            return false;
        }

        AttrMap attrs = ProjectAttrCommands.getAttrs(design, net);
        DataValue dv = attrs.getValue("INIT");
        if (dv == null) {
            attrs.putValue("INIT", new DataValue(DataValue.DEFAULT_TYPE));
            dv = attrs.getValue("INIT");
        }
        try {
            ProjectAttrCommands.setStrAttr(design, net, "INIT",
                                           resultStr, dv.getSourceInfo());
            return true;
        }
        catch (Exception e1) {
            // the code below only displays an error
            // message if the change was not successful.
            String title = "Error";   //$NON-NLS-1$
            HOptionPane.showException(window, e1, "Property \"INIT\"",
                                      JOptionPane.ERROR_MESSAGE);
        }

        return false;
    }
}
