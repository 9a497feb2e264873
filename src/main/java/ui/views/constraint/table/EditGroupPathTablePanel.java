/*
 * Adapts the through-point constraint view into a group-path table panel. The constructor hands
 * the base view a resource key, createDialog supplies an EditBusSkewDialog, and createTable builds
 * and stores a ThroughPointTable whose start and end point editors are limited to chosen object
 * types. A validator picks a check for each cell from the column type of the validation object.
 */
package ui.views.constraint.table;

import com.jidesoft.grid.SortableTable;
import com.jidesoft.validation.ValidationObject;
import com.jidesoft.validation.ValidationResult;
import com.jidesoft.validation.Validator;

import java.util.ArrayList;
import java.util.List;

import ui.dlg.clock.AbstractTableConstraintDialog;
import ui.dlg.clock.EditBusSkewDialog;
import findusages.ObjectType;
import ui.resources.PAResource;
import ui.sdc.objects.SdcObjectsDialog;
import ui.utils.table.FilterableTable2;
import ui.views.FloorplanView;
import ui.views.throughpoint.ThroughPointEditor;
import ui.views.throughpoint.ThroughPointTable;
import ui.views.throughpoint.ThroughPointView;

public class EditGroupPathTablePanel extends ThroughPointView {

  public EditGroupPathTablePanel(TimingConstraintsEditor timingEditor, CommandTableModel tableModel) {
    super(timingEditor, tableModel, PAResource.EditSetBusSkewTablePanel_EDIT_GROUP_PATH_TABLE);
  }

  @Override
  protected AbstractTableConstraintDialog createDialog(FloorplanView floorplanView) {
    return new EditBusSkewDialog(floorplanView);
  }

  @Override
  protected FilterableTable2 initTable2() {
    // The table is stored in the inherited table2 field as well as returned, so createTable and
    // initTable2 hand back the same instance; its editors take the view context and window from
    // hostPanel.
    table2 = new ThroughPointTable(this, getResource()) {
      @Override
      protected SdcObjectsDialog createStartPointsEditor() {
        // Start points accept four object types, including ports, which the end point editor below
        // leaves out; bbp is passed next to the list as INSTANCE_PIN.
        ArrayList<ObjectType> restrict = new ArrayList<ObjectType>(4);
        restrict.add(ObjectType.TIMING_CELL);
        restrict.add(ObjectType.CLOCK);
        restrict.add(ObjectType.INSTANCE_PIN);
        restrict.add(ObjectType.PORT);
        ObjectType bbp = ObjectType.INSTANCE_PIN;
        return SdcObjectsDialog.createStartPoints(hostPanel.getViewContext(),
          hostPanel.getViewContext().getWindow(), restrict, bbp);
      }

      @Override
      protected ThroughPointEditor createThroughPointsEditor() {
        return new ThroughPointEditor(hostPanel.getViewContext().getWindow(), hostPanel,
          PAResource.EditSetBusSkewTablePanel_CHOOSER_PANEL, true);
      }

      @Override
      protected SdcObjectsDialog createEndPointsEditor() {
        ArrayList<ObjectType> restrict = new ArrayList<ObjectType>(3);
        restrict.add(ObjectType.TIMING_CELL);
        restrict.add(ObjectType.CLOCK);
        restrict.add(ObjectType.INSTANCE_PIN);
        ObjectType bbp = ObjectType.INSTANCE_PIN;
        return SdcObjectsDialog.createEndPoints(hostPanel.getViewContext(),
          hostPanel.getViewContext().getWindow(), restrict, bbp);
      }
    };
    return table2;
  }

  @Override
  protected Validator createValidator() {
    return new Validator() {
      @Override
      public ValidationResult validating(ValidationObject validationObject) {

        ValidationResult result = null;
        // Column type 9 goes to the Tcl name check and the bus skew column to the percent check;
        // any other column leaves result null.
        switch (getColumnTypeOfValidation(validationObject)) {
          case 9:
            result = validateTclName();
            break;
          case EditSetBusSkewTableModel.BUS_SKEW_COLUMN:
            result = validatePercent();
            break;
        }
        return result;
      }
    };
  }

  @Override
  protected SortableTable createTable() {
    return initTable2();
  }
}
