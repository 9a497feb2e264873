/*
 * Tree-table row for the package view, wrapping a package pin, a byte group, an I/O bank or a
 * folder node. Bank and byte-group rows act on their child pin rows. getSelectedPins gathers the
 * usable pins and getAffectedPorts the ports placed on them, and these decide both which cells may
 * be edited and which ports an edit changes. Values are read from the session's signal tree and
 * device. Edits are applied through port and site commands and then passed to the base row.
 */
package ui.views.packagetree;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ui.bdcmd.PortCommands;
import ui.data.FloorplanDesign;
import ui.data.FloorplanSession;
import ui.data.SelectableObject;
import ui.data.ahier.Terminal;
import ui.data.common.DataNode;
import ui.data.device.iobank.IOBank;
import ui.data.device.iobank.IOStandard;
import ui.data.device.packaging.BankNamer;
import ui.data.device.packaging.ByteGroup;
import ui.data.device.packaging.ConfigRules;
import ui.data.device.packaging.PackagePin;
import ui.data.floorplan.Floorplan;
import ui.data.signal.SignalIterator;
import ui.data.signal.SignalTree;
import ui.data.signal.Signal2;
import ui.frmwork.cmd.CommandFailedException;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.table.TreeRow;
import ui.views.FloorplanView;
import ui.views.packagetree.PackageTreeModel.Column;

public class PackageTreeRow extends TreeRow {

    private FloorplanView floorplanView;
    private Object object;

    /**
     * The view must already have a design. Any object other than the four accepted kinds is
     * rejected here, so the later instanceof checks cover every row.
     */
    public PackageTreeRow(FloorplanView view, Object object) {
        if(view.getDesign() == null) {
            throw new IllegalStateException("PackageTreeRow needs a Floorplan");
        }
        this.floorplanView = view;
        if (!(object instanceof PackagePin) &&
            !(object instanceof ByteGroup) &&
            !(object instanceof IOBank) &&
            !(object instanceof DataNode))
            throw new IllegalArgumentException("PackageTreeRow object must be a PackagePin, ByteGroup, IOBank, or AbstractFolder");
        this.object = object;
    }
    public DataNode getFolder() {
        return isFolder() ? (DataNode)object : null;
    }

    /**
     * A pin row yields itself, and a bank or byte-group row yields its direct child pins. Only
     * pins that have a site and are not ignored for the design are kept. Folder rows, and rows
     * whose pins all fail these checks, give an empty list.
     */
    public List<PackagePin> getSelectedPins() {
        FloorplanDesign design = floorplanView.getDesign();
        List<PackagePin> selectedPins = new ArrayList<PackagePin>();
        if (isPin()) {
            if (getPin().getSite() != null && !PackagePin.isIgnored(design, getPin())) {
                selectedPins.add(getPin());
            }
        } else if (isIoBank() || isByteGroup()) {
            for (int i = 0; i < getChildrenCount(); i++) {
                PackageTreeRow child = (PackageTreeRow)getChildAt(i);
                if (child.isPin() && child.getPin().getSite() != null && !PackagePin.isIgnored(design, child.getPin())) {
                    selectedPins.add(child.getPin());
                }
            }
        }
        return selectedPins;
    }

    /**
     * Gathers the non-ignored ports on every selected pin. The set removes duplicates when one
     * port sits on several pins, so the order of the returned list is not fixed.
     */
    public List<Signal2> getAffectedPorts() {
        FloorplanSession session = floorplanView.getDesign();
        Set<Signal2> ports = new HashSet<Signal2>();
        SignalTree netlist = session.getNetlistApi().getSigTree();

        for(PackagePin pin : getSelectedPins()) {
            SignalIterator iter = netlist.getPorts(session, pin).signalIterator();
            while(iter.hasNext()) {
                Signal2 signal = iter.nextSignal();
                if(!PackagePin.isIgnoredPort(session, signal)) {
                    ports.add(signal);
                }
            }
        }
        return new ArrayList<Signal2>(ports);        
    }

