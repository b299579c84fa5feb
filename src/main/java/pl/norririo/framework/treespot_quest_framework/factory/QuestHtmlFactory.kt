package pl.norririo.framework.treespot_quest_framework.factory

import android.content.Context
import android.graphics.Point
import android.view.WindowManager
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import pl.norririo.framework.core_database.language.LanguageManager
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.file.FileType
import pl.norririo.framework.treespot_quest_framework.entities.task.QuestTask
import pl.norririo.framework.treespot_quest_framework.settings.AbstractQuestSettings

class QuestHtmlFactory {
    fun prepareQuestTaskHtml(context: Context, cssFileName: String, questTask: QuestTask): String {
        val sb = StringBuilder()
        sb.append("<html><head>")
        // The viewport width is the display width in pixels from getScreenWidth, for example 1080
        // on a screen 1080 pixels wide.
        sb.append("<meta name='viewport' content='width=")
        sb.append(getScreenWidth(context))
        sb.append(", initial-scale=1'>")
        sb.append("<script src='./jquery.js'></script>")
        sb.append("<script src='./quest.js'></script>")
        // An empty name skips the stylesheet link.
        if (cssFileName != "") {
            sb.append("<link rel='stylesheet' type='text/css' href='").append(cssFileName).append("'/>\n")
        }
        sb.append("<script>\n")
        sb.append("Quest.baseURL =\"").append(TreespotApplication.fileSettings.getFileProvider(FileType.QUEST).path).append("/\"").append("\n")
        sb.append("Quest.type = ").append(questTask.type.index).append("\n")
        sb.append("Quest.lang = \"").append(LanguageManager.currentLocale.language).append("\"\n")
        sb.append("Quest.task_id= ").append(questTask.id).append("\n")
        sb.append("Quest.required = ").append(questTask.required).append("\n")
        sb.append("Quest.inlineTextInput = true").append("\n")
        sb.append("Quest.attachment = \"").append(questTask.attachment).append("\"\n")
        sb.append("Quest.mediaName = \"").append(AbstractQuestSettings.getTaskMediaFile(questTask)).append("\"\n")
        // The task data is written as a JavaScript literal only when it parses as a JSON object or
        // array; otherwise Quest.data is never assigned.
        if (questTask.data.isNotEmpty() && isJSONValid(questTask.data)) {
            sb.append("Quest.data =").append(questTask.data).append("\n")
        }
        // Only the index i goes into the query; the answer argument is not used.
        sb.append("Quest.prompt = function(i, answer) { document.location = 'quest://prompt?' + i };\n")
        sb.append("Quest.playYouTube = function() { document.location = 'quest://youTube'};\n")
        sb.append("Quest.onComplete = function() { document.location = 'quest://success'};\n")
        sb.append("Quest.onError = function() { document.location = 'quest://fail'};\n")
        sb.append("Quest.onQRCodeScan = function() { document.location = 'quest://qr'};\n")
        sb.append("Quest.runAR = function() { document.location = 'quest://ar'};\n")
        sb.append("Quest.findBeacon = function() { document.location = 'quest://beacon'};\n")
        sb.append("$(function() { Quest.init() })").append("</script><body>")
        // Newlines become <br /> so line breaks show in HTML; the rest of the text is inserted as
        // is.
        val text = questTask.text.replace("\n", "<br />")
        sb.append("<div id='text-media'></div>")
                .append("<div id='text'>").append(text).append("</div>")
                .append("<div id='media'></div>")
                .append("<div id='quiz'></div>")
                .append("</body></html>")
        return sb.toString()
    }

    /**
     * Tries parsing as an object first, then as an array; any other input, such as a bare number,
     * returns false.
     */
    private fun isJSONValid(test: String): Boolean {
        try {
            JSONObject(test)
        } catch (ex: JSONException) {
            try {
                JSONArray(test)
            } catch (ex1: JSONException) {
                return false
            }
        }
        return true
    }

    /**
     * Reads the default display size into a Point and returns its width.
     */
    private fun getScreenWidth(context: Context): Int {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        val size = Point()
        display.getSize(size)
        return size.x
    }
}
