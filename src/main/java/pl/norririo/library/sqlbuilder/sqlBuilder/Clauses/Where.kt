/*
 * Represents a WHERE fragment plus its string arguments, with three nested subclasses that decide
 * how the fragment is prefixed. SimpleWhere keeps the text as given. AndWhere and OrWhere first
 * strip one leading AND or OR and then add exactly one, so "AND x" and "x" both become "AND x".
 * Equality and hashing depend on both the argument list and the clause text.
 */
package pl.norririo.library.sqlbuilder.sqlBuilder.Clauses

public abstract class Where private constructor(
        public val arguments: List<String>,
        public var whereClause: String
) {
    /**
     * Converts each vararg to text, leaving values that are already strings unchanged.
     */
    private constructor(whereClause: String, vararg arguments: Any)
            : this(arguments.map { (it as? String) ?: it.toString() }, whereClause)

    public class SimpleWhere(arguments: List<String>, whereClause: String)
        : Where(arguments, whereClause) {
        // Wraps the single argument in a one-element list using toString.
        public constructor(whereClause: String, whereArguments: Any)
                : this(listOf(whereArguments.toString()), whereClause)
    }

    public class AndWhere(arguments: List<String>, whereClause: String)
        : Where(arguments, "AND ${whereClause.replaceFirst(Regex("^\\s*AND\\s+"), "")}") {
        public constructor(whereClause: String, vararg arguments: Any)
                : this(arguments.map(Any::toString), whereClause)
    }

    public class OrWhere(arguments: List<String>, whereClause: String)
        : Where(arguments, "OR ${whereClause.replaceFirst(Regex("^\\s*OR\\s+"), "")}") {
        public constructor(whereClause: String, vararg arguments: Any)
                : this(arguments.map(Any::toString), whereClause)
    }


    override fun toString(): String {
        return "Where(arguments=$arguments, whereClause='$whereClause')"
    }

    /**
     * The check accepts any Where subtype, so a SimpleWhere and an AndWhere with the same
     * arguments and text compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Where) return false

        if (arguments != other.arguments) return false
        if (whereClause != other.whereClause) return false

        return true
    }

    override fun hashCode(): Int {
        var result = arguments.hashCode()
        result = 31 * result + whereClause.hashCode()
        return result
    }
}
