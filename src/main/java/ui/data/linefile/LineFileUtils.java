package ui.data.linefile;

public class LineFileUtils {
}
