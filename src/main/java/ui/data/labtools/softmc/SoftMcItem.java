package ui.data.labtools.softmc;

/**
 * A soft memory controller that commands take by its native pointer.
 */
public interface SoftMcItem {
   long getNativePointer();
}
