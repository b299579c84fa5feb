/*
 * Builds an HTML page around a body fragment, with styling set through a fluent builder. Each
 * setter stores a ready-made CSS snippet and returns this, so calls can be chained in any order
 * before build. build runs the overridable prepareDescription hook and then joins the font-face
 * rule, the body rule, the image rule and any injected styles into the head. All state is kept
 * between builds.
 */
package pl.norririo.framework.core.decorators

open class WebViewDecorator {
    companion object{
        const val ALIGMENT_JUSTIFY = "justify"
        const val ALIGMENT_CENTER = "center"
        const val ALIGMENT_LEFT = "left"
        const val ALIGMENT_RIGHT = "right"
    }
    private var fontSizeAsInt = 0
    private var lineSpace = 0
    private var fontColor: String = ""
    private var fontSize: String = ""
    private var font = ""
    private var fontFamily = ""
    private var oneColumnStyle = ""
    private var textAligment: String = ""
    /**
     * Injected rules only accumulate here and are never removed, so repeated build calls include
     * all of them.
     */
    private val styles = mutableListOf<String>()

    fun setFontColor(fontColor: String): WebViewDecorator {
        this.fontColor = "color: $fontColor ;"
        return this
    }

    fun setFontSize(fontSize: String): WebViewDecorator {
        this.fontSize = "font-size: $fontSize ;"
        // Expects a value like "16px" or a plain integer, so "16px" gives 16. Any other unit, such
        // as "1em", makes toInt throw NumberFormatException.
        this.fontSizeAsInt = fontSize.removeSuffix("px").toInt()
        return this
    }

    fun setLineSpace(spacePx: Int): WebViewDecorator {
        this.lineSpace = spacePx
        return this
    }


    /**
     * @param fontPath  – for assets: file:////android_asset/fonts/font.otf
     * for raw: "file:///res/font/roboto_black.ttf"
     * @param fontName name ex: roboto
     */
    fun setFont(fontPath: String, fontName: String): WebViewDecorator {
        font = "@font-face {font-family:  $fontName ; src: url( $fontPath )}"
        fontFamily = "font-family:  $fontName ;"
        return this
    }

    fun removeHorizontalScroll(): WebViewDecorator {
        oneColumnStyle = "img" + "{" +
                "display: inline;" +
                "height: auto;" +
                "max-width: 100%;" +
                "}"
        return this
    }

    fun setTextAligment(textAligment: String): WebViewDecorator {
        this.textAligment = "text-align:$textAligment;"
        return this
    }

    fun injectCSSStyle(cssStyle: String): WebViewDecorator {
        styles.add(cssStyle)
        return this
    }

    fun build(description: String): String {
        val _description = prepareDescription(description)

        // Uses integer division: fontSize 16px with lineSpace 8 gives 20px, and lineSpace 5 adds
        // only 2. Without setFontSize the result is lineSpace/2 alone.
        val lineHeight = fontSizeAsInt + (lineSpace / 2)
        return "<html><head> <style type=\"text/css\">" +
                font +
                "body{$fontFamily $fontColor $fontSize $textAligment ; line-height:${lineHeight}px } " +
                "$oneColumnStyle ${prepareCSSStyle()}" +
                " </style>" +
                "</head>" +
                "<body>" +
                _description +
                "</body></html>"
    }

    private fun prepareCSSStyle(): String {
        val strBuilder = StringBuilder()
        // Rules are emitted in insertion order, each padded with spaces so adjacent rules do not
        // merge.
        styles.forEach {
            strBuilder.append(" $it ")
        }
        return strBuilder.toString()
    }

    /**
     * Hook for subclasses to rewrite the body before it is embedded; the default returns it
     * unchanged.
     */
    open fun prepareDescription(_description: String): String = _description


}
