/*
 * Re-exposes the ClearableEditText styleable array from the app's R class.
 */
package app.config;

import com.galdador.oner.R;

public class Attrs {

    public static class Styleable {
        public static final int[] ClearableEditText = R.styleable.ClearableEditText;
    }
}
