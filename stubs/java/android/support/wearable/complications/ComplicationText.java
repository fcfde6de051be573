// Stand-in for the Wearable support library (com.google.android.support:wearable, not served by Maven Central): the watch host's classes, plain; written from this project's calls only.
package android.support.wearable.complications;

import android.content.Context;

/** A complication's text; only plain text here. */
public final class ComplicationText {
    private final CharSequence text;

    private ComplicationText(CharSequence text) { this.text = text; }

    public static ComplicationText plainText(CharSequence text) { return new ComplicationText(text); }

    public CharSequence getText(Context context, long currentTimeMillis) { return text; }
}
