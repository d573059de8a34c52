/*
 * Re-exposes the ClearableEditText styleable array from the app's R class.
 */
package app.view.res;

import com.galdador.oner.R;

public class ViewAttrs {

    public static class Styleable {
        public static final int[] ClearableEditText = R.styleable.ClearableEditText;
    }
}
