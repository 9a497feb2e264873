package ui.data.traffic;

public class TrafficManager {
}
