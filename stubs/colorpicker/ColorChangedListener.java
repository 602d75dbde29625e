// Stand-in for the unserved colour picker library, written for this app:
// told whenever the picked colour changes.
package colorpicker;

public interface ColorChangedListener {
    void onColorChanged(int selectedColor);
}
