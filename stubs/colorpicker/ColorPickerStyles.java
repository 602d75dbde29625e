// Stand-in for the unserved colour picker library, written for this app:
// the picker styles (this stand-in draws every style as a swatch grid).
package colorpicker;

public class ColorPickerStyles {

    public enum PickerStyle {
        FLOWER
    }
}
