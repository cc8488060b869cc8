/*
 * Copies a collection's elements into an object array, either a fresh one or one the caller
 * supplies. Both functions treat size only as a first guess and follow the iterator. They trim the
 * array when fewer elements arrive and grow it when more do.
 */
@file:JvmName("a_2")

package g.i.b

import java.util.Arrays

/**
 * Shared zero-length result for empty collections, so they allocate no new array.
 */
@JvmField
val a = arrayOfNulls<Any>(0)

fun Collection<*>.a(): Array<Any?> {
    var r = a
    val size = size
    if (size != 0) {
        val it = iterator()
        if (it.hasNext()) {
            r = arrayOfNulls<Any?>(size)
            var i = 0
            while (true) {
                i++
                r[i - 1] = it.next()
                if (i < r.size) {
                    if (!it.hasNext()) {
                        // The iterator gave fewer elements than size reported. For example, size 5
                        // with 3 yielded trims the array to length 3.
                        r = Arrays.copyOf(r, i)
                        break
                    }
                } else {
                    if (!it.hasNext()) {
                        break
                    }
                    // The collection grew while iterating: enlarge by about half, capped below Int.MAX_VALUE.
                    var newLength = (3 * i + 1) ushr 1
                    // ushr treats 3 * i + 1 as unsigned, so the length stays correct (i = 10 grows
                    // to 15) until the sum passes 2^32; then it wraps to i or below and the cap
                    // takes over.
                    if (newLength <= i) {
                        newLength = Int.MAX_VALUE - 2
                        if (i >= (Int.MAX_VALUE - 2)) {
                            throw OutOfMemoryError()
                        }
                    }
                    r = Arrays.copyOf(r, newLength)
                }
            }
        }
    }
    return r
}


fun Collection<*>.b(os: Array<Any?>): Array<Any?> {
    val size = size
    var array = os
    if (size == 0) {
        if (array.isNotEmpty()) {
            array[0] = null
        }
    } else {
        val it = iterator()
        if (it.hasNext()) {
            // Reuses os only if it can hold size elements; otherwise the new array keeps the
            // argument's runtime component type.
            var r = if (size <= array.size) array else java.lang.reflect.Array.newInstance(
                array.javaClass.componentType, size
            ) as Array<Any?>
            var i = 0
            while (true) {
                i++
                r[i - 1] = it.next()
                if (i < r.size) {
                    if (!it.hasNext()) {
                        break
                    }
                } else {
                    if (!it.hasNext()) {
                        // The array was filled exactly when iteration ended, so r is returned
                        // without trimming or a terminator.
                        return r
                    }
                    // The collection grew while iterating: enlarge by about half, capped below Int.MAX_VALUE.
                    var newLength = (3 * i + 1) ushr 1
                    if (newLength <= i) {
                        newLength = Int.MAX_VALUE - 2
                        if (i >= (Int.MAX_VALUE - 2)) {
                            throw OutOfMemoryError()
                        }
                    }
                    r = Arrays.copyOf(r, newLength)
                }
            }
            // A reused array is terminated with null, a fresh one is trimmed to the element count.
            if (r === array) {
                array[i] = null
            } else {
                array = Arrays.copyOf(r, i)
            }
        } else if (array.isNotEmpty()) {
            array[0] = null
        }
    }
    return array
}
