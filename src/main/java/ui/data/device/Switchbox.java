package ui.data.device;

public class Switchbox {
}
