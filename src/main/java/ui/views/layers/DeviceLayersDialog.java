/*
 * Shows the workspace's device layer entries as a check box list and, on submit, opens a device
 * view for each checked entry after the first one. The constructor loads the entries and builds
 * labels of the form name (path); the dialog is initialized only when entries exist. The first row
 * is selected and cannot be unchecked, and views are grouped vertically whenever at least one was
 * created.
 */
package ui.views.layers;

import com.jidesoft.plaf.UIDefaultsLookup;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import ui.PlanAheadTab;
import ui.dlg.base.BaseDialog;
import ui.dlg.base.MessageDialog;
import ui.data.device.xgdcache.XgdCache.XgdEntry;
import ui.resources.PAResource;
import ui.utils.StringUtils2;
import ui.utils.collections.CollectionUtils;
import ui.utils.check.FileUtils3;
import ui.utils.checkbox.ResourceCheckBoxList;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.components.TextPanel;
import ui.views.FloorplanView;
import ui.views.workspace.DocumentViewManager;

/**
 * Lets the user pick device layers to show in the workspace.
 *
 */
public class DeviceLayersDialog extends MessageDialog
{
	private ResourceCheckBoxList	checkBoxList;
	/**
	 * Holds one label per loaded entry, in the same order as deviceLayers.
	 */
	private List<String>			layerLabels	= new ArrayList<>( 4 );
	private PlanAheadTab			workspace;
	private List<XgdEntry>			deviceLayers;


	/**
	 * Constructor
	 *
	 * @param workspace
	 */
	public DeviceLayersDialog( PlanAheadTab workspace )
	{
		super( workspace.getWindow(), "Show Device Layers" );
		this.workspace = workspace;
		setOptionType( BaseDialog.OptionType.APPLY_OK_CANCEL_OPTION );

		// When no entries are loaded, init is not called.
		loadLayers();
	}


	private void loadLayers()
	{
		deviceLayers = workspace.getArtifactData().loadEntries();
		if ( !CollectionUtils.hasItems( deviceLayers ) )
		{
			return;
		}

		layerLabels = new ArrayList<String>( 4 );
		for ( XgdEntry entry : deviceLayers )
		{
			layerLabels.add( entry.getName() + " (" + FileUtils3.getDisplayPath( entry.getFile() ) + ")" );
		}

		init();
	}


	@Override
	protected String getTitleText()
	{
		return "Please select one or more device layers to view in the workspace";
	}


	@Override
	protected Component createBodyComponent()
	{
		final TextPanel root = new TextPanel( new BorderLayout() );
		TextPanel top = new TextPanel( false, false );
		top.setLayout( new BorderLayout() );
		top.setBorder( ComponentUtils.createTitledBorderOpt( "Device Layers", true ) );

		root.add( top, BorderLayout.NORTH );

		final String lbl = "Check Box List";
		// The check box of row 0 is disabled, and the row is preselected just below, so the first
		// entry is always part of the selection.
		this.checkBoxList = new ResourceCheckBoxList<Object>( layerLabels.toArray(), PAResource.FedShowDeviceLayersDialog_CHECK_BOX_LIST )
		{
			@Override
			public boolean isCheckBoxEnabled( int index )
			{
				return index != 0;
			}
		};
		checkBoxList.setClickInCheckBoxOnly( false );
		root.add( checkBoxList );

		// Select the first entry by default
		checkBoxList.selectItem( 0 );

		// The background is applied on a later event, after the body has been added to the dialog.
		SwingUtilities.invokeLater( () ->
		{
			ComponentUtils.setBackgroundRecursive( DeviceLayersDialog.this, UIDefaultsLookup.getColor( "Panel.background" ) );
		} );

		return root;
	}


	@Override
	public void submit()
	{
		// The view creation is queued, so super.submit runs before it.
		SwingUtilities.invokeLater( () ->
		{
			DocumentViewManager documentManager = ( (FloorplanView) workspace ).getSchematicView();
			List selectedLayers = checkBoxList.getSelectedElements();

			// Only the first entry selected: nothing to show
			if ( selectedLayers.size() == 1 )
			{
				return;
			}
			boolean updated = false;
			// Starting at index 1 skips the first selected element, which is the locked first row.
			for ( int i = 1; i < selectedLayers.size(); i++ )
			{

				// Each label is trimmed and looked up by name. Labels with no matching entry are
				// skipped without a message.
				String layer = StringUtils2.trimValue( (String) selectedLayers.get( i ) );
				XgdEntry entry = workspace.getArtifactData().entryByName( layer );
				if ( entry != null )
				{
					documentManager.createDeviceView( entry.getIndex(), entry.getFile() );
					updated = true;
				}
			}

			if ( updated )
			{
				documentManager.groupAllDocumentsVertical();
			}
		} );

		super.submit();
	}


	@Override
	public Dimension getPreferredSize()
	{
		Dimension dim = super.getPreferredSize();
		// Adds 30 pixels to the height the superclass computes.
		dim.height += 30;
		return dim;
	}

}
