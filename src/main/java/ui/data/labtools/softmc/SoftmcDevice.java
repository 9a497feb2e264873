package ui.data.labtools.softmc;

/**
 * A soft memory controller as the hardware tree shows it.
 */
public interface SoftmcDevice extends SoftMcItem {
   String getSoftmcName();

   String getInstanceName();

   boolean isInvalid();

   /** True for a controller that is shown only while it is being read. */
   boolean isTransient();
}
