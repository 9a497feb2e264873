/*
 * Toolbar combo box listing the window layouts of the active view. Its items are the view's
 * action-key layouts, then its recent-file layouts, then Save As New Layout and, when available,
 * Reset Layout. init rebuilds this list in place, inserting only items that differ and trimming
 * the tail, and records the rows after which separators are drawn. The renderer chain reads those
 * rows and adds icons and accelerator text. The listener from getActionListener turns a selection
 * into running the save or reset command, or into opening the chosen layout on the active view.
 */
package ui;

import com.jidesoft.swing.StyledLabel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;

import ui.frmwork.cmd.Command;
import ui.frmwork.cmd.CommandHandler;
import ui.frmwork.cmd.StandardCommand;
import ui.frmwork.shortcut.ShortcutManager;
import ui.menu.ResourceMenuItem;
import ui.resources.Messages;
import ui.utils.AppEnvironment;
import ui.utils.collections.CollectionUtils;
import ui.utils.lnf.LookAndFeelFonts;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.border.PaddingBorder;
import ui.utils.swing.combo.ComboBoxUtils;
import ui.utils.swing.combo.ResourceComboBox;
import ui.views.PlanaheadTab;
import ui.views.commands.ResetLayout;
import ui.e.icon.Icons;

public class LayoutComboBox extends ResourceComboBox implements ActionListener {

  /* menu items with the default icons */
  public static String SAVE_AS_NEW_LAYOUT_ITEM = "Save As New Layout...";
  private static String RESET_LAYOUT_ITEM = "Reset Layout";
  /**
   * Row indices after which the separator renderer draws a line. init replaces this list and
   * needsSeparator reads it.
   */
  ArrayList<Integer> userLayoutIndices = new ArrayList<Integer>();
  String placeholderText = "Select or save a window layout";
  private LayoutHolderPanel owner;
  
  /**
   * Constructor
   * 
   * @param owner the panel holding this combo box
   */
  public LayoutComboBox(LayoutHolderPanel owner) {
    super(Messages.MainWinToolbarMgr_SELECT_OR_SAVE_WINDOW_LAYOUT);
    this.owner = owner;
    // Up to 30 rows show before the popup scrolls.
    setMaximumRowCount(30);
    // init fills the model before the renderers that depend on userLayoutIndices are installed.
    init();
    installRenderers();
  }

  /**
   * Fill the combo box with the layouts of the active view
   */
  public void init() {
    // The owner must supply a non-null project model. With no active view, the box is emptied.
    PlanaheadTab activeView = owner.getProjectModel().getActiveView();
    if (activeView == null) {
      // No active document open, empty window layout combo box.
      removeAllItems();
      userLayoutIndices.clear();
      return;
    }
    DefaultComboBoxModel combo = (DefaultComboBoxModel) this.getModel();
    int idx = 0;
    
    // add predefined layouts
    for (String key : activeView.getActionKeys()) {
      // DefaultComboBoxModel returns null past the end, so a missing or different item at idx gets
      // the key inserted in front of it. For example, model [A, C] with keys A, B keeps A, inserts
      // B at 1 and pushes C to 2, where it is trimmed later if no longer wanted.
      Object obj = combo.getElementAt(idx);
      if ((obj == null) || !obj.equals(key)) {
        combo.insertElementAt(key, idx);
        // Only an item inserted at row 0 becomes selected here.
        if ((idx == 0) && (key != null)) {
          setSelectedItem(key);
        }
        registerItem(key);
      }
      idx++;
    }
    
    //add a separator
    List<Integer> sepIndices = new ArrayList<Integer>();
    // Marks the last predefined row. With three keys, idx is 3 and the separator follows row 2.
    // With none, the value is -1, which matches no row.
    sepIndices.add(idx - 1);
    // add recent file layouts
    for (String key : activeView.getRecentFiles()) {
      Object obj = combo.getElementAt(idx);
      if ((obj == null) || !obj.equals(key)) {
        combo.insertElementAt(key, idx);
        if ((idx == 0) && (key != null)) {
          setSelectedItem(key);
        }
        registerItem(key);
      }
      idx++;
    }
    //add a separator
    sepIndices.add(idx - 1);
    
    Object obj = combo.getElementAt(idx);
    if ((obj == null) || !obj.equals(SAVE_AS_NEW_LAYOUT_ITEM)) {
      combo.insertElementAt(SAVE_AS_NEW_LAYOUT_ITEM, idx);
      if ((idx == 0) && (SAVE_AS_NEW_LAYOUT_ITEM != null)) {
        setSelectedItem(SAVE_AS_NEW_LAYOUT_ITEM);
      }
      registerItem(SAVE_AS_NEW_LAYOUT_ITEM);
    }
    idx++;
    // Reset Layout is offered only when a ResetLayout command for this view reports it is
    // available.
    ResetLayout rlc = new ResetLayout(activeView);
    if (rlc.isAvailable()) {
      obj = combo.getElementAt(idx);
      if ((obj == null) || !obj.equals(RESET_LAYOUT_ITEM)) {
        combo.insertElementAt(RESET_LAYOUT_ITEM, idx);
        if ((idx == 0) && (RESET_LAYOUT_ITEM != null)) {
          setSelectedItem(RESET_LAYOUT_ITEM);
        }
        registerItem(RESET_LAYOUT_ITEM);
      }
      idx++;
    }

    // We don't register and unregister items above unless they change.
    // At this point "idx" should be the number of items in the menu we want
    assert (idx <= combo.getSize()) : "index should never be more than item count"; 

    Object oldItem = getSelectedItem();
    // Removes from the end until the size equals idx. For example, size 7 and idx 5 removes rows 6
    // and then 5.
    for (; idx != combo.getSize();) {
      combo.removeElementAt(combo.getSize() - 1);
    }
    // removing items might deselect the item, re-set it
    Object newItem = getSelectedItem();
    // This is a null-safe comparison. The earlier selection is restored only when the trimming
    // changed it.
    if (oldItem == null ? newItem != null : !oldItem.equals(newItem)) {
      this.setSelectedItem(oldItem);
    }
    
    if (!sepIndices.equals(userLayoutIndices)) {
      userLayoutIndices = new ArrayList<Integer>(sepIndices);
    }

    // An empty combo gets a prototype display value of at least four characters,
    // so that its text field does not collapse.
    if( combo.getSize()==0 ){
      Object tempText = getPrototypeDisplayValue();
      if ((tempText == null) || tempText.toString().length() < 4) {
        setPrototypeDisplayValue("AAAA");     
      }
    }
    
  }

