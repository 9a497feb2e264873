package ui.data.fed.route.model;

import ui.data.fed.proto.route.LineEndData;

/**
 * An end of a route line, at a port or an arc.
 */
public class LineEnd
{
  private final LineEndData data;

  public LineEnd(LineEndData data)
  {
    this.data = data;
  }

  public int getTileTag()
  {
    return data.getTileTag();
  }

  public int getPortTag()
  {
    return data.getPortTag();
  }

  public int getArcTag()
  {
    return data.getArcTag();
  }
}
