// Stand-in for the FileUtil of the Baidu OCR UI sample (package utils, not served by any registry):
// the file in app storage where the OCR camera writes its photo.
package utils

import android.content.Context
import java.io.File

object FileUtil {
    @JvmStatic
    fun getSaveFile(context: Context): File = File(context.filesDir, "pic.jpg")
}
