/*
 * Checks the export wizard's settings object. Its change listeners should hear only values that
 * really change, its export file should be the name plus the .xsa extension inside the export
 * folder, and Tcl state names should map to export states.
 */
package ui.dlg.project.platformexport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** Exporting a project's hardware platform: the wizard's settings. */
class ExportSettingsTest {

  @Test
  void changesNotifyListenersOnlyWhenTheValueChanges() {
    ExportSettings settings = new ExportSettings();
    List<String> events = new ArrayList<>();
    settings.addChangeListener(evt -> events.add(evt.getPropertyName() + "=" + evt.getNewValue()));
    settings.setState(ExportSettings.ExportState.POST_IMPL);
    // Setting the same state again fires no event, so the list gains no second entry.
    settings.setState(ExportSettings.ExportState.POST_IMPL);
    settings.setXsaFilename("top");
    // This flag puts nothing in the list below, so the list holds only the state and file name
    // events.
    settings.setCurrentDesignImplemented(true);
    assertEquals(List.of("platformState=POST_IMPL", "xsaFilename=top"), events);
    assertTrue(settings.isPostImpl());
  }

  @Test
  void exportFileIsTheNameWithItsExtensionInTheExportFolder() {
    ExportSettings settings = new ExportSettings();
    settings.setExportPath("/work/proj");
    settings.setXsaFilename("top");
    assertEquals(new File("/work/proj", "top.xsa"), settings.getExportFilePath());
  }

  @Test
  void tclStateNamesMatchIgnoringCaseAndFallBackToPreSynthesis() {
    assertEquals(ExportSettings.ExportState.POST_IMPL, ExportSettings.ExportState.fromTcl("IMPL"));
    // A name that matches no state falls back to PRE_SYNTH.
    assertEquals(ExportSettings.ExportState.PRE_SYNTH, ExportSettings.ExportState.fromTcl("routed"));
  }
}
