package ui.data.traffic;

public class PathRecord {
}
