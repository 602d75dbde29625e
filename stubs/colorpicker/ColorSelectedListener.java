// Stand-in for the unserved colour picker library, written for this app:
// told when a colour swatch is selected.
package colorpicker;

public interface ColorSelectedListener {
    void onColorSelected(int selectedColor);
}
