package ui.data.coregen.editors;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import ui.xpeguajni.XPG_JModel;

/**
 * The symbol of an IP customized through an XPG model: a box for the IP, redrawn whenever the
 * model updates. The model names no pins, so the box has none.
 */
public class IpSymbolPanel2 extends JPanel implements XPG_JModel.Listener {
  private final XPG_JModel model;
  private final List<String> pins = new ArrayList<String>();
  private boolean hidingDisabledPins;

  public IpSymbolPanel2(XPG_JModel model) {
    this.model = model;
    setBackground(Color.WHITE);
    setPreferredSize(new Dimension(300, 120));
  }

  public void setHidingDisabledPins(boolean hiding) {
    hidingDisabledPins = hiding;
    repaint();
  }

  public boolean isHidingDisabledPins() {
    return hidingDisabledPins;
  }

  @Override
  public void onPreUpdate(XPG_JModel modified) {
    repaint();
  }

  @Override
  public void onUpdate(XPG_JModel modified) {
    repaint();
  }

  @Override
  protected void paintComponent(Graphics g) {
    super.paintComponent(g);
    PinoutPanel.paintSymbol(g, this, "", pins);
  }
}
