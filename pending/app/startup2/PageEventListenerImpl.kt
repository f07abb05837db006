/*
 * Implements the PageEventListener callbacks here with empty bodies, so page creation, resume,
 * start, content and end events are ignored.
 */
package app.startup2

class PageEventListenerImpl: PageEventListener {
    override fun onPageCreate(pageName: String, time: Long) {
    }

    override fun onPageResume(time: Long) {
    }

    override fun onPageStart(time: Long) {
    }

    override fun onPageContent(time: Long) {
    }

    override fun onPageEnd(pageName: String) {
    }

}
