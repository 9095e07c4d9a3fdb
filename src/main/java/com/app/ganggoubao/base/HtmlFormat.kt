package com.app.ganggoubao.base

/**
 * Wraps an HTML fragment in a page sized to the screen width, with images scaled down to fit.
 */
object HtmlFormat {

    fun getNewContent(htmltext: String?): String {
        return "<html><head>" +
                "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">" +
                "<style>img{max-width:100%;height:auto;}</style>" +
                "</head><body>" + (htmltext ?: "") + "</body></html>"
    }
}
