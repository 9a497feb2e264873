/*
 * Table panel for group-path constraints built on ThroughPointView. createTable delegates to
 * initTable2, which stores in table2 a ThroughPointTable whose hooks create the start, through and
 * end point editors. The start and end pickers are given instance pins and ports as allowed types,
 * with instance pins as the first pick. The validator checks the weight column as a percent and
 * the group name as a Tcl name, keyed by GroupPathTableModel's column constants, and
 * EditGroupPathDialog is used for adding and editing entries.
 */
package ui.views.constraint.table;

import com.jidesoft.grid.SortableTable;
import com.jidesoft.validation.ValidationObject;
import com.jidesoft.validation.ValidationResult;
import com.jidesoft.validation.Validator;

import java.util.ArrayList;

import ui.dlg.clock.AbstractTableConstraintDialog;
import ui.dlg.clock.EditGroupPathDialog;
import findusages.ObjectType;
import ui.resources.PAResource;
import ui.sdc.objects.SdcObjectsDialog;
import ui.utils.table.FilterableTable2;
import ui.views.FloorplanView;
import ui.views.throughpoint.ThroughPointEditor;
import ui.views.throughpoint.ThroughPointTable;
import ui.views.throughpoint.ThroughPointView;

/**
 * Defines a table view for Group Path command design intent.
 */
public class GroupPathTablePanel extends ThroughPointView
{
    /**
     * Creates a table view for the Group Path design intent.
     *
     * @param seTimingEditor parent editor
     * @param seIntentModel backing table meta-model for Group Path intent
     */
    public GroupPathTablePanel(TimingConstraintsEditor seTimingEditor, CommandTableModel seIntentModel)
    {
        super(seTimingEditor, seIntentModel, PAResource.EditGroupPathTablePanel_EDIT_GROUP_PATH_TABLE);
    }

    /** Instantiates the custom table dialog */
    @Override
    protected AbstractTableConstraintDialog createDialog(FloorplanView seView)
    {
        return new EditGroupPathDialog(seView);
    }

    /** Instantiates the table view for Group Path design intent. */
    @Override
    protected FilterableTable2 initTable2()
    {
        // Assigns the shared table2 field as well as returning it, so the editors below are
        // attached to the table the panel keeps.
        table2 = new ThroughPointTable(this, getResource())
        {
            @Override
            protected SdcObjectsDialog createStartPointsEditor()
            {
                // Capacity 2 matches the two allowed object types. The list and firstPick are
                // passed to createStartPoints, which receives instance pins as the type to start
                // on.
                ArrayList<ObjectType> startPointObjects = new ArrayList<ObjectType>(2);
                startPointObjects.add(ObjectType.INSTANCE_PIN);
                startPointObjects.add(ObjectType.PORT);
                final ObjectType firstPick = ObjectType.INSTANCE_PIN;

                // The dialog takes the host panel's view context and that context's window.
                return SdcObjectsDialog.createStartPoints(hostPanel.getViewContext(), hostPanel.getViewContext().getWindow(),
                        startPointObjects, firstPick);
            }

            @Override
            protected ThroughPointEditor createThroughPointsEditor()
            {
                // Unlike the start and end pickers, this editor is constructed directly, bound to
                // the host panel's window, the host panel and the chooser resource key.
                return new ThroughPointEditor(hostPanel.getViewContext().getWindow(), hostPanel, PAResource.EditGroupPathTablePanel_CHOOSER_PANEL,
                        false);
            }

            @Override
            protected SdcObjectsDialog createEndPointsEditor()
            {
                // The end points use the same two allowed types and the same first pick as the
                // start points.
                ArrayList<ObjectType> endPointObjects = new ArrayList<ObjectType>(2);
                endPointObjects.add(ObjectType.INSTANCE_PIN);
                endPointObjects.add(ObjectType.PORT);
                final ObjectType firstPick = ObjectType.INSTANCE_PIN;

                return SdcObjectsDialog.createEndPoints(hostPanel.getViewContext(), hostPanel.getViewContext().getWindow(),
                        endPointObjects, firstPick);
            }
        };
        return table2;
    }

    /** Validates user input in columns of the group path table */
    @Override
    protected Validator createValidator()
    {
        return new Validator()
        {
            @Override
            public ValidationResult validating(ValidationObject poValidationObject)
            {
                ValidationResult loResult = null;
                // Matching uses the model constants WEIGHT_COLUMN (9) and GROUP_NAME_COLUMN (7).
                // Any other column returns null, which means no objection.
                switch (getColumnTypeOfValidation(poValidationObject))
                {
                    case GroupPathTableModel.WEIGHT_COLUMN:
                        loResult = validatePercent();
                        break;
                    case GroupPathTableModel.GROUP_NAME_COLUMN:
                        loResult = validateTclName();
                        break;
                }
                return loResult;
            }
        };
    }

    /** {@inheritDoc} */
    @Override
    protected SortableTable createTable()
    {
        return initTable2();
    }
}
