package ui.data.common;

/**
 * Interface for objects that can be converted to a TclAny.
 */
public interface Self
{
  /** Converts to a tclany. */
  TclAny self();
}
