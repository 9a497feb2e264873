/*
 * Identification step of the packager that builds a form of facet rows for the current component:
 * a label in column 0 and an editor in column 1, with the categories panel as the last row.
 * refreshContent rebuilds the whole form, and each editor it creates is kept in the editors list.
 * The list is used to enable or disable all editors at once and to call save on each of them when
 * a matching change event arrives. After cleanup, both editors and contentPanel are null.
 */
package ui.views.packager2;

import com.jidesoft.swing.JideBoxLayout;
import com.jidesoft.swing.JideScrollPane;

import java.awt.BorderLayout;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

import ui.UiAnnotations.OverrideMarker;
import ui.data.common.FeatureFlags;
import ui.data.common.filter.StringList;
import ui.data.coregen.ColumnDescriptor;
import ui.data.coregen.Component2;
import ui.data.coregen.IpFeatures;
import ui.dlg.base.FormPanel;
import ui.dlg.busycursor.PackagerEnums;
import ui.dlg.busycursor.ipdialog.ComponentElementType;
import ui.dlg.busycursor.ipdialog.PackagerSelection;
import ui.dlg.busycursor.ipdialog.PackagerUtils;
import ui.dlg.portmapping.InterfaceCategoriesPanel;
import ui.frmwork.events.EventType;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.TclEvent;
import ui.frmwork.resource.Resource2;
import ui.resources.PAResource2;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.views.packager.IpPackagerView;
import ui.views.packager.PackagerStep;
import ui.views.memorymap.MetaTagTable;
import ui.views.action.Modifiable;

public class IdentificationPanel extends PackagerStepPanel {

	/**
	 * Replaced on every rebuild; GUI event 287 refreshes it only when it is non-null.
	 */
	private InterfaceCategoriesPanel infoPanel;
	private MetaTagTable metaDataTable;
	/**
	 * Filled by addFacetRow, emptied at the start of each refreshContent and set to null by
	 * cleanup.
	 */
	private ArrayList<Modifiable> editors;


	public IdentificationPanel(IpPackagerView packagerView) {
		super(packagerView, PackagerStep.IDENTIFICATION);
	}

	@Override
	public void setEnabled(boolean enabled) {
		// Depends on refreshContent having created the list. Only editors that are JComponents are
		// toggled.
		for (Modifiable editor : editors) {
			if (editor instanceof JComponent)
				((JComponent) editor).setEnabled(enabled);
		}

		super.setEnabled(enabled);
	}

	@Override
	public void refreshContent() {
		// Old rows and editors are dropped first, so editors from an earlier build no longer
		// receive save calls.
		contentPanel.removeAll();

		if (editors == null)
			editors = new ArrayList<Modifiable>();
		editors.clear();

		JPanel inspectorPanel = new JPanel();
		inspectorPanel.setBorder(ComponentUtils.createEmptyInsetsBorder(0, 7, 7, 7));
		inspectorPanel.setLayout(new JideBoxLayout(inspectorPanel, JideBoxLayout.PAGE_AXIS));

		inspectorPanel.add(createIdentificationContent(), JideBoxLayout.FLEXIBLE);

		JideScrollPane scrollPane = new JideScrollPane(inspectorPanel);
		scrollPane.setBorder(ComponentUtils.createEmptyBorder());
		contentPanel.add(scrollPane, BorderLayout.CENTER);
	}


	/**
	 * Editable row using FacetTextField for non-boolean facets.
	 */
	private void addFacetRow(ColumnDescriptor facet, FormPanel formPanel, int rowIndex, Resource2 resource) {
		addFacetRow(facet, formPanel, rowIndex, false, false, resource);
	}

	/**
	 * Editable row; passing true for alternateField chooses FacetTextField2 for non-boolean
	 * facets.
	 */
	private void addFacetRow(ColumnDescriptor facet, FormPanel formPanel, int rowIndex, boolean alternateField, Resource2 resource) {
		addFacetRow(facet, formPanel, rowIndex, false, alternateField, resource);
	}

