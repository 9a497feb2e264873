package ui.data.experiment;

/**
 * The kinds of flow a run follows.
 */
public enum FlowType
{
  SYNTHESIS,
  IMPLEMENTATION
}
