package ui.data.fed.route.model;

/**
 * The side of a BEL or site a route pin leaves from.
 */
public enum PinSide
{
  BEL_OR_SITE_LEFT,
  BEL_OR_SITE_RIGHT,
  BEL_OR_SITE_TOP,
  BEL_OR_SITE_BOTTOM;
}
