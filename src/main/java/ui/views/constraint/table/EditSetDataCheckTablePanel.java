/*
 * Provides the table panel for editing data-check constraints, built on the through-point view,
 * with a popup dialog supplied by createDialog. Cells in the clock, source and destination columns
 * are edited through browse editors. Each browse editor is created on its first edit and then
 * reused by this panel. The static factory methods build these editors and can be called without a
 * panel. The source and destination factories share one static list of object types. cleanup
 * releases the clock editor before the parent's own cleanup runs.
 */
package ui.views.constraint.table;

import com.jidesoft.grid.SortableTable;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.table.TableCellEditor;
import javax.swing.text.JTextComponent;

import ui.dlg.base.BrowsableTextField.BrowseListener;
import ui.dlg.clock.AbstractTableConstraintDialog;
import ui.dlg.clock.EditDataCheckDialog;
import findusages.ObjectType;
import ui.resources.PAResource;
import ui.sdc.objects.BooleanEditor;
import ui.sdc.objects.SdcObjectsDialog;
import ui.utils.table.FilterableTable2;
import ui.views.FloorplanView;
import ui.views.ProjectDesignWindow;
import ui.views.throughpoint.ThroughPointTable;
import ui.views.throughpoint.ThroughPointView;

public class EditSetDataCheckTablePanel extends ThroughPointView
{
	/**
	 * Clock browse editor, built on the first edit of the clock column and reused for every later
	 * edit, across all rows. cleanup disposes it and resets it to null.
	 */
	private SdcObjectsDialog	clockEditor;
	/**
	 * Object types offered by the source and destination editors. The list is static, so every
	 * panel shares it. The first call of either factory fills it with instance pins, then ports.
	 */
	private static ArrayList<ObjectType>	objectTypes = new ArrayList<ObjectType>();

	public EditSetDataCheckTablePanel(TimingConstraintsEditor editor, CommandTableModel model) {
		super(editor, model, PAResource.EditSetDataCheckTablePanel_EDIT_SET_DATA_CHECK_TABLE);
	}

	@Override
	protected AbstractTableConstraintDialog createDialog(FloorplanView floorplanView) {
		return new EditDataCheckDialog(floorplanView);
	}

	@Override
	protected FilterableTable2 initTable2() {
		// Builds the panel's table and keeps it in table2, so the caller gets the same instance
		// that is stored.
		table2 = new ThroughPointTable(this, getResource()) {
			@Override
			public JTextComponent getTextComponentForEditorComponent(Component editorComponent) {
				if (editorComponent instanceof SdcObjectsDialog)
				{
					return ((SdcObjectsDialog)editorComponent).getTextField();
				}
				return super.getTextComponentForEditorComponent(editorComponent);
			}
			
			@Override
			public TableCellEditor getCellEditor(int row, int column) {
				// Stays null for every column except clock, source and destination, so those other
				// columns fall through to the parent's editor.
				SdcObjectsDialog browseEditor = null;
				switch(getColumnTypeAt(column))
				{
				case 9: // clock column
					if (clockEditor==null)
					{
						// The panel itself is passed as the browse listener, so browse events from
						// the clock editor come back to this view.
						clockEditor = createClockDialog(designWindow, designWindow.getWindow(), EditSetDataCheckTablePanel.this);
					}
					browseEditor = clockEditor;
					break;
				case 2: // source objects column
					// The source and destination editors are inherited fields. They follow the
					// same rule: create once, then reuse.
					if (startPointsEspEditor==null)
						startPointsEspEditor = createSourceEditor(designWindow, designWindow.getWindow(), EditSetDataCheckTablePanel.this);
					browseEditor = startPointsEspEditor;
					break;
				case 5: // destination objects column
					if (endPointsEditor==null)
						endPointsEditor = createDestinationEditor(designWindow, designWindow.getWindow(), EditSetDataCheckTablePanel.this);
					browseEditor = endPointsEditor;
					break;
				}
				if (browseEditor!=null)
				{
					// Each call wraps the shared browse component in a fresh cell editor. The
					// component, and any state it holds, is the same for every row.
					return new ComponentCellEditor(browseEditor);
				}
				return super.getCellEditor(row, column);
			}
		};
		return table2;
	}

	/**
	 * Builds the clock browse editor for the related (from) pin of a data check. A null listener
	 * leaves the editor without a browse listener. The result is a BooleanEditor, which the panel
	 * stores as an SdcObjectsDialog.
	 */
	public static BooleanEditor createClockDialog(ProjectDesignWindow designWindow, Component component, BrowseListener listener) {
		BooleanEditor browsableTextField = new BooleanEditor (true, designWindow, true, "Specify Clock", component, 
				PAResource.EditSetDataCheckTablePanel_SPECIFY_CLOCK_AT_RELATED
				,"Specify the clock at the related (from) pin of the data check",
				PAResource.EditSetDataCheckTablePanel_SPECIFY_CLOCK_AT_RELATED
				, true);
		if(listener !=null)
			browsableTextField.setBrowseListener(listener);
		return browsableTextField;
	}
	
	public static SdcObjectsDialog createSourceEditor(ProjectDesignWindow designWindow, Component component, BrowseListener listener) {
		// The fill runs only while the list is empty, so repeated calls from either factory never
		// add instance pins or ports twice.
		if(objectTypes.isEmpty())
		{
			objectTypes.add(ObjectType.INSTANCE_PIN);
			objectTypes.add(ObjectType.PORT);
		}
		// Instance pins are passed as the initially selected object type.
		SdcObjectsDialog browsableTextField = new SdcObjectsDialog(designWindow, objectTypes, ObjectType.INSTANCE_PIN, false, "Specify Source Objects", component,
				PAResource.EditSetDataCheckTablePanel_SPECIFY_SOURCE_OBJECTS_FOR_DATA_TO_DATA
				,"Specify source objects for data-to-data check",
				PAResource.EditSetDataCheckTablePanel_SPECIFY_SOURCE_OBJECTS_FOR_DATA_TO_DATA
				, true);
		if(listener !=null)
			browsableTextField.setBrowseListener(listener);
		return browsableTextField;
	}
	
	public static SdcObjectsDialog createDestinationEditor(ProjectDesignWindow designWindow, Component component, BrowseListener listener) {
		if(objectTypes.isEmpty())
		{
			objectTypes.add(ObjectType.INSTANCE_PIN);
			objectTypes.add(ObjectType.PORT);
		}
		SdcObjectsDialog browsableTextField = new SdcObjectsDialog(designWindow, objectTypes, ObjectType.INSTANCE_PIN, false, "Specify Destination Objects", component,
				PAResource.EditSetDataCheckTablePanel_SPECIFY_DESTINATION_OBJECTS
				,"Specify destination objects for data-to-data check",
				PAResource.EditSetDataCheckTablePanel_SPECIFY_DESTINATION_OBJECTS
				, true);
		if(listener !=null)
			browsableTextField.setBrowseListener(listener);
		return browsableTextField;
	}
	
	@Override
	public void cleanup() {
		// Only the clock editor is released here. Resetting it to null makes a later edit of the
		// clock column build a new one.
		if (clockEditor!=null)
		{
			clockEditor.cleanup();
			clockEditor = null;
		}
		super.cleanup();
	}
	
	@Override
	protected SortableTable createTable() {
		// The sortable table is the one built by initTable2.
		return initTable2();
	}

}
