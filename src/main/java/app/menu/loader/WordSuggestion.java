/*
 * Turns a stream of search words into lists of enabled items whose names match the word. Words
 * come from setWord through a BehaviorSubject seeded with the word given to search. Each
 * question-list event on the bus re-emits the current word, so results refresh when that list
 * changes. Each word that survives the debounce is switched into querySuggestions, which maps the
 * repository's items to library entries and applies the standard-price filter flag as it stood
 * when the query was built.
 */
package app.menu.loader;

import app.cashdrawer.api.CashDrawerApi;
import app.eventbinding.EventBus;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.item.Item;
import app.grid.model.LibraryEntry;
import app.model.holder.QuestionListHolder;
import app.report.AppLog;
import app.task.BaseTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Emitter;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Cancellable;
import rx.functions.Func1;
import rx.subjects.BehaviorSubject;

public class WordSuggestion extends BaseTask<List<LibraryEntry>> {

    /**
     * Replays its latest word to later subscribers; setWord feeds it.
     */
    private final BehaviorSubject<String> wordSubject = BehaviorSubject.create();

    private CashDrawerApi repository;
    private EventBus eventBus;

    /**
     * Read by bus-triggered emissions at event time, so they repeat the latest word, not the word
     * of the running query.
     */
    private String word;
    private boolean filterEnabled = true;

    protected WordSuggestion(CashDrawerApi repository, BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider, EventBus eventBus) {
        super(backgroundExecutor, schedulerProvider);
        this.repository = repository;
        this.eventBus = eventBus;
    }

    private Observable<List<LibraryEntry>> querySuggestions(final String word) {

        // Captured as a final local so this query keeps the flag it was built with.
        final boolean filter = filterEnabled;
        // Each emission from the repository query is mapped again, so a repository that emits more
        // than once updates the result.
        return repository.findByNameLike(word).map(new Func1<List<Item>, List<LibraryEntry>>() {
            @Override
            public List<LibraryEntry> call(List<Item> items) {
                List<LibraryEntry> toReturn = new ArrayList<>();
                // A null list yields an empty result rather than an error.
                if (items != null) {
                    for (Item item : items) {
                        if(item.enabled)
                            toReturn.add(new LibraryEntry(item, false));
                    }
                }
                return toReturn;
            }
        }).map(new Func1<List<LibraryEntry>, List<LibraryEntry>>() {
            @Override public List<LibraryEntry> call(List<LibraryEntry> itemList) {
                // True keeps every entry; false keeps only entries that wrap an item supporting a
                // standard price.
                if(filter)
                    return itemList;
                else {
                    List<LibraryEntry> filteredList = new ArrayList<>();
                    for(LibraryEntry itemWrapper : itemList) {
                        Item item = itemWrapper.getItem();
                        if(item != null && item.supportsStandardPrice())
                            filteredList.add(itemWrapper);
                    }
                    return filteredList;
                }
            }
        });
    }

    @Override protected Observable<List<LibraryEntry>> buildObservable() {
        // A 500 ms debounce means a burst of words runs one query; only typed words are deduplicated,
        // so a bus event re-runs the unchanged word. switchMap drops any query still running.
        return Observable.merge(wordChanges(), wordSubject.startWith(word).distinctUntilChanged())
            .debounce(500, TimeUnit.MILLISECONDS)
            .switchMap(new Func1<String, Observable<? extends List<LibraryEntry>>>() {
                @Override public Observable<? extends List<LibraryEntry>> call(String currentWord) {
                    AppLog.debug("test query, current word: " + currentWord);
                        return querySuggestions(currentWord);
                }
            });
    }


    /**
     * Stores the word before execute so the startWith seed in buildObservable and bus-triggered
     * emissions use it.
     */
    public void search(String word, Subscriber<List<LibraryEntry>> subscriber) {
        this.word = word;
        super.execute(subscriber);
    }

    /**
     * Updates the field and pushes the word into the subject; a word equal to the last typed one
     * is dropped by distinctUntilChanged.
     */
    public void setWord(String word) {
        this.word = word;
        wordSubject.onNext(word);
    }

    private Observable<String> wordChanges() {
        // Registers one bus listener per subscription. Its empty onError and onCompleted keep bus
        // errors and completions from ending the word stream, and LATEST keeps only the newest
        // pending word when downstream lags.
        return Observable.create(new Action1<Emitter<String>>(){
            @Override public void call(final Emitter<String> emitter) {

                final Subscription questionSubscription = eventBus.subscribe(QuestionListHolder.class, new Subscriber<QuestionListHolder>() {
                    @Override public void onCompleted() {
                    }

                    @Override public void onError(Throwable e) {
                    }

                    @Override public void onNext(QuestionListHolder note) {
                        emitter.onNext(word);
                    }
                });

                // Unsubscribing from the word stream removes the bus listener.
                emitter.setCancellation(new Cancellable() {
                    @Override public void cancel() throws Exception {
                        eventBus.unsubscribe(QuestionListHolder.class, questionSubscription);
                    }
                });
            }
        }, Emitter.BackpressureMode.LATEST);


    }
}
