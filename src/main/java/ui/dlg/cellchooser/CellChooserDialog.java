/*
 * Swaps the list dialog's object picker for a FindCellDialog and routes the picker's buttons back
 * to this dialog's confirm and append handlers. createDialog builds the picker from inherited
 * state and attaches listeners only when the picker is modeless. The default button always
 * confirms. When several objects may be chosen, the yes and no buttons become Set, which confirms,
 * and Append, which appends.
 */
package ui.dlg.cellchooser;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import findusages.ObjectType;
import ui.dlg.timing.GetObjectsDialog;
import ui.dlg.timing.ObjectListDialog;
import ui.frmwork.resource.Resource2;
import ui.resources.Strings2;
import ui.utils.swing.ComponentUtils;
import ui.views.ProjectDesignWindow;

public class CellChooserDialog extends ObjectListDialog {

  public CellChooserDialog(ProjectDesignWindow view, ArrayList<ObjectType> types, ObjectType selected, boolean single, final String title,
                           Component optionsPanel, Resource2 frame, String groupName, Resource2 groupReference, boolean addToGroup) {
    super(view, types, selected, single, title, optionsPanel, frame, groupName, groupReference, addToGroup);
  }

  @Override
  protected GetObjectsDialog createDialog() {
    // True only when exactly one type is offered and the selected type is PATH_GROUP; types
    // [PATH_GROUP] with PATH_GROUP selected give true, while any list of two types gives false.
    boolean okayGroup = objects.size() == 1 && super.selectedObject.equals(ObjectType.PATH_GROUP);

    GetObjectsDialog dlg = new FindCellDialog(
        ComponentUtils.getWindowAncestor(this),
        super.view,
        super.objects,
        super.selectedObject,
        super.singleButton,
        m_title,
        objectLabel,
        frameworkOwner,
        okayGroup);

    // A modal picker gets no listeners from here, so its buttons reach neither onOk nor onAppend
    // through this code.
    if (dlg.getModalityType().equals(Dialog.ModalityType.MODELESS)) {
      if (singleButton) {
        dlg.getDefaultButton2().addActionListener(new ActionListener() {
          @Override
          public void actionPerformed(ActionEvent e) {
            onOk();
          }
        });
      } else {
        dlg.getDefaultButton2().addActionListener(new ActionListener() {
          @Override
          public void actionPerformed(ActionEvent e) {
            onOk();
          }
        });
        dlg.getYesButton().setText("Set", Strings2.RDACellChooserPanel_SET);

        dlg.getYesButton().addActionListener(new ActionListener() {
          @Override
          public void actionPerformed(ActionEvent e) {
            onOk();
          }
        });
        // Append is the only button that calls onAppend; the other three handlers all confirm with
        // onOk.
        dlg.getNoButton().setText("Append", Strings2.RDACellChooserPanel_APPEND);

        dlg.getNoButton().addActionListener(new ActionListener() {
          @Override
          public void actionPerformed(ActionEvent e) {
            onAppend();
          }
        });
      }
    }

    return dlg;
  }
}
