/*
 * Represents one platform interface of a block design as a table row, mapping each column's
 * InterfaceParam to a value read from or written into the interface's option set. getRawValue
 * feeds display, while isCellEditable and getEditorContextAt decide whether and how a cell is
 * edited. setValueAt writes an edit into the options and then pushes the touched interfaces back
 * through BlockDesignCommands inside a Tcl sourcing block. Enable changes go through
 * setInterfaceEnabled, which for range interfaces also switches other members of the same range.
 * Every column lookup casts the inherited model to PlatformInterfacesModel, so rows must be built
 * with such a model.
 */
package ui.views.systembuilder.platform;

import com.jidesoft.grid.BooleanCheckBoxCellEditor;
import com.jidesoft.grid.EditorContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JOptionPane;

import ui.TclCommandManager;
import ui.bdcmd.BlockDesignCommands;
import ui.data.ObjectMarkHandler;
import ui.data.SelectableObject;
import ui.data.common.CommonOption;
import ui.data.common.CommonOptionSet;
import ui.data.addr.BlockDesign;
import ui.data.addr.Interface;
import ui.data.addr.InterfaceType;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.cmd.CommandFailedException;
import ui.project.ProjectManager;
import ui.utils.AppEnvironment;
import ui.utils.GuiActions;
import ui.utils.swing.HOptionPane;
import ui.utils.table.ExpandableTableModel;
import ui.views.messages.MessageDialogBase;

public class PlatformInterfaceRow extends AbstractPlatformSetupView
{
    /**
     * The name is captured once at construction, so the row label does not follow later renames of
     * the interface.
     */
    private final String m_name;
    private Interface iface;
    private ProjectManager projectManager;
    private BlockDesign blockDesign;
    private final ObjectMarkHandler markHandler;

    public PlatformInterfaceRow(ProjectManager projectManager, BlockDesign blockDesign, ExpandableTableModel<?> model, Interface iface, ObjectMarkHandler markHandler)
    {
        this.projectManager = projectManager;
        this.blockDesign = blockDesign;

        this.model = model;
        this.iface = iface;
        this.markHandler = markHandler;
        m_name = iface.getName();
    }

    @Override
    public String getLabel(boolean collapsed)
    {
        return m_name;
    }

    @Override
    public boolean isCellEditable(int column)
    {
        // getParamAt yields null for a column identifier with no matching parameter.
        InterfaceParam param = ((PlatformInterfacesModel) this.model).getParamAt(column);
        if (param==null || param.isRequired())
        {
            return false; // blank cells and fixed columns are never editable
        }
        // ENABLED is editable on every row; any other column also needs the interface enabled and
        // the column's port type equal to the interface type, so a disabled interface offers only
        // its enable cell, and a column with no port type matches no interface that has a type.
        switch (param)
        {
            case ENABLED:
                // can always edit this cell.
                return true;
            default:
                //can only edit other cells when the interface is enabled.
                return iface.isEnabled() && iface.getInterfaceType()==param.getPortType();
        }
    }

    @Override
    public EditorContext getEditorContextAt(int column)
    {
        InterfaceParam param = ((PlatformInterfacesModel) this.model).getParamAt(column);
        // Plain boolean columns and the default-clock column both get the checkbox editor context;
        // the table's createColumnEditor picks the concrete editor for each.
        if (param.isPlainBoolean() || param.isDefaultClock())
        {
            return BooleanCheckBoxCellEditor.CONTEXT;
        }
        else
        {
            return super.getEditorContextAt(column);
        }
    }

    /**
     * Returns a new list on each call: fixed choices for CLK_STATUS and the two SPTAG columns,
     * then the enum labels of the interface's option for special types; a null or ordinary param
     * gives an empty list.
     */
    public List<?> optionsFor(InterfaceParam param)
    {
        List<String> ret = new ArrayList<String>();

        if (param == InterfaceParam.CLK_STATUS)
        {
            ret.add("fixed");
            ret.add("scalable");
        }

        if (param == InterfaceParam.AXI_STR_SPTAG || param == InterfaceParam.AXI_MM_SPTAG)
        {
            // The empty first entry lets a user pick no tag.
            ret.add("");
            ret.add("DDR");
            ret.add("LPDDR");
            ret.add("HBM");
            ret.add("PLRAM");
        }

        if (param!=null && param.isSpecialType())
        {
            CommonOptionSet options = iface.getOptions();
            // With no option set, or no option for this key, only the fixed choices remain.
            CommonOption details = options == null ? null : options.findOption(param.getOption());
            if (details != null)
            {
                details.getEnumValues().forEachRemaining(o -> ret.add(o.getLabel()));
            }
        }
        return ret;
    }

