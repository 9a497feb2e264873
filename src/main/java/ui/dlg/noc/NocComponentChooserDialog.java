/*
 * Shows a dialog with a scrollable check box list of NoC components and pre-checks the ones passed
 * in as already selected. Both lists are supplied at construction. After the dialog has been
 * shown, getSelectedComponents reads the checked items back.
 */
package ui.dlg.noc;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import ui.data.noc.NocComponent;
import ui.dlg.base.StandardDialog2;
import ui.resources.PAResource2;
import ui.utils.checkbox.ResourceCheckBoxList;
import ui.utils.swing.wrap.ScrollPane;

public class NocComponentChooserDialog extends StandardDialog2{
  
  /**
   * Built by createBodyComponent from the available components.
   */
  private ResourceCheckBoxList<NocComponent> checkBoxList;
  private ArrayList<NocComponent> availableComponents;
  private ArrayList<NocComponent> selectedComponents;
  public NocComponentChooserDialog(Component parentComp, String htmlTitle, ArrayList<NocComponent> availableComponents, ArrayList<NocComponent> selectedComponents) {
    super(parentComp, htmlTitle);
    // createBodyComponent reads both lists, so they are assigned before initialization.
    this.availableComponents = availableComponents;
    this.selectedComponents = selectedComponents;
    initDialog();
  }
  
  @Override
  protected String getTitleText() {
    return "Select NOC Sites";
  }
  
  @Override
  protected Component createBodyComponent() {
    checkBoxList = new ResourceCheckBoxList<NocComponent>(availableComponents.toArray(new NocComponent[availableComponents.size()]) , PAResource2.NocComponentChooserDialog_NOC_COMPONENT_CHOOSER_CHECKBOX_LIST );
    // Pre-checking is skipped when the selected list is empty.
    if(selectedComponents.size() >0 )	{
    	checkBoxList.setSelectedObjects(selectedComponents.toArray(new NocComponent[selectedComponents.size()]));
    }
    ScrollPane scrollPane = new ScrollPane(checkBoxList);
    return scrollPane;
  }

  /**
   * Returns the items checked in the list that createBodyComponent built, so initDialog must have
   * run first.
   */
  public List<NocComponent> getSelectedComponents() {
    return checkBoxList.getSelectedElements();
  }
}
