/*
 * Shows and edits one I/O port signal in a Swing property dialog. The General tab holds the name,
 * direction, package pin, Fixed flag, site, tile, clock region, SLR, node, cell, net and I/O bank.
 * The Configure tab holds electrical attributes, and an optional power tab follows it. onObjectSet
 * stores the signal, recomputes the power tab position and tab count, and reloads every widget
 * while suppressListeners is raised, so those programmatic writes don't report a modification. The
 * isXxxChanged methods compare each widget with the signal tree's current values, and
 * onItemSelected commits the changes through PortCommands; General changes are committed only
 * after validateRename passes. The pin, site and Configure widgets are built only when
 * hasPackagePins is true, which is why that check recurs throughout.
 */
package ui.dlg.ports;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

import javax.swing.Box;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import ui.TclCommandManager;
import ui.bdcmd.PortCommands;
import ui.bdcmd.Transaction;
import ui.data.CellInstance;
import ui.data.SelectableObject;
import ui.data.ahier.Hierarchy;
import ui.data.ahier.Net;
import ui.data.ahier.Terminal.Direction;
import ui.data.common.NativeWrapper;
import ui.data.device.InTermType;
import ui.data.device.OdtType;
import ui.data.device.PullType;
import ui.data.device.SlewType;
import ui.data.device.chip.Chip;
import ui.data.device.clock.ClockRegion;
import ui.data.device.iobank.IOBank;
import ui.data.device.iobank.IOBank.BankType;
import ui.data.device.iobank.IOStdType;
import ui.data.device.iobank.IOStandard;
import ui.data.device.node.Node2;
import ui.data.device.OutTermType;
import ui.data.device.packaging.PackagePin;
import ui.data.device.tile.Tile;
import ui.data.device.site.Site;
import ui.data.device.oracle.DeviceInfo;
import ui.data.signal.SignalTree;
import ui.data.signal.Signal2;
import ui.data.signal.Signal2.Attribute;
import ui.dlg.base.FormPanel;
import ui.dlg.base.PropertyPanelsDialog;
import ui.dlg.base.StatisticsTablePanel;
import ui.dlg.devicechooser.editors.DelayValueSpinner;
import ui.dlg.devicechooser.editors.DriveStrengthComboBox;
import ui.dlg.devicechooser.editors.InTermTypeComboBox;
import ui.dlg.devicechooser.editors.IoStandardComboBox;
import ui.dlg.devicechooser.editors.OutTermTypeComboBox;
import ui.dlg.devicechooser.editors.PullTypeComboBox;
import ui.dlg.devicechooser.editors.SlewTypeComboBox;
import ui.dlg.instterm.PowerPropPanel;
import ui.dlg.k.editors.DeviceTypeEditor;
import ui.dlg.k.editors.ElementEditor;
import ui.dlg.k.editors.FamilyEditor;
import ui.dlg.k.editors.PackageInfoEditor;
import ui.dlg.k.editors.ResourceEditor;
import ui.dlg.popup.GroupLabel;
import ui.dlg.popup.ObjectLabel;
import ui.dlg.popup.SelectablePanel;
import ui.frmwork.resource.Resource2;
import ui.menu.PortContextMenu;
import ui.resources.Strings2;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.combo.ResourceComboBox.ItemWrapper;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.spinner.ResourceSpinner;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.FloorplanView;
import ui.views.ProjectDesignWindow;

/**
 * I/O Port property panel dialog.
 */
public class IoPortPanel extends PropertyPanelsDialog
{
    /**
     * Fixed item indices for General, Pins and Configure. The power tab, when there is one, is
     * appended after Configure, so its index is worked out at run time and kept in powerTabIndex.
     */
    private static final int TAB_GENERAL = 0;
    private static final int TAB_PINS = 1;
    private static final int TAB_CONFIGURE = 2;

    /**
     * Each instance of this dialog keeps its own power tab position and tab count;
     * onObjectSet rewrites both each time an object is shown. -1 means there is no power tab, and
     * it never equals a real tab index.
     */
    private int powerTabIndex = -1;
    /**
     * Starts at 3, one slot each for General, Pins and Configure. When the power panel is
     * editable, onObjectSet makes powerTabIndex 3 and this 4.
     */
    private int tabCount = TAB_CONFIGURE + 1;

    /**
     * Added to the displayed name when the port's pin is read-only. isNameChanged adds the same
     * suffix to the stored name, so an untouched field still compares equal.
     */
    private static final String READ_ONLY_SUFFIX = " (Read-only)"; //$NON-NLS-1$

    /**
     * The port currently shown. onObjectSet sets it, and the refresh, change-check and apply
     * methods all dereference it without a null check.
     */
    private Signal2 signal;

    // General fields
    private ResourceTextField nameField;

    // Site elements
    private RecordableLabel clockRegionLabel;
    private ResourceEditor clockRegionPanel; // Site element

    private RecordableLabel tileLabel;
    private FamilyEditor tilePanel;

    private RecordableLabel slrLabel;
    private DeviceTypeEditor slrPanel;

    private RecordableLabel nodeLabel;
    private ElementEditor nodePanel; // Site element

    private ResourceComboBox directionCombo;
    private ResourceTextField directionField;
    private RecordableLabel packagePinLabel;
    private ResourceTextField packagePinField;
    private SelectablePanel sitePanel;
    private GroupLabel cellPanel;

    private RecordableLabel cellLabel;
    private RecordableLabel netLabel;
    private ObjectLabel netPanel;
    private RecordableLabel ioBankLabel;
    private PackageInfoEditor ioBankPanel;

    private StatisticsTablePanel generalTab;
    private StatisticsTablePanel configureTab;

    private CheckBox fixedCheckBox;
    private RecordableLabel siteTypeLabel;
    private ResourceTextField siteTypeField;
    private RecordableLabel siteInfoLabel;

    //Configure page fields
    private IoStandardComboBox ioStandardCombo;
    private DriveStrengthComboBox driveCombo;
    /**
     * Raised while the code itself writes to widgets. Every listener in this class checks it
     * before calling notifyParentModified, so only user edits mark the dialog modified.
     */
    private boolean suppressListeners;
    private SlewTypeComboBox slewCombo;
    private PullTypeComboBox pullCombo;
    private DelayValueSpinner delayCombo;
    private PropertyValueComboBox odtCombo;
    private InTermTypeComboBox inTermCombo;
    private OutTermTypeComboBox outTermCombo;
    private PowerPropPanel powerPanel;
    /**
     * True while validateRename is running. A nested call made during that time returns false at
     * once instead of validating a second time.
     */
    private boolean validating = false;

    private RecordableLabel partitionLabel;
    private RecordableLabel partitionValue;
    private RecordableLabel delayLabel;
    private RecordableLabel delayValueField;

    /**
     * The constructor only hands its arguments to the base class. The widgets are built later, in
     * initContent.
     */
    public IoPortPanel(ProjectDesignWindow context, Component parentComponent)
    {
        super(context, parentComponent);
    }

    /**
     * The answer comes from context2.hasProjectData(). It decides whether the package pin, site,
     * I/O bank, Configure and power widgets are built, and whether they are refreshed and checked
     * later.
     */
    private boolean hasPackagePins()
    {
        return context2.hasProjectData();
    }

