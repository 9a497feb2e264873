package ui.data.fed.route.model;

import ui.data.fed.proto.route.LineArrowData;

/**
 * An arrow of a port line, between two tags of an arc.
 */
public class LineArrow
{
  private final LineArrowData data;

  public LineArrow(LineArrowData data)
  {
    this.data = data;
  }

  public int getArcTag()
  {
    return data.getArcTag();
  }

  public int getStartTag()
  {
    return data.getStartTag();
  }

  public int getEndTag()
  {
    return data.getEndTag();
  }
}
