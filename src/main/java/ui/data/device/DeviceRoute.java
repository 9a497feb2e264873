package ui.data.device;

/**
 * A route through the device that a floorplan editor paints over its sites.
 */
public class DeviceRoute {
}
