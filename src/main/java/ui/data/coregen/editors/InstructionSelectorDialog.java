/*
 * Modal dialog for building an ordered list of instructions from a filterable list of available
 * ones. Double-clicking an available entry, or pressing Add, inserts the chosen instruction into
 * the selected list. Double-clicking a selected entry, or pressing Remove, deletes it, and Clear
 * empties the list. Every change edits the selectedItems vector the caller passed in, because the
 * field holds that same object, and the list view is refreshed from it. The applied flag ends true
 * when the dialog closes through its default button and false when it closes through the dismiss
 * button, so the caller checks isApplied after showAtScale returns.
 */
package ui.data.coregen.editors;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.miginfocom.swing.MigLayout;

import ui.dlg.base.StandardDialog2;
import ui.resources.PAResource;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.filterlist.FilterableList;
import ui.utils.swing.label.RecordableLabel;
import ui.e.icon.Icons;

public class InstructionSelectorDialog extends StandardDialog2 implements ActionListener, MouseListener,
   ListSelectionListener {

   protected JList selectedList;
   protected JList secondaryList;
   protected JList availableList;

   private JButton removeButton, addButton, clearButton;
   /**
    * The position at which the next instruction is inserted into the selected list. It is kept
    * between double-click inserts.
    */
   protected int insertIndex;
   protected boolean applied = false;

   protected Vector<String> availableItems = new Vector<>();
   /**
    * The caller's vector, edited in place by every add, remove and clear.
    */
   public Vector selectedItems = new Vector();

   Container owner = null;

   public InstructionSelectorDialog(final Container owner, final Vector<String> availableItems,
      final Vector selectedItems) {

      this(owner, availableItems, selectedItems, "Instruction Selector");
   }

   public InstructionSelectorDialog(final Container owner, final Vector<String> availableItems,
      final Vector selectedItems, final String dialogTitle) {

      // The owner must be a Dialog, because the cast fails on any other container.
      super((Dialog) owner, dialogTitle);

      this.owner = owner;

      this.availableItems = availableItems;
      this.selectedItems = selectedItems;

      setLayout(new MigLayout("fillx", "[grow,fill]", ""));
      init();

      // The dismiss button marks the dialog as not applied, and the default button marks it as
      // applied. Both only hide the dialog, which ends the modal wait in showAtScale.
      getDismissButton().addActionListener(new ActionListener() {

         @Override
         public void actionPerformed(final ActionEvent event) {

            setApplied(false);
            setVisible(false);
         }
      });
      getDefaultButton2().addActionListener(new ActionListener() {

         @Override
         public void actionPerformed(final ActionEvent event) {

            setApplied(true);
            setVisible(false);
         }
      });

      setModal(true);
      setTitle(dialogTitle);
   }

   @Override
   public void mousePressed(final MouseEvent e) {
   }

   @Override
   public void mouseReleased(final MouseEvent e) {
   }

   @Override
   public void mouseEntered(final MouseEvent e) {
   }

   @Override
   public void mouseExited(final MouseEvent e) {
   }

   @Override
   public void mouseClicked(final MouseEvent mouseEvent) {

      // Only double clicks change the lists; single clicks just move the selection.
      if (mouseEvent.getClickCount() == 2) {

         if (mouseEvent.getSource() == availableList) {

            // locationToIndex returns the nearest cell, so a double click below the last entry
            // picks that last entry. It returns -1 only for an empty list, and then nothing is
            // inserted.
            int indexClicked = availableList.locationToIndex(mouseEvent.getPoint());
            final String item = indexClicked >= 0 ? availableList.getModel().getElementAt(indexClicked).toString() : null;

            // When the selected list has entries but no selected row, the insertIndex of the
            // previous insert is reused, capped at the list size, unlike the Add button.
            if (selectedItems.isEmpty()) {
               insertIndex = 0;
            } else if (selectedList.getSelectedIndex() != -1) {
               insertIndex = selectedList.getSelectedIndex() + 1;
            } else {
               insertIndex = Math.min(insertIndex, selectedItems.size());
            }

            if (item != null) {
               selectedItems.add(insertIndex, item);
               selectedList.setListData(selectedItems);
            }

            // The inserted entry is selected so that the next insert goes right after it.
            selectedList.setSelectedIndex(insertIndex);

            setApplied(true);

         } else if (mouseEvent.getSource() == selectedList) {
            int indexClicked = selectedList.locationToIndex(mouseEvent.getPoint());

            if (indexClicked >= 0) {
               selectedItems.removeElementAt(indexClicked);
               selectedList.setListData(selectedItems);

               // After a removal, the selection stays at the same index, or moves to the new last
               // entry when the last one was removed. For example, removing index 2 of 3 entries
               // leaves 2 entries and selects index 1.
               if (indexClicked >= selectedItems.size()) {
                  indexClicked = selectedItems.size() - 1;
               }

               selectedList.setSelectedIndex(indexClicked);
            }
            setApplied(true);
         }
      }
   }

   @Override
   public void valueChanged(final ListSelectionEvent listSelectionEvent) {
   }

   /**
    * The dialog takes one third of the given width and one quarter of the given height, so 1200 by
    * 800 gives 400 by 200. Because the dialog is modal, setVisible blocks until it is hidden.
    */
   public void showAtScale(final Dimension frameSize) {

      final double x = frameSize.getWidth();
      final double y = frameSize.getHeight();

      setSize((int) (x / 3), (int) (y / 4));

      setVisible(true);
   }

   protected String getSelectedAvailable() {

      final Object value = availableList.getSelectedValue();
      return value != null ? value.toString() : null;
   }

   @Override
   public void actionPerformed(final ActionEvent e) {

      if (e.getSource() == addButton) {

         final String item = getSelectedAvailable();

         // Unlike a double click, Add with no selected row always inserts at the top of the
         // selected list.
         insertIndex = 0;

         if (selectedItems.isEmpty()) {
            insertIndex = 0;
         } else if (selectedList.getSelectedIndex() != -1) {
            insertIndex = selectedList.getSelectedIndex() + 1;
         }

         if (item != null) {
            selectedItems.add(insertIndex, item);
            selectedList.setListData(selectedItems);
         }

         selectedList.setSelectedIndex(insertIndex);
         setApplied(true);

      } else if (e.getSource() == removeButton) {

         // When no row is selected, nothing is removed, but the dialog is still marked as applied.
         int indexRemoved = selectedList.getSelectedIndex();
         if (indexRemoved >= 0) {
            selectedItems.removeElementAt(indexRemoved);
            selectedList.setListData(selectedItems);

            if (indexRemoved >= selectedItems.size()) {
               indexRemoved = selectedItems.size() - 1;
            }

            selectedList.setSelectedIndex(indexRemoved);

         }

         setApplied(true);

      } else if (e.getSource() == clearButton) {

         selectedItems.clear();
         selectedList.setListData(selectedItems);

         setApplied(true);
      }
   }

   @Override
   protected String getTitleText() {

      return "Select instructions from the list on left.";
   }

   protected String getAvailableLabelText() {

      return "Available Instructions :";
   }

   protected String getSelectedLabelText() {

      return "Selected Instructions :";
   }

   /**
    * selectedList must already exist, because its listeners are registered here. Preselecting the
    * first available entry lets Add work at once.
    */
   protected void initAvailableList() {

      availableList = new FilterableList(availableItems, PAResource.HACGCDynamicList_XPG_DYNAMIC_SUPER_SET_LIST);

      selectedList.addListSelectionListener(this);

      availableList.addListSelectionListener(this);

      availableList.addMouseListener(this);

      selectedList.addMouseListener(this);

      if (!availableItems.isEmpty()) {
         availableList.setSelectedIndex(0);
      }
   }

   /**
    * Wraps the available list in a scroll pane and adds it to the given panel. Subclasses can
    * override this to change how the list is presented.
    */
   protected void buildListPane(JPanel availablePanel) {

      final JScrollPane availablePane = new JScrollPane();

      availablePane.getViewport().add(availableList);

      availablePane.setPreferredSize(ComponentUtils.scaledDimension(1400, 1000));
      availablePane.setMaximumSize(ComponentUtils.scaledDimension(800, 900));

      availablePanel.add(availablePane);
   }

   @Override
   protected Component createBodyComponent() {

      final JPanel contentPanel = new JPanel();

      setBackground(null);
      // Three columns: the available list on the left, the buttons in a fixed-width middle column,
      // and the selected list on the right.
      contentPanel.setLayout(new MigLayout("fillx", "[grow,fill][pref!][grow,fill]", ""));

      String selectedTitle = "XPG dynamic list";
      String availableTitle = "XPG dynamic super set list";

      final JScrollPane selectedPane = new JScrollPane();
      // The selected list is created before initAvailableList, which attaches listeners to it.
      selectedList = new FilterableList(selectedItems, PAResource.HACGCDynamicList_XPG_DYNAMIC_LIST);
      selectedPane.getViewport().add(selectedList);

      initAvailableList();

      selectedPane.setPreferredSize(ComponentUtils.scaledDimension(1400, 1000));
      selectedPane.setMaximumSize(ComponentUtils.scaledDimension(800, 900));

      final JPanel buttonPanel = new JPanel();
      buttonPanel.setLayout(new MigLayout("filly", "", "[pref!]5[pref!]5[pref!]"));

      final String removeButtonName = "Removes from the selected list";
      final String addButtonName = "Adds to the selected list";
      final String clearButtonName = "Clears the selected list";

      addButton = new ResourceJButton("", PAResource.HACGCDynamicList_ADDS_TO_SELECTED_LIST);
      addButton.setIcon(Icons.CLEAN_UP_THIS_CODE.getIcon());
      addButton.addActionListener(this);
      removeButton = new ResourceJButton("", PAResource.HACGCDynamicList_REMOVES_FROM_SELECTED_LIST);
      removeButton.setIcon(Icons.CLEAN_UP_THIS_CODE.getIcon());
      removeButton.addActionListener(this);
      clearButton = new ResourceJButton("", PAResource.HACGCDynamicList_CLEARS_SELECTED_LIST);
      clearButton.setIcon(Icons.CLEAN_UP_THIS_CODE.getIcon());
      clearButton.addActionListener(this);

      // Each button takes its own row in the middle column.
      buttonPanel.add(addButton, "wrap");
      buttonPanel.add(removeButton, "wrap");
      buttonPanel.add(clearButton, "wrap");

      final JPanel availablePanel = new JPanel(new MigLayout("fillx", "[grow,fill][pref!][grow,fill][pref!][grow,fill]", ""));
      final RecordableLabel lbl = new RecordableLabel(getAvailableLabelText());
      availablePanel.add(lbl, "wrap");

      buildListPane(availablePanel);

      final JPanel selectedPanel = new JPanel(new MigLayout("fillx", "[grow,fill][pref!][grow,fill]", ""));
      selectedPanel.add(new RecordableLabel(getSelectedLabelText()), "wrap");
      selectedPanel.add(selectedPane);

      contentPanel.add(availablePanel);
      contentPanel.add(buttonPanel);
      contentPanel.add(selectedPanel);

      return contentPanel;
   }

   private void setApplied(final boolean applied) {

      this.applied = applied;
   }

   public boolean isApplied() {

      return applied;
   }

}
