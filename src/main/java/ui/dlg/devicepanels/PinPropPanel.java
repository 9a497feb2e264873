/*
 * Shows the properties of a package pin in a two-tab dialog. The general tab is a form of name,
 * type, bank, port, pin functions, trace length, site and SLR rows. onObjectSet stores the pin,
 * fills the form and passes the pin to the base dialog, and rows with a missing value are hidden.
 * When the signal tree defines user columns, a titled sub-form is either found by name or appended
 * below the last used row, and its rows are rebuilt on every call. Only the general tab is built
 * here; the other tab comes from the base dialog.
 */
package ui.dlg.devicepanels;

import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;

import ui.data.SelectableObject;
import ui.data.device.iobank.IOBank;
import ui.data.device.packaging.PackagePin;
import ui.data.device.chip.Chip;
import ui.data.signal.Signal2;
import ui.data.signal.SignalTree;
import ui.dlg.base.FormPanel;
import ui.dlg.base.PropertyPanelsDialog;
import ui.dlg.base.StatisticsTablePanel;
import ui.dlg.k.editors.DeviceTypeEditor;
import ui.dlg.k.editors.PackageInfoEditor;
import ui.dlg.ports.InterfacePopupMenu;
import ui.frmwork.resource.Resource2;
import ui.resources.PAResource3;
import ui.utils.StringUtils2;
import ui.utils.swing.border.TitledBorder2;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.FloorplanView;

public class PinPropPanel extends PropertyPanelsDialog
{
	public static final int TAB_GENERAL  = 0;
	public static final int TAB_PIPS     = 1;

	/**
	 * Two tabs are reported whatever the pin.
	 */
	public static final int TAB_COUNT    = 2;

	private FloorplanView view;

	private PackagePin     pin;

	// General tab controls
	private ResourceTextField nameField;
	private ResourceTextField typeField;
	private PackageInfoEditor bankPanel;
	private ResourceTextField pinFunctionsField;
	private ResourceTextField siteField;
	private ResourceTextField traceLengthField;
	private InterfacePopupMenu portPanel;
	private DeviceTypeEditor slrPanel;
	private RecordableLabel slrLabel;

	// Tab panels
	private StatisticsTablePanel generalPanel;
	private JLabel bankLabel;
	private JLabel siteLabel;
	private JLabel portLabel;
	/**
	 * Next free form row. It is kept as a field so updateFields can append the user-column
	 * sub-form below the rows buildGeneralPanel added, and each new append takes a fresh row.
	 */
	private int row;

	public PinPropPanel(FloorplanView view, Component parentComponent)
	{
		super(view, parentComponent);
		this.view = view;
	}

	@Override
	public void initContent()
	{
		buildGeneralPanel();
		createPanel(TAB_PIPS);
	}

	@Override
	public void onObjectSet(SelectableObject obj)
	{
		// The cast requires a PackagePin; any other type throws ClassCastException.
		pin = (PackagePin)obj;
		ensureInitialized();
		updateFields();
		updatePanelContent(pin);
	}

	private void buildGeneralPanel()
	{
		generalPanel = new StatisticsTablePanel();
		FormPanel table = generalPanel.getTable();
		row = 0;

		nameField = table.addTextFieldWithLabel(0, row++, "Name: ", "", false);
		typeField   = table.addTextFieldWithLabel(0, row++, "Type: ", "", false);

		bankPanel = new PackageInfoEditor(view, parentComponent);
		bankLabel = table.addLabelFor(0, row, "Bank: ", bankPanel, null);
		table.addComponentRow(1, row++, bankPanel, false);

		portPanel = new InterfacePopupMenu(view, parentComponent);
		portLabel = table.addLabelFor(0, row, "Port: ", portPanel, null);
		table.addComponentRow(1, row++, portPanel, false);

		pinFunctionsField = table.addTextFieldWithLabel(0, row++, "Pin functions: ", "", false);
		traceLengthField = table.addTextFieldWithLabel(0, row++, "Trace length (\u00b5m): ", "", false);

		// The site row uses a separate label and field so both can be hidden together when the
		// site name is empty.
		siteLabel =  table.addLabel(0, row,  "Site: ", false);
		siteField = table.addTextFieldWithLabel(1, row++,  null, "", false);
		siteLabel.setLabelFor(siteField);

		if (getDeviceSettings().hasSlrs())
		{
			slrLabel = table.addLabel(0, row, "SLR: ");
			slrPanel = new DeviceTypeEditor(context2, parentComponent);
			table.addComponentRow(1, row++, slrPanel, false);
		}
	}

