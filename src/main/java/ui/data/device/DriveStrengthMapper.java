package ui.data.device;

public class DriveStrengthMapper {
}
