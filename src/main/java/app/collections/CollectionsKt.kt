package app.collections

public fun <T> arrayListOf(vararg elements: T): ArrayList<T> {
    // An empty vararg gets a fresh empty ArrayList, which skips wrapping the array.
    if (elements.size == 0)
        return java.util.ArrayList<T>()
    return java.util.ArrayList(ArrayAsCollection(elements, true))
}

fun <T> listOf(element: T): List<T> {
    val list = java.util.Collections.singletonList(element)
    return list
}

fun copyArray(array: Array<Any?>, mayReuse: Boolean): Array<Any?> {
    return checkedCopy(array, mayReuse)
}

/**
 * Returns [array] itself when reuse is allowed and it already is an Object[],
 * otherwise a copy of it typed as Object[].
 */
private fun <T> checkedCopy(array: Array<T>, mayReuse: Boolean): Array<Any?> {
    if (mayReuse && array.javaClass == Array<Any?>::class.java) {
        @Suppress("UNCHECKED_CAST")
        return array as Array<Any?>
    }

    // Copies into a real Object[] even when the source is narrower, such as String[], so any
    // element can be stored later.
    return java.util.Arrays.copyOf(array, array.size, Array<Any?>::class.java)
}
