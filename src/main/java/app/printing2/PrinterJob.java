/*
 * Decides, for each printer, whether a cart's print job applies and which of its change lists that
 * printer should see. withoutRestrictedItems is the entry point: it runs shouldPrint, then returns
 * null, the job itself, or a copy with the added, removed or returned lists cleared when none of
 * their items may print there. Permissions come from allowedItemsByClient, keyed by printer
 * clientId. Bar printers never print because of removed or returned items; when the rules report
 * changes, they print only if an added item is allowed for them.
 */
package app.printing2;

import app.report.SessionState;
import app.report.TimeUtils;

import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItem;
import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer;

import cartdiscount.PrintCartDiff;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PrinterJob {
    /**
     * Maps a printer clientId to the item ids it may print; null allows every item everywhere,
     * while a non-null map with no entry for a printer allows that printer nothing.
     */
    public Map<String, ArrayList<String>> allowedItemsByClient = null;
    public Cart cart;
    /**
     * copy() overwrites the new job's own value with this one, so copies keep the original
     * creation time.
     */
    public long createdAt = TimeUtils.now();
    public PrintCartDiff rules;
    public List<Printer> items;
    public List<String> printedItemIds = new ArrayList<>();
    /**
     * Gates the removed- and returned-item rules and is passed to rules.hasChanges; the added-item
     * rule does not test it directly.
     */
    public boolean applyRules = false;
    public boolean strictMode = false;

    public boolean printed = false;

    /**
     * Each job takes its id from SessionState.getFullName() at construction.
     */
    public String jobId = SessionState.getFullName();
    public String jobName;

    /**
     * True when at least one added item is allowed on the printer, and false for an empty list; it
     * reads rules.addedItems unchecked, so callers first confirm that rules and the list exist.
     */
    private boolean matchesAddRule(Printer printer) {
        for (CartItem cartItem : rules.addedItems) {
            if (isAllowed(cartItem.itemId, printer)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Example: for a non-bar printer, rules carrying a note change skip every check and print; the
     * same rules without a note, customer-count or table change print only if a listed item or an
     * enabled cart item is allowed there.
     */
    private boolean shouldPrint(Printer printer) {
        if (printer == null) {
            return false;
        }
        if (rules == null && cart == null) {
            return false;
        }
        // True only when rules exist but carry no customer count, note or table change; otherwise
        // non-bar printers print unconditionally.
        boolean updatedEmpty = rules != null &&
            rules.customerCountChange == null && rules.noteChange == null && rules.tableChange == null;
        // bar printers always go through the rule checks
        if (updatedEmpty || printer.isBarPrinter()) {
            boolean applyDelete = rules != null && rules.hasChanges(applyRules) && applyRules &&
                rules.removedItems != null && !rules.removedItems.isEmpty();
            // deleted and returned items only count here for non-bar printers allowed to print them
            if (applyDelete && !printer.isBarPrinter() && matchesDeleteRule(printer)) {
                return true;
            }

            boolean onlyReturn = rules != null && rules.hasChanges(applyRules) && applyRules &&
                rules.returnedItems != null && !rules.returnedItems.isEmpty();

            if (onlyReturn && !printer.isBarPrinter() && matchesReturnRule(printer)) {
                return true;
            }

            // Unlike the other two flags, this one does not require applyRules, so added items are
            // checked even when applyRules is false.
            boolean onlyAdd = rules != null && rules.hasChanges(applyRules) &&
                rules.addedItems != null && !rules.addedItems.isEmpty();
            if (onlyAdd && matchesAddRule(printer)) {
                return true;
            }
            // no rule list applies: check the items of the whole cart
            if (!applyDelete && !onlyAdd && !onlyReturn && cart != null && cart.cartItems != null && !cart.cartItems.isEmpty()) {
                // Disabled cart items are skipped, so a cart whose allowed items are all disabled
                // does not print.
                for (CartItem cartItem : cart.cartItems) {
                    if (cartItem.enabled && isAllowed(cartItem.itemId, printer)) {
                        return true;
                    }
                }
            }
            // Also reached when a rule list is set but none of its items is allowed, and, for bar
            // printers, when only removed or returned lists are set.
            return false;
        } else {
            return true;
        }
    }

    /**
     * Same scan as matchesAddRule over rules.removedItems; it is only reached after applyDelete
     * has confirmed that the list is non-null and non-empty.
     */
    private boolean matchesDeleteRule(Printer printer) {
        for (CartItem cartItem : rules.removedItems) {
            if (isAllowed(cartItem.itemId, printer)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Scans rules.returnedItems in the same way and is only reached after onlyReturn has confirmed
     * that the list is non-empty.
     */
    private boolean matchesReturnRule(Printer printer) {
        for (CartItem cartItem : rules.returnedItems) {
            if (isAllowed(cartItem.itemId, printer)) {
                return true;
            }
        }
        return false;
    }

    /**
     * By operator precedence this reads: the map is null, or an entry for printer.clientId exists
     * and contains itemId. Example: the map {A:[x]} allows x on clientId A and nothing on clientId
     * B.
     */
    public boolean isAllowed(String itemId, Printer printer) {
        return allowedItemsByClient == null || allowedItemsByClient.get(printer.clientId) != null &&
            allowedItemsByClient.get(printer.clientId).contains(itemId);
    }

    /**
     * Lists and the map go into new containers, but their elements are shared, so the inner
     * ArrayLists and Printer objects are the same ones. rules must be non-null here. jobId is not
     * copied; the copy takes whatever SessionState.getFullName() returns when it is built.
     */
    public PrinterJob copy() {
        PrinterJob printer2Job = new PrinterJob();
        printer2Job.jobName = jobName;
        printer2Job.cart = new Cart(cart);
        printer2Job.rules = rules.copy();
        printer2Job.printedItemIds.addAll(printedItemIds);
        printer2Job.applyRules = applyRules;
        printer2Job.strictMode = strictMode;
        printer2Job.printed = printed;
        if (items != null) {
            printer2Job.items = new ArrayList<>();
            printer2Job.items.addAll(items);
        }
        if (allowedItemsByClient != null) {
            printer2Job.allowedItemsByClient = new HashMap<>();
            printer2Job.allowedItemsByClient.putAll(allowedItemsByClient);
        }
        printer2Job.createdAt = createdAt;
        return printer2Job;
    }

    /**
     * Builds one log line such as "PrinterJob: CartId: [c1] -> true,   [Delete: 2] [Add: No]
     * [Return: No]"; a null or empty list prints No, otherwise its size.
     */
    public String summary() {
        StringBuilder t = new StringBuilder("PrinterJob: ");
        if (cart != null) {
            t.append("CartId: [").append(cart.clientId).append("] -> ").append(cart.enabled)
                .append(",   [Delete: ");
        } else {
            t.append("InvalidCart").append(",   [Delete: ");
        }
        t.append((rules != null && rules.removedItems != null && !rules.removedItems.isEmpty())
            ? rules.removedItems.size() + "" : "No").append("] ")
            .append("[Add: ")
            .append((rules != null && rules.addedItems != null && !rules.addedItems.isEmpty())
                ? rules.addedItems.size() + "" : "No").append("] ")
            .append("[Return: ")
            .append((rules != null && rules.returnedItems != null && !rules.returnedItems.isEmpty())
                ? rules.returnedItems.size() + "" : "No").append("]");
        return t.toString();
    }

    // null when nothing is left for this printer; a copy when some rule lists must be cleared for it
    public PrinterJob withoutRestrictedItems(Printer printer) {

        // shouldPrint rejects a null printer, so printer is non-null from here on.
        if (!shouldPrint(printer)) {
            return null;
        }

        // A job reaching this point with a cart but no rules applies no rule lists.
        boolean applyDelete = rules != null && rules.hasChanges(applyRules) &&
            applyRules && rules.removedItems != null &&
            !rules.removedItems.isEmpty();
        boolean onlyAdd =
            rules != null && rules.hasChanges(applyRules) && rules.addedItems != null &&
                !rules.addedItems.isEmpty();
        boolean onlyReturn = rules != null && rules.hasChanges(applyRules) &&
            applyRules && rules.returnedItems != null && !rules.returnedItems.isEmpty();

        // Each flag is true when its list applies but none of its items is allowed here. Example:
        // removed items [x] on a printer allowed only [y] sets notApplyDeleteRules, and the copy
        // drops its removed items.
        boolean notApplyDeleteRules = applyDelete && !matchesDeleteRule(printer);
        boolean notApplyReturnRules = onlyReturn && !matchesReturnRule(printer);
        boolean notApplyAddRules = onlyAdd && !matchesAddRule(printer);
        // With changed rules, a bar printer is dropped unless an added item is allowed for it.
        if (printer.isBarPrinter() && rules != null && rules.hasChanges(applyRules)) {
            if (!onlyAdd || notApplyAddRules) {
                return null;
            }
        }
        // Lists are cleared on the rules obtained through copy() and rules.copy(), not through
        // this job's own rules reference.
        if (notApplyDeleteRules || notApplyAddRules || notApplyReturnRules) {
            PrinterJob job = this.copy();
            if (notApplyDeleteRules) {
                job.rules.removedItems.clear();
            }
            if (notApplyAddRules) {
                job.rules.addedItems.clear();
            }
            if (notApplyReturnRules) {
                job.rules.returnedItems.clear();
            }
            return job;
        }
        // Returned unchanged when no rule list applies or when every applicable list has an
        // allowed item.
        return this;
    }

}
