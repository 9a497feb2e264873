package ui.data.device;

public class VohLevel {
}
