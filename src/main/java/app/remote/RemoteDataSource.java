/*
 * Contract for asynchronous lookups that deliver an action-item list or a single string by name or
 * key through a ResultCallback.
 */
package app.remote;

import app.ui.ActionItem;

import function.ResultCallback;

import java.util.List;

/**
 * A remote data source.
 */
public interface RemoteDataSource {
	void fetchList(ResultCallback<? extends List<ActionItem>> listener);
	void fetchByName(String key, ResultCallback<String> listener);
	void fetchByKey(String key, ResultCallback<String> listener);
}
