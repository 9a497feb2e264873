package ui.dlg.project;

/**
 * Imports synthesis projects of other tools.
 */
public final class SynthesisProjectImporter {

  private SynthesisProjectImporter() {
  }

  public static Object SynthesisTool;
}
