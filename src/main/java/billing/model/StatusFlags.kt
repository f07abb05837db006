/*
 * Integer status constants 0, 1 and 2; the middle one is private.
 */
package billing.model

class StatusFlags{
	companion object {

		val firstStatus: Int = 0
		private val secondStatus: Int = 1
		val lastStatus: Int = 2
	}
}
