package ui.data.engine;

public class RouteGroup {
}
