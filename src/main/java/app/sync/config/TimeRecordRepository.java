/*
 * Keeps a local copy of enum config lists in step with the server. isConnected reads the stored
 * enum config version and asks the PrinterInfoGateway for the config. When the reply has a higher
 * version and a non-empty enum list, it saves that version and merges each enum's values into
 * storage as JSON. isAvailable first resets the stored version to zero, so any reply version above
 * zero is accepted. getPrinterItems reads one stored list back by name, and all storage goes
 * through methods inherited from BaseFennoRaHelper.
 */
package app.sync.config;

import app.database.ObjectStore;
import app.eventbinding.EventBus;
import app.report.DataVersionKeys;
import app.report.StringUtils;
import app.fennora.BaseFennoRaHelper;
import address.model.EnumConfig;
import address.model.EnumConfigResponse;
import printer.api.PrinterInfoGateway;
import printer.api.PrinterStatusService;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import app.common.Logger2;
import rx.Observable;
import rx.functions.Func0;
import rx.functions.Func1;

public class TimeRecordRepository extends BaseFennoRaHelper implements PrinterStatusService {
    private PrinterInfoGateway repository;
    private Gson gson;

    public TimeRecordRepository(ObjectStore objectStore, EventBus eventBus,
            PrinterInfoGateway repository, Gson gson) {
        super(objectStore, eventBus);
        this.repository = repository;
        this.gson = gson;
    }

    /**
     * Returns false only when enumConfigs is null, and true otherwise, even if no entry had values
     * or a stored list failed to parse; entries with null or empty values are skipped.
     */
    private boolean mergeTimeRecords(List<EnumConfig> enumConfigs) {
        if (enumConfigs != null) {
            for (EnumConfig enumConfig : enumConfigs) {
                if (enumConfig.values != null && !enumConfig.values.isEmpty()) {

                    List<EnumConfig.EnumValue> newItems = new ArrayList<EnumConfig.EnumValue>();
                    // Indexes new values by their value field; with duplicate values the later one
                    // wins in the map, but both stay in newItems.
                    HashMap<Integer, EnumConfig.EnumValue> hashMapNewItems =
                            new HashMap<Integer, EnumConfig.EnumValue>();
                    for (EnumConfig.EnumValue enumValue : enumConfig.values) {
                        newItems.add(enumValue);
                        hashMapNewItems.put(enumValue.value, enumValue);
                    }

                    // keep stored values that the new config does not contain
                    String oldItemsStr = lookupTaxId(enumConfig.name);
                    if (!StringUtils.isEmpty(oldItemsStr)) {
                        try {
                            // The anonymous TypeToken subclass captures the generic list type, so
                            // Gson builds EnumValue elements rather than generic maps.
                            List<EnumConfig.EnumValue> oldItems = gson.fromJson(oldItemsStr,
                                    new TypeToken<List<EnumConfig.EnumValue>>() {}.getType());
                            if (oldItems != null) {
                                for (EnumConfig.EnumValue enumValue : oldItems) {
                                    // An old entry is kept only when no new entry shares its
                                    // value, so the server's copy wins: new values {1,2} and old
                                    // {2,3} give {1,2,3}, with 2 taken from the new list.
                                    if (hashMapNewItems.get(enumValue.value) == null) {
                                        newItems.add(enumValue);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // A parse failure is logged and the merge goes on with only the new
                            // values.
                            Logger2.error(e);
                        }
                    }
                    // Sorts by ascending sequence; Collections.sort is stable, so on equal
                    // sequences new items stay ahead of retained old ones.
                    Collections.sort(newItems, new Comparator<EnumConfig.EnumValue>() {
                        @Override
                        public int compare(EnumConfig.EnumValue a, EnumConfig.EnumValue b) {
                            return a.sequence - b.sequence;
                        }
                    });
                    // The merged list replaces whatever is saved under the enum name.
                    saveNamedRecord(enumConfig.name, gson.toJson(newItems));
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public Observable<Boolean> isConnected() {
        // fromCallable reads the stored version at subscription time, not when isConnected is
        // called.
        return Observable.fromCallable(new Func0<Long>() {
            @Override
            public Long call() {
                return lookupTaxAmount(DataVersionKeys.enumConfigVersionKey);
            }
        }).flatMap(new Func1<Long, Observable<EnumConfigResponse>>() {
            @Override
            public Observable<EnumConfigResponse> call(Long currentVersion) {
                return repository.getPrinterSettings(currentVersion);
            }
        }).map(new Func1<EnumConfigResponse, Boolean>() {
            @Override
            public Boolean call(EnumConfigResponse enumConfigResponse) {
                // Update version
                long oldVersion = lookupTaxAmount(DataVersionKeys.enumConfigVersionKey);
                // Example: stored 5 and reply 7 with enums saves 7 and merges; a reply of 5, or 7
                // with an empty or null enum list, returns false and changes nothing.
                if (oldVersion < enumConfigResponse.enumConfigVersion) {
                    if (enumConfigResponse.enums != null && !enumConfigResponse.enums.isEmpty()) {
                        // The version is written before the merge runs, so it is recorded even
                        // when no enum entry has values.
                        saveAmountRecord(DataVersionKeys.enumConfigVersionKey,
                                enumConfigResponse.enumConfigVersion);
                        return mergeTimeRecords(enumConfigResponse.enums);
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            }
        });
    }

    @Override
    public Observable<Boolean> isAvailable() {
        // This write happens when isAvailable is called, before anyone subscribes to the returned
        // Observable.
        saveAmountRecord(DataVersionKeys.enumConfigVersionKey, 0);
        return isConnected();
    }

    @Override
    public Observable<List<EnumConfig.EnumValue>> getPrinterItems(String name) {
        // Emits null when nothing is stored under the name or the JSON fails to parse, so
        // subscribers must handle a null list.
        return Observable.just(name).map(new Func1<String, List<EnumConfig.EnumValue>>() {
            @Override
            public List<EnumConfig.EnumValue> call(String name) {
                String records = lookupTaxId(name);
                if (!StringUtils.isEmpty(records)) {
                    try {
                        Type type = new TypeToken<List<EnumConfig.EnumValue>>() {}.getType();
                        return gson.fromJson(records, type);
                    } catch (Exception e) {
                        Logger2.error(e);
                    }
                }
                return null;
            }
        });
    }
}