    /**
     * The checks run in a fixed order. Nothing is editable while a task runs, and a view option
     * can lock the I/O standard column. Ports are editable per pin, and prohibit is editable if
     * any selected pin's site can be prohibited. Every other column needs exactly one selected pin
     * carrying exactly one port. So a bank with a single usable pin can edit its I/O standard,
     * while a bank with two cannot.
     */
    @Override
    public boolean isCellEditable(int column) {
        if (AppEnvironment.isTaskRunning())
            return false;

        Column cid = PackageTreeModel.Column.fromIndex(column);

        if (floorplanView.getOptions().isIoStandardLocked()) {
            if (cid == Column.IO_STD_COL)
                return false;
        }

        FloorplanSession session = floorplanView.getDesign();
        SignalTree netlist = session.getNetlistApi().getSigTree();

        // A bank or folder row falls through to the checks below. Since this is neither the I/O
        // standard nor the direction column, it ends up false.
        if (cid == Column.PORTS_COL) {
            if (isPin())
                return netlist.canEditPort(session,getPin());
            else if (isByteGroup())
                return false;
        }
        List<PackagePin> selectedPins = getSelectedPins();
        if (cid == Column.PROHIBIT_COL && !selectedPins.isEmpty()) {
            Floorplan fpc = session.getFloorplanConstraints();
            for (PackagePin packagePin : selectedPins) {
                if (packagePin.getSite()!= null &&
                    fpc.canProhibit(packagePin.getSite()))
                {
                    return true;
                }
            }
            return false;
        }

        if (selectedPins.size() != 1) {
            return false;
        }

        List<Signal2> affectedPorts = getAffectedPorts();
        if (affectedPorts.size() != 1)
            return false;

        if (cid == Column.IO_STD_COL) {
            return netlist.canEditIoStandard(session, affectedPorts);
        } else if (cid == Column.DIR_COL) {
            return session.isDirectionEditable();
        }

        return false;
    }

    /**
     * The name column returns the row itself. The bank-level columns are answered for any kind of
     * row. The remaining columns are answered only for pins, and non-pin rows get null.
     */
    @Override
    public Object getRawValue(int column) {
        Column cid = PackageTreeModel.Column.fromIndex(column);

        if (cid == Column.NAME_COL)
            return this;

        FloorplanSession session = floorplanView.getDesign();
        SignalTree netlist = session.getNetlistApi().getSigTree();
        BankNamer bankNamer = session.getPartDevice();

        switch(cid) {
            case VCCO_COL:
                return netlist.getAttribute(session, object, Signal2.Attribute.Vcco);
            case BANK_TYPE_COL:
                return bankNamer.getLabel(session, object, BankNamer.BankLabelType.BANK_TYPE);
            case CHIP_COL:
                return bankNamer.getLabel(session, object, BankNamer.BankLabelType.CHIP);
            case AVAILABLE_COL:
                return bankNamer.getLabel(session, object, BankNamer.BankLabelType.AVAILABLE);
            case PROHIBIT_COL:
                return netlist.getAttribute(session, object, Signal2.Attribute.Prohibit);
        }

        if (isPin()) {
            PackagePin packagePin = getPin();
            Signal2 port = netlist.getPort(session, packagePin);
            IOBank bank = packagePin.getBank();
            IOStandard standard = null;
            // With no port on the pin, the I/O standard and direction columns both read null.
            if (port != null)
                standard = netlist.getIoStandard(session, port);

            switch(cid) {
                case PORTS_COL:
                    return port;

                case IO_STD_COL:
                    return standard != null ? standard.getName() : null;

                case DIR_COL:
                    return port != null ? Terminal.directionToName(port.getDirection()) : null;

                case BANK_COL:
                    return bank;

                case BYTE_GROUP_COL:
                    return packagePin.getByteGroup();

                case TYPE:
                    return packagePin.getPinType();

                case DIFF_PAIR:
                    return packagePin.getDiffPair();

                case LOWCAP_COL:
                    return packagePin.getLowCap();

                case MIN_TRACE_DELAY_COL:
                    // The delay is read from the device only when the pin has that bound or a
                    // general trace delay. Otherwise the cell is null.
                    if (packagePin.hasMinTraceDelay() || packagePin.hasTraceDelay()) {
                        float minTraceDelay = session.getPartDevice().getMinTraceDelay(packagePin);
                        return minTraceDelay;
                    }
                    return null;
                case MAX_TRACE_DELAY_COL:
                    if (packagePin.hasMaxTraceDelay() || packagePin.hasTraceDelay()) {
                        float maxTraceDelay = session.getPartDevice().getMaxTraceDelay(packagePin);
                        return maxTraceDelay;
                    }
                    return null;
                case BUFIO2_REGION_COL:
                    return packagePin.getBufio2Region();

                case IOB_ALIAS_COL:
                    return new StringUtils2.SortKey(packagePin.getIobAlias());

                case SITE_TYPE_COL:
                    return packagePin.getSiteType();

                case CLOCK_COL:
                    return ConfigRules.CLOCK.evaluate(packagePin, session);
                case VOLTAGE_COL:
                    return ConfigRules.VOLTAGE.evaluate(packagePin, session);
                case CONFIG_COL:
                    return ConfigRules.CONFIG.evaluate(packagePin, session);
                case SYS_MON_COL:
                    return ConfigRules.SYS_MON.evaluate(packagePin, session);
                case XADC_COL:
                    return ConfigRules.XADC.evaluate(packagePin, session);
                case GIGABIT_IO_COL:
                    return ConfigRules.GIGABIT_IO.evaluate(packagePin, session);
                case MCB_COL:
                    return ConfigRules.MCB.evaluate(packagePin, session);
                case PCI_COL:
                    return ConfigRules.PCI.evaluate(packagePin, session);
            }
        }
        // A pin reaches here only for a column that none of the cases above handle. With
        // assertions enabled that fails; otherwise it returns null like other rows.
        assert (!isPin()) : "pins should never get here";
        return null;
    }

