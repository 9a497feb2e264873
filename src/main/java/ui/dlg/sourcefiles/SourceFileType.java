package ui.dlg.sourcefiles;

/**
 * Kinds of source sets.
 */
public enum SourceFileType {
  SOURCES, SIMULATION_SOURCES, BLOCK_DIAGRAM_SOURCES, HARDWARE_SOURCES, IP, RECONFIG;
}
