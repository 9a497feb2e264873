/*
 * A DocumentFilter that works out the full text each edit would produce and applies the edit only
 * when that result is accepted; rejected edits are dropped without notice. Empty text is always
 * accepted, text longer than maxLength is rejected, and anything else must parse with
 * Integer.parseInt. For example, with maxLength 3, typing "3" after "12" is kept, a fourth digit
 * is dropped, and "12a" is dropped. A lone "-" fails parsing, so a minus sign can only be typed in
 * front of existing digits.
 */
package ui.utils.swing.textfield;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.DocumentFilter;

import ui.utils.StringUtils2;

public class LengthFilter extends DocumentFilter {
   private int maxLength;

   public LengthFilter(int maxLength) {
      this.maxLength = maxLength;
   }

   public void remove(DocumentFilter.FilterBypass bypass, int offset, int length) throws BadLocationException {
      // Deletions are checked too, e.g. removing the "5" from "-5" would leave "-" and is refused.
      if (!this.isRejected(this.getDocumentText(bypass).delete(offset, offset + length).toString())) {
         super.remove(bypass, offset, length);
      }

   }

   public void insertString(DocumentFilter.FilterBypass bypass, int offset, String text, AttributeSet attributes) throws BadLocationException {
      if (!this.isRejected(this.getDocumentText(bypass).insert(offset, text).toString())) {
         super.insertString(bypass, offset, text, attributes);
      }

   }

   public void replace(DocumentFilter.FilterBypass bypass, int offset, int length, String text, AttributeSet attributes) throws BadLocationException {
      // A null replacement is previewed as a pure deletion of the given range.
      if (!this.isRejected(this.getDocumentText(bypass).replace(offset, offset + length, text == null ? "" : text).toString())) {
         super.replace(bypass, offset, length, text, attributes);
      }

   }

   // Rejects non-empty text that is longer than the limit or is not an integer.
   private boolean isRejected(String text) {
      // Empty text is accepted so the field can always be cleared.
      if (!StringUtils2.isNotEmpty(text)) {
         return false;
      } else if (text.length() > this.maxLength) {
         return true;
      } else {
         try {
            Integer.parseInt(text);
            return false;
         } catch (NumberFormatException e) {
            return true;
         }
      }
   }

   private StringBuilder getDocumentText(DocumentFilter.FilterBypass bypass) throws BadLocationException {
      StringBuilder builder = new StringBuilder();
      Document document = bypass.getDocument();
      // Copies the whole current document so the preview edit is made on a copy, not on the
      // document itself.
      builder.append(document.getText(0, document.getLength()));
      return builder;
   }
}
