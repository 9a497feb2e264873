/*
 * Shows a pip junction in a tabbed dialog: a general form with name, pip, node, switchbox, tile
 * and pip count, and a sorted pips table. onObjectSet fills the name, node, switchbox and tile at
 * once. It defers the pips table, the pip count and the single-pip row to a later event, where it
 * also updates the base dialog's content. Three tabs are reported, and index 1 has no panel or
 * title of its own here, so the base class handles it.
 */
package ui.dlg.devicepanels;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import ui.data.SelectableObject;
import ui.data.device.PipJunction;
import ui.data.device.arc.PinInstance;
import ui.dlg.base.FormPanel;
import ui.dlg.base.PropertyPanelsDialog;
import ui.dlg.base.StatisticsTablePanel;
import ui.dlg.k.editors.DeviceEditor;
import ui.dlg.k.editors.ElementEditor;
import ui.dlg.k.editors.FamilyEditor;
import ui.dlg.k.editors.VariantEditor;
import ui.dialog.tables.ArcTablePanel;
import ui.frmwork.resource.Resource2;
import ui.resources.PAResource3;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.FloorplanView;

public class PipJunctionPropPanel extends PropertyPanelsDialog
{
	public  static final int TAB_GENERAL        	= 0;
	public  static final int TAB_PIPS_UNUSED    	= 1;
	/**
	 * The pips table is the third tab, and TAB_COUNT counts index 1 as well.
	 */
	public 	static final int TAB_PIPS 				= 2;
	public  static final int TAB_COUNT          	= 3;

	private PipJunction       junction;
	private FloorplanView     view;

	// Tab panels
	private StatisticsTablePanel  generalPanel;
	private ArcTablePanel         pipsPanel;

	// General tab controls
	private ResourceTextField  nameField;
	private ElementEditor      nodePanel;
	private RecordableLabel    pipLabel;
	private DeviceEditor   	   pipPanel;
	private ResourceTextField  pipCountField;
	private VariantEditor      switchboxPanel;
	private FamilyEditor       tilePanel;

	public PipJunctionPropPanel(FloorplanView view, Component parentComponent)
	{
		super(view, parentComponent);
		this.view = view;
	}

	@Override
	public void initContent()
	{
		buildGeneralPanel();
		createPipsPanel();

		// Passes index 1, which is TAB_PIPS_UNUSED and not TAB_PIPS, to the base class.
		createPanel(1);
	}

	@Override
	public void onObjectSet(SelectableObject obj)
	{
		// The cast requires a PipJunction; any other type throws ClassCastException.
		junction = (PipJunction)obj;
		ensureInitialized();
		updateFields();
		// The pip list is fetched and sorted after the current event, so the form appears first.
		// The pip count and the single-pip row keep their previous state until then, and the base
		// dialog is updated only after they are refreshed.
		SwingUtilities.invokeLater(() -> {
			populatePips();
			updatePanelContent(junction);
		}
		);
	}

	private void buildGeneralPanel()
	{
		generalPanel = new StatisticsTablePanel();
		FormPanel table = generalPanel.getTable();
		int row = 0;

		nameField = table.addTextFieldWithLabel(  0, row++, "Name: ",   "", false);
		// The pip label is kept in a field so populatePips can hide it together with its editor.
		pipLabel = table.addLabel(0, row, "Pip: ");
		pipPanel  = new DeviceEditor(view, parentComponent);
		table.addComponentRow(1, row++, pipPanel, false);

		table.addLabel(0, row, "Node: ");
		nodePanel  = new ElementEditor(view, parentComponent);
		table.addComponentRow(1, row++, nodePanel, false);
		table.addLabel(0, row, "Switchbox: ");
		switchboxPanel  = new VariantEditor(view, parentComponent);
		table.addComponentRow(1, row++, switchboxPanel, false);
		table.addLabel(0, row, "Tile: ");
		tilePanel  = new FamilyEditor(view, parentComponent);
		table.addComponentRow(1, row++, tilePanel, false);
		// This is the last row, so row is not advanced.
		pipCountField = table.addTextFieldWithLabel(  0, row, "Number of pips: ", "", false);
	}

	private void createPipsPanel()
	{
		pipsPanel = new ArcTablePanel(view);
		pipsPanel.setParentComponent(parentComponent);
	}

	private void updateFields()
	{
		nameField.setText(junction.getFullName());
        nodePanel.setElement(junction.getNode());
        switchboxPanel.setVariant(junction.getSwitchbox());
        tilePanel.setFamily(junction.getTile());
	}

	private void populatePips()
	{
		ArrayList<PinInstance> pinInstances = junction.getPips();
		// Sorts in natural order, so PinInstance must be Comparable or Collections.sort throws
		// ClassCastException.
		Collections.sort(pinInstances);
		pipsPanel.setObjects(pinInstances.iterator());
		pipCountField.setIntValueFormatted(pinInstances.size(), true);

		// The pip row shows only when there is exactly one pip. With 3 pips the count reads 3 and
		// the row is hidden; with none the count reads 0 and the row is hidden as well.
		if (pinInstances.size() == 1)
		{
			pipPanel.setDevice(pinInstances.get(0));
		}

		pipPanel.setVisible(pinInstances.size() == 1);
		pipLabel.setVisible(pinInstances.size() == 1);
	}

	@Override
	public int getItemCount()
	{
		return TAB_COUNT;
	}

	@Override
	public JPanel createItemPanel(int tabIndex)
	{
		switch (tabIndex)
		{
		// Only the general and pips tabs are mapped here; index 1 and any other index fall through
		// to the base class.
		case TAB_GENERAL: return generalPanel;
		case TAB_PIPS:    return pipsPanel;
		}

		return super.createItemPanel(tabIndex);
	}

	@Override
	public String getItemTitle(int tabIndex)
	{
		switch (tabIndex)
		{
		case TAB_GENERAL: return "General";
		case TAB_PIPS:    return "Pips";
		}

		return super.getItemTitle(tabIndex);
	}

	@Override
	public Resource2 getItemLabelKey(int tabIndex)
	{
		PAResource3 labelKey = null;
		String title = "";

		switch (tabIndex)
		{
		case TAB_GENERAL:
			title = "General";
			labelKey = PAResource3.PipJunctionPropPanels_GENERAL;
			break;
		case TAB_PIPS:
			title = "Pips";
			labelKey = PAResource3.PipJunctionPropPanels_PIPS;
			break;
		}

		return labelKey == null ? super.getItemLabelKey(tabIndex) : labelKey;
	}

	@Override
	protected boolean supportsEditing()
	{
		return true;
	}
}
