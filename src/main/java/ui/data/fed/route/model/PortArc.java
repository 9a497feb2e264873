package ui.data.fed.route.model;

import ui.data.fed.proto.route.PortArcData;

/**
 * An arc of a port: its tag, the end it reaches, and whether it is routed, connected or an impulse.
 */
public class PortArc
{
  private final PortArcData data;

  public PortArc(PortArcData data)
  {
    this.data = data;
  }

  public int getAid()
  {
    return data.getAid();
  }

  public int getTileTag()
  {
    return data.getTileTag();
  }

  public int getArcTag()
  {
    return data.getArcTag();
  }

  public int getEndTag()
  {
    return data.getEndTag();
  }

  public String getEquation()
  {
    return data.getEquation();
  }

  public boolean isConnected()
  {
    return data.getConnected();
  }

  public boolean isImpulse()
  {
    return data.getImpulse();
  }

  public boolean isRouted()
  {
    return data.getRouted();
  }
}
