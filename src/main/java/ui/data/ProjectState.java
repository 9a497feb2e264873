package ui.data;

/**
 * The state of a project as the view commands check it.
 */
public interface ProjectState
{
  /** True when no design is open. */
  boolean isEmpty();
}
