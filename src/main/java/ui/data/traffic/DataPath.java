package ui.data.traffic;

public class DataPath {
}
