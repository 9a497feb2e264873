/*
 * Keeps the page field to digits that form a page from 1 to the view's page count. When Enter is
 * pressed it jumps to the typed page, and PageFieldDone refreshes the controls once generation
 * ends.
 */
package ui.views.schematic;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import ui.utils.swing.ComponentUtils;

class PageFieldKeyListener extends KeyAdapter {
   final BusPathGroup owner;

   PageFieldKeyListener(BusPathGroup owner) {
      this.owner = owner;
   }

   @Override
   public void keyTyped(KeyEvent e){
      char k = e.getKeyChar();
      // Once the text already exceeds five characters, any key except backspace is consumed; the
      // later checks still run.
      if (k != KeyEvent.VK_BACK_SPACE && owner.pageField.getText().length() > 5) {
         e.consume();
      }
      // Non-digits are consumed, except backspace.
      if (((k < KeyEvent.VK_0) || 
           (k > KeyEvent.VK_9)) && k != KeyEvent.VK_BACK_SPACE) {
         e.consume();
      } 
      // For a digit, the text is built as it would read after the key, replacing any selection or
      // inserting at the caret. The key is consumed unless that text parses to a page in range.
      // With 12 pages and the caret after "1", typing 3 gives 13 and is consumed, while typing 2
      // gives 12 and is kept. With "15" fully selected, typing 4 gives 4.
      if (k >= KeyEvent.VK_0 && k <= KeyEvent.VK_9) {
         String pageVal = null;            
         String origText = owner.pageField.getText();
         String sel = owner.pageField.getSelectedText();
         if (sel != null && sel.length() > 0) {
            pageVal = "";
            if (owner.pageField.getSelectionStart() > 0)
               pageVal = origText.substring(0, owner.pageField.getSelectionStart());
            pageVal += k;
            if (owner.pageField.getSelectionEnd() < origText.length())
               pageVal += origText.substring(owner.pageField.getSelectionEnd(),origText.length());
         } else {
            pageVal = "";
            if (owner.pageField.getCaretPosition() > 0)
               pageVal = origText.substring(0, owner.pageField.getCaretPosition());
            pageVal += k;
            if (owner.pageField.getCaretPosition() < origText.length())
               pageVal += origText.substring(owner.pageField.getCaretPosition());
         }                
         if (!pageVal.isEmpty()) {
            int v = 0;
            try {
               v = Integer.parseInt(pageVal);
            } catch (NumberFormatException ex) {
               e.consume();
            }
            if (v < 1 || v > owner.view.getPageCount())
               e.consume();
         }
      }
   }        

   @Override
   public void keyPressed(KeyEvent event) {
      // Enter parses the whole text. A page in range starts generation; anything else, including
      // unparsable text, goes to updatePageControls.
      if (ComponentUtils.isEnterKeyCode(event)) {
         String pageVal = owner.pageField.getText();                 
         if (!pageVal.isEmpty()) {
            int v = 0;
            try {
               v = Integer.parseInt(pageVal);
            } catch (NumberFormatException ex) {
               owner.updatePageControls();
            }
            if (v > 0 && v <= owner.view.getPageCount()) {
               owner.view.runGenerate(v, new PageFieldDone(this));
            } else
               owner.updatePageControls();
         }
      } 
   }
}
