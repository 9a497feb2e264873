package ui.data.device.routing;

public class RouteInfo {
}
