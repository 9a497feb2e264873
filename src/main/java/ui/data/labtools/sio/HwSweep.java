package ui.data.labtools.sio;

import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.labtools.HwObject;
import ui.data.labtools.ltsiodatai;

/**
 * Wraps a native sweep of a link: a run of scans over settings. Every getter reads through to
 * the native object.
 */
public class HwSweep extends HwObject {
   public HwSweep(long handle) {
      super(handle);
   }

   public static final String DESCRIPTION = "DESCRIPTION";

   @Override
   public ObjectType2 getObjectType() {
      return ObjectType.HW_SIO_SWEEP;
   }

   public long getNativePointer() {
      return this.handle;
   }

   public String getDisplayName() {
      return getName();
   }

   public String getDescription() {
      return getProperty(DESCRIPTION);
   }

   /** The number that tells sweeps apart. */
   public int getId() {
      return ltsiodatai.HWSweep_getId(this.handle);
   }

   public Link getLink() {
      long ptr = ltsiodatai.HWSweep_getLink(this.handle);
      return ptr != 0 ? new Link(ptr) : null;
   }

   public boolean isChecked() {
      return ltsiodatai.HWSweep_isChecked(this.handle);
   }

   public boolean isInProgress() {
      return "RUNNING".equalsIgnoreCase(getProperty("STATUS"));
   }
}
