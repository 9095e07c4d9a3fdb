// Stand-in for the AdvancedLuban image compressor (me.shaohui.advancedluban, not served by any
// registry): callbacks of one compression, all on the main thread. Java, as in the library, so that
// Kotlin callers may override it with nullable or plain parameters.
package me.shaohui.advancedluban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
