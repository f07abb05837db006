/*
 * Holds the change set built by CartPairChecker.diff: three item lists, three optional
 * before/after pairs and a cleared flag. A null pair means that field did not change.
 */
package cartdiscount;

import app.util.Pair2;

import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItem;

import java.util.ArrayList;
import java.util.List;

/**
 * purely a change set.
 */

public class PrintCartDiff {
  public List<CartItem> removedItems = new ArrayList<>();
  public List<CartItem> returnedItems = new ArrayList<>();
  public List<CartItem> addedItems = new ArrayList<>();
  public Pair2<Integer,Integer> customerCountChange;
  public Pair2<String, String> tableChange;
  public Pair2<String, String> noteChange;
  public boolean cartCleared;

  /**
   * Table, note and count changes do not affect the result; only the three item lists decide it.
   */
  public boolean isAddOnly() {
    return addedItems != null && !addedItems.isEmpty()
        && (returnedItems == null || returnedItems.isEmpty())
        && (removedItems == null || removedItems.isEmpty());
  }

  /**
   * The copy gets its own lists, but the items and pairs in it are the same objects as in this
   * diff.
   */
  public PrintCartDiff copy() {
    PrintCartDiff newDiff = new PrintCartDiff();

    newDiff.removedItems.addAll(removedItems);
    newDiff.addedItems.addAll(addedItems);
    newDiff.returnedItems.addAll(returnedItems);
    newDiff.customerCountChange = customerCountChange;
    newDiff.tableChange = tableChange;
    newDiff.noteChange = noteChange;
    newDiff.cartCleared = cartCleared;

    return newDiff;
  }

  /**
   * True when any item was added, removed or returned; table, note and count changes alone are
   * not item changes.
   */
  public boolean hasChanges() {
    return (addedItems != null && !addedItems.isEmpty())
        || (removedItems != null && !removedItems.isEmpty())
        || (returnedItems != null && !returnedItems.isEmpty());
  }

  // removed and returned items only count when the flag is set
  public boolean hasChanges(boolean countRemovedAndReturned) {
    if (countRemovedAndReturned) {
      return (removedItems != null && !removedItems.isEmpty())
          || (addedItems != null && !addedItems.isEmpty())
          || (returnedItems != null && !returnedItems.isEmpty())
          || customerCountChange != null
          || tableChange != null
          || noteChange != null;
    } else {
      // Unlike the no-argument overload, this one counts table, note and customer count changes as
      // changes.
      return (addedItems != null && !addedItems.isEmpty())
          || customerCountChange != null
          || tableChange != null
          || noteChange != null;
    }
  }
}
