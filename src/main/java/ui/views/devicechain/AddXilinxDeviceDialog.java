/*
 * Dialog that lets the user pick one part name to add as a new device on a hardware target's
 * chain. The part names are wrapped as selectable objects in a model, shown naturally sorted with
 * search. Single selection drives the OK button, and a double-click submits. Submit closes the
 * dialog and runs a progress task that creates the device from the chosen part, then selects the
 * last device in the target's list.
 */
package ui.views.devicechain;

import com.jidesoft.list.SortableListModel;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JPopupMenu;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import ui.bdcmd.HwCommands;
import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.common.NoneObject;
import ui.data.common.TaskStatus;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import ui.dlg.selectable.SelectableListPanel;
import ui.frmwork.resource.Resource2;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.views.UnconnectedHardwareView;
import ui.views.messages.MessageDialogBase;

public class AddXilinxDeviceDialog extends StandardDialog2 {
  private SelectableListPanel partList;
  private HardwareTargetView chainView;
  /**
   * Part names given by the caller; the list model is rebuilt from these.
   */
  ArrayList<String> partNames;
  /**
   * Unsorted backing model; it stays null until doRemove has built it.
   */
  DefaultListModel partListModel;
  

  public AddXilinxDeviceDialog(HardwareTargetView chainView, ArrayList<String> partNames) {
    super(chainView, "Add Xilinx Device");
    this.chainView = chainView;
    this.partNames = partNames;
    initDialog();
    // Runs after initDialog because updateOkEnabled dereferences partList, which
    // createBodyComponent assigns. With nothing selected yet, OK starts disabled.
    updateOkEnabled();
  }

  @Override
  protected String getTitleText() {
    return "Please choose a Xilinx part to add to the device chain.";
  }

  final void updateOkEnabled() {
    getPrimaryButton().setEnabled(partList.getLeadItem() != null);
  }

  @Override
  protected Component createBodyComponent() {
    partList = new SelectableListPanel((Resource2) null) {

      @Override
      public SelectableObject getItemAt(int index) {
        return (SelectableObject) partListModel.get(index);
      }

      @Override
      protected void doRemove(Iterator itr) {
        partListModel = new DefaultListModel<>();
        for (String partName : partNames) {
          SelectableObject so = new NoneObject(ObjectType.NONE, partName);
          partListModel.addElement(so);
        }
        SortableListModel sortedModel = new SortableListModel(partListModel);
        sortedModel.setComparator(StringUtils2.getNaturalComparator());
        sortedModel.setAlwaysUseComparators(true);
        sortedModel.setSortOrder(1);
        setModel(sortedModel);
        // Single selection makes the lead item the one part that gets added.
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

          public void valueChanged(ListSelectionEvent e) {
            updateOkEnabled();
          }

        });
        
      }

      @Override
      protected void onRemoveSelection(SelectableObject so) {
      }

      @Override
      public boolean isItemHighlighted(SelectableObject item) {
        return containsItem(item);
      }

      @Override
      public Integer getItemIndex(SelectableObject item) {
        return rowOf(item);
      }

      @Override
      public ArrayList<SelectableObject> getItems() {
        ArrayList<SelectableObject> all = new ArrayList<SelectableObject>();
        // The null check lets getItems return an empty list before any model exists.
        for (int row = 0; partListModel != null && row < partListModel.size(); row++) {
          all.add(getItemAt(row));
        }
        return all;
      }

      @Override
      protected void autoSelectItem(SelectableObject item) {
      }

      @Override
      protected void buildPopupMenu(JPopupMenu pm) {
      }

      @Override
      public Icon getItemIcon(SelectableObject so) {
        return null;
      }
    };
    partList.applyRemoval(partNames.iterator());

    partList.addMouseListener(new MouseAdapter() {

      @Override
      public void mouseClicked(MouseEvent e) {
        // The lead-item check mirrors the OK button, so a double-click on empty space does not
        // submit.
        if (ComponentUtils.isDoubleLeftClick(e) && partList.getLeadItem() != null) {
          submit();
        }
      }

    });
    partList.setSearchShown(true);
    return partList;
  }

  @Override
  public void submit() {
    // The dialog closes first; the device creation then runs inside the progress dialog.
    super.submit();
    UnconnectedHardwareView huv = (UnconnectedHardwareView) chainView.getHost();
    MessageDialogBase task = new MessageDialogBase(huv.getTaskContext()) {

      @Override
      public String getTaskTitle() {
        return "Add Xilinx Part";
      }

      @Override
      public String getTaskMessage() {
        return "Adding part";
      }

      @Override
      public void runTask() {
        super.runTask();
        addPartToTarget();
      }

      @Override
      public void onTaskFinished(int status) {
        super.onTaskFinished(status);
        if (status == TaskStatus.STATUS_DONE) {
          ArrayList devices = chainView.getTarget().getDevices();
          // The new device is taken to be the last entry in the target's device list. An empty
          // list means nothing is selected.
          if (devices.size() > 0) { // select the added device
            huv.getSelectionModel().setSelection((SelectableObject) devices.get(devices.size() - 1), this);
          }
        }
      }

    };
    new ProgressDialog(huv.getFrame(), task).start();
  }

  private void addPartToTarget() {
    // The lead item's name is the part name passed to NoneObject when the model was built.
    HwCommands.createHwDeviceByPart(chainView.getTarget(), partList.getLeadItem().getName());
  }
}