	private void addFacetRow(ColumnDescriptor facet, FormPanel formPanel, int rowIndex, boolean readOnly, boolean alternateField, Resource2 resource) {
		// Hidden facets get no row, although the caller still advances its row counter.
		if (facet.isHidden())
			return;

		// Underscores left after prettify become spaces and a colon is appended: if prettify
		// returns "File_Name", the label reads "File Name:".
		String name = StringUtils2.prettify(facet.getDisplayName()).replace('_', ' ') + ":";

		/* Add the name */
		JLabel nameLabel = formPanel.addLabel(0, rowIndex, name, false);
		nameLabel.setToolTipText(facet.getDescription());

		/* Add the value */
		PackagerEnums.ParamKind valueKind = PackagerEnums.ParamKind.fromValue(facet.getValueKind());
		// Boolean facets get a checkbox, which read-only disables; every other kind gets a text
		// field, which read-only makes non-editable.
		switch (valueKind) {
			case BOOL:
				FacetCheckBox checkBox = new FacetCheckBox(this, facet, resource);
				checkBox.setEnabled(!readOnly);
				editors.add(checkBox);
				formPanel.addComponentRow(1, rowIndex, checkBox, true);
				break;
			default:
				if (!alternateField) {
					FacetTextField field = new FacetTextField(this, facet, resource);
					field.setEditable(!readOnly);
					editors.add(field);
					formPanel.addComponentRow(1, rowIndex, field, true);
				} else {
					FacetTextField2 field = new FacetTextField2(this, facet, resource);
					field.setEditable(!readOnly);
					editors.add(field);
					formPanel.addComponentRow(1, rowIndex, field, true);
				}

				break;
		}
	}

	/**
	 * The first six facets use the FacetTextField2 editor, and Vendor display name and Company URL
	 * display name use FacetTextField. Directory and File Name are read-only FacetTextField rows.
	 * The local label strings are not passed on; each row's text comes from the facet's display
	 * name.
	 */
	private JComponent createIdentificationContent() {
		FormPanel panel = new FormPanel();
		int row = 0;

		String vendorString = "Vendor";
		addFacetRow(IpFeatures.getVendor(), panel, row++, true,
				PAResource2.IdentificationContentPanel_VENDOR);

		String libraryLabel = "Library";
		addFacetRow(IpFeatures.getLibrary(), panel, row++, true,
				PAResource2.IdentificationContentPanel_LIBRARY);

		String nameString = "Name";
		addFacetRow(IpFeatures.getName(), panel, row++, true,
				PAResource2.IdentificationContentPanel_NAME);

		String versionString = "Version";
		addFacetRow(IpFeatures.getVersion(), panel, row++, true,
				PAResource2.IdentificationContentPanel_VERSION);
		
		String displayNameString = "Display name";
		addFacetRow(IpFeatures.getDisplayName(), panel, row++, true,
				PAResource2.IdentificationContentPanel_DISPLAY_NAME);
		
		String descriptionString = "Description";
		addFacetRow(IpFeatures.getDescription(), panel, row++, true,
				PAResource2.IdentificationContentPanel_DESCRIPTION);
		
		String vendorDisplayNameString = "Vendor display name";
		addFacetRow(IpFeatures.getVendorDisplayName(), panel, row++, false,
				PAResource2.IdentificationContentPanel_VENDOR_DISPLAY_NAME);
		
		String companyUrlDisplayNameString = "Company URL display name";
		addFacetRow(IpFeatures.getCompanyUrlDisplayName(), panel, row++, 
				PAResource2.IdentificationContentPanel_COMPANY_URL_DISPLAY_NAME);
		
		String directoryString = "Directory";
		addFacetRow(IpFeatures.getDirectory(), panel, row++, true, false, 
				PAResource2.IdentificationContentPanel_DIRECTORY);

		String fileNameString = "File Name";
		addFacetRow(IpFeatures.getFileName(), panel, row++, true, false,
				PAResource2.IdentificationContentPanel_FILE_NAME);
		
		// Uses column 0, so the categories panel begins at the label column instead of the editor
		// column.
		addInfoPanel(panel, row++);

		return panel;
	}

	private void addInfoPanel(FormPanel formPanel, int rowIndex) {
		infoPanel = new InterfaceCategoriesPanel(context, (Resource2) null);
		formPanel.addComponentRow(0, rowIndex, infoPanel, true);
	}