	private void updateFields()
	{
		// The assert is checked only when assertions are enabled; otherwise a null pin fails at
		// the next line.
		assert pin != null;
		nameField.setText(pin.getName() + (pin.isReadOnly() ? " (Read-only)"  : ""));
		typeField.setText(pin.getPinType());

		IOBank ioBank = pin.getBank();

		bankPanel.setPackageInfo(ioBank);

		Signal2 signal = panelContext.getNetlist().getSigTree().findSignal(panelContext, pin);

		// With no signal, the port editor is not updated and the port row is hidden below.
		if (signal != null)
		{
			portPanel.setSignal(signal);
		}

		pinFunctionsField.setText(pin.getPinFunctions());
		siteField.setText(pin.getSiteName());
		traceLengthField.setText("" + pin.getTraceLength() );

		siteLabel.setVisible(StringUtils2.isNotEmpty(siteField.getText()));
		siteField.setVisible(StringUtils2.isNotEmpty(siteField.getText()));

		bankLabel.setVisible(ioBank != null);
		bankPanel.setVisible(ioBank != null);
		portPanel.setVisible(signal != null);
		portLabel.setVisible(signal != null);

		SignalTree sigModel = panelContext.getNetlist().getSigTree();
 		FormPanel form = generalPanel.getTable();

		// Finds the sub-form added by an earlier call, so it is reused instead of being added
		// twice.
		FormPanel userColumnPanel = findNamedComponent(form, FormPanel.class, "userColumnPanel");

		if (sigModel.getUserColumnCount(panelContext) > 0)
		{
			if (userColumnPanel == null)
			{
				userColumnPanel = new FormPanel(false, new Insets(0,0,3,0));
				userColumnPanel.setName("userColumnPanel");
				userColumnPanel.setBorder(new TitledBorder2("User Defined Columns"));
				// The sub-form takes the next free row, and row is advanced so that a later append
				// goes below it.
				form.addComponentRow(0, row++, userColumnPanel, true);
			}
			// The user-column rows are rebuilt from scratch each time, so the labels follow the
			// current column names and the values belong to the current pin.
			userColumnPanel.removeAllRows();

			int userColumnRow = 0;
			for (String userColumnName : sigModel.getUserColumnNames(panelContext))
			{
				JLabel userColumnLabel =
						userColumnPanel.addLabel(0, userColumnRow, userColumnName+": ", false);
				userColumnLabel.setName(userColumnName);
				userColumnLabel.setVisible(true);

				ResourceTextField userColumnField =
						userColumnPanel.addTextFieldWithLabel(1, userColumnRow++, null, "", false);
				userColumnField.setName(userColumnName);
				userColumnField.setVisible(true);

				String terminalUserColumn =
						sigModel.getUserColumnValue(panelContext,
								userColumnName,
								pin);
				userColumnField.setText(terminalUserColumn);
			}
		}
		else if (userColumnPanel != null)
		{
			// With no user columns the sub-form is removed; a later call that has columns creates
			// a new one.
			form.removeComponent(userColumnPanel);
		}

		if(slrPanel != null)
		{
			Chip chip = pin.getSlr();

			// The SLR row hides when the pin has no SLR, but the editor is still given the chip,
			// even when it is null.
			slrPanel.setDeviceType(chip);
			slrPanel.setVisible(chip != null);
			slrLabel.setVisible(chip != null);
		}
	}

	@Override
	public int getItemCount()
	{
		return TAB_COUNT;
	}

	@Override
	public JPanel createItemPanel(int tabIndex)
	{
		StatisticsTablePanel itemPanel = null;
		switch (tabIndex)
		{
			case TAB_GENERAL:
				itemPanel = generalPanel;
				break;
		}

		// Only the general tab is built here; every other index, including TAB_PIPS, comes from
		// the base class.
		return itemPanel == null ? super.createItemPanel(tabIndex) : itemPanel;
	}

	@Override
	public String getItemTitle(int tabIndex)
	{
		String title = null;
		switch (tabIndex)
		{
			case TAB_GENERAL:
				// The title is the general panel's component name; if that name is null, the base
				// class supplies the title.
				title = generalPanel.getName();
				break;
		}

		return title == null ? super.getItemTitle(tabIndex) : title;
	}

	@Override
	public Resource2 getItemLabelKey(int tabIndex)
	{
		PAResource3 labelKey = null;
		String title = "";
		if (tabIndex == TAB_GENERAL)
		{
			title = "General";
			labelKey = PAResource3.PackagePinPropPanels_GENERAL;
		}

		return labelKey == null ? super.getItemLabelKey(tabIndex) : labelKey;
	}

	@Override
	protected boolean supportsEditing()
	{
		return true;
	}

	/**
	 * Depth-first search that starts with component itself and goes through nested containers. It
	 * returns the first component that is an instance of clazz and has exactly this name, or null
	 * when nothing matches or name is null.
	 */
	private <T> T findNamedComponent(Component component, Class<T> clazz, String name)
	{
		if (name != null)
		{
			if (clazz.isInstance(component) && name.equals(component.getName()))
			{
				return clazz.cast(component);
			}

			if (component instanceof Container)
			{
				Container container = (Container)component;

				for (Component childComponent : container.getComponents())
				{
					T namedChildComponent = findNamedComponent(childComponent, clazz, name);

					if (namedChildComponent != null)
					{
						return namedChildComponent;
					}
				}
			}
		}

		return null;
	}
}
