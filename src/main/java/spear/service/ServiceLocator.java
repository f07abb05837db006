/*
 * Maps a service class name to factory Callables and lazily turns them into cached instances.
 * register, under a lock on the factory map, puts a no-op factory at index 0 and appends
 * implementation factories. getServices calls every factory the first time a class is looked up,
 * caches the resulting list and returns that same list afterwards. hasService only checks that
 * factories exist and creates nothing.
 */
package spear.service;

import android.os.SystemClock;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

public class ServiceLocator {
   /**
    * Factories per fully qualified class name, with no-op factories at the front and
    * implementations after them in the order registered.
    */
   final static HashMap<String, ArrayList<Object>> servicesByName = new HashMap<>();
   /**
    * Instances built from those factories, under the same keys; each list is filled once and then
    * returned as-is to every caller.
    */
   final static HashMap<String, ArrayList<Object>> instancesByName = new HashMap<>();
   public static boolean debugEnabled = false;

   public static <T> boolean hasService(Class<T> cls) {
       String key = cls.getName();
       ArrayList<Object> list = servicesByName.get(key);

        if (list == null) {
            return false;
        }
        return list.size() > 0;
    }

    @Nullable
    public static <T> T getService(Class<T> cls) {
        // With a no-op at 0 and one implementation, the size is 2 and the implementation is
        // returned. With only a no-op, or only one implementation, index 0 is returned. With no
        // no-op and two implementations, index 1 is the second implementation.
        ArrayList<T> list = getServices(cls);
        if (list != null) {
            // index 0 holds the noop factory's instance when impls are registered too
            if (list.size() > 1) {
                return list.get(1);
            }

            return list.get(0);
        }
        return null;
    }

    @Nullable
    public static <T> ArrayList<T> getServices(Class<T> cls) {
        if (cls == null) {
            return null;
        }

        String key = cls.getName();
        List<Object> callableList = servicesByName.get(key);
        if (callableList != null && callableList.size() > 0) {
            // The outer check skips the lock once instances exist; the inner check stops a thread
            // that waited on the lock from calling the factories a second time.
            if (instancesByName.get(key) == null) {
                synchronized(instancesByName) {
                    if (instancesByName.get(key) == null) {
                        ArrayList<Object> newList = new ArrayList<>();
                        for (Object callable : callableList) {
                            try {
                                long start = 0;
                                if (debugEnabled) {
                                    start = SystemClock.elapsedRealtime();
                                }
                                T item = ((Callable<T>) callable).call();
                                if (debugEnabled) {
                                    Log.d("SpearServiceLoader", item.getClass().getName() + " init cost: " + (SystemClock.elapsedRealtime() - start) + "ms");
                                }
                                newList.add(item);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // The list is cached even when it is empty, so factories are never
                        // retried, and factories registered after the first lookup are not used by
                        // later lookups for this class.
                        instancesByName.put(key, newList);
                    }
                }
            }

            return (ArrayList<T>) instancesByName.get(key);
        }

        return null;
    }

    /**
     * Can be called more than once for the same class; each call adds its factories to the class's
     * existing list.
     */
    public static <T> void register(Class<T> cls, @Nullable Callable<? extends T> noOpCallable, @Nullable Callable<? extends T>... implCallables) throws ServiceException {
        if (cls == null) {
            throw new ServiceException("missing service in input parameters");
        } else {
            String key = cls.getName();
            synchronized(servicesByName) {
                ArrayList<Object> list = servicesByName.get(key);
                // For a new class the list is stored only after addFactories succeeds, so a
                // duplicate leaves no entry. For an existing class, factories added before the
                // duplicate stay in the list.
                if (list == null) {
                    list = new ArrayList<>();
                    addFactories(list, noOpCallable, implCallables);
                    servicesByName.put(key, list);
                } else {
                    addFactories(list, noOpCallable, implCallables);
                }
            }

        }
    }

    @SafeVarargs
    private static <T> void addFactories(@NonNull ArrayList<Object> list, @Nullable Callable<? extends T> noOpCallable, @Nullable Callable<? extends T>... implCallables) throws ServiceException {
        if (noOpCallable != null) {
            // Duplicates are found with equals on the Callable objects, so the same factory
            // instance cannot be registered twice for one class.
            if (list.contains(noOpCallable)) {
                throw new ServiceException("Noop impl Factory" + noOpCallable + " already exists");
            }
            // Inserted at the front, so a later register with another no-op pushes the earlier one
            // to index 1, which getService returns.
            list.add(0, noOpCallable);
        }

        // A null array and null entries are skipped rather than rejected.
        if (implCallables != null) {
            for (Callable<? extends T> implCallable : implCallables) {
                if (implCallable != null) {
                    if (list.contains(implCallable)) {
                        throw new ServiceException("Impl Factory " + implCallable + " already exists");
                    }
                    list.add(implCallable);
                }
            }
        }
    }
}
