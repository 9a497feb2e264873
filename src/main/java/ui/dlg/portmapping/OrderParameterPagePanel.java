/*
 * Shows one page's parameters and parameter groups as a reorderable list and writes the chosen
 * order back into the data model. onLoad builds a PortGroupListModel with one GroupItem per named
 * group followed by each ungrouped parameter, wraps it in a SortableListModel keyed on item order,
 * and installs it on orderList. The move buttons swap entries in the underlying model, the group
 * buttons create, edit or dissolve groups, and refreshOrder renumbers items to match their
 * displayed position. onEvent then writes those positions into parameter order values inside one
 * ChangeBatch.
 */
package ui.dlg.portmapping;

import com.jidesoft.list.ListModelWrapperUtils;
import com.jidesoft.list.ListUtils;
import com.jidesoft.list.SortableListModel;
import com.jidesoft.swing.JideScrollPane;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import ui.data.coregen.ChangeBatch;
import ui.data.coregen.Component2;
import ui.data.coregen.UserParameter;
import ui.dlg.busycursor.BaseComponentPanel;
import ui.dlg.busycursor.DialogHelper.ChangeKind;
import ui.dlg.busycursor.PageHelper;
import ui.dlg.busycursor.PageHelper.GroupEditor;
import ui.dlg.busycursor.PageHelper.GroupItem;
import ui.dlg.busycursor.PageHelper.GroupOrder;
import ui.dlg.hacgp.UserParameterCommands;
import ui.dlg.interfacedef.model.PortGroupListModel;
import ui.resources.PAResource3;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.ToolTipUtils;
import ui.utils.swing.border.PaddingBorder;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.filterlist.FilterableList;
import ui.e.icon.Icons;

