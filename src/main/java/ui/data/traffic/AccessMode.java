package ui.data.traffic;

public class AccessMode {
}
