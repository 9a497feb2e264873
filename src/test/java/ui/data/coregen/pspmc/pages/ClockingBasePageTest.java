/*
 * Checks that a ClockingBasePage whose createContent returns null is built with no child
 * components. Its ModelContext skips customizer controller setup.
 */
package ui.data.coregen.pspmc.pages;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.JComponent;

import org.junit.jupiter.api.Test;

import ui.data.coregen.boardparams.ModelContext;

/** Clocking pages: the base page lays out what its subclass builds. */
class ClockingBasePageTest {

  @Test
  void pageWithoutContentIsBuiltEmpty() {
    ModelContext design = new ModelContext(null, null) {
      @Override
      protected void initCustomizerController() {
      }
    };
    ClockingBasePage page = new ClockingBasePage("Empty", design) {
      @Override
      protected JComponent createContent() {
        // Null content is the case under test.
        return null;
      }
    };
    assertEquals(0, page.getComponentCount());
  }
}
