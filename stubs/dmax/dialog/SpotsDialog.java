/* Stand-in for dmax.dialog.SpotsDialog (not served): a plain progress dialog. */
package dmax.dialog;

import android.app.AlertDialog;
import android.content.Context;

public class SpotsDialog {
    public static class Builder {
        private Context context;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public AlertDialog build() {
            // Fixed text and no animated spots, unlike the library's dialog.
            return new AlertDialog.Builder(context).setMessage("Loading...").create();
        }
    }
}