  /**
   * install the required renderers 
   */
  public void installRenderers() {
    setRenderer(new LayoutItemRenderer());
    // The layout renderer is set first, so getRenderer hands it to the separator renderer as its
    // delegate. Reversing these steps would lose either the icons or the separators.
    setRenderer(new ComboBoxUtils.SeparatorCellRenderer(getRenderer()) {
      @Override
      protected boolean needsSeparator(JList list, Object value, int index) {
        // The int index is boxed to an Integer, so contains compares values against the recorded
        // rows.
        return userLayoutIndices.contains(index);
      }
    });
  }
  
  /**
   * If the item is a command, return its display name
   */
  @Override
  public String getItemText(Object item) {
    if (item instanceof Command) {
      return ((Command) item).getDisplayName(true);
    }
    return super.getItemText(item);
  }
  
  /**
   * Get the decoration icon of the menu item.
   * 
   * @param item the menu item
   * @return the decoration icon of the menu item
   */
  @Override
  public Icons getItemDecoration(Object item) {
    if (item == null) {
      return Icons.LAYOUT;
    }
    // Any non-null item must be a String, or the cast throws.
    String str = (String) item;
    if (str.equals(SAVE_AS_NEW_LAYOUT_ITEM)) {
      return Icons.DUMMY;
    }
    else if (str.equals(RESET_LAYOUT_ITEM)) {
      return Icons.DUMMY;
    }
    // Recent-file layouts get the user-defined icon. Every other item, including the case with no
    // active view, gets the plain layout icon.
    PlanaheadTab activeView = (owner != null && owner.getProjectModel() != null) ? owner.getProjectModel().getActiveView() : null;
    if (activeView != null && 
             CollectionUtils.hasItems(activeView.getRecentFiles())) {
      if (activeView.getRecentFiles().contains(item)) {
        return Icons.USER_DEFINED_LAYOUT;
      } 
      else {
        return Icons.LAYOUT;
      } 
    }
    return Icons.LAYOUT;
  }
  
  @Override
  public Dimension getPreferredSize() {
    // Width is at least 170. Height follows the search field size so the box lines up with it.
    int width = Math.max(super.getPreferredSize().width, 170);
    int height = LookAndFeelFonts.getSearchFieldSize().height;
    return new Dimension(width, height);
  }
  
