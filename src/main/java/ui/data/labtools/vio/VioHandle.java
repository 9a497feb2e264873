package ui.data.labtools.vio;

/**
 * The native pointer of a probe, by which the VIO core that owns the probe is looked up.
 */
public class VioHandle {
   private final long pointer;

   public VioHandle(long pointer) {
      this.pointer = pointer;
   }

   public long getPointer() {
      return this.pointer;
   }
}
