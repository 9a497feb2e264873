package ui.data.labtools.softmc;

/**
 * A soft memory controller as the hardware tree shows it.
 */
public interface SoftmcDevice extends Softmc {
   String getSoftmcName();

   String getInstanceName();

   boolean isInvalid();
}
