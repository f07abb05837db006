package app.connectivity;

import com.bumptech.glide.request.Request;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import com.bumptech.glide.util.Util;

/**
 * A class for tracking, canceling, and restarting in progress, completed, and failed requests.
 *
 * <p>This class is not thread safe.
 */
public class RequestTracker {
  // All tracked requests, held weakly.
  private final Set<Request> requests =
      Collections.newSetFromMap(new WeakHashMap<Request, Boolean>());
  // Requests waiting to be started when tracking is resumed, held strongly.
  private final List<Request> pendingRequests = new ArrayList<>();
  /**
   * Decides whether added or restarted requests begin at once or wait in pendingRequests.
   */
  private boolean isPaused;

  /**
   * Starts tracking the given request.
   *
   * <p>The request is begun immediately unless tracking is paused. Otherwise the request is added
   * to a list of pending requests and will be started when the {@link #resumeRequests()} method is
   * called.
   */
  public void addRequest(Request request) {
    requests.add(request);
    if (!isPaused) {
      request.begin();
    } else {
      // Also held strongly here so a paused request is not dropped from the weak set before
      // tracking resumes.
      pendingRequests.add(request);
    }
  }

  /** Clears all tracked requests. */
  public void clearRequests() {
    // Iterate a snapshot so changes to the weak set during the loop do not break iteration.
    for (Request request : Util.getSnapshot(requests)) {
      request.clear();
    }
    pendingRequests.clear();
  }

  /** Removes the given request from the tracked and pending requests. */
  public void removeRequest(Request request) {
    // Removed from both collections so no strong reference stays behind in the pending list.
    requests.remove(request);
    pendingRequests.remove(request);
  }

  /** Stops any in progress requests. */
  public void pauseRequests() {
    isPaused = true;
    for (Request request : Util.getSnapshot(requests)) {
      // Only running requests go onto the pending list; the others are left for resumeRequests to
      // find in the full set.
      if (request.isRunning()) {
        request.pause();
        pendingRequests.add(request);
      }
    }
  }

  /** Starts any not run, not complete requests. */
  public void resumeRequests() {
    isPaused = false;
    for (Request request : Util.getSnapshot(requests)) {
      // Scans every tracked request, not just pending ones; the running check keeps an already
      // running request from being begun twice.
      if (!request.isComplete() && !request.isCancelled() && !request.isRunning()) {
        request.begin();
      }
    }
    // Pending entries are dropped after resuming, but the weak set still tracks them.
    pendingRequests.clear();
  }

  /** Restarts failed requests and cancels and restarts in progress requests. */
  public void restartRequests() {
    for (Request request : Util.getSnapshot(requests)) {
      if (!request.isComplete() && !request.isCancelled()) {
        request.pause();
        if (!isPaused) {
          request.begin();
        } else {
          // While paused, the request is kept pending until tracking is resumed.
          pendingRequests.add(request);
        }
      }
    }
  }

}
