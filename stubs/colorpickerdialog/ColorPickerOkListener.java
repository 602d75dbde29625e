// Stand-in for the unserved colour picker dialog library, written for this app:
// called by the dialog's positive button with the selected colour and every swatch colour.
package colorpickerdialog;

import android.content.DialogInterface;

public interface ColorPickerOkListener {
    void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
