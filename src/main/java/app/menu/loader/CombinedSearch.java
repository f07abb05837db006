/*
 * Turns a stream of search words into one list of library entries, queried from three sources and
 * merged. Words arrive from setWord through a BehaviorSubject seeded with the word given to
 * search. Bus events for question, note and batch lists re-emit the current word, so results
 * refresh when those lists change. The merged word stream is debounced, deduplicated and switched
 * into querySuggestions, which combines the item, discount and surcharge queries and then applies
 * the standard-price filter.
 */
package app.menu.loader;

import app.cashdrawer.api.CashDrawerApi;
import app.eventbinding.EventBus;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.item.Item;
import app.grid.model.LibraryEntry;
import app.model.discount.Discount;
import app.model.holder.BatchListHolder;
import app.model.holder.NoteListHolder;
import app.model.holder.QuestionListHolder;
import app.orderquery.OrderQueryApi;
import printer.repository.PrinterListRepository;
import app.report.AppLog;
import app.task.BaseTask;
import app.value.NamedDecimalValue;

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
import rx.functions.Func3;
import rx.subjects.BehaviorSubject;

/**
 * Searches items, discounts and surcharges by one word and merges the results into one list of
 * library entries.
 */
public class CombinedSearch extends BaseTask<List<LibraryEntry>> {

    /**
     * Carries the words from setWord; as a BehaviorSubject it also hands its latest word to any
     * later subscriber.
     */
    private final BehaviorSubject<String> wordSubject = BehaviorSubject.create();

    private CashDrawerApi repository;
    private OrderQueryApi discountRepository;
    private PrinterListRepository surchargeRepository;
    private EventBus eventBus;

    /**
     * Holds the last word set by search or setWord. Bus-triggered emissions in wordChanges read
     * this field at event time, so they repeat the latest word, not the word of the running query.
     */
    private String word;
    private boolean filterEnabled = true;

    protected CombinedSearch(CashDrawerApi repository, OrderQueryApi discountRepository, PrinterListRepository surchargeRepository, BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider, EventBus eventBus) {
        super(backgroundExecutor, schedulerProvider);
        this.repository = repository;
        this.eventBus = eventBus;
        this.discountRepository = discountRepository;
        this.surchargeRepository = surchargeRepository;
    }

    private Observable<List<LibraryEntry>> querySuggestions(final String word) {

        // Copied into a final local so the map step uses the flag as it was when this query was
        // built; a later setFilterEnabled call only affects later queries.
        final boolean filter = filterEnabled;
        // combineLatest emits nothing until each of the three queries has emitted at least once,
        // then rebuilds the whole list whenever any of them emits again.
        return Observable.combineLatest(repository.findByNameLike(word), discountRepository.searchDiscounts(word), surchargeRepository.searchExtraFees(word), new Func3<List<Item>, List<Discount>, List<NamedDecimalValue>,  List<LibraryEntry>>() {
            @Override
            public List<LibraryEntry> call(List<Item> itemList, List<Discount> discountList, List<NamedDecimalValue> surchargeList) {
                // Output order is discounts first, then items, then surcharges; disabled
                // entries of each kind are dropped.
                List<LibraryEntry> toReturn = new ArrayList<>();
                // A null list from a source is treated as empty rather than failing the combine.
                if(discountList != null)
                    for(Discount discount : discountList) {
                        if(discount.enabled)
                            toReturn.add(new LibraryEntry(discount, false));
                    }
                if(itemList != null) {
                    for (Item item : itemList) {
                        if (item.enabled)
                            toReturn.add(new LibraryEntry(item, false));
                    }
                }
                if(surchargeList != null)
                    for(NamedDecimalValue namedDecimalValue : surchargeList) {
                        if(namedDecimalValue.enabled)
                            toReturn.add(new LibraryEntry(namedDecimalValue, false));
                    }
                return toReturn;
            }
        }).map(new Func1<List<LibraryEntry>, List<LibraryEntry>>() {
            @Override public List<LibraryEntry> call(List<LibraryEntry> itemList) {
                // A true flag keeps every entry; a false flag keeps only standard-price items,
                // while discounts and surcharges always pass.
                if(filter)
                    return itemList;
                else {
                    List<LibraryEntry> filteredList = new ArrayList<>();
                    // Example with the flag false: a discount, an item supporting a standard price
                    // and an item that does not yield a list of the discount and the first item.
                    for(LibraryEntry itemWrapper : itemList) {
                        Item item = itemWrapper.getItem();
                        if( (item != null && item.supportsStandardPrice()) ||
                                itemWrapper.getDiscount() != null || itemWrapper.getSurcharge() != null)
                            filteredList.add(itemWrapper);
                    }
                    return filteredList;
                }
            }
        });
    }

    @Override protected Observable<List<LibraryEntry>> buildObservable() {
        // Typing c, co, cof with under 500 ms between keys runs one query, for cof.
        // distinctUntilChanged sits after the merge, so a bus event repeating the last queried
        // word starts no new query. switchMap unsubscribes the previous query when a new word
        // passes.
        return Observable.merge(wordChanges(), wordSubject.startWith(word))
            .debounce(500, TimeUnit.MILLISECONDS)
            .distinctUntilChanged()
            .switchMap(new Func1<String, Observable<? extends List<LibraryEntry>>>() {
                @Override public Observable<? extends List<LibraryEntry>> call(String currentWord) {
                    AppLog.debug("test query, current word: " + currentWord);
                        return querySuggestions(currentWord);
                }
            });
    }


    /**
     * Stores the word before execute so the startWith seed in buildObservable and later
     * bus-triggered emissions use it.
     */
    public void search(String word, Subscriber<List<LibraryEntry>> subscriber) {
        this.word = word;
        super.execute(subscriber);
    }

    /**
     * Updates the field and pushes the word into the subject, which feeds the debounced stream.
     */
    public void setWord(String word) {
        this.word = word;
        wordSubject.onNext(word);
    }

    /**
     * A running query is not affected; the value is captured when querySuggestions builds the next
     * one.
     */
    public void setFilterEnabled(boolean filterEnabled) {
        this.filterEnabled = filterEnabled;
    }

    private Observable<String> wordChanges() {
        // Each subscription registers three bus listeners. Their empty onError and onCompleted
        // keep bus errors and completions from ending the word stream, and LATEST keeps only the
        // newest pending word when downstream lags.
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

                final Subscription noteSubscription = eventBus.subscribe(NoteListHolder.class, new Subscriber<NoteListHolder>() {
                    @Override public void onCompleted() {
                    }

                    @Override public void onError(Throwable e) {
                    }

                    @Override public void onNext(NoteListHolder note) {
                        emitter.onNext(word);
                    }
                });

                final Subscription batchSubscription = eventBus.subscribe(BatchListHolder.class, new Subscriber<BatchListHolder>() {
                    @Override public void onCompleted() {
                    }

                    @Override public void onError(Throwable e) {
                    }

                    @Override public void onNext(BatchListHolder batch) {
                        emitter.onNext(word);
                    }
                });

                // Unsubscribing from the word stream removes all three bus listeners, so no
                // handlers stay on the bus.
                emitter.setCancellation(new Cancellable() {
                    @Override public void cancel() throws Exception {
                        eventBus.unsubscribe(QuestionListHolder.class, questionSubscription);
                        eventBus.unsubscribe(NoteListHolder.class, noteSubscription);
                        eventBus.unsubscribe(BatchListHolder.class, batchSubscription);
                    }
                });
            }
        }, Emitter.BackpressureMode.LATEST);


    }
}