    @Override
    public void setValueAt(Object value, int column)
    {
        InterfaceParam param = ((PlatformInterfacesModel) this.model).getParamAt(column);
        if (param==null)
        {
            return;
        }

        CommonOptionSet options = iface.getOptions();
        // Only one branch runs and each needs value's runtime type to match, so ENABLED is tested
        // before the general boolean branch and edits of any other type are dropped.
        if (param==InterfaceParam.ENABLED && value instanceof Boolean)
        {
            boolean enabled = (Boolean) value;
            // No command is issued when the requested state equals the current one.
            if (enabled != iface.isEnabled())
            {
                setInterfaceEnabled(iface, enabled);
            }
        }
        else if (param.isIntType() && value instanceof Integer)
        {
            setIntValue(options, param.getOption(), (Integer) value);
            applyToSelf();// just set it on the affected interface
        }
        else if (param.isBooleanType() && value instanceof Boolean)
        {
            // For the default-clock column the matches are this interface plus every enabled
            // interface of its type whose option is already true; every match but this one is set
            // false, so the column acts as a single choice. E.g. if B is true and A is checked, A
            // becomes true, B false, and both are pushed. Other boolean columns match only this
            // interface.
            List<Interface> matches = this.matchingInterfaces(this.iface.getInterfaceType(), param);
            matches.forEach(u-> {
                boolean enabled = (u == iface) && (Boolean) value;
                setBoolValue(u.getOptions(), param.getOption(), enabled);
            });
            applyToInterfaces(matches); // an edit to one of the boolean cells affects all of the cells in that column
        }
        else if (param.isPlainString() && value instanceof String)
        {
            // Plain-string columns write through setText, while special types below use setString.
            setTextValue(options, param.getOption(), (String) value);
            applyToSelf();
        }
        else if (param.isSpecialType() && value instanceof String)
        {
            setStringValue(options, param.getOption(), (String) value);
            applyToSelf();
        }
    }

    private void setInterfaceEnabled(Interface iface, boolean enabled)
    {
        // Range interfaces are switched together with other members of their range; any other
        // interface is sent alone in the else branch.
        if (this.isRangeInterface(iface))
        {
            // The pattern removes every digit run, so "M00_AXI" and "M01_AXI" both reduce to
            // "M_AXI" and count as one range.
            String name = iface.getName().replaceAll("([^0-9]*)([0-9]+)([^0-9]*)", "$1$3");
            List<Interface> ifaces = new ArrayList<Interface>();
            boolean foundExact = false;
            for (Interface pfm : this.blockDesign.getInterfaces())
            {
                // A range member must also share the anchor and the interface type, not only the
                // reduced name.
                if (pfm.getName().replaceAll("([^0-9]*)([0-9]+)([^0-9]*)", "$1$3").equals(name) && pfm.getAnchor() == iface.getAnchor() && pfm.getInterfaceType() == iface.getInterfaceType())
                {
                    if (pfm == iface)
                    {
                        // exact interface to change, don't skip it.
                        foundExact = true;
                        ifaces.add(pfm);
                    }
                    // Before the exact interface, select the ones that should be enabled.
                    // After the exact interface, select the ones that should be disabled.
                    else if ((foundExact && !enabled) || (!foundExact && enabled))
                    {
                        // Not interested in the ones that are already in the requested state
                        if (pfm.isEnabled() != enabled)
                        {
                            ifaces.add(pfm);
                        }
                    }
                }
            }
            // The command runs between startSourcing and finishSourcing. Any Throwable is turned
            // into a dialog, and finishSourcing still runs after it.
            TclCommandManager.getInstance().startSourcing();
            try
            {
                BlockDesignCommands.setPfmInterfaces(projectManager, this.blockDesign, ifaces, enabled);
            }
            catch (Throwable e)
            {
                HOptionPane.showDialog("There was an error " + (enabled ? "enabling" : "disabling") + " interface " + iface.getName() + ". See the Tcl Console for details.", "Platform Setup", JOptionPane.ERROR_MESSAGE);
            }
            TclCommandManager.getInstance().finishSourcing();
        }
        else
        {
            List<Interface> ifaces = new ArrayList<Interface>();
            ifaces.add(iface);
            TclCommandManager.getInstance().startSourcing();
            try
            {
                BlockDesignCommands.setPfmInterfaces(projectManager, this.blockDesign, ifaces, enabled);
            }
            catch (Throwable e)
            {
                HOptionPane.showDialog("There was an error " + (enabled ? "enabling" : "disabling") + " interface " + iface.getName() + ". See the Tcl Console for details.", "Platform Setup", JOptionPane.ERROR_MESSAGE);
            }
            TclCommandManager.getInstance().finishSourcing();
        }
    }

