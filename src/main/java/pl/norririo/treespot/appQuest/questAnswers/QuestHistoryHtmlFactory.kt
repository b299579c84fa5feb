package pl.norririo.treespot.appQuest.questAnswers

import android.content.Context
import android.graphics.Point
import android.view.WindowManager
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import pl.norririo.framework.core_database.language.LanguageManager
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.file.FileType
import pl.norririo.treespot.questCommon.questTask.QuestTask

class QuestHistoryHtmlFactory {

    fun prepareQuestTaskHtml(context: Context, cssFileName: String, questTask: QuestTask): String {
        var html = StringBuilder()
            .append("<html><head>")
            .apply {
                append("<meta name='viewport' content='width=").append(getScreenWidth(context)).append(", initial-scale=1'>")
                append("<script src='./jquery.js'></script>")
                append("<script src='./quest.js'></script>")
                // An empty name means no stylesheet link is written at all.
                if (cssFileName != "") {
                    append("<link rel='stylesheet' type='text/css' href='").append(cssFileName).append("'/>\n")
                }
            }
            .append("<script>\n")
            .apply {
                // The trailing slash lets the script append file names straight onto the quest
                // file provider's path.
                append("Quest.base_url =\"").append(TreespotApplication.fileSettings.getFileProvider(FileType.QUEST).getPath()).append("/\"").append("\n")
                append("Quest.type = ").append(questTask.type.index).append("\n")
                append("Quest.lang = \"").append(LanguageManager.currentLocale.language).append("\"\n")
                append("Quest.task_id= ").append(questTask.id.rawValue).append("\n")
                append("Quest.required = ").append(questTask.required).append("\n")
                append("Quest.inlineTextInput = true").append("\n")
                append("Quest.attachment = \"").append(questTask.attachment).append("\"\n")
                // Quoted answers render as a JS array literal; "[]" when there are none
                val answers = questTask.taskCompletion?.answers
                    ?.map { "\"$it\"" }
                    ?: "[]"
                append("Quest.historicAnswers = " + answers)
                println("Tester quest answers " + answers)
                append("\n")
                append("Quest.photo_name = \"").append(questTask.getTaskMediaFile()).append("\"\n")
                append("Quest.audio_name = \"").append(questTask.getTaskMediaFile()).append("\"\n")
                // The data is written raw as a JS expression, so it is only included when it
                // parses as a JSON object or array; otherwise Quest.data is left unset.
                if (questTask.data.isNotEmpty() && isJSONValid(questTask.data)) {
                    append("Quest.data =").append(questTask.data).append("\n")
                }
                append("Quest.prompt = function(i, answer) { document.location = 'quest://prompt?' + i };\n")
                append("Quest.playYouTube = function() { document.location = 'quest://youTube'};\n")
                append("Quest.onComplete = function() { document.location = 'quest://success'};\n")
                append("Quest.onError = function() { document.location = 'quest://fail'};\n")
                append("Quest.onQRCodeScan = function() { document.location = 'quest://qr'};\n")
                append("Quest.runAR = function() { document.location = 'quest://ar'};\n")
                append("$(function() { Quest.init() })")
            }
            .append("</script><body>")
            .apply {
                // Line breaks in the task text become <br /> tags, because HTML collapses plain
                // newlines.
                val questText = questTask.text.replace("\n", "<br />")
                append("<div id='text-media'></div>")
                append("<div id='text'>").append(questText).append("</div>")
                append("<div id='media'></div>")
                append("<div id='quiz'></div>")
            }
            .append("</body></html>").toString()
        return html
    }

    /**
     * Tries an object first, then an array, and returns false only when both parsers throw. For
     * example, "[1,2]" fails as an object but passes as an array, while "abc" fails both.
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
     * Reads the size of the default display through the WindowManager and returns its x value in
     * pixels.
     */
    private fun getScreenWidth(context: Context): Int {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        val size = Point()
        display.getSize(size)
        return size.x
    }
}
