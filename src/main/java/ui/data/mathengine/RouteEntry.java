package ui.data.mathengine;

public class RouteEntry {
}
