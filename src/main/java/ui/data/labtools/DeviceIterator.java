package ui.data.labtools;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The devices of a target's chain, read once from the native device iterator: a list of the
 * devices in chain order, with a read cursor over them.
 */
@SuppressWarnings("serial")
public class DeviceIterator extends ArrayList<HwDevice> implements Iterator<HwDevice> {
   private int position = 0;

   /**
    * Reads every device from the native iterator and deletes the iterator.
    */
   public DeviceIterator(long iterHandle) {
      while (lthwdatai.HWDeviceIter_hasNext(iterHandle)) {
         long ptr = lthwdatai.HWDeviceIter_next(iterHandle);
         if (ptr != 0) {
            add(new HwDevice(ptr));
         }
      }
      lthwdatai.delete_HWDeviceIter(iterHandle);
   }

   @Override
   public boolean hasNext() {
      return this.position < size();
   }

   @Override
   public HwDevice next() {
      return get(this.position++);
   }

   public HwDevice nextDevice() {
      return next();
   }
}