    @Override
    public void initContent()
    {
        // The General tab is always built. The Configure tab and the power panel are built only
        // when project data exists.
        buildGeneralTab();
        if (hasPackagePins())
        {
            buildConfigureTab();
            createPowerPanel();
            createPanel(1);
        }
    }

    @Override
    public void onObjectSet(SelectableObject object)
    {
        // The cast requires a Signal2; any other selectable object throws ClassCastException here.
        signal = (Signal2) object;
        ensureInitialized();
        // count starts at the three fixed tabs, and tabIndex starts at -1, which means there is no
        // power tab.
        int count = TAB_CONFIGURE + 1;
        int tabIndex = -1;

        if (hasPackagePins())
        {
            // The power panel gets the new signal before the editability check below is made on
            // the same object.
            updatePowerPanel();
        }

        // When the check passes, tabIndex takes the current count (3) and count rises to 4.
        // Otherwise the fields end up as -1 and 3.
        if (powerPanel != null && powerPanel.isEditable(object))
        {
            tabIndex = count++;
        }
        powerTabIndex = tabIndex;
        tabCount = count;

        // Raised so that the text, selection and item writes in the refresh calls below don't
        // notify the parent as edits.
        suppressListeners = true;
        // Reset the panel contents.
        refreshGeneralTab();
        if (hasPackagePins())
        {
            refreshAll();
            updatePanelContent(signal.getTerminal());
        }
        suppressListeners = false;
    }

