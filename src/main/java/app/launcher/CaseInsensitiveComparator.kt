/*
 * Sorts IntentKey entries by name, lowercased in the default locale; any element that is not an
 * IntentKey throws ClassCastException at the cast.
 */
package app.launcher

import java.util.Locale

class CaseInsensitiveComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        val text1 = (o1 as IntentKey).name.lowercase(Locale.getDefault())
        val text2 = (o2 as IntentKey).name.lowercase(Locale.getDefault())
        return if (text1 === text2) {
            0
        } else text1.compareTo(text2)
    }
}
