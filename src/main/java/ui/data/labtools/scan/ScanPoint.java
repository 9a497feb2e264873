package ui.data.labtools.scan;

import ui.data.common.NativeWrapper;
import ui.data.labtools.ltsiodatai;

/**
 * Wraps one native point of a scan: its horizontal and vertical position and the value
 * (bit error ratio) measured there.
 */
public class ScanPoint extends NativeWrapper {
   public ScanPoint(long handle) {
      super(handle);
   }

   public int getXPosition() {
      return ltsiodatai.ScanPoint_getX(this.handle);
   }

   public int getY() {
      return ltsiodatai.ScanPoint_getY(this.handle);
   }

   public double getValue() {
      return ltsiodatai.ScanPoint_getValue(this.handle);
   }
}
