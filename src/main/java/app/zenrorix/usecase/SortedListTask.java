/*
 * Task that loads regions from the cache store, with the fixed first argument 0. For any language
 * other than English, it reorders them so that names starting with either of two prefix characters
 * are placed by the letter that follows the prefix. The language is read when the observable is
 * built and decides both which data is fetched and whether the sort runs.
 */
package app.zenrorix.usecase;

import address.selection.Region;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.storage2.CacheStore;
import app.task.BaseTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * Loads regions and applies the Thai grouping unless languageCode is "en".
 */
public class SortedListTask extends BaseTask<List<Region>> {
    private String languageCode;
    private CacheStore cacheStore;

    public SortedListTask(BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider, CacheStore cacheStore) {
        super(backgroundExecutor, schedulerProvider);

        this.cacheStore = cacheStore;
    }

    /**
     * Same grouping as district sorting: regions starting with a vowel sign go after the plain
     * regions with the same next letter, and regions with no match follow at the end.
     */
    private List<Region> sortRegions(List<Region> regions) {
        // A null or empty list is returned as is, without a copy.
        if (regions == null || regions.isEmpty()) {
            return regions;
        }

        List<Region> trailing = new ArrayList<>();
        List<Region> leading = new ArrayList<>();
        // The input Region objects are changed in place, because each one gets its localizedName
        // set here.
        for (Region r : regions) {
            if (r.localText.startsWith("แ")) {
                // replace removes every occurrence of the prefix character, not just the leading
                // one.
                r.localizedName = r.localText.replace("แ", "");
                // Inserting at the front leaves leading in reverse input order, which later steps
                // depend on.
                leading.add(0, r);
            } else if (r.localText.startsWith("เ")) {
                r.localizedName = r.localText.replace("เ", "");
                leading.add(0, r);
            } else {
                r.localizedName = r.localText;
                trailing.add(r);
            }
        }

        List<Region> rearrangedList = new ArrayList<>();
        // Walks the plain regions from last to first and inserts at the front, so they keep input
        // order, each followed by its prefixed matches. Example: for input Ka, Kb, Mx and a
        // prefixed region whose localizedName starts with K, Mx takes nothing and Kb takes it,
        // giving Ka, Kb, the prefixed region, Mx. A match goes after the last plain region that
        // has the same first letter.
        for (int i = trailing.size() - 1; i >= 0; --i) {
            Region r = trailing.get(i);

            for (Iterator<Region> iterator = leading.iterator(); iterator.hasNext(); ) {
                Region l = iterator.next();
                if (l.localizedName.charAt(0) == r.localizedName.charAt(0)) {
                    // leading is reversed, and inserting each match at the front reverses it
                    // again, so matches come out in input order.
                    rearrangedList.add(0, l);
                    iterator.remove();
                }
            }

            rearrangedList.add(0, r);
        }
        // Restores input order for the unmatched prefixed regions before they are appended at the
        // end.
        Collections.reverse(leading);
        rearrangedList.addAll(leading);

        return rearrangedList;
    }

    @Override
    protected Observable<List<Region>> buildUseCaseObservable() {
        // A null languageCode counts as non-English, so the regions get sorted.
        final boolean englishLanguage = "en".equals(languageCode);

        return cacheStore.getRegions(0L, englishLanguage)
                         .map(new Func1<List<Region>, List<Region>>() {
                             @Override
                             public List<Region> call(List<Region> regions) {
                                 // The same final flag chooses the English fetch and skips the
                                 // sort, so the two stay consistent.
                                 return englishLanguage ? regions : sortRegions(regions);
                             }
                         });
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }
}
