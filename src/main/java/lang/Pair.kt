package lang

/**
 * Serialization fails unless both first and second are serializable themselves.
 */
data class Pair<out A, out B>(
    /**
     * Returns first value.
     */
    val first: A,
    /**
     * Returns second value.
     */
    val second: B
) : java.io.Serializable {

    /**
     * Returns string representation of the [Pair] including its [first] and [second] values.
     */
    override fun toString(): String = "($first, $second)"
}