    /**
     * In each addLabel and addComponentRow call, the first argument is 0 for a label and 1 for its
     * value. row and row + 1 stand for those two, since row stays 0. column moves forward once per
     * field, so each field takes the next free position in the form.
     */
    private void buildGeneralTab()
    {
        int row;
        int column;

        generalTab = new StatisticsTablePanel();
        FormPanel form = generalTab.getTable();
        row = 0;
        column = 0;

        String nameTitle = "Name"; //$NON-NLS-1$
        // When the design mode allows port editing, the name field is made through createEditField
        // with its resource key. Otherwise it is a plain text field created with false for its
        // last argument.
        if (isDirectionEditable())
        {
            nameField = createEditField(form, 0, row, column, "Name: ", "", null, Strings2.SignalPropPanels_NAME, true, false); //$NON-NLS-1$
        }
        else
        {
            nameField = form.addTextFieldWithLabel(row, column, "Name: ", "", false); //$NON-NLS-1$
        }
        column++;

        //Direction
        form.addLabel(0, column, "Direction: ", false); //$NON-NLS-1$
        String directionTitle = "Direction"; //$NON-NLS-1$
        // The direction combo and the direction text field go into the same cell.
        // refreshGeneralTab makes exactly one of them visible, chosen by isDirectionEditable.
        directionCombo = form.addComboBoxWithLabel(1, column,
                (String) null, (Resource2) Strings2.SignalPropPanels_DIRECTION, (Iterator<Object>) null, false, false);
        directionField = form.addTextFieldWithLabel(1, column, null, "", false); //$NON-NLS-1$
        column++;

        // Partition Location Pin Label and Value
        partitionLabel = form.addLabel(0, column, "Partition pin:"); //$NON-NLS-1$
        partitionValue = form.addLabel(1, column, "True"); //$NON-NLS-1$
        column++;


        // Package Pin
        if (hasPackagePins())
        {
	        packagePinLabel = form.addLabel(0, column, "Package pin: "); //$NON-NLS-1$
	        String packagePinTitle = "Package pin"; //$NON-NLS-1$
	        // The pin field and the Fixed checkbox share one left-aligned FlowLayout row with no
	        // gaps, separated by a 5-pixel strut.
	        packagePinField = new ResourceTextField(6, Strings2.SignalPropPanels_PACKAGE_PIN);
	        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
	        fixedCheckBox = new CheckBox("Fixed", false, Strings2.SignalPropPanels_FIXED);
	        panel.add(packagePinField);
	        panel.add(Box.createHorizontalStrut(5));
	        panel.add(fixedCheckBox);
	        form.addComponentRow(row + 1, column, panel, false);
	        column++;
	
	        // Ticking or unticking Fixed marks the dialog modified, unless a refresh is running at
	        // that moment.
	        ActionListener modifiedListener = new ActionListener()
	        {
	            @Override
	            public void actionPerformed(ActionEvent e)
	            {
	                if (!suppressListeners)
	                {
	                    notifyParentModified();
	                }
	            }
	        };
	        fixedCheckBox.addActionListener(modifiedListener);
	
	        siteTypeLabel = form.addLabel(row, column, "Site type:");
	        
	        
	        JPanel panel1 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
	        String siteTypeTitle = "Site Type"; //$NON-NLS-1$
	        siteTypeField = new ResourceTextField("", Strings2.SignalPropPanels_SITE_TYPE);
	        // Display only. refreshGeneralTab fills it with the pin's site type, or leaves it
	        // empty when there is no pin.
	        siteTypeField.setEditable(false);

	        panel1.add(siteTypeField);
	        form.addComponentRow(row + 1, column, panel1, false);
	        column++;


	        siteInfoLabel = form.addLabel(row, column, "Site info: ");
	        // Each time the item is read, this override first clears the site's device info by
	        // calling setDeviceInfo(null), and then returns the item. The assert states that the
	        // item is always a Site.
	        sitePanel = new SelectablePanel(context2, parentComponent)
	        {
	            @Override
	            public SelectableObject getItem()
	            {
	                if (super.getItem() != null)
	                {
	                    assert super.getItem() instanceof Site;
	                    ((Site) super.getItem()).setDeviceInfo((DeviceInfo) null);
	                }
	                return super.getItem();
	            }
	        };
	        form.addComponentRow(1, column, sitePanel, false);
	        column++;
        }
        // The cell and net rows are built whether or not project data exists.
        cellLabel = form.addLabel(row, column, "Cell: ");
        cellPanel = new GroupLabel(context2, parentComponent);
        form.addComponentRow(1, column, cellPanel, false);
        column++;

        netLabel = form.addLabel(row, column, "Net: ");
        netPanel = new ObjectLabel(context2, parentComponent);
        form.addComponentRow(1, column, netPanel, false);
        column++;


        if (hasPackagePins())
        {
	        ioBankLabel = form.addLabel(0, column, "I/O Bank: "); //$NON-NLS-1$
	        // This cast requires context2 to be a FloorplanView whenever project data exists; any
	        // other view throws ClassCastException while the tab is being built.
	        ioBankPanel = new PackageInfoEditor((FloorplanView) context2, parentComponent);
	        form.addComponentRow(1, column++, ioBankPanel, false);
	
	        // Site elements
	        packagePinField.addFocusListener(createFocusListener());
	        packagePinField.addKeyListener(createKeyListener(TAB_GENERAL));
	
	        tileLabel = form.addLabel(0, column, "Tile: "); //$NON-NLS-1$
	        tilePanel = new FamilyEditor(context2, parentComponent);
	        form.addComponentRow(1, column++, tilePanel, false);
	
	        clockRegionLabel = form.addLabel(0, column, "Clock region: "); //$NON-NLS-1$
	        clockRegionPanel = new ResourceEditor(context2, parentComponent);
	        form.addComponentRow(1, column++, clockRegionPanel, false);
	
	        // The SLR row exists only on devices whose grid has SLRs. Otherwise slrPanel stays
	        // null, and refreshGeneralTab checks for that.
	        if (panelContext.getDeviceGrid().hasSlrs())
	        {
	            slrLabel = form.addLabel(0, column, "SLR: "); //$NON-NLS-1$
	            slrPanel = new DeviceTypeEditor(context2, parentComponent);
	            form.addComponentRow(1, column++, slrPanel, false);
	        }
	
	        // The node row is built only when the context is a FloorplanView; otherwise nodeLabel
	        // and nodePanel are never assigned.
	        if(context2 instanceof FloorplanView)
	        {
	        	nodeLabel = form.addLabel(row, column, "Node:"); //$NON-NLS-1$
	        	nodePanel = new ElementEditor((FloorplanView) context2, parentComponent);
	        	form.addComponentRow(row+1, column, nodePanel, false); // Site element
	        }
        }

        // refreshGeneralTab refills and reselects this combo, and JComboBox fires ActionEvents for
        // such programmatic changes. The suppressListeners check keeps those events from counting
        // as edits.
        ActionListener modifiedListener = new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                if (!suppressListeners)
                {
                    notifyParentModified();
                }
            }
        };
        directionCombo.addActionListener(modifiedListener);
    }


    /**
     * Reacts on key release. Enter asks the base class to notify if the given item changed. Escape
     * closes the item, which reloads the port's values through onObjectSet. Every other key is
     * ignored.
     */
    @Override
    protected KeyAdapter createKeyListener(final int itemIndex)
    {
        return new KeyAdapter()
        {
            @Override
            public void keyReleased(KeyEvent e)
            {
                if (ComponentUtils.isEnterKeyCode(e))
                {
                    notifyIfModified(itemIndex);
                }
                else if (ComponentUtils.isEscapeKey(e))
                {
                    onItemClosed(itemIndex);
                }
            }
        };
    }

    /**
     * With an assigned site, Fixed is simply enabled according to isEditable(). Without a site,
     * Fixed is enabled and ticked only when the pin field holds text and the port is editable. For
     * example, typing "A1" into an unplaced port ticks it, and clearing the field unticks and
     * disables it. The call to onItemChanged for General runs afterwards either way.
     */
    private void updateSiteControls()
    {
        Site site = getSite();
        if (site != null)
        {
            fixedCheckBox.setEnabled(isEditable());
        }
        else
        {
            boolean enable = StringUtils2.isNotEmpty(packagePinField.getText()) && isEditable();
            fixedCheckBox.setEnabled(enable);
            fixedCheckBox.setSelected(enable);
        }
        onItemChanged(TAB_GENERAL);
    }


    /**
     * Builds one row per attribute, with the label in column 0 and the widget in column 1, and row
     * counting upward. The ODT, in-term and out-term combos are always created but placed in the
     * form only when the part or package supports them. For example, without ODT support the In
     * Term row takes row 4, right after Pull. The delay spinner is created only when XPHY delay is
     * supported, so delayCombo may stay null.
     */
    private void buildConfigureTab()
    {
        configureTab = new StatisticsTablePanel();
        configureTab.setName("Configure");
        FormPanel form = configureTab.getTable();
        int row = 0;

        //I/O Standard
        ioStandardCombo = new IoStandardComboBox(panelContext);
        form.addLabelFor(0, row, "I/O standard: ", ioStandardCombo, null);
        form.addComponentRow(1, row, ioStandardCombo, true);
        row++;

        //Drive Strength
        driveCombo = new DriveStrengthComboBox(panelContext);
        form.addLabelFor(0, row, "Drive strength: ", driveCombo, null);
        form.addComponentRow(1, row, driveCombo, true);
        row++;

        //Slew
        slewCombo = new SlewTypeComboBox(panelContext);
        form.addLabelFor(0, row, "Slew type: ", slewCombo, null);
        form.addComponentRow(1, row, slewCombo, true);
        row++;

        //Pull Type
        pullCombo = new PullTypeComboBox(panelContext);
        form.addLabelFor(0, row, "Pull type: ", pullCombo, null);
        form.addComponentRow(1, row, pullCombo, true);
        row++;

        //ODT
        String odtTitle = "ODT type"; //$NON-NLS-1$
        odtCombo = new PropertyValueComboBox(panelContext, Attribute.ODT, Strings2.SignalPropPanels_ODT_TYPE);
        if(panelContext.getPartAccess().supportsOdt())
        {
	        form.addLabelFor(0, row, "ODT type: ", odtCombo, null);
	        form.addComponentRow(1, row, odtCombo, true);
	        row++;
        }

        inTermCombo = new InTermTypeComboBox(panelContext);
        if(panelContext.getDevicePackage().supportsInTerm())
        {
	        form.addLabelFor(0, row, "In Term type: ", inTermCombo, null);
	        form.addComponentRow(1, row, inTermCombo, true);
	        row++;
        }

        outTermCombo = new OutTermTypeComboBox(panelContext);
        if(panelContext.getDevicePackage().supportsOutTerm())
        {
	        form.addLabelFor(0, row, "Out Term type: ", outTermCombo, null);
	        form.addComponentRow(1, row, outTermCombo, true);
	        row++;
        }

        panelContext.getDesign().getSignalTree();
        if(panelContext.getPartAccess().supportsDelayValueXphy())
        {
	        delayCombo = new DelayValueSpinner(panelContext);
	        String delayTitle = "Delay Value XPHY (ps): "; //$NON-NLS-1$
	        delayLabel = form.addLabelFor(0, row, delayTitle, delayCombo, null);
	        form.addComponentRow(1, row, delayCombo, false);
	        // A third column holds a range label built from 0 and 1250, next to a spinner whose
	        // title gives its unit as picoseconds.
	        delayValueField = ComponentUtils.createIntRangeLabel(0, 1250);
	        form.addComponentRow(2, row, delayValueField, true);
	        row++;
        }
        // Choosing an I/O standard only marks the dialog modified; the change is written when the
        // item is selected.
        ItemListener ioStandardListener = new ItemListener()
        {
            @Override
            public void itemStateChanged(ItemEvent e)
            {
                if (!suppressListeners)
                {
                    notifyParentModified();
                }
            }
        };
        ioStandardCombo.addItemListener(ioStandardListener);

        // One shared listener serves the drive, slew, pull, ODT and in-term combos, and each of
        // them reports a change the same way.
        ItemListener parentListener = new ItemListener()
        {
            @Override
            public void itemStateChanged(ItemEvent e)
            {
                if (!suppressListeners)
                {
                    notifyParentModified();
                }
            }
        };
        driveCombo.addItemListener(parentListener);
        slewCombo.addItemListener(parentListener);
        pullCombo.addItemListener(parentListener);
        
        // The delay spinner reports edits through its own EditListener rather than item events.
        // The null check is needed because the spinner exists only on parts that support XPHY
        // delay.
        if(panelContext.getPartAccess().supportsDelayValueXphy() && delayCombo != null)
        {
        	delayCombo.addEditListener(new ResourceSpinner.EditListener()
        	{
				@Override
				public void onEdit()
				{
					if(!suppressListeners)
					{
						notifyParentModified();
					}
				}
        	});
        }
        odtCombo.addItemListener(parentListener);
        inTermCombo.addItemListener(parentListener);


        ActionListener parentActionListener = new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                if (!suppressListeners)
                {
                }
            }
        };
        outTermCombo.addActionListener(parentActionListener);
    }

    /**
     * Acts only when the given component is the I/O standard combo. It then resets the drive,
     * slew, pull, delay, ODT and termination widgets and feeds them the new standard and
     * direction. The direction comes from the combo's selected index through
     * Direction.fromTypeCode, so it depends on the combo listing IN, OUT and INOUT first.
     */
    @SuppressWarnings("unused")
    private void onIoStandardChanged(Object component)
    {
        if (component.equals(ioStandardCombo))
        {
            IOStandard ioStandard = (IOStandard) ioStandardCombo.getSelectedItem();
            Direction direction = Direction.fromTypeCode(directionCombo.getSelectedIndex());
            driveCombo.resetSignals();
            driveCombo.onPropertyChanged(Attribute.IOSTANDARD, ioStandard);
            slewCombo.clearSignals();
            slewCombo.onSignalChanged(Attribute.IOSTANDARD, ioStandard);
            pullCombo.clearSignals();
            if(panelContext.getPartAccess().supportsDelayValueXphy() && delayCombo != null)
            {
            	delayCombo.resetSignals();
            }
            odtCombo.setOdtItems(ioStandardCombo.getSelectedIoStandard(), getSignalKind(), direction, getSiteTypeInfo());
            inTermCombo.clearSignals();
            inTermCombo.onSignalChanged(Attribute.DIRECTION, direction);
            inTermCombo.onSignalChanged(Attribute.IOSTANDARD, ioStandard);
            outTermCombo.clearSignals();
            outTermCombo.onSignalChanged(Attribute.DIRECTION, direction);
            outTermCombo.onSignalChanged(Attribute.IOSTANDARD, ioStandard);
        }
    }

    /**
     * Returns UNKNOWN when no signal is set; otherwise the signal tree classifies the signal's I/O
     * standard type.
     */
    private IOStdType getSignalKind()
    {
        SignalTree signalTree = panelContext.getDesign().getSignalTree();

        return signal != null ? signalTree.getIoStdType(signal) : IOStdType.UNKNOWN;
    }

    /**
     * Returns null when there is no signal, or when the signal has no I/O bank in this context.
     */
    private BankType getSiteTypeInfo()
    {
        IOBank ioBank = signal != null ? signal.getIoBank(panelContext) : null;
        return ioBank != null ? ioBank.getBankType() : null;
    }

    /**
     * Reloads each Configure widget from the current signal. Each refresh step raises and clears
     * suppressListeners on its own.
     */
    private void refreshAll()
    {
        refreshIoStandard();
        refreshDrive();
        refreshSlew();
        refreshPull();
        refreshDelay();
        refreshOdt();
        refreshInTerm();
        refreshOutTerm();
    }

    private void refreshIoStandard()
    {
        suppressListeners = true;
        ioStandardCombo.setSignals(Collections.singletonList(signal));
        ioStandardCombo.setEnabled(isEditable());
        suppressListeners = false;
    }

    /**
     * The base class editability must hold, and the port's package pin, if it has one, must not be
     * locked. An unplaced port therefore depends only on the base check. The assert states that a
     * port maps to at most one package pin, so the first pin in the collection is the only one.
     */
    @Override
    protected boolean isEditable()
    {
          Collection<PackagePin> pins = panelContext != null
                  ? panelContext.getPackagePins(signal)
                  : null;
          assert pins == null || pins.isEmpty() || pins.size() == 1
                  : signal + " cannot be assigned to more than one package pin"; //$NON-NLS-1$
          PackagePin pin = (pins != null && !pins.isEmpty()
                  ? pins.iterator().next()
                  : null);
          return super.isEditable() && (pin == null || !pin.isLocked());
    }

    private void refreshDrive()
    {
        suppressListeners = true;
        driveCombo.setSignals(Collections.singletonList(signal));
        driveCombo.setEnabled(isEditable());
        suppressListeners = false;
    }

    private void refreshSlew()
    {
        suppressListeners = true;
        slewCombo.setSignals(Collections.singletonList(signal));
        slewCombo.setEnabled(isEditable());
        suppressListeners = false;
    }

    private void refreshPull()
    {
        suppressListeners = true;
        pullCombo.setSignals(Collections.singletonList(signal));
        pullCombo.setEnabled(isEditable());
        suppressListeners = false;
    }

    private void refreshOdt()
    {
        suppressListeners = true;
        odtCombo.refreshItems(Collections.singleton(signal));
        odtCombo.setEnabled(isEditable());
        suppressListeners = false;
    }

    /**
     * This step changes visibility, not the enabled state. When the signal tree says the XPHY
     * delay doesn't apply to this signal, the spinner, its label and the range label are all
     * hidden. isDelayChanged then ignores the spinner.
     */
    private void refreshDelay()
    {
        if(panelContext.getPartAccess().supportsDelayValueXphy() && delayCombo != null)
        {
	    	suppressListeners = true;
	    	delayCombo.setSignals(Collections.singletonList(signal));
	        boolean isVisible = panelContext.getDesign().getSignalTree().supportsDelayValue(panelContext, signal);
	        delayCombo.setVisible(isVisible);
	        delayLabel.setVisible(isVisible);
	        delayValueField.setVisible(isVisible);
	        suppressListeners = false;
        }
    }

    private void refreshInTerm()
    {
        suppressListeners = true;
        inTermCombo.setSignals(Collections.singletonList(signal));
        inTermCombo.setEnabled(isEditable());
        suppressListeners = false;
    }


    private void refreshOutTerm()
    {
        suppressListeners = true;
        outTermCombo.setSignals(Collections.singletonList(signal));
        outTermCombo.setEnabled(isEditable());
        suppressListeners = false;
    }

    /**
     * Returns null when there is no project data; otherwise it returns the signal's site in the
     * panel context.
     */
    private Site getSite()
    {
    	if(hasPackagePins())
    	{
    		return signal.getSite(panelContext);
    	}
    	return null;
    }

    /**
     * editable combines two conditions: the pin isn't read-only, and the port passes isEditable().
     * The name, package pin, Fixed and direction controls are all enabled from this single value.
     */
    private void refreshGeneralTab()
    {
        boolean editable = !PackagePin.isReadOnly(panelContext, signal)
                && isEditable();

        // Display name
        String t = signal.getName() + (PackagePin.isReadOnly(panelContext, signal)
                ? READ_ONLY_SUFFIX
                : ""); //$NON-NLS-1$
        nameField.setText(t);
        nameField.setEditable(isDirectionEditable() && !signal.isNameLocked() && editable);

        if (signal.isPartitionPin(panelContext.getRouteApiOrCreate()))
        {
        	partitionLabel.setVisible(true);
        	partitionValue.setVisible(true);
        }
        else
        {
        	partitionLabel.setVisible(false);
        	partitionValue.setVisible(false);
        }

        // Set the net text and visibility.
        Net net = signal.getTerminal().getNet();
        if (net != null)
        {
            net = net.resolve((Hierarchy) context2.getDesign());
        }
        netPanel.setRecord(net);
        netLabel.setVisible(net != null);
        netPanel.setVisible(net != null);

        PackagePin pin = null;
        IOBank ioBank = null;
        Tile tile = null;
        Node2 node = null;
        Site site = null;
        ClockRegion clkRegion = null;
        Chip slr = null;
        if (hasPackagePins())
        {
	        // Update package pin and site visibility
	        pin = signal.getPackagePin(panelContext);
	        site = getSite();
	
	        if (pin != null)
	        {
	            ioBank = pin.getIoBank();
	        }
	        // The pin's name is used first, then the site's pin name in the device package, and an
	        // empty string when there is neither.
	        t = pin != null
	                ? pin.getName()
	                : site == null
	                        ? ""
	                        : site.getPinName(panelContext.getDevicePackage()); //$NON-NLS-1$
	                        packagePinField.setText(t);
	        // The site type, site panel and I/O bank all come from the package pin. When there is
	        // no pin, they are cleared.
	        siteTypeField.setText(pin != null ? pin.getSiteType() : "");
	        sitePanel.setItem(pin != null ? pin.getSite() : null);
	        ioBankPanel.setPackageInfo(ioBank);
	
	        boolean pinVisible = false;
	        boolean siteVisible = false;
	        boolean clkVisible = false;
	        boolean nodeVisible = false;
	        // Both branches rewrite packagePinField. With a site it holds the pin name or the
	        // site's pin name; without a site it is emptied.
	        if (site != null)
	        {
	            packagePinField.setText(pin != null ? pin.getName() : site.getPinName(panelContext.getDevicePackage()));
	            fixedCheckBox.setSelected(panelContext.getFloorplanConstraints().isFixed(signal.getTerminal()));
	            fixedCheckBox.setEnabled(isEditable());
	            tilePanel.setFamily(site.getTile());
	
	            FloorplanView fp = getProjectContext();
	            // The clock region is looked up with the floorplan view's FED for the site when a
	            // floorplan view exists, and with null otherwise.
	            clockRegionPanel.setResource(site.getClockRegion(panelContext.getDeviceGrid(),
	                    fp != null ? fp.getFedForObject(site) : null));
	
	            pinVisible = true;
	            siteVisible = true;
	            clkVisible = true;
	        }
	        else
	        {
	            packagePinField.setText("");
	            fixedCheckBox.setSelected(false);
	            fixedCheckBox.setEnabled(false);
	            if (signal.isPartitionPin(panelContext.getRouteApiOrCreate()))
	            {
	                tile = signal.getPartitionTile(panelContext.getRouteApiOrCreate(), true);
	                if (tile != null)
	                {
	                    tilePanel.setFamily(signal.getPartitionTile(panelContext.getRouteApiOrCreate(), true));
	                    siteVisible = true;
	                    clkRegion = tile.getClockRegion(panelContext.getDeviceGrid());
	                    if (clkRegion != null)
	                    {
	                        clockRegionPanel.setResource(clkRegion);
	                        clkVisible = true;
	                    }
	                }
	                node = signal.getPartitionNode(panelContext.getRouteApiOrCreate());
	                if (node != null)
	                {
	                    nodePanel.setElement(node);
	                    nodeVisible = true;
	                }
	            }
	        }
	        // The pin row and site type row appear only with a site. The Fixed checkbox is also
	        // hidden in design modes that hide the fixed option.
	        packagePinField.setVisible(pinVisible);
	        packagePinLabel.setVisible(pinVisible);
	        fixedCheckBox.setVisible(pinVisible && !context2.getDesignMode().hidesFixedOption());
	        siteTypeField.setVisible(pinVisible);
	        siteTypeLabel.setVisible(pinVisible);
	        tileLabel.setVisible(siteVisible);
	        tilePanel.setVisible(siteVisible);
	
	        // Site element
	        clockRegionLabel.setVisible(clkVisible);
	        clockRegionPanel.setVisible(clkVisible);
	        nodeLabel.setVisible(nodeVisible);
	        nodePanel.setVisible(nodeVisible);
	
	        // The SLR is taken from the site first. Otherwise it falls back to the clock region
	        // found through the partition tile. The SLR row is hidden when neither gives one.
	        if (slrPanel != null)
	        {
	            slr = site != null ? site.getSlr() : null;
	            if (slr == null && clkRegion != null)
	            {
	                slr = clkRegion.getSlr();
	            }
	            if (slr != null)
	            {
	                slrPanel.setDeviceType(slr);
	            }
	            slrPanel.setVisible(slr != null);
	            slrLabel.setVisible(slr != null);
	        }
	
	        // The site info label follows whether there is a pin, while the site panel follows
	        // whether there is a site.
	        siteInfoLabel.setVisible(pin != null);
	        sitePanel.setVisible(site != null);
	
	        ioBankLabel.setVisible(ioBank != null);
	        ioBankPanel.setVisible(ioBank != null);
	
	        // These calls come last, so they override the enabled states set above. For example, a
	        // site whose pin is read-only leaves both controls disabled even when isEditable() is
	        // true.
	        packagePinField.setEnabled(editable);
	        fixedCheckBox.setEnabled(editable);
        }

        // The cell row is hidden when the design finds no instance that holds the signal.
        CellInstance parentGroup = context2.getDesign().getInstance(signal);
        cellPanel.setParentAndNode(hierarchy, parentGroup);
        cellPanel.setVisible(parentGroup != null);
        cellLabel.setVisible(parentGroup != null);

        // Now setup the direction combo or label, as appropriate.
        boolean isDirectionEditable = isDirectionEditable();

        // Get the direction and text field values
        Direction dir = signal.getDirection();

        // The combo lists IN, OUT and INOUT in that order. If the signal's current direction is
        // something else, it is added at the end, marked disabled but still selected. The
        // LinkedHashSet keeps this order and drops the duplicate when the current direction is
        // already one of the three, so an OUT port gets three items with OUT selected.
        if (isDirectionEditable)
        {
            ItemWrapper<Direction> selectedItem = null;
            directionCombo.removeAllItems();
            List<Direction> directions = Arrays.asList(Direction.IN, Direction.OUT, Direction.INOUT);
            LinkedHashSet<Direction> itemsSet = new LinkedHashSet<Direction>(directions);
            itemsSet.add(dir);
            for (Direction d : itemsSet)
            {
                boolean disabled = !directions.contains(d);
                ItemWrapper<Direction> item = new ResourceComboBox.ItemWrapper<Direction>(d, true, disabled);
                directionCombo.addItem(item);
                if (d.equals(dir))
                {
                    selectedItem = item;
                }
            }
            directionCombo.setSelectedItem(selectedItem);
        }
        else
        {
            directionField.setText(dir.toString());
        }

        // Set the visibilities
        directionCombo.setVisible(isDirectionEditable);
        directionField.setVisible(!isDirectionEditable);

        // Enable the components
        directionCombo.setEnabled(editable);
        directionField.setEnabled(editable);

        // For an exp-module signal, the drive and slew combos and their labels are hidden. Those
        // widgets exist only with project data, hence the guard.
        boolean expModule = signal.isExpModule();
        if (hasPackagePins())
        {
        driveCombo.setVisible(!expModule);
        driveCombo.getLabel().setVisible(!expModule);
        slewCombo.setVisible(! expModule);
        slewCombo.getLabel().setVisible(! expModule);
        }

    }

    /**
     * The power panel is created only when the design mode supports power or has power data.
     * Otherwise powerPanel stays null, and every later use checks for that.
     */
    private void createPowerPanel()
    {
        if (context2.getDesignMode().supportsPower() || context2.getDesignMode().hasPowerData())
        {
            powerPanel = new PowerPropPanel(context2, actionBar, true);
        }
    }
    private void updatePowerPanel()
    {
        if (powerPanel != null)
        {
            powerPanel.setObject(signal);
        }
    }

    /**
     * A simplified project shows one page. Otherwise the count is tabCount with project data and
     * one fewer without it; for example, no power tab gives 3 or 2.
     */
    @Override
    public int getItemCount()
    {
        // Only one page in this project mode.
    	if(project.isSimplified())
    	{
    		return 1;
    	}
        return hasPackagePins() ? tabCount : tabCount - 1;
    }

    /**
     * General, Configure and the power tab map to their own panels. The Pins index and any other
     * index go to the base class. While powerTabIndex is -1 the third branch can't match, because
     * no real index is negative.
     */
    @Override
    public JPanel createItemPanel(int index)
    {
        StatisticsTablePanel p = null;
        if (index == TAB_GENERAL)
        {
            p = generalTab;
        }
        else if (index == TAB_CONFIGURE)
        {
            p = configureTab;
        }
        else if (index == powerTabIndex)
        {
            p = powerPanel;
        }
        return (p == null ? super.createItemPanel(index) : p);
    }

    /**
     * Titles come from the panels' own names, so Configure reads "Configure". Any index without a
     * panel name falls back to the base class.
     */
    @Override
    public String getItemTitle(int index)
    {
        String s = null;
        if (index == TAB_GENERAL)
        {
            s = generalTab.getName();
        }
        else if (index == TAB_CONFIGURE)
        {
            s = configureTab.getName();
        }
        else if (index == powerTabIndex)
        {
            s = powerPanel.getName();
        }
        return (s == null ? super.getItemTitle(index) : s);
    }

    /**
     * Returns the resource key for General, Configure or Power. Every other index, including Pins,
     * takes the base class key.
     */
    @Override
    public Resource2 getItemLabelKey(int index)
    {
        Strings2 s = null;
        String ss = ""; //$NON-NLS-1$
        if (index == TAB_GENERAL)
        {
            ss = "General";
            s = Strings2.SignalPropPanels_GENERAL;
        }
        else if (index == TAB_CONFIGURE)
        {
            ss = "Configure";
            s = Strings2.SignalPropPanels_CONFIGURE;
        }
        else if (index == powerTabIndex)
        {
            ss = "Power";
            s = Strings2.SignalPropPanels_POWER;
        }
        return (s == null ? super.getItemLabelKey(index) : s);
    }

    /**
     * Does nothing while there is no action bar. The power tab refreshes its spinner state, and
     * the Pins tab activates its panel.
     */
    @Override
    public void onItemChanged(int index)
    {
        if (actionBar != null)
        {
            if (index == TAB_GENERAL)
            {
                helpGeneral();
            }
            else if (index == TAB_CONFIGURE)
            {
                helpConfigure();
            }
            else if (index == powerTabIndex)
            {
                if (powerPanel != null)
                {
                    powerPanel.onSpinnerChanged();
                }
            }
            else if (index == TAB_PINS)
            {
                onPanelActivated();
            }
        }
    }

    public void helpGeneral()
    {
        // No help is shown for this page.
    }

    public void helpConfigure()
    {
        // No help is shown for this page.
    }

    /**
     * For the power tab, a missing power panel falls through to the base class answer.
     */
    @Override
    public boolean isItemModified(int index)
    {
        if (index == TAB_GENERAL)
        {
            return isGeneralModified();
        }
        if (index == TAB_CONFIGURE)
        {
            return isConfigureModified();
        }
        if (index == powerTabIndex)
        {
            if (powerPanel != null)
            {
                return powerPanel.isModified();
            }
        }
        return super.isItemModified(index);
    }

    /**
     * True when any one of the pin, Fixed, direction or name checks reports a difference.
     */
    public boolean isGeneralModified()
    {
        return isPackagePinChanged() || isFixedChanged() || isDirectionChanged() || isNameChanged();
    }

    /**
     * Trimming lets " A1 " match the stored name "A1".
     */
    private String getPackagePinText()
    {
        return packagePinField.getText().trim();
    }

    /**
     * Worked cases: an unassigned port with empty text gives false, and with "A1" gives true. A
     * port on A1 whose text is now empty gives true. A port on A1 with "a1" typed gives false,
     * because the names are compared ignoring case.
     */
    private boolean isPackagePinChanged()
    {
        if (!hasPackagePins())
        {
            return false;
        }

        // Get the old and new package pin names
        String newText = getPackagePinText();
        PackagePin pin = signal.getPackagePin(panelContext);

        Site site = getSite();
        if (site == null) // The signal was previously unassigned
        {
            return StringUtils2.isNotEmpty(newText);
        }
        else if(!StringUtils2.isNotEmpty(newText)) // The signal is now unassigned
        {
            return true;
        }
        // Check if pin names are equivalent
        String name = pin != null ? pin.getName() : site.getPinName(panelContext.getDevicePackage());
        return name.compareToIgnoreCase(newText) != 0;
    }

    /**
     * The same design mode flag also governs whether the name can be edited and whether name
     * changes are detected.
     */
    private boolean isDirectionEditable()
    {
        return context2.getDesignMode().allowsPortEditing();
    }

    /**
     * Compares the direction wrapped in the selected combo item with the signal's direction. When
     * nothing is selected, or editing isn't allowed, the answer is false.
     */
    private boolean isDirectionChanged()
    {
        if (isDirectionEditable())
        {
            // Get the old and new directions
            Direction oldDir = signal.getDirection();
            ItemWrapper<Direction> item = (ItemWrapper<Direction>) directionCombo.getSelectedItem();

            if (item != null)
            {
                Direction newDir = item.getObject();
                return !oldDir.equals(newDir);
            }
        }

        return false;
    }

    /**
     * The stored name gets the read-only suffix just as the display does, so an untouched
     * read-only name isn't reported as changed. Only the new text is trimmed.
     */
    private boolean isNameChanged()
    {
        if (isDirectionEditable())
        {
            String newName = nameField.getText().trim();
            String oldName = signal.getName() + (PackagePin.isReadOnly(panelContext, signal)
                    ? READ_ONLY_SUFFIX
                    : ""); //$NON-NLS-1$
            return !oldName.equals(newName);
        }
        return false;
    }

    /**
     * For an unassigned port this always gives false, so ticking Fixed alone on an unplaced port
     * doesn't count as a change. Otherwise the checkbox is compared with the floorplan constraints
     * for the terminal.
     */
    private boolean isFixedChanged()
    {
        if (!hasPackagePins())
        {
            return false;
        }
        Site site = getSite();
        if (site == null) // No change if the port was previously unassigned
        {
            return false;
        }
        // Check if fixed property is changed
        boolean oldFixed = panelContext.getFloorplanConstraints().isFixed(signal.getTerminal());
        return fixedCheckBox.isSelected() != oldFixed;
    }

    public boolean isConfigureModified()
    {
        return isIoStandardChanged() || isDriveChanged() || isSlewChanged()
                || isPullChanged() || isDelayChanged() || isOdtChanged()
                || isInTermChanged() || isOutTermChanged();
    }

    /**
     * An attribute that doesn't apply to the signal, or an empty selection, gives false. Otherwise
     * the selected item is compared with equals against the first assigned value, or against the
     * first default value when nothing is assigned. For example, an assigned value of 12 with 12
     * selected gives false, while a default of 8 with 12 selected gives true.
     */
    private boolean isComboChanged(ResourceComboBox cmb, Attribute attribute)
    {
        SignalTree signalTree = panelContext.getDesign().getSignalTree();
        if(signalTree.isApplicable(panelContext, signal, attribute))
        {
            Object item = cmb.getSelectedItem();
            if (item == null)
            {
                return false;
            }
            else if (signalTree.isAssigned(panelContext, signal, attribute))
            {
                return !item.equals(getAssignedValue(attribute));
            }
            else
            {
                return !item.equals(getDefaultValue(attribute));
            }
        }
        return false;
    }

    /**
     * Uses the same rule as isComboChanged, applied to the spinner's Integer value; a null value
     * counts as unchanged.
     */
    private boolean isSpinnerChanged(ResourceSpinner spinner, Attribute attribute)
    {
        SignalTree signalTree = panelContext.getDesign().getSignalTree();
        if (signalTree.isApplicable(panelContext, signal, attribute))
        {
            Integer value = (Integer) spinner.getIntValue();
            if (value == null)
            {
                return false;
            }
            else if (signalTree.isAssigned(panelContext, signal, attribute))
            {
                return !value.equals(getAssignedValue(attribute));
            }
            else
            {
                return !value.equals(getDefaultValue(attribute));
            }
        }
        return false;
    }

    /**
     * Returns the first assigned value, or null when the collection is null or empty. The signal
     * tree's result must be a Collection for the cast to succeed.
     */
    private Object getAssignedValue(Attribute attribute)
    {
        Object value = null;
        Collection<?> values = (Collection<?>) panelContext.getDesign().getSignalTree().getAssignedValues(panelContext,
                signal, attribute);
        if (values != null && !values.isEmpty())
        {
            value = values.iterator().next();
        }
        return value;
    }

    /**
     * Works like getAssignedValue, but reads the signal tree's default values for the attribute.
     */
    private Object getDefaultValue(Attribute attribute)
    {
        Object value = null;
        Collection<?> values = (Collection<?>) panelContext.getDesign().getSignalTree().getDefaultValues(panelContext,
                signal, attribute);
        if (values != null && !values.isEmpty())
        {
            value = values.iterator().next();
        }
        return value;
    }

    private boolean isIoStandardChanged()
    {
        return isComboChanged(ioStandardCombo, Attribute.IOSTANDARD);
    }

    private boolean isDriveChanged()
    {
    	return isComboChanged(driveCombo, Attribute.DRIVE);
    }

    private boolean isSlewChanged()
    {
        return isComboChanged(slewCombo, Attribute.SLEW);
    }

    private boolean isPullChanged()
    {
    	return isComboChanged(pullCombo, Attribute.PULLTYPE);
    }

    /**
     * Requires XPHY support, an existing spinner, and a visible spinner. refreshDelay hides the
     * spinner for signals the delay doesn't apply to.
     */
    private boolean isDelayChanged()
    {
    	if(panelContext.getPartAccess().supportsDelayValueXphy() && delayCombo != null && delayCombo.isVisible())
    	{
    		return isSpinnerChanged(delayCombo, Attribute.DELAY_VALUE_XPHY);
    	}
    	return false;
    }

    private boolean isOdtChanged()
    {
    	return isComboChanged(odtCombo, Attribute.ODT);
    }

    private boolean isInTermChanged()
    {
    	return isComboChanged(inTermCombo, Attribute.IN_TERM);
    }

    private boolean isOutTermChanged()
    {
    	return isComboChanged(outTermCombo, Attribute.OUT_TERM);
    }

    /**
     * General is validated and then applied. After that, the pin field is synced to the signal
     * tree's pin: two empty names count as equal, but "a1" against "A1" differs and is overwritten
     * with "A1". Configure and power edits are applied without validation, and the base class runs
     * last in every case.
     */
    @Override
    public void onItemSelected(int index)
    {
        if (index == TAB_GENERAL)
        {
            // First check for general changes that were not properly entered.
            if (validateRename())
            {
                applyGeneral();
            }
            // Resync the package pin field with the current assignment.
            if (hasPackagePins())
            {
            PackagePin pin = getDialogContext().getDesign().getSignalTree().getPackagePin(getDialogContext(), signal);
            String pinName = pin != null ? pin.getName() : null;
            String text = packagePinField.getText();
            boolean isPinSame = !StringUtils2.isNotEmpty(pinName) ? !StringUtils2
                    .isNotEmpty(text) : pinName.equals(text);
                    if (!isPinSame)
                    {
                        packagePinField.setText(pinName);
                    }
            }
        }
        else if (index == TAB_CONFIGURE)
        {
            applyConfigure();
        }
        else if (index == powerTabIndex)
        {
            if (powerPanel != null)
            {
                powerPanel.applyEdits();
            }
        }
        super.onItemSelected(index);
    }

    /**
     * Check the port name is not in use and pin name is valid.
     * 
     * @return True if valid
     */
    private boolean validateRename()
    {
        if (validating)
        {
            return false;
        }
        validating = true;
        boolean ok = true;
        try
        {
        if (isNameChanged())
        {
            String name = nameField.getText().trim();
            if (!StringUtils2.isNotEmpty(name))
            {
                HOptionPane.showTranslated(parentComponent, "Please specify a name for the port", "Rename I/O Port", JOptionPane.WARNING_MESSAGE);
                ok = false;
            }
            Signal2 port = context2.getDesign().getNetlist().getSigTree().findSignal(name);
            if (ok && port != null)
            {
                String msg = "An I/O port named '" + name + "' already exists. Please choose another name";
                HOptionPane.showTranslated(parentComponent, msg, "Rename I/O Port", JOptionPane.WARNING_MESSAGE);
                ok = false;
            }
        }
        if (ok && isPackagePinChanged())
        {
            String pinName = getPackagePinText();
            Site pin = panelContext.getDeviceGrid().findSite(pinName);
            if (pin == null)
            {
                HOptionPane.showTranslated(context2.getFrame(), "'" + pinName + "' is not a valid package pin or site", "Assign I/O Port", JOptionPane.ERROR_MESSAGE);
                ok = false;
            }
            StringBuilder sb = new StringBuilder();
            boolean assigned = pin != null && panelContext.canPlaceSignalAtSite(signal, pin, sb);
            if (!assigned)
            {
                SignalTree signalTree = panelContext.getDesign().getSignalTree();
                PackagePin packagePin = panelContext.getDevicePackage()
                        .findPin(pinName);
                if (packagePin != null
                        && signalTree.getCompatiblePins(panelContext, signal).contains(packagePin))
                {
                    assigned = true;
                }
            }
            if (ok && !assigned)
            {
                String msg = sb.toString();
                HOptionPane.showTranslated(context2.getFrame(), msg, "Assign I/O Port", JOptionPane.ERROR_MESSAGE);
                ok = false;
            }
        }
        }
        finally
        {
            // Cleared in finally, so an exception during validation doesn't block later
            // validations.
            validating = false;
        }
        return ok;
    }

    /**
     * Changes are applied in this order: pin placement, then the Fixed flag, then the rename and
     * direction. Placing a pin while Fixed is unticked forces a Fixed update and wraps the work in
     * a Tcl command group, so both steps are grouped as one command.
     */
    private void applyGeneral()
    {
        // Determine which changes need to be made.
        PortCommands r = new PortCommands();

        boolean pinChanged = isPackagePinChanged();
        boolean fixedChanged = isFixedChanged();
        boolean nameChanged = isNameChanged();
        boolean dirChanged = isDirectionChanged();
        boolean group = false;

        // An emptied pin field unplaces the port; any other text places it.
        if (pinChanged)
        {
            String name = getPackagePinText();
            if (!StringUtils2.isNotEmpty(name))
            {
                // remove pin
                r.unplacePorts(panelContext, Collections.singleton(signal));
            }
            else
            {

                if (!fixedCheckBox.isSelected())
                {
                    fixedChanged = true;
                    group = true;
                }
                Transaction tcmgr = (Transaction) TclCommandManager.getInstance();
                if (group)
                {
                    tcmgr.onBeginCommandGroup((NativeWrapper) panelContext);
                }
                // The text is looked up first as a package pin name. If no pin matches, it is
                // looked up as a site name and mapped to that site's package pin.
                PackagePin pin = getDialogContext().getDevicePackage().findPin(name);
                if (pin == null)
                {
                	Site site = getDialogContext().getDeviceGrid().findSite(name);
                	if (site != null)
                	{
                		pin = getDialogContext().getDevicePackage().findPin(site.getPinName(getDialogContext().getDevicePackage()));
                	}
                }
                try
                {
                	// Placement errors are shown to the user with the exception message, and the
                	// assert flags them in builds with assertions enabled.
                	PortCommands.placePortOnSite(panelContext, signal, pin);
                }
                catch (Exception e)
                {
                    HOptionPane.showTranslated(context2.getFrame(), String.valueOf(e.getMessage()), "Assign I/O Port", JOptionPane.ERROR_MESSAGE);
                    assert false : e.getMessage();
                }
            }
        }
        // fixPorts runs only when the signal tree reports a package pin for the signal at this
        // point. The flag passed is the checkbox state, so an unticked box sends false.
        if (fixedChanged && isFixedFlagSet())
        {
            boolean isFixed = fixedCheckBox.isSelected();
            PortCommands.fixPorts(panelContext, Collections.singletonList(signal), isFixed);
        }
        // One command does both the rename and the direction change. The name is passed only when
        // it changed and the direction only when it changed, otherwise each is null. A changed
        // direction also updates the port's termination types.
        if (dirChanged || nameChanged)
        {
            String name = nameChanged
                    ? nameField.getText().trim()
                    : null;
                    Direction direction = null;
                    if (dirChanged)
                    {
                        ItemWrapper<Direction> item = (ItemWrapper<Direction>) directionCombo.getSelectedItem();
                        direction = item.getObject();
                    }
                    r.renamePortAndDirection(project, context2.getCurrentDesign(), signal, name, direction);
                    if (direction != null)
                    {
                        PortContextMenu.applyDirectionTermType(direction, signal, getDialogContext());
                    }
        }
        // Closes the command group opened above; group is true only when that group was begun.
        if (group)
        {
            TclCommandManager.getInstance().endCommandGroup();
        }
    }

    /**
     * Reloads the current signal so that any unapplied edits in the widgets are replaced by the
     * stored values, then lets the base class close the item.
     */
    @Override
    public void onItemClosed(int index)
    {
        onObjectSet(signal);
        super.onItemClosed(index);
    }

    /**
     * For each changed attribute, one setPortProperty call is made with that property's name and
     * the selection as a string; a null selection is sent as an empty string. The properties are
     * written in a fixed order, from iostandard to out_term.
     */
    public void applyConfigure()
    {
        List<Signal2> signals = new ArrayList<Signal2>();
        signals.add(signal);

        PortCommands tc = new PortCommands();

        // I/O Standard
        if (isIoStandardChanged())
        {
            IOStandard ioStandard = ioStandardCombo.getSelectedIoStandard();
            String stringVal = ioStandard != null ? ioStandard.toString()
                    : ""; //$NON-NLS-1$
            tc.setPortProperty(panelContext, "iostandard", stringVal, Collections.singletonList(signal)); //$NON-NLS-1$
        }

        // Drive strength
        if (isDriveChanged())
        {
            Integer driveStrength = driveCombo.getSelectedValue();
            String stringVal = driveStrength != null ? driveStrength.toString()
                    : ""; //$NON-NLS-1$
            tc.setPortProperty(panelContext, "drive", stringVal, Collections.singletonList(signal)); //$NON-NLS-1$
        }

        // Slew
        if (isSlewChanged())
        {
            SlewType slewType = slewCombo.getSelectedSlewType();
            String stringVal = slewType != null ? slewType.toString()
                    : ""; //$NON-NLS-1$
            tc.setPortProperty(panelContext, "slew", //$NON-NLS-1$
                    stringVal, Collections.singletonList(signal));
        }

        // Pull Type
        if (isPullChanged())
        {
            PullType pullType = pullCombo.getSelectedPullType();
            String stringVal = pullType != null ? pullType.toString()
                    : ""; //$NON-NLS-1$
            tc.setPortProperty(panelContext, "pulltype", //$NON-NLS-1$
                    stringVal, Collections.singletonList(signal));
        }


        // Delay Value XPHY
        if (isDelayChanged())
        {
            Integer delayXPHY = delayCombo.getIntValue();
            String stringVal = delayXPHY != null ? delayXPHY.toString() : ""; //$NON-NLS-1$
            tc.setPortProperty(panelContext, "delay_value_xphy", stringVal, Collections.singletonList(signal)); //$NON-NLS-1$
        }

        // ODT type
        if (isOdtChanged())
        {
            OdtType odtType = odtCombo.getSelectedOfType(OdtType.class);
            String stringVal = odtType != null ? odtType.toString() : ""; //$NON-NLS-1$
            tc.setPortProperty(panelContext, "ODT", stringVal, Collections.singletonList(signal)); //$NON-NLS-1$
        }

        // In term type
        if (isInTermChanged())
        {
        	InTermType itt = inTermCombo.getSelectedInTermType();
        	String stringVal = itt != null ? itt.toString() : "";
        	tc.setPortProperty(panelContext, "in_term", stringVal, Collections.singletonList(signal)); //$NON-NLS-1$
        }

        // Out term type
        if (isOutTermChanged())
        {
            OutTermType ott = outTermCombo.getSelectedOutTermType();
            String stringVal = ott != null ? ott.toString() : ""; //$NON-NLS-1$
            tc.setPortProperty(panelContext, "out_term", stringVal, Collections.singletonList(signal)); //$NON-NLS-1$
        }
    }

    /**
     * This dialog always reports that it supports editing.
     */
    @Override
    protected boolean supportsEditing()
    {
        return true;
    }

    /**
     * Checks whether the signal tree reports a package pin for the signal.
     * 
     * @return True if a package pin is assigned to the signal
     */
    private boolean isFixedFlagSet()
    {
        SignalTree signalTree = panelContext.getDesign().getSignalTree();

        return signalTree.getPackagePin(panelContext,signal) != null;
    }

    /**
     * Releases the power panel, when one exists, before the base class cleanup runs.
     */
    @Override
    public void cleanup()
    {
        if (powerPanel != null)
        {
            powerPanel.cleanup();
        }
        super.cleanup();
    }
}