public class OrderParameterPagePanel
   extends BaseComponentPanel
{

   /**
    * Passed to every PageHelper lookup so that only this page's parameters and groups are read or
    * written.
    */
   private final String        pageId;

   /**
    * Its model is a wrapper chain around the PortGroupListModel, so its indices are view indices
    * and must go through toModelIndex before use on the underlying model.
    */
   private javax.swing.JList          orderList;

   private ResourceJButton     groupButton;

   private ResourceJButton     editButton;

   private ResourceJButton     unGroupButton;

   private ResourceJButton     moveTopButton;

   private ResourceJButton     moveUpButton;

   private ResourceJButton     moveDownButton;

   private ResourceJButton     moveBottomButton;


   /**
    * Creates new form OrderParameterPagePanel
    * 
    * @param pageId
    *           Page ID
    */
   public OrderParameterPagePanel(String pageId) {
      // Must run before the listener is added because it creates orderList; pageId is not read
      // during it, so assigning it afterwards is harmless.
      initComponents();
      this.pageId = pageId;
      orderList.getSelectionModel().addListSelectionListener(
            new ListSelectionListener() {
               public void valueChanged(ListSelectionEvent e) {
                  updateButtonStates();
               }
            });
   }


   private void updateButtonStates() {
      // getSelectedIndex returns -1 when nothing is selected.
      final int first = orderList.getSelectedIndex();
      final int last = getOrderModel().getSize() - 1;
      boolean isEmpty = orderList.isSelectionEmpty();
      // The isEmpty test matters for the down buttons: with 3 entries and no selection, first is
      // -1 and last is 2, so first < last is true and only !isEmpty keeps them disabled.
      moveTopButton.setEnabled(first > 0 && !isEmpty);
      moveUpButton.setEnabled(first > 0 && !isEmpty);
      moveDownButton.setEnabled(first < last && !isEmpty);
      moveBottomButton.setEnabled(first < last && !isEmpty);

      final int modelIndex = ListModelWrapperUtils.getActualIndexAt(
                                                                    orderList.getModel(),
                                                                    first,
                                                                    PortGroupListModel.class);
      // Group, and the edit and ungroup buttons, are mutually exclusive: a selected group can be
      // edited or dissolved, a selected parameter can be grouped.
      boolean isGroup = getOrderModel().isGroupAt(modelIndex);
      groupButton.setEnabled(!isGroup);
      editButton.setEnabled(isGroup);
      unGroupButton.setEnabled(isGroup);
   }


   @Override
   public void onLoad(Component2 dataSource) {
      if (dataSource == null) {
         return;
      }

      // Entries are added groups first, then loose parameters, so ungrouped parameters always
      // follow every group in the initial list.
      PortGroupListModel listCache = new PortGroupListModel();

      ArrayList<UserParameter> ungroupedParms = PageHelper.getParametersInGroup(
                                                            dataSource,
                                                            pageId,
                                                            "UnGrouped");
      // Results of the second lookup are merged into the same list, so those parameters also
      // appear as individual entries rather than under a group.
      ungroupedParms.addAll(PageHelper.getParametersInGroup(dataSource, pageId, ""));
      for (String group : PageHelper.getGroupNames(dataSource, pageId)) {
         // The UnGrouped name is excluded here because its members were already collected above as
         // individual entries.
         if (!group.contentEquals("UnGrouped")) {
            ArrayList<UserParameter> parmsInGroup = PageHelper.getGroupMembers(
                                                                  dataSource,
                                                                  pageId,
                                                                  group);
            listCache.addElement(PageHelper.createGroupItem(group, parmsInGroup));
         }
      }
      for (final UserParameter parm : ungroupedParms) {
         listCache.addElement(parm);
      }

      SortableListModel sortData = new SortableListModel(listCache) {

         // Only two GroupItems are compared, by their order; any other pair compares as equal and
         // keeps its relative place.
         @SuppressWarnings("synthetic-access")
         protected int compare(Object data1, Object data2) {
            if (data1 instanceof GroupItem && data2 instanceof GroupItem) {
               GroupItem a = (GroupItem) data1;
               GroupItem b = (GroupItem) data2;
               if (a.getOrder() > b.getOrder()) {
                  return 1;
               }
               else if (a.getOrder() < b.getOrder()) {
                  return -1;
               }
            }
            return 0;
         }
      };
      sortData.sort(1);
      orderList.setModel(sortData);
      // Assigns orders 0..n-1 from the displayed position, so order values start out matching what
      // the user sees.
      refreshOrder();
   }


   @Override
   public void onEvent(final ChangeKind changeKind) {
      // Returns early for change kinds that ChangeKind says to skip, and also when no component is
      // loaded.
      if (ChangeKind.shouldSkip(changeKind)) {
         return;
      }
      Component2 dataSource = getDataSource();
      if (dataSource == null) {
         return;
      }

      // Every setOrder issued in the loop falls between begin and end, so the reorder is recorded
      // as one batch.
      ChangeBatch.begin();
      PortGroupListModel modelData = getOrderModel();
      for (int i = 0; i < modelData.getSize(); i++) {
         GroupItem item = modelData.getEntryAt(i);
         String name = item.getID();
         String value = item.getDisplayName();
         // Group entries carry the ID GROUP and the group name as display name; other entries
         // carry the parameter name as their ID.
         if (name.contentEquals("GROUP")) {
            ArrayList<UserParameter> parmsInGroup = PageHelper.getParametersInGroup(
                                                                  dataSource,
                                                                  pageId,
                                                                  value);
            for (final UserParameter parm : parmsInGroup) {
               GroupOrder oldOrder = new GroupOrder(parm.getOrder());
               // Keeps the parameter's position inside its group and replaces only the page and
               // group slot, so reordering groups never shuffles their members.
               GroupOrder newOrder = new GroupOrder(
                                                    PageHelper.getPageOrder(getDataSource(), pageId),
                                                    item.getOrder(),
                                                    oldOrder.getItemOrder());
               // Writes only values that changed, so unmoved parameters issue no command.
               if (oldOrder.getOrderValue() != newOrder.getOrderValue()) {
                  UserParameterCommands.setOrder(parm, newOrder.getOrderValue());
               }
            }
         }
         else {
            UserParameter parm = dataSource.findUserParameter(name);
            if (parm != null) {
               GroupOrder oldOrder = new GroupOrder(parm.getOrder());
               // A loose parameter has no position inside a group, so its item order is fixed at
               // 0; an entry at order 2 becomes GroupOrder(pageOrder, 2, 0).
               GroupOrder newOrder = new GroupOrder(
                                                    PageHelper.getPageOrder(getDataSource(), pageId),
                                                    item.getOrder(),
                                                    0);
               if (oldOrder.getOrderValue() != newOrder.getOrderValue()) {
                  UserParameterCommands.setOrder(parm, newOrder.getOrderValue());
               }
            }
         }
      }
      ChangeBatch.end();
   }


   private void moveToTop() {
      int first = orderList.getSelectedIndex();
      int[] selection = ListUtils.saveSelection(orderList);
      // Bubbles the entry up by adjacent swaps, each mapped to model indices: from index 3 it
      // swaps 3/2, 2/1, then 1/0, ending at 0 with the three entries above it shifted down one.
      for (int i = first; i > 0; i--) {
         getOrderModel().swapEntries(toModelIndex(i), toModelIndex(i - 1));
      }
      ListUtils.loadSelection(orderList, selection);
   }


   private void moveUp() {
      int index = orderList.getSelectedIndex();
      // The move-up button is enabled only when index > 0, so index - 1 is a valid row.
      getOrderModel().swapEntries(toModelIndex(index), toModelIndex(index - 1));
      // Moves the selection with the entry so repeated clicks keep moving the same item.
      orderList.setSelectedIndex(index - 1);
   }


   private void moveDown() {
      int index = orderList.getSelectedIndex();
      // The move-down button is enabled only when index is below the last row, so index + 1 is
      // valid.
      getOrderModel().swapEntries(toModelIndex(index), toModelIndex(index + 1));
      orderList.setSelectedIndex(index + 1);
   }


   private void moveToBottom() {
      int first = orderList.getSelectedIndex();
      int[] selection = ListUtils.saveSelection(orderList);
      int last = getOrderModel().getSize() - 1;
      // Mirror of moveToTop: swaps the entry with its lower neighbour until it reaches the last
      // row.
      for (int i = first; i < last; i++) {
         getOrderModel().swapEntries(toModelIndex(i), toModelIndex(i + 1));
      }
      ListUtils.loadSelection(orderList, selection);
   }


   private void onGroupClicked() {
      boolean found = false;
      for (int i = 0; i < getOrderModel().getSize(); i++) {
         // A group can be created only if at least one entry is a loose parameter; otherwise the
         // button is disabled and the user is told why.
         if (!getOrderModel().isGroupAt(i)) {
            found = true;
         }
      }

      if (found) {
         createGroup(true);
      }
      else {
         groupButton.setEnabled(false);
         HOptionPane.showTranslated(this,
                             "There are no parameters left to group on this page.",
                             "No Parameters Left to Group",
                             JOptionPane.INFORMATION_MESSAGE);
      }
   }


   private void onEditClicked() {
      int order = orderList.getSelectedIndex();
      // Edit is enabled only when the selected entry is a group, so its display name is the group
      // name handed to editGroup.
      GroupItem item = getOrderModel().getEntryAt(toModelIndex(order));
      String name = item.getDisplayName();
      editGroup(name);
   }


   private void onUnGroupClicked() {
      int order = orderList.getSelectedIndex();
      // Taken before the group entry is removed, so the first released parameter gets a slot
      // number equal to the old entry count.
      int count = getOrderModel().getSize();
      // Removing the list entry does not change the data: the parameters still belong to the group
      // until each is reassigned below.
      String name = getOrderModel().removeEntryAt(toModelIndex(order)).getDisplayName();

      ChangeBatch.begin();
      // Move the group's parameters into the ungrouped group
      ArrayList<UserParameter> parmsInGroup = PageHelper.getParametersInGroup(
                                                            getDataSource(),
                                                            pageId,
                                                            name);
      for (final UserParameter parm : parmsInGroup) {
         // Change group to ungrouped group
         GroupEditor editGroup = new GroupEditor(pageId,
                                                 "UnGrouped");
         editGroup.assign(parm);
         // count++ puts released parameters after existing entries: with 4 entries and a
         // 2-parameter group, they get slots 4 and 5.
         UserParameterCommands.setOrder(parm,
                      new GroupOrder(PageHelper.getPageOrder(getDataSource(), pageId),
                                     count++,
                                     0).getOrderValue());
         // The parameter is looked up again by name so the list holds the data source's current
         // object after the changes above.
         getOrderModel().addElement(getDataSource().findUserParameter(parm.getName()));
      }
      ChangeBatch.end();

      getSortableModel().resort();
      // Renumbers every entry from its displayed position, closing the gap left by the removed
      // group.
      refreshOrder();
      orderList.updateUI();
      updateButtonStates();
   }


   private void refreshOrder() {
      // Each displayed row i has its underlying entry's order set to i, then the resort makes the
      // sort order follow those values.
      for (int i = 0; i < getOrderModel().getSize(); i++) {
         int modelIndex = toModelIndex(i);
         getOrderModel().getEntryAt(modelIndex).setOrder(i);
      }
      getSortableModel().resort();
      updateButtonStates();
   }


   private PortGroupListModel getOrderModel() {
      // Walks the list's wrapper chain down to the PortGroupListModel that holds the entries.
      return (PortGroupListModel) ListModelWrapperUtils.getActualListModel(
                                                                           orderList.getModel(),
                                                                           PortGroupListModel.class);
   }


   private SortableListModel getSortableModel() {
      return (SortableListModel) ListModelWrapperUtils.getActualListModel(
                                                                          orderList.getModel(),
                                                                          SortableListModel.class);
   }


   private int toModelIndex(int index) {
      // Converts a displayed row to the matching index in the PortGroupListModel, through any
      // sorting or filtering wrappers.
      return ListModelWrapperUtils.getActualIndexAt(orderList.getModel(),
                                                    index,
                                                    PortGroupListModel.class);
   }


   /**
    * This method is called from within the constructor to initialize the form.
    */
   private void initComponents()
   {
      JideScrollPane jScrollPane1 = new JideScrollPane();
      orderList = new FilterableList(PAResource3.OrderParameterPagePanel_ORDER_PARAMETER_PAGE_ORDERED_LIST);
      JPanel jPanel1 = new JPanel();
      JPanel jPanel2 = new JPanel();
      groupButton = new ResourceJButton(PAResource3.OrderParameterPagePanel_GROUP);
      editButton = new ResourceJButton(PAResource3.OrderParameterPagePanel_EDIT);
      unGroupButton = new ResourceJButton(PAResource3.OrderParameterPagePanel_UN_GROUP);
      JPanel jPanel6 = new JPanel();
      moveTopButton = new ResourceJButton((Icon)null, "Move top",PAResource3.OrderParameterPagePanel_MOVE_TOP);
      moveUpButton = new ResourceJButton((Icon)null, "Move up", PAResource3.OrderParameterPagePanel_MOVE_UP);
      moveDownButton = new ResourceJButton((Icon)null, "Move down", PAResource3.OrderParameterPagePanel_MOVE_DOWN);
      moveBottomButton = new ResourceJButton((Icon)null, "Move bottom", PAResource3.OrderParameterPagePanel_MOVE_BOTTOM);

      // The list fills the centre; a row below it holds the three group buttons in one padded grid
      // and the four move buttons in another.
      setLayout(new BorderLayout());

      jScrollPane1.setViewportView(orderList);

      add(jScrollPane1, BorderLayout.CENTER);

      jPanel1.setLayout(new BoxLayout(jPanel1, BoxLayout.LINE_AXIS));

      jPanel2.setBorder(new PaddingBorder(5, 5, 5, 5));
      jPanel2.setLayout(new GridLayout(1, 3));

      groupButton.setText("Group", PAResource3.OrderParameterPagePanel_GROUP);
      ToolTipUtils.setDescriptionTip(groupButton, PAResource3.OrderParameterPagePanel_GROUP);
      // Each button's listener only calls a handler method; enabling and disabling is done by
      // updateButtonStates.
      groupButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            onGroupClicked();
         }
      });
      jPanel2.add(groupButton);

      editButton.setText("Edit", PAResource3.OrderParameterPagePanel_EDIT);
      ToolTipUtils.setDescriptionTip(editButton, PAResource3.OrderParameterPagePanel_EDIT);
      editButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            onEditClicked();
         }
      });
      jPanel2.add(editButton);

      unGroupButton.setText("Un-Group", PAResource3.OrderParameterPagePanel_UN_GROUP);
      ToolTipUtils.setDescriptionTip(unGroupButton, PAResource3.OrderParameterPagePanel_UN_GROUP);
      unGroupButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            onUnGroupClicked();
         }
      });
      jPanel2.add(unGroupButton);

      jPanel1.add(jPanel2);

      jPanel6.setBorder(new PaddingBorder(5, 5, 5, 5));
      jPanel6.setLayout(new GridLayout(1, 4));

      moveTopButton.setIcon(Icons.MOVETO_TOP.getIcon());
      moveTopButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            moveToTop();
         }
      });
      jPanel6.add(moveTopButton);

      moveUpButton.setIcon(Icons.MOVE_UP.getIcon());
      moveUpButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            moveUp();
         }
      });
      jPanel6.add(moveUpButton);

      moveDownButton.setIcon(Icons.MOVE_DOWN.getIcon());
      moveDownButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            moveDown();
         }
      });
      jPanel6.add(moveDownButton);

      moveBottomButton.setIcon(Icons.MOVETO_BOTTOM.getIcon());
      moveBottomButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            moveToBottom();
         }
      });
      jPanel6.add(moveBottomButton);

      jPanel1.add(jPanel6);

      add(jPanel1, BorderLayout.SOUTH);
   }

}
