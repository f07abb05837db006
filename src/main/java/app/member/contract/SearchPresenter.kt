/*
 * Drives the point view's category list and its word search. loadCategories loads categories with
 * their items, including disabled ones and without filtering, and shows them only when a category
 * list arrives. search runs one search at a time: while one is running, later words go to the
 * running task, and the searching flag clears on completion, on error or through cancelSearch.
 */
package app.member.contract

import app.category.loader.CategoryWithItemsLoader
import app.item.Item
import app.menu.loader.WordSuggestion
import app.mvp.BasePresenter
import app.util.Pair2
import app.common.Logger2
import menu.category.Category
import rx.Subscriber
import app.grid.model.LibraryEntry
import javax.inject.Inject

class SearchPresenter(viewPoint: MemberPointView) : BasePresenter<MemberPointView>(viewPoint) {
    @Inject
    lateinit var mLoadCategoryTask: CategoryWithItemsLoader

    @Inject
    lateinit var mSearchAllTask: WordSuggestion

    // while a search is running, new words only update the running search
    private var searching = false
    override fun unsubscribe2() {
        super.unsubscribe2()
        mLoadCategoryTask!!.unsubscribe()
        mSearchAllTask!!.unsubscribe()
    }

    /**
     * Unsubscribed callbacks may never run, so the flag is reset here. Without the reset, every
     * later search would only call setWord.
     */
    fun cancelSearch() {
        mSearchAllTask!!.unsubscribe()
        searching = false
    }

    fun loadCategories() {
        view.setProgress(true)
        mLoadCategoryTask!!.setIncludeDisabled(true)
        mLoadCategoryTask!!.setFilterEnabled(false)
        mLoadCategoryTask!!.executeWithUnsubscribe(object : Subscriber<Pair2<List<Category>, List<Item>>>() {
            override fun onNext(pair: Pair2<List<Category>, List<Item>>?) {
                view.setProgress(false)
                if (pair?.first != null) view.showPointRules(pair.first, pair.second)
            }

            override fun onCompleted() {}
            override fun onError(e: Throwable) {
                Logger2.e(e)
                view.setProgress(false)
            }
        }, true)
    }

    fun search(word: String) {
        // Example: search("a") starts a search, and search("ab") before it ends only calls
        // setWord("ab") and adds no second subscriber.
        if (searching) {
            mSearchAllTask!!.setWord(word)
            return
        }
        searching = true
        mSearchAllTask!!.search(word, object : Subscriber<List<LibraryEntry>>() {
            override fun onCompleted() {
                searching = false
            }
            override fun onError(e: Throwable) {
                Logger2.e(e)
                searching = false
            }

            override fun onNext(uiSearchResults: List<LibraryEntry>) {
                view.showPointLevels(uiSearchResults)
            }
        })
    }

}
