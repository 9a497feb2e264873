package ui.dlg.combo;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.ComboBoxModel;
import javax.swing.text.JTextComponent;

import ui.frmwork.CacheResource;
import ui.frmwork.GuiContext;
import ui.frmwork.HCEDGuiParam;
import ui.frmwork.Location2;
import ui.utils.collections.tuples.Pair2;
import ui.frmwork.TemplateObject;
import ui.frmwork.resource.Resource2;
import ui.utils.swing.ComponentUtils;

/**
 * <code>AutoCompleteComboBox</code> provides an auto complete dropdown box.
 */
@SuppressWarnings("serial")
public class AutoCompleteComboBox extends ParamComboBox implements FocusListener, KeyListener {
   /**
    * Our internal text editor
    */
   JTextComponent textEditor = (JTextComponent) getEditor().getEditorComponent();

   /**
    * @param dlg
    */
   public AutoCompleteComboBox(TemplateObject dlg, HCEDGuiParam parameter, Resource2 resource) {
      super(dlg, parameter, resource);

      // Editable so typed text reaches the editor listeners and drives filtering in keyReleased.
      this.setEditable(true);

      // Listen for content changes.
      textEditor.addKeyListener(this);

      // Listen for focus changes.
      textEditor.addFocusListener(this);

      // Prevent the selected row changed event from firing if this combo box
      // is being used as the editor for a table cell.
      putClientProperty("JComboBox.isTableCellEditor", Boolean.TRUE);

   }

   /*
    * (non-Javadoc)
    * 
    * @see java.awt.event.FocusListener#focusGained(java.awt.event.FocusEvent)
    */
   @Override
   public void focusGained(FocusEvent e) {
   }

   /**
    * Handles focus lost on the combo box. Write the current contents back to the data frame if they differ from the
    * stored value.
    */
   @Override
   public void focusLost(FocusEvent fe) {
      GuiContext target = this.getParam().getContext();

      String currentContents = getValue();

      // Written back only when the text differs from the stored value. compareTo is
      // case-sensitive, so a change of case alone is also written.
      if (currentContents.compareTo(target.getValue()) != 0) {
         String path = target.getPath();
         frame.setValue(path, currentContents);
      }

      ComponentUtils.setDefaultCursor(this.getParent());
   }

   /*
    * (non-Javadoc)
    * 
    * @see java.awt.event.KeyListener#keyTyped(java.awt.event.KeyEvent)
    */
   @Override
   public void keyTyped(KeyEvent e) {
   }

   /**
    * Handles the enter key being pressed and committing an edit as a result.
    */
   @Override
   public void keyPressed(KeyEvent ke) {
      if (ComponentUtils.isEnterKeyCode(ke)) {
         // With the popup open, Enter is left to the popup's own selection. A commit happens only
         // with the popup closed.
         if (!this.isPopupVisible()) {
            GuiContext target = this.getParam().getContext();

            String currentContents = getValue();

            // User has pressed Enter and the contents have changed. Commit
            // the changes.
            if (currentContents.compareTo(target.getValue()) != 0) {
               String path = target.getPath();
               frame.setValue(path, currentContents);
            }
         }
      }
   }

   /**
    * Handler called on key release event. Unless the key is escape, up or down, the combo box entries are filtered by
    * the text in the editor.
    */
   @Override
   public void keyReleased(KeyEvent event) {
      // Escape, Up and Down leave both the list and the text untouched, so navigating within the
      // popup keeps working.
      if (event.getKeyCode() == KeyEvent.VK_ESCAPE) {
         return;
      }

      if (event.getKeyCode() == KeyEvent.VK_UP) {
         return;
      }

      if (event.getKeyCode() == KeyEvent.VK_DOWN) {
         return;
      }

      boolean deleteKeyPressed = (event.getKeyCode() == KeyEvent.VK_BACK_SPACE) || (event.getKeyCode() == KeyEvent.VK_DELETE);

      // Saved before the list is rebuilt, because removing items and setting the selected item
      // rewrite the editor text.
      int savedCaretPosition = textEditor.getCaretPosition();

      String filter = textEditor.getText();
      
      updateFilter(filter, savedCaretPosition, deleteKeyPressed, event);
   }

