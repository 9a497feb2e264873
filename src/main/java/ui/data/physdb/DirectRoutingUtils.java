package ui.data.physdb;

import ui.data.FloorplanDesign;
import ui.data.ahier.Net;

/**
 * The direct routing constraint of a net: the route the net is held to, written as the
 * constraint that fixes it.
 */
public final class DirectRoutingUtils
{
  private DirectRoutingUtils()
  {
  }

  /**
   * Whether the net can be held to a direct route: it must be a routed net of the design. With
   * fullRoute set only a route that reaches every load counts.
   */
  public static boolean isConstraintApplicable(FloorplanDesign design, Net net, boolean fullRoute)
  {
    if (design == null || net == null)
      return false;
    return physdbi.DirectRouting_isApplicable(design.getHandle(), net.getPointer(), fullRoute);
  }

  /**
   * The constraint text that holds the net to its present route, or an empty string when the
   * net has none.
   */
  public static String getConstraintText(FloorplanDesign design, Net net, boolean fullRoute)
  {
    if (!isConstraintApplicable(design, net, fullRoute))
      return "";
    return physdbi.DirectRouting_getConstraintText(design.getHandle(), net.getPointer(), fullRoute);
  }
}
