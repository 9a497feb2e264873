package ui.data.coregen.editors;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import ui.customizerjni.HACGCJModel;
import ui.data.coregen.AxiInterfaceVector;
import ui.data.coregen.BusInterface;
import ui.data.coregen.IpInstance;

/**
 * The symbol of the customized IP: a box named after the component, with one pin per bus
 * interface along its left side. Disabled interfaces can be left out.
 */
public class PinoutPanel extends JPanel implements HACGCJModel.HACGCJCustomizerListener {
  private static final int PIN = 20;
  private static final int MARGIN = 30;

  private final HACGCJModel model;
  private final List<String> pins = new ArrayList<String>();
  private String title = "";
  private boolean hidingDisabledPins;

  public PinoutPanel(HACGCJModel model) {
    this.model = model;
    setBackground(Color.WHITE);
  }

  /**
   * With hiding set, interfaces that the current configuration disables are not drawn.
   */
  public void setHidingDisabledPins(boolean hiding) {
    hidingDisabledPins = hiding;
    update(model);
  }

  /**
   * Reads the component name and the bus interfaces of the instance again.
   */
  @Override
  public void update(HACGCJModel model) {
    pins.clear();
    IpInstance instance = (model == null) ? null : model.getIPInst();
    if (instance != null) {
      title = instance.getComponentName();
      AxiInterfaceVector interfaces = new AxiInterfaceVector();
      instance.collectBusInterfaces(interfaces);
      for (BusInterface busInterface : interfaces) {
        if (busInterface != null && !(hidingDisabledPins && busInterface.isDisabled())) {
          pins.add(busInterface.getName());
        }
      }
    }
    setPreferredSize(new Dimension(300, MARGIN * 2 + Math.max(1, pins.size()) * PIN + PIN));
    revalidate();
    repaint();
  }

  @Override
  public void updateToolTip(HACGCJModel model) {
  }

  @Override
  protected void paintComponent(Graphics g) {
    super.paintComponent(g);
    paintSymbol(g, this, title, pins);
  }

  /**
   * Draws the box with its title above it and the pins on its left edge.
   */
  static void paintSymbol(Graphics g, JPanel panel, String title, List<String> pins) {
    FontMetrics fm = g.getFontMetrics();
    int boxX = panel.getWidth() / 3;
    int boxW = Math.max(80, panel.getWidth() / 3);
    int boxH = Math.max(1, pins.size()) * PIN + PIN;
    g.setColor(Color.BLACK);
    g.drawString(title == null ? "" : title, boxX, MARGIN - 6);
    g.drawRect(boxX, MARGIN, boxW, boxH);
    int y = MARGIN + PIN;
    for (String pin : pins) {
      g.drawLine(boxX - 15, y, boxX, y);
      g.drawString(pin, boxX + 4, y + fm.getAscent() / 2);
      y += PIN;
    }
  }
}
