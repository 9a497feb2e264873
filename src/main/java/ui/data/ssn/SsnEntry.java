package ui.data.ssn;

/**
 * One set of noise analysis results.
 */
public interface SsnEntry
{
  /** The title of the results. */
  String getDescription();
}
