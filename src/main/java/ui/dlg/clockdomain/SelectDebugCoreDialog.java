/*
 * Lists debug cores from the project's debug net manager in a single-selection filterable list
 * with object icons, and returns the chosen core through getSelectedCore. When includeAll is
 * false, only cores that have a cell instance and probes are listed. Each selection change stores
 * the core, passes it to setItems as a one-element or empty list, and enables OK only when a core
 * is selected. Cancel clears the result.
 */
package ui.dlg.clockdomain;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import ui.data.SelectableObject;
import ui.data.chipscope.DebugCoreInst;
import ui.data.chipscope.ProbeGroupIterator;
import ui.dlg.base.ItemListDialog;
import ui.resources.Strings2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.filterlist.FilterableList;
import ui.utils.swing.wrap.ScrollPane;
import ui.views.ProjectDesignWindow;

public class SelectDebugCoreDialog
        extends ItemListDialog
{
   private static final String DIALOG_TITLE = "Select Debug Core";
   private ProjectDesignWindow owner;
   private String initialName;
   private FilterableList coreList;
   /**
    * Starts as the caller's current core, follows the list selection, and is null after cancel.
    */
   private DebugCoreInst selectedCore;
   private boolean includeAll;


   /**
    * Creates a component displaying a list of Debug Cores that can be selected.
    *
    * @param parent The parent component
    * @param owner  The owner
    * @param initialName The name that will be initially selected
    * @param currentCore Initial selection
    * @param includeAll True to include all debug cores. False to exclude empty debug cores.
    */
   public SelectDebugCoreDialog(Component parent,
                                ProjectDesignWindow owner,
                                String initialName,
                                DebugCoreInst currentCore,
                                boolean includeAll)
   {
      super(parent, DIALOG_TITLE, owner.getSelectionModel());
      initialize(owner, initialName, currentCore, includeAll);
   }


   private void initialize(ProjectDesignWindow owner,
                           String initialName,
                           DebugCoreInst currentCore,
                           boolean includeAll)
   {
      this.owner = owner;
      this.initialName = initialName;
      selectedCore = currentCore;
      this.includeAll = includeAll;
      init();
      // Fills coreList, which createCoreListPanel creates, so it runs after init.
      populateCoreList();
   }


   @Override
   protected String getTitleText()
   {
      return "Select debug core from the list.";
   }


   @Override
   protected Component createBodyComponent()
   {
      JPanel coreListPanel = createCoreListPanel();
      coreListPanel.setPreferredSize(ComponentUtils.scaledDimension(400, 250));
      return coreListPanel;
   }


   private JPanel createCoreListPanel()
   {
      JPanel panel = new TextPanel(new BorderLayout());
      String listTitle = "Select debug core list";
      coreList = new FilterableList(Strings2.SelectDebugCoreDialog_SELECT_DEBUG_CORE_LIST);
      ScrollPane scrollPane = new ScrollPane(coreList);

      coreList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      coreList.getSelectionModel().addListSelectionListener(new ListSelectionListener()
      {
         @Override
         public void valueChanged(ListSelectionEvent e)
         {
            // getSelectedValue returns null when the selection is cleared, which empties the items
            // and disables OK.
            selectedCore = (DebugCoreInst) coreList.getSelectedValue();
            applySelection();
            updateOkEnabled();
         }

      });
      coreList.setCellRenderer(new DefaultListCellRenderer()
      {
         @Override
         public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
         {
            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            // The list holds DebugCoreInst values, so each cell is cast to SelectableObject to get
            // its icon from the owner.
            setIcon(owner.getObjectIcon((SelectableObject) value, false));
            return this;
         }

      });
      panel.add(scrollPane);
      return panel;
   }


   private void populateCoreList()
   {
      Vector allCores = new Vector();
      // Defaults to 0, so the first listed core is selected when the current core is absent or
      // filtered out.
      int selected = 0;
      ProbeGroupIterator it = null;
      DebugCoreInst inst = null;
      it = owner.getProject().getDebugNetManager(owner.getProjectState()).coreIterator();
      while (it.hasNext())
      {
         inst = it.nextCore();
         if (includeAll) {
            allCores.add(inst);
         } else if (inst.getCellInst() != null) {
            if (inst.hasProbes()) { // filter empty cores
               allCores.add(inst);
            }
         }
         // A match counts only if that core was just added. For example, with cores A, B and C, B
         // empty and includeAll false, the list is A, C; a current core of C selects index 1,
         // while B leaves index 0.
         if (inst.equals(selectedCore) && !allCores.isEmpty() && allCores.lastElement() == inst) {
            selected = allCores.size() - 1;
         }
      }

      coreList.setListData(allCores);
      coreList.setSelectedIndex(selected);
   }


   /**
    * Enables the ok button if the current selection is valid.
    */
   private void updateOkEnabled()
   {
      okButton.setEnabled(selectedCore != null);
   }


   private void applySelection()
   {
      ArrayList selections = new ArrayList();
      // A null core gives an empty list, so the items are cleared.
      if (selectedCore != null) {
         selections.add(selectedCore);
      }
      setItems(selections);
   }


   @Override
   public void cancel()
   {
      super.cancel();
      selectedCore = null;
   }


   /**
    * Returns null after cancel, or when nothing was ever selected.
    */
   DebugCoreInst getSelectedCore()
   {
      return selectedCore;
   }
}
