package ui.data.xgd.layout.api;

/**
 * How a chip is drawn: as laid out, turned half round, or mirrored across an axis.
 */
public enum Orientation
{
	XGD_ROTATE_0,
	XGD_ROTATE_180,
	XGD_MIRROR_X,
	XGD_MIRROR_Y;
}
