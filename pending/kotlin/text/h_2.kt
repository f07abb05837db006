/*
 * Writes one element into an Appendable, choosing the conversion first by whether a transform is
 * given and then by the element's runtime type.
 */
package kotlin.text

import java.io.IOException

/** Appends a single element, honoring an optional transform into the target [Appendable]. */
object h_2 {

    @JvmStatic
    @Throws(IOException::class)
    fun <T> a(appendable: Appendable, element: T, transform: ((T) -> CharSequence)?) {
        if (transform != null) {
            // A transform takes precedence even for null or Char elements.
            appendable.append(transform.invoke(element) as CharSequence)
        } else if (element == null || element is CharSequence) {
            appendable.append(element as CharSequence?)
        } else if (element is Char) {
            appendable.append(element)
        } else {
            appendable.append(element.toString())
        }
    }
}
