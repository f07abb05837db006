/*
 * Three sources of string lists, each delivered as an rx Observable: loadRecent, loadFavorites and
 * loadAll.
 */
package app.search;

import java.util.List;

import rx.Observable;

public interface StringListSource {
    Observable<List<String>> loadRecent();
    Observable<List<String>> loadFavorites();
    Observable<List<String>> loadAll();
}
