package ui.data.device.query;

public class RouteState {
}
