package ui.data.engine;

public class RouteEntry {
}
