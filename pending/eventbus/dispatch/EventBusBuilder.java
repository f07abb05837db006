/*
 * Holds the option flags, executor and index list that a bus is configured from. The
 * package-private constructor turns on subscriber-exception and no-subscriber logging and events,
 * turns on event inheritance, leaves throwing off and uses the generated index.
 */
package eventbus.dispatch;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import eventbus.index.Subscription;

public class EventBusBuilder {
   /**
    * A single cached thread pool shared by every builder that keeps this default, so all such
    * buses share its threads.
    */
   private final static ExecutorService DEFAULT_EXECUTOR = Executors.newCachedThreadPool();
   boolean logSubscriberExceptions;
   boolean logNoSubscriberMessages;
   boolean sendSubscriberExceptionEvent;
   boolean sendNoSubscriberEvent;
   boolean throwSubscriberException;
   boolean eventInheritance;
   boolean ignoreGeneratedIndex;
   boolean strictMethodVerification;
   ExecutorService executorService;
   List<Subscription> registeredIndexes;

   EventBusBuilder() {
      this.logSubscriberExceptions = true;
      this.logNoSubscriberMessages = true;
      this.sendSubscriberExceptionEvent = true;
      this.sendNoSubscriberEvent = true;
      this.throwSubscriberException = false;
      this.eventInheritance = true;
      this.ignoreGeneratedIndex = false;
      this.executorService = DEFAULT_EXECUTOR;
   }
}
