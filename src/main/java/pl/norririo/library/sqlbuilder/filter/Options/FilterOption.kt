/*
 * Describes single SQL conditions whose values go in as ? placeholders, with their string forms
 * collected as arguments. Each subclass supplies its condition text and arguments through
 * toWherePart. addAnd and addOr append another option's condition as And or Or Where objects.
 * toWhere wraps this option's own condition and every appended one in parentheses, producing a
 * SimpleWhere whose argument list matches the placeholder order.
 */
package pl.norririo.library.sqlbuilder.filter.Options

import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.Where

sealed class FilterOption(val column: String) {
    /**
     * Conditions chained through addAnd and addOr, kept in the order they were added, so their
     * arguments follow the same order as their clauses.
     */
    private val wheres: MutableList<Where> = ArrayList()

    protected abstract fun toWherePart(): Pair<String, List<String>>
    fun toWhere(): Where {
        val wherePart = toWherePart()
        val whereBuilder = StringBuilder("(")
        whereBuilder.append(wherePart.first)
        // This option's own arguments come first, then each chained Where's arguments, matching
        // the order in which their placeholders appear in the text.
        val arguments = wherePart.second.toMutableList()
        var i = 0
        for (where in wheres) {
            whereBuilder.append(" ")
            // A space goes before each chained clause, and one more after every clause but the
            // last. For example, EQ("a", 1) alone gives (a = ?) with arguments [1].
            if (i != wheres.size - 1) {
                whereBuilder.append(where.whereClause).append(" ")
            } else {
                whereBuilder.append(where.whereClause)
            }
            arguments.addAll(where.arguments)
            i++
        }
        whereBuilder.append(")")
        return Where.SimpleWhere(arguments, whereBuilder.toString())
    }

    /**
     * Only the other option's own condition is taken, not conditions chained onto it; this option
     * is changed and returned so calls can be chained.
     */
    fun addOr(filterOption: FilterOption): FilterOption {
        val otherOptionWherePart = filterOption.toWherePart()
        wheres.add(Where.OrWhere(otherOptionWherePart.second, otherOptionWherePart.first))
        return this
    }

    fun addAnd(filterOption: FilterOption): FilterOption {
        val otherSimpleFilterOptionWhere = filterOption.toWherePart()
        wheres.add(
            Where.AndWhere(
                otherSimpleFilterOptionWhere.second,
                otherSimpleFilterOptionWhere.first
            )
        )
        return this
    }

    abstract class SimpleFilterOption(column: String, val to: Any) :
        FilterOption(column) {
        /**
         * For example, GT("age", 18) gives age > ? with argument 18, converted by toString.
         */
        override fun toWherePart(): Pair<String, List<String>> {
            return Pair(column + " " + operator + " ?", listOf(to.toString()))
        }

        abstract val operator: String
    }

    class EQ(column: String, to: Any) : SimpleFilterOption(column, to) {
        override val operator: String
            get() = "="
    }

    class NEQ(column: String, to: Any) : SimpleFilterOption(column, to) {
        override val operator: String
            get() = "<>"
    }

    class LT(column: String, to: Any) : SimpleFilterOption(column, to) {
        override val operator: String
            get() = "<"
    }

    class GT(column: String, to: Any) : SimpleFilterOption(column, to) {
        override val operator: String
            get() = ">"
    }

    class IN(column: String, val arguments: List<Any>) : FilterOption(column) {
        constructor(column: String, vararg arguments: Any) : this(
            column,
            arguments.toList()
        ) {
        }

        /**
         * With three arguments the loop writes (? then ,? then ,?), giving column IN (?,?,?). A
         * single argument takes the else branch and gives (?).
         */
        override fun toWherePart(): Pair<String, List<String>> {
            val inBuilder = StringBuilder(column + " IN ")
            if (arguments.size > 1) {
                var i = 0
                for (`object` in arguments) {
                    if (i == 0) {
                        inBuilder.append("(?")
                    } else if (i == arguments.size - 1) {
                        inBuilder.append(",?)")
                    } else {
                        inBuilder.append(",?")
                    }
                    i++
                }
            } else {
                inBuilder.append("(?)")
            }
            return Pair(inBuilder.toString(), arguments.map { it.toString() })
        }
    }

    class NIN(column: String, val arguments: List<Any>) : FilterOption(column) {
        constructor(column: String, vararg arguments: Any) : this(
            column,
            arguments.toList()
        )

        /**
         * Builds placeholders the same way as IN, with NOT IN in the text.
         */
        override fun toWherePart(): Pair<String, List<String>> {
            val inBuilder = StringBuilder(column + " NOT IN ")
            if (arguments.size > 1) {
                var i = 0
                for (`object` in arguments) {
                    if (i == 0) {
                        inBuilder.append("(?")
                    } else if (i == arguments.size - 1) {
                        inBuilder.append(",?)")
                    } else {
                        inBuilder.append(",?")
                    }
                    i++
                }
            } else {
                inBuilder.append("(?)")
            }
            return Pair(inBuilder.toString(), arguments.map { it.toString() })
        }
    }

    class LIKE(column: String, val to: Any) : FilterOption(column) {
        override fun toWherePart(): Pair<String, List<String>> {
            // The pattern is bound as given, so any wildcards must already be part of to.
            return Pair(column + " LIKE ?", listOf(to.toString()))
        }
    }

    class BETWEEN(column: String, val between: Any, val and: Any) :
        FilterOption(column) {
        override fun toWherePart(): Pair<String, List<String>> {
            // The lower bound binds first and the upper bound second, following the placeholder
            // order.
            return Pair(
                column + " BETWEEN ? AND ?",
                listOf(between.toString(), and.toString())
            )
        }
    }

    class ISNULL(column: String) : FilterOption(column) {
        override fun toWherePart(): Pair<String, List<String>> {
            // There is no value to bind, so the argument list is empty.
            return Pair(column + " IS NULL", emptyList())
        }
    }

    class NOTNULL(column: String) : FilterOption(column) {
        override fun toWherePart(): Pair<String, List<String>> {
            return Pair(column + " IS NOT NULL", emptyList())
        }
    }
}