  public ActionListener getActionListener() {
    return new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent ae) {
        // The selected item must be a String. No selection, or no active view, does nothing.
        String selectedLayout = (String) LayoutComboBox.this.getSelectedItem();
        PlanaheadTab aview = owner.getProjectModel().getActiveView();
        if ((selectedLayout == null) || (aview == null)) {
          return;
        }
        if( selectedLayout.equals(SAVE_AS_NEW_LAYOUT_ITEM)) {
          // Launch the save dialog asynchronously.
          SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run(){
              CommandHandler cmd = aview.findCommand(StandardCommand.SAVE_LAYOUT_AS);
              if (cmd != null) {
                cmd.execute();
              }
            }
          });
          return;
        } else if( selectedLayout.equals(RESET_LAYOUT_ITEM) ) {
            CommandHandler cmd = aview.findCommand(StandardCommand.RESET_LAYOUT);
            if (cmd != null) {
              cmd.execute();
            }
            return;
        }
        // When isFlagR is true, the command-running flag is set for the duration of openLayout and
        // then restored to its earlier value, either directly or after the deferred open.
        boolean curCommandRunningFlag = AppEnvironment.isCommandRunning();
        if (AppEnvironment.isFlagR()) {
          AppEnvironment.setCommandRunning(true);
        }
        if( AppEnvironment.isRunningInUi()) {
          aview.openLayout(selectedLayout);
          if (AppEnvironment.isFlagR()) {
            AppEnvironment.setCommandRunning(curCommandRunningFlag);
          }
        } else {
          // Show the wait cursor on the owner until the layout has been opened.
          Cursor curCursor = LayoutComboBox.this.getCursor();
          // The wait cursor is shown on the owner, and the cursor taken from the combo box is put
          // back on the owner after openLayout runs on the event thread.
          owner.setCursor(ComponentUtils.WAIT_CURSOR);
          SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
              aview.openLayout(selectedLayout);
              // Restore the previous cursor.
              owner.setCursor(curCursor);
              if (AppEnvironment.isFlagR()) {
                AppEnvironment.setCommandRunning(curCommandRunningFlag);
              }          
            }});
         
        }
      }
    };
  }

  /**
   * Same as {@link #getActionListener()}.
   */
  public ActionListener createActionListener() {
    return getActionListener();
  }

  /**
   * Whether the combo box lists the item.
   */
  public boolean containsItem(String item) {
    // getIndexOf compares items with equals, so any equal String counts as listed.
    return ((DefaultComboBoxModel) getModel()).getIndexOf(item) >= 0;
  }

  /**
   * Item Layout Renderer
   */
  public class LayoutItemRenderer implements ListCellRenderer {
    private ItemRenderer baseRenderer = new ItemRenderer();
    
    /**
     * Return new Component with the shortcut text decoration.
     * 
     * @param list
     * @param value
     * @param index
     * @param isSelected
     * @param cellHasFocus
     */
    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
      Component comp = baseRenderer.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
      if ((value != null) && (value instanceof String)) {
        Icons dec = getItemDecoration(value);
        if( dec != null && comp instanceof StyledLabel )
          ((StyledLabel) comp).setIcon( dec.getIcon() );
        String key = (String) value;
        // The label only receives text for the save and reset items with a non-empty accelerator.
        // For any other item, the base component is returned unwrapped.
        JLabel layoutKey = new RecordableLabel();
        if (key.equals(SAVE_AS_NEW_LAYOUT_ITEM)) {
          // A new ResourceMenuItem is built on each render to read the command's current
          // accelerator.
          String accelString = ShortcutManager.formatAccelerator(new ResourceMenuItem(StandardCommand.SAVE_LAYOUT_AS).getAccelerator());
          if ((accelString != null) && (accelString.length() > 0 ) ) {
            layoutKey.setText(accelString);
          }
        }
        else if (key.equals(RESET_LAYOUT_ITEM)) {
          String accelString = ShortcutManager.formatAccelerator(new ResourceMenuItem(StandardCommand.RESET_LAYOUT).getAccelerator());
          if ((accelString != null) && (accelString.length() > 0 ) ) {
            layoutKey.setText(accelString);
          }
        }
        
        if (!layoutKey.getText().isEmpty()) {
          // The row is wrapped in a panel that copies the list's selection or normal colors so the
          // highlight spans the whole row, with the accelerator on the right and 3 pixels of right
          // padding.
          JPanel pan = new JPanel(new BorderLayout());
          pan.setBorder(new PaddingBorder(0, 0, 0, 3));
          if (isSelected) {
            pan.setBackground(list.getSelectionBackground());
            pan.setForeground(list.getSelectionForeground());
          } 
          else {
            pan.setBackground(list.getBackground());
            pan.setForeground(list.getForeground());
          }
          pan.add(comp, BorderLayout.WEST);
          pan.add(Box.createHorizontalGlue(),BorderLayout.CENTER);
          pan.add(layoutKey, BorderLayout.EAST);
          return pan;
        }
        return comp;
      }
      return comp;
    }
    
  }

}
