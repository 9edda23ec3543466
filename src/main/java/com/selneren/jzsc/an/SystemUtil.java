/*
 * A static helper that reads the system clipboard.
 */
package com.selneren.jzsc.an;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class SystemUtil {

    /**
     * The clipboard's text, empty when the clipboard holds none.
     */
    public static CharSequence getText(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return "";
        }
        // Only the first item is read; coerceToText turns a URI or intent item into text too.
        return clip.getItemAt(0).coerceToText(context);
    }
}
