/*
 * A dialog that edits SystemC include search paths, defines and the uppercase flag, laid out as
 * three form rows. Initial values are read from the OptionSet it is given. submit discards that
 * reference and builds a new OptionSet that holds only the widgets' values. Before submit,
 * getOptions returns the caller's object; after it, getOptions returns the new set, which callers
 * copy back themselves.
 */
package ui.dlg.options.systemc;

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
import ui.resources.Strings2;
import ui.utils.swing.filter.CheckBox;
import ui.resources.help.Descriptions;

/**
 * Options editor panel for SystemC files.
 */
public class SystemCOptionsPanel extends StandardDialog2
{
    private static final String TITLE = "SystemC Options";

    private OptionSet options;
    private CheckBox uppercaseCheckBox;
    private FileListDialog includePaths;
    private NameValueListDialog defines;

    private boolean versionAware;

    public SystemCOptionsPanel(Dialog owner, OptionSet options, boolean versionAware)
    {
        super(owner, TITLE);
        // Stored as given, not copied. The widgets only read it and submit replaces the field, so
        // nothing here writes into this object.
        this.options = options;
        this.versionAware = versionAware;

        init();
    }

    @Override
    protected String getTitleText()
    {
        return "Specify compilation options for SystemC files.";
    }

    @Override
    protected Component createBodyComponent()
    {
        FormPanel panel = createFormPanel();

        int y = 0;

        // This is a static field, so each panel built overwrites the one value that all panels
        // share.
        Descriptions.addButtonDescription = "Add directories to specify SystemC include files search paths";
        includePaths = new FileListDialog(this, "SystemC Include Files Search Paths",
                Strings2.SystemCOptionsDialog_SYSTEMC_INCLUDE_FILES_SEARCH_PATHS, null, true);
        // getOptions still returns the caller's set here, because submit has not yet replaced it.
        includePaths.setEntries(getOptions().getSystemCIncludePaths());

        // y numbers the rows: 0 for paths, 1 for defines and 2 for the checkbox.
        panel.addComponentRow(0, y++, includePaths, true);

        defines = new NameValueListDialog(this, "Defines", this.options.getDefines(), Strings2.SystemCOptionsDialog_DEFINES);
        defines.setItems(this.options.getSystemCDefines());

        panel.addComponentRow(0, y++, defines, true);

        // make uppercase checkbox
        JPanel flowPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));

        uppercaseCheckBox = new CheckBox("Uppercase all identifiers",
                                        options.isUppercase(),
                                        Strings2.SystemCOptionsDialog_UPPERCASE_ALL_IDENTIFIERS);
        // The left-aligned FlowLayout with zero gaps keeps the checkbox at its own size at the
        // row's left edge.
        flowPanel.add(uppercaseCheckBox);

        panel.addComponentRow(0, y++, flowPanel, true);

        return panel;
    }

    @Override
    public void submit()
    {
        // Because the set is fresh, every setting other than these three keeps OptionSet's
        // defaults in the result.
        options = new OptionSet();

        for (String path : includePaths.getEntries())
            options.addSystemCIncludePath(path);

        for (NameValuePair pair : defines.getItems())
            options.addSystemCDefine(pair);

        // The flag is read from the checkbox at submit time, so a toggle followed by a cancel is
        // never stored.
        options.setUppercase(uppercaseCheckBox.isSelected());

        super.submit();
    }

    public OptionSet getOptions()
    {
        return options;
    }
}
