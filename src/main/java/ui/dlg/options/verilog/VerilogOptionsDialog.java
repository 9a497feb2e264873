/*
 * Shows the Verilog compile options of an OptionSet as a text field whose browse button opens
 * VerilogOptionsPanel. The field edits a copy that the constructor makes, unless setOptions hands
 * it an object to hold directly. Accepting the panel copies its result back through copyFrom with
 * the versionAware flag, and then the optional apply listener runs. getObjectName turns defines,
 * include dirs, a non-default uppercase flag and, without versionAware, the version into one text
 * line.
 */
package ui.dlg.options.verilog;

import java.awt.Dialog;

import ui.data.common.filter.NameIterator;
import ui.data.rtl.NameValueIterator;
import ui.data.rtl.NameValuePair;
import ui.data.rtl.OptionSet;
import ui.dlg.base.BrowsableTextField;
import ui.resources.PaResourceKey;
import ui.bdcmd.DesignActions;

/**
 * Verilog compilation options as a browsable text field
 *
 */
public class VerilogOptionsDialog extends BrowsableTextField
{
    private OptionSet options;
    private Runnable applyListener;
    private boolean versionAware;
    private VerilogOptionsPanel panel;

    public VerilogOptionsDialog(Dialog owner, OptionSet options, boolean versionAware) {
        super(owner, PaResourceKey.VerilogOptionsChooserPanel_SPECIFY_COMPILATION_OPTIONS_FOR_VERILOG, false);
        String label = "Specify compilation options for Verilog files";

        this.options = new OptionSet();
        // the field is not yet assigned here, so this copies with the parameter
        this.options.copyFrom(options, versionAware);

        // The same flag is passed to every panel and every copyFrom, and it gates the version
        // entry in getObjectName.
        this.versionAware = versionAware;

        resetText();

        getBrowseButton().setMnemonic('V');
    }

    public void setOptions(OptionSet options)
    {
        this.options = options;
        resetText();
    }

    public void setApplyListener(Runnable applyListener)
    {
        this.applyListener = applyListener;
    }

    @Override
    protected boolean isBrowseAccepted()
    {
        // The panel is handed the live set. Its submit swaps in a new set, so options is altered
        // only by the copyFrom below. getPanel returns this last panel, or null if the field was
        // never browsed.
        panel = new VerilogOptionsPanel(ownerDialog, this.options, versionAware);

        panel.showCentered();

        if (panel.isFinished())
        {
            // Runs only for an accepted panel, and the listener is notified after the copy so it
            // sees the new values.
            options.copyFrom(panel.getOptions(), versionAware);

            if (applyListener != null)
                applyListener.run();
        }

        return panel.isFinished();
    }

    public VerilogOptionsPanel getPanel()
    {
        return panel;
    }

    @Override
    public String getObjectName()
    {
        if (options == null)
            return null;

        StringBuilder sb = new StringBuilder();

        // Every define becomes "<define key>={NAME VALUE} ", so WIDTH with value 16 gives
        // "...={WIDTH 16} ", and a define without a value omits the value part.
        NameValueIterator it = options.getDefines();
        while (it.hasNext())
        {
            NameValuePair nv = it.nextPair();
            sb.append(DesignActions.verilogDefineKey).append("=");
            sb.append("{");
            sb.append(nv.getName());
            if (nv.hasValue())
                sb.append(" ").append(nv.getValue());
            sb.append("} ");
        }

        // Include dirs form a single braced group with a space after each entry, for example
        // "...={rtl } " for one dir.
        if (options.hasIncludeDirs())
        {
            sb.append(DesignActions.verilogDirKey).append("=");
            sb.append("{");
            NameIterator ni = options.getIncludeDirs();
            while (ni.hasNext())
                sb.append(ni.nextName()).append(" ");
            sb.append("} ");
        }

        // save only value different from default
        OptionSet defaults = new OptionSet();
        // The default is taken from a new OptionSet, so the uppercase entry is written only when
        // it differs from that.
        if (options.isUppercase() != defaults.isUppercase())
            sb.append(DesignActions.verilogUppercaseKey).append("=").append(options.isUppercase() ? "true " : "false ");

        // Only without versionAware, placed last and without a trailing space.
        if (!versionAware)
            sb.append("verilog_version=").append(options.getVerilogVersion().getName());

        return sb.toString();
    }

    public OptionSet getOptions()
    {
        return options;
    }
}