	@SuppressWarnings("unused")
	@OverrideMarker
	private JComponent createAdvancedContent() {
		FormPanel panel = new FormPanel();
		int row = 0;

		String creationDateString = "Creation date/time";
		addFacetRow(IpFeatures.getCreationDateTime(), panel, row++, true, false,
				PAResource2.IdentificationContentPanel_CREATION_DATE_TIME);

		String xVersionString = "Xilinx version";
		addFacetRow(IpFeatures.getXilinxVersion(), panel, row++, true, false,
				PAResource2.IdentificationContentPanel_XILINX_VERSION);

		String revisionString = "Revision";
		addFacetRow(IpFeatures.getRevision(), panel, row++, 
				PAResource2.IdentificationContentPanel_REVISION);

		/*
		 * Create the meta-data panel
		 */
		if (FeatureFlags.isMetaDataEnabled()) {
			// Until this table exists, refreshMetaData does nothing.
			metaDataTable = new MetaTagTable(context);

			/* Fill the meta-data with content */
			refreshMetaData();

			/* Add the separator */
			panel.addComponentRow(0, row++, new JSeparator(SwingConstants.HORIZONTAL), true);

			/* Add a label for the meta-data */
			panel.addStaticText(0, row++, "Meta-data Tags:",
					"The table below allows you to add/modify/remove meta-data tags "
							+ "that are stored in the IP-XACT file for use as additional "
							+ "identification information.", true);

			/* Add the meta-data panel */
			panel.addComponentRow(0, row++, metaDataTable, true);
		}

		return wrapWithTitle("Advanced", panel, true);
	}

	private void refreshMetaData() {
		if (metaDataTable != null) {
			/* Get a list of meta-data tags for the current packager object */
			StringList metaTags = new StringList();
			// The object's tags are collected into a flat string list, which
			// PackagerUtils.toPairList converts into the table's entries.
			getPackagerObject().collectInto(metaTags);

			/* Populate the meta-data table with the contents */
			metaDataTable.setEntries(PackagerUtils.toPairList(metaTags).iterator());

			/* Update the panel size */
			metaDataTable.updatePanelSize();
		}
	}

	@Override
	public void cleanup() {
		// Runs before super.cleanup. Once editors is null, the event handlers skip saving, and
		// setEnabled depends on a new list being created.
		editors.clear();
		editors = null;

		if (metaDataTable != null)
			metaDataTable.cleanup();

		contentPanel.removeAll();
		contentPanel = null;

		super.cleanup();
	}
	
	@Override
	public void handleTclEvent(TclEvent event) {
		/* Create a selection based on the tcl event */
		PackagerSelection selection = new PackagerSelection(event);

		/* Process the event */
		switch ((EventType) event.getType()) {
		case PACKAGER_OBJECT_CHANGE:
			// Only post-change events for this panel's own object, with secondary type COMPONENT,
			// reload the editors; each save re-reads its facet from the stored object.
			if (selection.matchesComponent(getPackagerObject()) && event.isPostEvent() && selection.getSecondaryType() == ComponentElementType.COMPONENT) {
				if (editors != null)
					for (Modifiable editor : editors)
						editor.save();

				/* Refresh the meta-data table */
				refreshMetaData();
			}
			break;
	    default:
	        break;
		}
		
		// The superclass gets every Tcl event, whether or not it matched above.
		super.handleTclEvent(event);
	}

	@Override
	public void handleGuiEvent(GuiEvent event) {
		switch(event.getType()) {
	    // Event type 285 reloads every editor from stored values, with no check of which object
	    // the event refers to.
	    case 285:
			if (editors != null)
				for (Modifiable editor : editors)
					editor.save();
	        break;
			
			case 287:
				// Event type 287 refreshes the categories only when the event carries a Component2
				// whose identifier equals this panel's object's identifier; the null checks guard
				// a missing object, identifier or panel.
				if (event.getObject() instanceof Component2 && getPackagerObject() != null &&
				getPackagerObject().getIdentifier() != null &&
				getPackagerObject().getIdentifier().equals(((Component2)event.getObject()).getIdentifier()) && infoPanel != null) {
					/* Refresh the info panel */
					infoPanel.refreshCategories();
				}
				break;
	    default:
	        break;
		}
	}
}
