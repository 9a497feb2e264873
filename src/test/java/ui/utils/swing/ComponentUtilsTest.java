package ui.utils.swing;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Dimension;
import org.junit.jupiter.api.Test;

/** Window sizes and font sizes go through the screen scale, a percentage: 100 at 96 dpi. */
class ComponentUtilsTest {

  @Test
  void sizesStayWholeAtTheBaseResolution() {
    assertEquals(100, ComponentUtils.getScalePercent());
    assertEquals(new Dimension(1500, 950), ComponentUtils.scaleDimension(new Dimension(1500, 950)));
    assertEquals(14, ComponentUtils.scaleFloat(14));
  }
}