   private void updateFilter(String filter, int savedCaretPosition, boolean deleteKeyPressed, KeyEvent event) {
      ComboBoxModel model = this.getModel();

      if (ComponentUtils.isEnterKeyCode(event)) {
         hidePopup();
      } else {
         this.showPopup();
      }

      // Caret movement, Insert and Shift change no text, so the list is not refiltered for them.
      if ((event.getKeyCode() != KeyEvent.VK_LEFT) && (event.getKeyCode() != KeyEvent.VK_RIGHT) && (event.getKeyCode() != KeyEvent.VK_HOME) && (event.getKeyCode() != KeyEvent.VK_END)
          && (event.getKeyCode() != KeyEvent.VK_INSERT) && (event.getKeyCode() != KeyEvent.VK_SHIFT)) {
         removeAllItems();

          loadMatchingItems( false, filter );

         Pair2 temp = new Pair2();
         
         temp.setSecond(filter);
         temp.setFirst(filter);

         textEditor.setForeground(Color.BLACK);
         // Read before any refill. When nothing matches it stays 0 even after all items are
         // reloaded, so the caret returns to the saved position.
         int size = model.getSize();
         // We have found no items in the combobox with the content typed-in.
         if (size == 0) {
            textEditor.setForeground(Color.RED);
            loadMatchingItems( true, "" );
         }
         // The typed text serves as both id and display value, so it stays in the editor even when
         // it matches no entry.
         ListItem item = new ListItem(temp);
         this.setSelectedItem(item);
         if ((!deleteKeyPressed) && (size != 0)) {
            if (ComponentUtils.isEnterKeyCode(event)) {
               textEditor.setCaretPosition(savedCaretPosition);
            } else {
               // The caret is placed at the end. moveCaretPosition below then selects the text
               // between the end and the saved position.
               textEditor.setCaretPosition(textEditor.getText().length());
            }
         } else {
            textEditor.setCaretPosition(savedCaretPosition);
         }
      }
      try {
         textEditor.moveCaretPosition(savedCaretPosition);
      } catch (IllegalArgumentException io) {
         // happens when we delete all items. not a problem really.
      }

      // Auto resize combo based on contents of the sub values list.
      if (this.getItemCount() < 8) {
         // Popup height follows the item count, capped at 8 rows. Example: 3 items show 3 rows, 20
         // items show 8 with a scroll bar, and 0 items show 0.
         this.setMaximumRowCount(this.getItemCount());
      } else {
         this.setMaximumRowCount(8);
      }
   }

   /**
    * Populate the drop-down portion of the combo box with the matching values of a cached resource.
    * 
    * @param refilling
    *           - if set, we initially tried to filter the list by a given string but have found no matches so we reset
    *           the filter and load all items.
    * @param filterString
    *           - contains the filter string - all values containing this string will be displayed in the drop-down list
    */
   public void loadMatchingItems(boolean refilling, String filterString ) {
        GuiContext target = this.getParam().getContext();

        // Only RESOURCE_CACHE contexts supply items. Any other resource type leaves the list
        // empty.
        if (target.getResourceType() != GuiContext.RESOURCE_LIVE && target.getResourceType() == GuiContext.RESOURCE_CACHE) {
            new CacheResource();
            Location2 iter = target.getCacheResource().iterator();

            while (iter.hasNext()) {
                Pair2 idVal = iter.nextPair();
                Pair2 newId = new Pair2();
                newId.setSecond(idVal.getSecond());
                newId.setFirst(idVal.getFirst());
                ListItem li = new ListItem(newId);

                // Case-insensitive substring match on the display text. An empty filter matches
                // every entry, and refilling adds every entry regardless.
                if (refilling || li.toString().toUpperCase().contains(filterString.toUpperCase())) {
                    this.addItem(li);
                    // The entry whose id equals the stored value is selected. If several match,
                    // the last one wins.
                    if (li.getItem().getFirst().equals(target.getValue())) {
                        this.setSelectedItem(li);
                    }
                }
            }
        }
   }

}