    /**
     * A port placement failure is rethrown as IllegalStateException with the same message.
     * Prohibits are set on the whole row object. An I/O standard edit applies to every affected
     * port, passing null when the value is null. The base row's setValueAt runs afterwards for
     * every column.
     */
    @Override
    public void setValueAt(Object value, int column) {
        Column cid = PackageTreeModel.Column.fromIndex(column);
        FloorplanDesign design = floorplanView.getDesign();

        if (cid == Column.PORTS_COL) {
            try {
                PortCommands.placePorts(floorplanView.getDesign(), value, object);
            } catch (CommandFailedException exc) {
                throw new IllegalStateException(exc.getMessage());
            }
        } else if (cid == Column.PROHIBIT_COL) {
            // The value must be a Boolean here; anything else throws ClassCastException.
            ui.bdcmd.SiteCommands.setProhibits(design, (Boolean)value, object);
        } else if (cid == Column.IO_STD_COL) {
            String iostd =  value != null ? value.toString() : null;
            new PortCommands().setPortProperty(design, "iostandard", iostd,
                                               getAffectedPorts());
        }
        super.setValueAt(value, column);
    }

    /**
     * Bank labels show the type name, the id and the pin count in parentheses. Folder labels show
     * the name and count, so a folder "Ports" with 3 entries reads "Ports (3)".
     */
    @Override
    public String getLabel(boolean full) {
        if (isPin())
            return getPin().getName();
        if (isByteGroup())
            return getByteGroup().getName();
        if (isIoBank())
            return getIoBank().getTypeName() + " " + getIoBank().getId() + " " + "(" + getIoBank().countPins() + ")";
        if (isFolder())
            return getFolder().getName() + " (" + getFolder().getCount() + ")";

        assert false : "should never get here";
        return null;
    }

    @Override
    public SelectableObject getValue2() {
        if (isPin())
            return getPin();
        if (isByteGroup())
            return getByteGroup();
        if (isIoBank())
            return getIoBank();
        if (isFolder())
            return getFolder();

        assert false : "should never get here";
        return null;
    }

    /**
     * Folder rows span the full width of the table.
     */
    @Override
    public boolean isFullSpan() {
        return isFolder();
    }

    /**
     * The package-private pin and bank accessors return null when the row holds another kind of
     * object.
     */
    boolean isPin() {
        return object instanceof PackagePin;
    }
    
    PackagePin getPin() {
        return isPin() ? (PackagePin)object : null;
    }

    private boolean isByteGroup() {
        return object instanceof ByteGroup;
    }

    private ByteGroup getByteGroup() {
        return isByteGroup() ? (ByteGroup)object : null;
    }
    
    boolean isIoBank() {
        return object instanceof IOBank;
    }

    IOBank getIoBank() {
        return isIoBank() ? (IOBank)object : null;
    }

    private boolean isFolder() {
        return object instanceof DataNode;
    }
}
