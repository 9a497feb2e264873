package ui.views.hardware2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import org.junit.jupiter.api.Test;

/** The hardware manager's eye scan plots colour each bit error rate by its decade. */
class ColorScaleTest {

  @Test
  void ratesMapToTheirLegendColours() {
    assertEquals(new Color(192, 192, 192), ColorScale.berColor(0));
    assertEquals(new Color(255, 191, 0), ColorScale.berColor(Math.pow(10, -2.5)));
    assertEquals(new Color(0, 255, 255), ColorScale.berColor(1e-5));
    assertEquals(new Color(127, 0, 0), ColorScale.berColor(1));
  }
}
