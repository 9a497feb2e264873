/*
 * Wraps one cell value for the clipboard under a single custom flavor, so the object itself, not
 * its text, is transferred.
 */
package ui.utils.i.i.table;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

public class CellValueTransferable implements Transferable {
   /**
    * Representation class Object with a custom MIME type; CopyAction writes this flavor and
    * PasteAction checks for it.
    */
   public final static DataFlavor CELL_VALUE_FLAVOR = new DataFlavor(Object.class,
           "application/x-cell-value");
   private Object value;

   public CellValueTransferable(Object value) {
      this.value = value;
   }

   @Override
   public DataFlavor[] getTransferDataFlavors() {
      return new DataFlavor[]{ CELL_VALUE_FLAVOR };
   }

   @Override
   public boolean isDataFlavorSupported(DataFlavor flavor) {
      return CELL_VALUE_FLAVOR.equals(flavor);
   }

   @Override
   public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
      // Any other flavor, plain text included, is refused with UnsupportedFlavorException.
      if (!isDataFlavorSupported(flavor)) {
         throw new UnsupportedFlavorException(flavor);
      }
      return value;
   }
}
