package app.internal

import java.util.Arrays

private val EMPTY_ARRAY: Array<Any?> = arrayOf()

/**
 * Returns an array with the component type of [array] containing all elements of [collection].
 * [array] is reused when it is large enough; a following slot is then set to null.
 */
@JvmName("convertToArray")
fun toTypedArray(collection: Collection<*>, array: Array<Any?>?): Array<Any?> {
    if (array == null) throw NullPointerException()

    val size = collection.size
    if (size == 0) {
        if (array.size > 0) array[0] = null

        return array
    }
    val iterator = collection.iterator()
    // The reported size may disagree with the iterator. An exhausted iterator is treated like an
    // empty collection.
    if (!iterator.hasNext()) {
        if (array.size > 0) array[0] = null
        return array
    }
    @Suppress("UNCHECKED_CAST")
    var result: Array<Any?> = if (size <= array.size) array
            else java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<Any?>
    var i = 0
    while (true) {
        result[i++] = iterator.next()
        if (i >= result.size) {
            if (!iterator.hasNext()) return result
            // grow by about half, capped just below Int.MAX_VALUE
            var newSize = i * 3 + 1 ushr 1
            if (newSize <= i) {
                if (i >= Int.MAX_VALUE - 2) throw OutOfMemoryError()

                newSize = Int.MAX_VALUE - 2
            }
            result = Arrays.copyOf(result, newSize)
        } else if (!iterator.hasNext()) {
            if (result === array) {
                // Here i < array.size, so the slot after the last element exists and is cleared.
                array[i] = null // null-terminate
                return array
            }

            // Trims a grown or newly allocated array to the exact element count.
            return Arrays.copyOf(result, i)
        }
    }
}
