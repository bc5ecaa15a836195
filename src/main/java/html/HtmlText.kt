package html

import app.util.HtmlUtils

/** Resolves this text (translation/HTML) and hands the result to callback: HtmlUtils.resolveText in call form text.applyHtml(callback). */
fun String.applyHtml(callback: (String) -> Unit) = HtmlUtils.resolveText(this, callback)
