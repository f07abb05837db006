package app.zenrorix.usecase;

import address.selection.District;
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
 * Loads the districts of a region and applies Thai ordering when the language is "th".
 */
public class LocalizedListTask extends BaseTask<List<District>> {
    private CacheStore repository;

    private long regionId;
    private String languageCode;

    public LocalizedListTask(BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider, CacheStore repository) {
        super(backgroundExecutor, schedulerProvider);

        this.repository = repository;
    }

    /**
     * Districts whose text starts with a leading vowel sign are grouped by the first letter after
     * that sign, just after the plain districts with that letter. Leading districts that match no
     * plain district follow at the end, in input order. A null or empty list is returned unchanged.
     */
    private List<District> sortDistricts(List<District> districts) {
        if (districts == null || districts.isEmpty()) {
            return districts;
        }

        List<District> trailing = new ArrayList<>();
        List<District> leading = new ArrayList<>();
        for (District d : districts) {
            if (d.localText.startsWith("แ")) {
                // replace removes every occurrence of the sign, not only the leading one.
                d.localizedName = d.localText.replace("แ", "");
                leading.add(0, d);
            } else if (d.localText.startsWith("เ")) {
                d.localizedName = d.localText.replace("เ", "");
                leading.add(0, d);
            } else {
                d.localizedName = d.localText;
                trailing.add(d);
            }
        }

        List<District> rearrangedList = new ArrayList<>();
        // The walk runs backwards with inserts at the front, so the plain districts keep their
        // input order.
        for (int i = trailing.size() - 1; i >= 0; --i) {
            District d = trailing.get(i);

            for (Iterator<District> iterator = leading.iterator(); iterator.hasNext(); ) {
                District l = iterator.next();
                // An empty localizedName throws StringIndexOutOfBoundsException.
                if (l.localizedName.charAt(0) == d.localizedName.charAt(0)) {
                    rearrangedList.add(0, l);
                    iterator.remove();
                }
            }

            rearrangedList.add(0, d);
        }
        Collections.reverse(leading);
        rearrangedList.addAll(leading);

        return rearrangedList;
    }

    @Override
    protected Observable<List<District>> buildUseCaseObservable() {
        // A null language code is neither "en" nor "th", so the list is left unsorted.
        final boolean englishLanguage = "en".equals(languageCode);
        final boolean thaiLanguage = "th".equals(languageCode);

        return repository.getDistricts(regionId, englishLanguage)
                         .map(new Func1<List<District>, List<District>>() {
                             @Override
                             public List<District> call(List<District> districts) {
                                 return thaiLanguage ? sortDistricts(districts) : districts;
                             }
                         });
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public void setRegionId(long regionId) {
        this.regionId = regionId;
    }
}
