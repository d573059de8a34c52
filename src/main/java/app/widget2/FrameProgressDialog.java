/*
 * A ProgressDialog that adds only a public field for an AnimationDrawable. Nothing here sets the
 * field, so it starts null.
 */
package app.widget2;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;

public class FrameProgressDialog extends ProgressDialog {
    public AnimationDrawable frameAnimation ;
    public FrameProgressDialog(Context ctx) {
        super(ctx);
    }
}
