/*
 * Feeds the same four Thai names through the district and region list tasks, each reading its list
 * from a cache stub, and checks that both return all four names in their input order.
 */
package app.zenrorix.usecase;

import static org.junit.Assert.assertEquals;

import address.selection.District;
import address.selection.Region;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.storage2.CacheStore;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import rx.Observable;

/**
 * The Thai district and region lists group a name that starts with a leading vowel by the letter
 * after it; one whose letter no plain name starts with stays in the list.
 */
public class AddressListSortTest {

    /**
     * Builds a proxy of the interface whose method with the given name returns result and whose
     * every other call returns null; an empty name makes every call return null.
     */
    @SuppressWarnings("unchecked")
    private static <T> T stub(Class<T> type, final String method, final Object result) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                (proxy, m, args) -> m.getName().equals(method) ? result : null);
    }

    @Test
    public void vowelNameWithNoPlainNameOfItsLetterIsKept() {
        List<District> districts = new ArrayList<>();
        List<Region> regions = new ArrayList<>();
        // The last two names open with the vowel เ, followed by ก and ม, letters that neither of
        // the first two names starts with.
        for (String text : Arrays.asList("คลองท่อม", "อ่าวลึก", "เกาะลันตา", "เมืองกระบี่")) {
            District district = new District();
            district.localText = text;
            districts.add(district);
            Region region = new Region();
            region.localText = text;
            regions.add(region);
        }

        LocalizedListTask districtTask = new LocalizedListTask(stub(BackgroundExecutor.class, "", null),
                stub(SchedulerProvider.class, "", null), stub(CacheStore.class, "getDistricts", Observable.just(districts)));
        districtTask.setLanguageCode("th");
        List<String> shown = new ArrayList<>();
        // single() expects the task to emit exactly one list.
        for (District district : districtTask.execute().toBlocking().single()) {
            shown.add(district.localText);
        }
        // Comparing whole lists catches a dropped name as well as any reordering.
        assertEquals(Arrays.asList("คลองท่อม", "อ่าวลึก", "เกาะลันตา", "เมืองกระบี่"), shown);

        // The region task gets the same stubs, with its cache answering getRegions.
        SortedListTask regionTask = new SortedListTask(stub(BackgroundExecutor.class, "", null),
                stub(SchedulerProvider.class, "", null), stub(CacheStore.class, "getRegions", Observable.just(regions)));
        regionTask.setLanguageCode("th");
        shown.clear();
        for (Region region : regionTask.execute().toBlocking().single()) {
            shown.add(region.localText);
        }
        assertEquals(Arrays.asList("คลองท่อม", "อ่าวลึก", "เกาะลันตา", "เมืองกระบี่"), shown);
    }
}
