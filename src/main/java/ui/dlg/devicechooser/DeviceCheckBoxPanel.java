/*
 * Shows a scrollable check box list of devices with an All box above it and reports check changes
 * to an optional callback. The constructor builds the list, loads the available and checked
 * devices through loadValues, and only then attaches the selection listener. loadValues can be
 * called again to replace the contents, and getSelectedDevices copies the checked entries into a
 * new DeviceList2.
 */
package ui.dlg.devicechooser;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import ui.data.device.lists.DeviceIterator;
import ui.data.device.lists.DeviceList2;
import ui.data.device.oracle.DeviceInfo;
import ui.resources.PaResource;
import ui.utils.checkbox.ResourceCheckBoxList;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.wrap.ScrollPane;
import ui.e.icon.Icons;

public class DeviceCheckBoxPanel extends JPanel {

  /**
   * Holds the DeviceInfo rows; loadValues clears and refills it.
   */
  private DefaultListModel listModel;

  private ResourceCheckBoxList checkBoxList;

  private CheckBox allCheckBox;


  /**
   * Called with no arguments after each change of the check box selection model, so the receiver
   * must read the state itself, for example through getSelectedDevices.
   */
  public interface SelectionListener2 {
    public void onSelectionChanged();
  }

  /**
   * Constructor
   */
  public DeviceCheckBoxPanel(SelectionListener2 selectionListener,
                             DeviceList2 availableDevices, DeviceList2 selectedDevices) {
    super();

    setLayout(new BorderLayout());
    // Final copy so the anonymous selection listener below can capture it; it may be null.
    final SelectionListener2 listener = selectionListener;

    // create model
    listModel = new DefaultListModel();

    String title = "Check Box List";

    // create checkboxlist
    checkBoxList = new ResourceCheckBoxList(listModel, PaResource.DeviceListPanel_CHECK_BOX_LIST);

    setPreferredSize(ComponentUtils.scaledDimension(330, 180));
    checkBoxList.setCellRenderer(new DeviceCellRenderer());

    ScrollPane scroller = new ScrollPane(checkBoxList);

    allCheckBox = new CheckBox("All", false, PaResource.DeviceListPanel_ALL);
    allCheckBox.setFocusable(false);
    allCheckBox.addItemListener(new ItemListener() {
      @Override
      public void itemStateChanged(ItemEvent e) {
        // Fires on each toggle of All: checking it checks every row, unchecking it clears every
        // row.
        if (allCheckBox.isSelected()) {
          checkBoxList.selectAll();
        } else {
          checkBoxList.deselectAll();
        }
      }
    });
    add(allCheckBox, BorderLayout.NORTH);

    add(scroller, BorderLayout.CENTER);

    // initialize values
    loadValues(availableDevices, selectedDevices);

    // Attached after the initial loadValues, so the checks made during construction do not reach
    // the callback.
    checkBoxList.getCheckBoxListSelectionModel().addListSelectionListener(new ListSelectionListener() {
      @Override
      public void valueChanged(ListSelectionEvent e) {
        if (listener != null) {
          listener.onSelectionChanged();
        }
      }
    });
  }//end constructor

  /**
   * Loads text values into the panel.
   */
  public void loadValues(DeviceList2 availableDevices, DeviceList2 selectedDevices) {
    // clear list
    listModel.clear();

    // add available devices to model
    for (DeviceIterator iter = availableDevices.deviceIterator(); iter.hasNext(); ) {
      // Rows appear in the order the available list iterates.
      listModel.addElement(iter.nextDevice());
    }

    // set devices to selected
    DeviceInfo device;
    for (DeviceIterator iter = selectedDevices.deviceIterator(); iter.hasNext(); ) {
      device = iter.nextDevice();
      // Each device from selectedDevices is marked checked; the model was refilled above, so these
      // checks apply to the new rows.
      checkBoxList.addCheckBoxListSelectedValue(device, false);
    }
  }//end loadValues

  /**
   * Gets the selected devices
   *
   * @return the selected devices in DeviceList2 form.
   */
  public DeviceList2 getSelectedDevices() {
    // A fresh list on each call, so the caller may change it without touching the panel.
    DeviceList2 selectedDevices = new DeviceList2();
    // get selected values
    Object[] values = checkBoxList.getCheckBoxListSelectedValues();
    for (int i = 0; i < values.length; i++) {
      selectedDevices.addDevice((DeviceInfo) values[i]);
    }
    return selectedDevices;
  }

  private static class DeviceCellRenderer extends DefaultListCellRenderer {
    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {

      // Passes false for isSelected so rows are never drawn with the list's selection highlight.
      super.getListCellRendererComponent(list, value, index, false, cellHasFocus);

      setText(((DeviceInfo) value).getDisplayName());
      setIcon(Icons.DEVICE.getIcon());
      return this;
    }
  }
}//end class
