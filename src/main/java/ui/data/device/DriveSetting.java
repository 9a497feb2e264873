package ui.data.device;

public class DriveSetting {
}
