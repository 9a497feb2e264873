/*
 * A dialog that edits Verilog include search paths, defines and the uppercase flag in three form
 * rows. Initial values come from the OptionSet passed in, which is read but never modified. submit
 * replaces the options field with a new set built only from the widgets. getOptions therefore
 * yields the caller's set until submit and the freshly built set afterwards.
 */
package ui.dlg.options.verilog;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;

import javax.swing.JPanel;

import ui.data.rtl.NameValuePair;
import ui.data.rtl.OptionSet;
import ui.dlg.base.FileListDialog;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StandardDialog2;
import ui.dlg.design.NameValueListDialog;
import ui.resources.PaResourceKey;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.combo.ResourceComboBox;
import ui.resources.help.Descriptions;

/**
 * Options editor panel for Verilog files.
 */
public class VerilogOptionsPanel extends StandardDialog2
{
    private static final String TITLE = "Verilog Options";

    private OptionSet options;
    private CheckBox uppercaseCheckBox;
    private ResourceComboBox searchPathsWidget;
    private FileListDialog includePaths;
    private NameValueListDialog defines;

    private boolean versionAware;

    public VerilogOptionsPanel(Dialog owner, OptionSet options, boolean versionAware)
    {
        super(owner, TITLE);
        // Held by reference for reading initial values, and replaced outright by submit.
        this.options = options;
        this.versionAware = versionAware;

        init();
    }

    @Override
    protected String getTitleText()
    {
        return "Specify compilation options for Verilog files.";
    }

    @Override
    protected Component createBodyComponent()
    {
        FormPanel panel = createFormPanel();

        int y = 0;

        // This static field is shared by every instance, so the panel built last decides its
        // value.
        Descriptions.addButtonDescription = "Add directories to specify verilog include files search paths";
        includePaths = new FileListDialog(this, "Verilog Include Files Search Paths",
                PaResourceKey.VerilogOptionsDialog_VERILOG_INCLUDE_FILES_SEARCH_PATHS, null, true);
        // This runs before any submit, so getOptions is still the caller's set here.
        includePaths.setEntries(getOptions().getVerilogIncludePaths());

        // Rows are placed at y = 0, 1 and 2, in the order they are built.
        panel.addComponentRow(0, y++, includePaths, true);

        defines = new NameValueListDialog(this, "Defines", this.options.getDefines(), PaResourceKey.VerilogOptionsDialog_DEFINES);
        // The list starts with the given set's current defines.
        defines.loadItems(this.options.getDefines());

        panel.addComponentRow(0, y++, defines, true);

        // make uppercase checkbox
        JPanel flowPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));

        uppercaseCheckBox = new CheckBox("Uppercase all identifiers",
                                        options.isUppercase(),
                                        PaResourceKey.VerilogOptionsDialog_UPPERCASE_ALL_IDENTIFIERS);
        // The wrapping panel's left-aligned FlowLayout with no gaps keeps the checkbox at its
        // preferred size on the left.
        flowPanel.add(uppercaseCheckBox);

        panel.addComponentRow(0, y++, flowPanel, true);

        return panel;
    }

    @Override
    public void submit()
    {
        // With a new set, any option not gathered below ends up at its OptionSet default.
        options = new OptionSet();

        for (String path : includePaths.getEntries())
            options.addVerilogIncludePath(path);

        for (NameValuePair pair : defines.getItems())
            options.addVerilogDefine(pair);

        // Taken from the checkbox at submit, so a cancelled panel leaves the flag as it was.
        options.setUppercase(uppercaseCheckBox.isSelected());

        super.submit();
    }

    public OptionSet getOptions()
    {
        return options;
    }
}