    /**
     * False when the interface has no option set or no is_range option.
     */
    private boolean isRangeInterface(Interface iface)
    {
        CommonOptionSet options = iface.getOptions();
        if (options != null && options.findOption("is_range") != null)
        {
            return getBoolValue(iface.getOptions(), "is_range");
        }
        return false;
    }

    private void applyToSelf()
    {
        applyToInterfaces(Arrays.asList(this.iface));
    }

    /**
     * An unsaved design is first given a platform name from its own file name before any interface
     * properties are applied.
     */
    public void ensureDesignSaved()
    {
        if (!this.blockDesign.isSaved())
        {
            BlockDesignCommands.setPlatformName(this.projectManager, this.blockDesign, this.blockDesign.getFileName(), true);
        }
    }

    /**
     * ensureDesignSaved runs before sourcing starts; the inner finally ends sourcing even when a
     * command throws, and only CommandFailedException messages reach the user as a dialog.
     */
    private void applyToInterfaces(List<Interface> ifaces)
    {
        try
        {
            ensureDesignSaved();
            TclCommandManager.getInstance().startSourcing();
            try
            {
                ifaces.forEach(u->BlockDesignCommands.setExtPfmInterface(projectManager, this.blockDesign, u));
            }
            finally
            {
                TclCommandManager.getInstance().finishSourcing();
            }
        }
        catch (Exception e)
        {
            if (e instanceof CommandFailedException)
            {
                CommandFailedException cfe = (CommandFailedException) e;
                HOptionPane.showTranslated(GuiActions.getDesignView().getOwnerWindow(), cfe.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    private void openSetPropertiesDialog()
    {
        if (AppEnvironment.warnIfBusy(GuiActions.getCommandContainer().getHolder()))
        {
            return;
        }
        MessageDialogBase panel = new MessageDialogBase(GuiActions.getCommandContainer())
        {
            @Override
            public String getCommandTitle()
            {
                return "Set Properties";
            }

            @Override
            public String getProgressText()
            {
                return "Setting Properties";
            }

            @Override
            public void runCommand()
            {
                super.runCommand();
                BlockDesignCommands.setExtPfmInterface(projectManager, blockDesign, iface);
            }

            @Override
            public void onFinished(int status)
            {
                super.onFinished(status);
            }

        };
        ProgressDialog dialog = new ProgressDialog(GuiActions.getCommandContainer().getHolder(), panel);
        dialog.start();
    }

    @Override
    public Object getRawValue(int column)
    {
        // A null param means the column has no parameter, so the cell stays blank.
        InterfaceParam param = ((PlatformInterfacesModel) this.model).getParamAt(column);
        if (param==null)
        {
            return null;
        }

        CommonOptionSet options = iface.getOptions();
        if (param==InterfaceParam.NAME)
        {
            //let my renderer handle this
            return this;
        }
        else if (param==InterfaceParam.ENABLED)
        {
            return iface.isEnabled();
        }
        else if (!iface.isEnabled())
        {
            // Can only display detailed values for enabled interfaces
            return null;
        }
        // the clock frequency is stored in Hz and shown in MHz
        else if (param == InterfaceParam.CLK_FREQ_HZ)
        {
            // The option holds Hz: "250000000" shows as "250 MHz" and "156250000" as "156.25 MHz";
            // a missing option gives formatFrequency null and the cell reads " MHz".
            return this.formatFrequency(getStringValue(options, param.getOption())) + " MHz";
        }
        else if (param.isSpecialType() && String.class == param.getValueType())
        {
            return getOptionLabel(options, param.getOption());
        }
        else if (String.class == param.getValueType())
        {
            return getStringValue(options, param.getOption());
        }
        else if (int.class == param.getValueType() || Integer.class == param.getValueType())
        {
            return getIntValue(options, param.getOption());
        }
        else if (boolean.class == param.getValueType() || Boolean.class == param.getValueType())
        {
            return getBoolValue(options, param.getOption());
        }
        // Otherwise, leave it blank
        return null;
    }


    /**
     * Null or empty input returns "". An unparsable string leaves f at 0.0 and yields "0". A whole
     * MHz value drops its ".0", e.g. 100.0 becomes "100".
     */
    private String formatFrequency(String s)
    {
        String ret = "";
        if (null != s && s.toString().length() > 0)
        {
            Double f = 0.0;
            try
            {
                f = Double.parseDouble(s.toString());
            } catch (NumberFormatException e) {}
            // drop the fraction when the value is whole
            Double divided = f / 1000000.00;
            ret = divided.toString();
            if (divided.longValue() == divided.doubleValue())
            {
                ret = Long.toString(divided.longValue());
            }
        }
        return ret;
    }

    /**
     * This and the accessors below look the key up with findOption first; a null option set or
     * unknown key makes getters return null and setters do nothing.
     */
    private String getOptionLabel(CommonOptionSet options, String key)
    {
        CommonOption opt = options==null ? null : options.findOption(key);
        return opt==null ? null : options.getEnumOption(opt).getLabel();
    }

    private void setStringValue(CommonOptionSet options, String key, String value)
    {
        CommonOption opt = options==null ? null : options.findOption(key);
        if (opt!=null)
        {
            options.setString(opt, value);
        }
    }

    private Boolean getBoolValue(CommonOptionSet options, String key)
    {
        CommonOption opt = options==null ? null : options.findOption(key);
        return opt==null ? null : options.getBoolean(opt);
    }

    private void setBoolValue(CommonOptionSet options, String key, Boolean value)
    {
        CommonOption opt = options==null ? null : options.findOption(key);
        if (opt!=null)
        {
            options.setBoolean(opt, value);
        }
    }

    private Integer getIntValue(CommonOptionSet options, String key)
    {
        CommonOption opt = options==null ? null : options.findOption(key);
        return opt==null ? null : options.getInt(opt);
    }

    private void setIntValue(CommonOptionSet options, String key, int value)
    {
        CommonOption opt = options==null ? null : options.findOption(key);
        if (opt!=null)
        {
            options.setInt(opt, value);
        }
    }

    private String getStringValue(CommonOptionSet options, String key)
    {
        CommonOption opt = options==null ? null : options.findOption(key);
        return opt==null ? null : options.getString(opt);
    }

    private void setTextValue(CommonOptionSet options, String key, String value)
    {
        CommonOption opt = options==null ? null : options.findOption(key);
        if (opt!=null)
        {
            options.setText(opt, value);
        }
    }

    @Override
    public SelectableObject getValue2()
    {
        return this.iface;
    }

    @Override
    public boolean isFullSpan()
    {
        return false;
    }

    /**
     * Builds the interfaces that one boolean edit touches; matches are never null, always enabled
     * and of portType.
     */
    private List<Interface> matchingInterfaces(InterfaceType portType, InterfaceParam param)
    {
        if (param.isDefaultClock())
        {
            return this.blockDesign.getInterfaces().stream()
                .filter(u->u!=null)
                .filter(u->u.isEnabled())
                .<Interface>filter(u->u.getInterfaceType()==portType)
                .<Interface>filter(u->u==this.iface || Boolean.TRUE.equals(getBoolValue(u.getOptions(), param.getOption())))
                .collect(Collectors.<Interface>toList());
        }
        else
        {
            // Non-default-clock booleans affect only this row's interface.
            return Arrays.asList(this.iface);
        }
    }

}
