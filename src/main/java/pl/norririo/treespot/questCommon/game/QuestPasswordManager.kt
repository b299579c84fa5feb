/*
 * Tracks how much of a quest password is shown as games are completed, with hidden letters written
 * as '_' and spaces kept in place. preparePassword builds the fully masked starting form, and the
 * constructor infers finishedGames from how many letters the given form already shows. Each
 * addGame raises the completed share and reveals randomly chosen hidden letters until the shown
 * count reaches that share. Letters are only revealed, never masked again.
 */
package pl.norririo.treespot.questCommon.game

class QuestPasswordManager(
    private val originalPassword: String,
    private var revealedPassword: String,
    private val totalGames: Int,
) {

    // Derived from the share of letters already revealed in the password.
    var finishedGames =
        Math.round(totalGames * (countUnmaskedLetters(revealedPassword)
            .toFloat() / originalPassword.replace(" ", "").length))

    /**
     * With 4 letters and 4 games, the second game gives a percent of 50, so 2 letters must show;
     * if 1 already shows, one more hidden index is picked.
     */
    fun addGame() {
        finishedGames++
        val percent = (finishedGames.toFloat() / totalGames.toFloat()) * 100
        revealPassword(percent)
    }

    fun revealPassword(percent: Float): String {
        val unmasked = unmask(percent, originalPassword, revealedPassword)
        revealedPassword = unmasked
        return revealedPassword
    }

    fun getPassword() = revealedPassword

    private fun unmask(
        percent: Float,
        originalPassword: String,
        password: String,
    ): String {
        val lettersToUnmask = countLettersToUnmask(percent, originalPassword)
        val currentlyUnmasked = countUnmaskedLetters(password)
        // A target at or below the current count returns the password unchanged, so a lower
        // percent never hides letters.
        return if (lettersToUnmask > currentlyUnmasked) {
            unmask(
                originalPassword,
                password,
                shuffleIndexesToDiscover(
                    lettersToUnmask - currentlyUnmasked,
                    password
                )
            )
        } else {
            password
        }
    }

    /**
     * Indexes come from the masked form but are read from the original, so both must have the same
     * length and space positions, as preparePassword output does.
     */
    private fun unmask(
        originalPassword: String,
        maskedPassword: String,
        lettersToUnmask: List<Int>,
    ): String = maskedPassword.toMutableList()
        .also { list ->
            lettersToUnmask.forEach { index ->
                list[index] = originalPassword[index]
            }
        }
        .joinToString("")

    private fun shuffleIndexesToDiscover(
        indexesToUncoverCount: Int,
        password: String,
    ): List<Int> = mutableListOf<Int>().also { list ->
        password
            .forEachIndexed { index, c ->
                if (c == '_') {
                    list.add(index)
                }
            }
    }.let { listOfIndexes ->
        if (listOfIndexes.size > indexesToUncoverCount) {
            listOfIndexes.shuffle()
            listOfIndexes.subList(0, indexesToUncoverCount)
        } else {
            listOfIndexes
        }
    }

    private fun countUnmaskedLetters(password: String): Int =
        password.count {
            it != ' ' && it != '_'
        }

    private fun countLettersToUnmask(
        percent: Float,
        originalPassword: String,
    ): Int {
        val passwordLength = passwordLength(originalPassword)
        // This truncates, so 50% of 3 letters gives 1, not 2.
        return ((percent / 100) * passwordLength).toInt()
    }

    private fun passwordLength(
        password: String,
    ): Int = password.count { it != ' ' }

    companion object {
        fun preparePassword(rawPassword: String): String {
            val stringBuilder = StringBuilder()
            rawPassword.forEach { letter ->
                stringBuilder.append(if (letter == ' ') ' ' else '_')
            }
            return stringBuilder.toString()
        }

        fun isPasswordFilled(password: String): Boolean {
            return password.isNotEmpty() && !password.contains('_')
        }
    }
}
