/*
 * Provides a cell-finding picker whose header offers a Find type combo and whose search page for
 * timing cells is a NameTypeChooserPage. The header fills the combo from stored types, or else
 * from every available type, preselects TIMING_CELL and then registers the type listener.
 * getSelectedType reads the combo back, and createPanel hands any other type to the base dialog.
 */
package ui.dlg.cellchooser;

import java.awt.Component;
import java.awt.FlowLayout;
import java.util.List;

import javax.swing.JPanel;

import findusages.ObjectType;
import ui.dlg.finder.criteria.CriteriaFinder;
import ui.dlg.timing.GetObjectsDialog;
import ui.frmwork.resource.Resource2;
import ui.resources.Strings2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.label.RecordableLabel;
import ui.views.ProjectDesignWindow;

public class FindCellDialog extends GetObjectsDialog {

  public FindCellDialog(Component parentComponent, ProjectDesignWindow view, List<ObjectType> objects,
                        ObjectType selectedObject, boolean singleButton, String title, String objectLabel,
                        Resource2 frameworkOwner, boolean okayGroup) {
    super(parentComponent, view, objects, selectedObject, singleButton, title, objectLabel, frameworkOwner, okayGroup);
  }

  @Override
  protected JPanel createHeaderPanel() {
    TextPanel panel = new TextPanel(new FlowLayout(FlowLayout.LEADING, 3, 3));
    panel.setBorder(ComponentUtils.createEmptyInsetsBorder(0, 0, 5, 0));

    // find: text label
    typeCombo = new ResourceComboBox("Find", Strings2.RDACellChooserDialog_FIND);
    // The popup lists up to 15 types before it scrolls.
    typeCombo.setMaximumRowCount(15);

    // if no stored types were added, populate with all available types
    if (!addStoredTypes()) {
      // Runs only when addStoredTypes reports that it added nothing, and keeps ObjectType
      // declaration order.
      for (ObjectType type : ObjectType.values()) {
        if (isTypeAvailable(type)) {
          typeCombo.addItem(type);
        }
      }
    }

    typeCombo.setSelectedItem(ObjectType.TIMING_CELL);

    panel.add(typeCombo.createLabel("Find names of type:", 10));
    // This label always names TIMING_CELL, whatever the combo later selects.
    panel.add(new RecordableLabel(ObjectType.TIMING_CELL.getDisplayName(true), null));
    addTypeListener();
    return panel;
  }

  @Override
  public ObjectType getSelectedType() {
    // Null when the combo holds no selected item.
    return (ObjectType) typeCombo.getSelectedItem();
  }

  @Override
  public CriteriaFinder createPanel(ObjectType type) {
    if (type == ObjectType.TIMING_CELL) {
      return new NameTypeChooserPage(super.epsView, this);
    } else {
      return super.createPanel(type);
    }
  }
}
