/*
 * Gradually reveals a hidden password as quest games are finished. The masked copy uses '_' for
 * hidden letters and keeps spaces, and preparePassword builds its fully masked form. Each addGame
 * raises finishedGames and asks revealPassword for that share of the non-space letters; unmask
 * then uncovers randomly chosen '_' positions from the original until the shown count reaches the
 * target. getPassword returns the current masked copy.
 */
package pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.manager

class QuestPasswordManager(private val originalPassword: String,
                           private var revealedPassword: String,
                           private val totalGames: Int) {

    var finishedGames = 0

    init {
        // Restores progress from a partly revealed password, e.g. 4 of 8 letters shown with 6
        // total games gives round(6 * 0.5) = 3 finished games.
        finishedGames = Math.round(totalGames * (countUnmaskedLetters(revealedPassword).toFloat() / originalPassword.replace(" ", "").length))
    }

    fun addGame() {
        // Percent is finishedGames / totalGames * 100, e.g. 2 of 5 games gives 40%.
        finishedGames++
        revealPassword((finishedGames.toFloat() / totalGames) * 100)
    }

    fun revealPassword(percent: Float): String {
        // Stored so later calls build on letters already shown.
        revealedPassword = unmask(percent, originalPassword, revealedPassword)
        return revealedPassword
    }

    companion object {

        /**
         * Masks every non-space character with '_' and keeps spaces, e.g. "ab c" becomes "__ _".
         */
        fun preparePassword(rawPassword: String): String {
            val builder = StringBuilder()
            for (i in 0 until rawPassword.length) {
                if (rawPassword[i] != ' ') {
                    builder.append('_')
                } else {
                    builder.append(rawPassword[i])
                }
            }
            return builder.toString()
        }

        fun isPasswordFilled(password: String): Boolean {
            // An empty string never counts as filled; otherwise filled means no '_' remains.
            return password.isNotEmpty() && password.contains("_") == false
        }

    }

    fun getPassword(): String {
        return revealedPassword
    }

    private fun unmask(percent: Float, originalPassword: String, revealedPassword: String): String {
        val lettersToUnmask = countLettersToUnmask(percent, originalPassword)
        val unmaskedLettersCount = countUnmaskedLetters(revealedPassword)

        // Reveals only when the target exceeds what is shown; a lower percent returns the password
        // unchanged rather than re-masking letters.
        return if (lettersToUnmask > unmaskedLettersCount) {
            val difference = lettersToUnmask - unmaskedLettersCount
            val indexes = shuffleIndexesToDiscover(difference, revealedPassword)

            revealLetters(originalPassword, revealedPassword, indexes)
        } else {
            revealedPassword
        }
    }

    private fun revealLetters(originalPassword: String, revealedPassword: String, indexes: List<Int>): String {
        // Indexes come from the masked string and are read from the original, so both must line up
        // position for position, as preparePassword's output does.
        val chars = revealedPassword.toMutableList()

        for (i in indexes) {
            chars[i] = originalPassword[i]
        }

        val builder = StringBuilder()
        for (char in chars) {
            builder.append(char)
        }

        return builder.toString()
    }

    private fun shuffleIndexesToDiscover(count: Int, password: String): List<Int> {
        val indexes: MutableList<Int> = mutableListOf<Int>()

        for ((i, char) in password.withIndex()) {
            if (char == '_') {
                indexes.add(i)
            }
        }

        // If no more '_' remain than needed, all of them are returned, so a reveal is capped by
        // what is still hidden.
        return if (indexes.size > count) {
            indexes.shuffle()
            indexes.subList(0, count)
        } else {
            indexes
        }
    }

    private fun countUnmaskedLetters(password: String): Int {
        var count = 0
        for (char in password) {
            if (char != ' ' && char != '_') {
                count++
            }
        }
        return count
    }

    private fun countLettersToUnmask(percent: Float, word: String): Int {
        val passwordLength = passwordLength(word)
        // Truncates toward zero: 40% of 8 letters is 3.2, giving 3 letters.
        return (percent / 100f * passwordLength).toInt()
    }

    private fun passwordLength(word: String): Int {
        var length = 0
        for (char in word) {
            if (char != ' ') {
                length++
            }
        }
        return length

    }

}
