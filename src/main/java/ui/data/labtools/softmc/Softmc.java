package ui.data.labtools.softmc;

/**
 * A soft memory controller as its dashboard shows it.
 */
public interface Softmc extends SoftMcItem {
   /** True for a controller that is shown only while it is being read. */
   boolean isTransient();
}
