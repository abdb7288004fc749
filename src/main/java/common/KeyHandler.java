package common;

import androidx.core.widget.ContentLoadingProgressBar;

/** Kind 2 shows the progress bar, any other kind hides it. */
public final class KeyHandler implements Runnable {
    public final ContentLoadingProgressBar bar;
    public final int kind;

    public KeyHandler(ContentLoadingProgressBar bar, int kind) {
        this.bar = bar;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 2) {
            bar.show();
        } else {
            bar.hide();
        }
    }
}
