/*
 * Static helpers that read and modify a StagingMenuData made of pages, each with a displayIndex, a
 * sequence, an active flag and a list of CartUpdateResult contents. A content refers to an item,
 * discount or extra fee through its itemType and itemId, and the itemId is matched against the
 * clientId of entries in menuData's items, packItems, discounts and extraFees. The current page is
 * the one whose displayIndex equals menuData.currentPage; getGridItems turns its enabled contents
 * into GridItem values, while buildLayout produces the page slots. collectMatchingContents and
 * disableInvalidContents switch contents and pages off in place, and copyEnabledPages extracts
 * dirty changes.
 */
package app.menu.loader;

import com.ixtefen.android.ocha.domain.interactor.enumdata.GridLayoutObjectType;
import com.ixtefen.android.ocha.domain.interactor.grid.model.EditMode;
import com.ixtefen.android.ocha.domain.interactor.ingredient.StockStatus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.item.Item;
import app.model.discount.Discount;
import app.report.StringUtils;
import app.value.NamedDecimalValue;
import ingredient.Stock;
import app.grid.model.CartUpdateResult;
import app.grid.model.GridItem;
import app.grid.model.GridPageItem;
import app.grid.model.LayoutSlot;
import app.grid.model.MenuLayout;
import app.grid.model.StagingMenuData;
import stock.StockStatusCalculator;

public class MenuGridUtils {

    /**
     * Returns the lowest slot in 0 to 59 not held by an enabled content on the current page, so
     * disabled contents count as free. Example: enabled contents at 0, 1 and 3 give 2. Returns -1
     * when there is no current page or all 60 slots are taken; menuData must not be null, as
     * getCurrentPage reads its currentPage.
     */
    public static int findFirstFreeSequence(StagingMenuData menuData) {
        GridPageItem gridPageItem = getCurrentPage(menuData);
        if (gridPageItem != null) {
            Set<Integer> sequences = new HashSet<>();
            for (CartUpdateResult item : gridPageItem.pageContent) {
                if (item.enabled) {
                    sequences.add(item.sequence);
                }
            }

            for (int i = 0; i < 60; i++) {
                if (!sequences.contains(i)) {
                    return i;
                }
            }
        }
        return -1;

    }

    /**
     * Builds one slot per active page, ordered by ascending displayIndex, and returns null when
     * menuData or its pages are null or empty.
     */
    public static MenuLayout buildLayout(StagingMenuData menuData) {

        if (menuData == null || menuData.pages == null || menuData.pages.isEmpty()) {
            return null;
        }
        MenuLayout page = new MenuLayout();
        page.currentPage = menuData.currentPage;
        page.slots = new ArrayList<>();
        for (GridPageItem gridPageItem : menuData.pages) {
            if (gridPageItem.isActive) {
                LayoutSlot layoutSlot = new LayoutSlot(gridPageItem);
                page.slots.add(layoutSlot);
            }
        }

        Collections.sort(page.slots, new Comparator<LayoutSlot>() {
            @Override
            public int compare(LayoutSlot o1, LayoutSlot o2) {
                return o1.displayIndex - o2.displayIndex;
            }
        });

        // When no page is active, a single slot at display index 0 and sequence 0 is added so the
        // layout always has at least one slot.
        if (page.slots.isEmpty()) {
            LayoutSlot layoutSlot = new LayoutSlot();
            layoutSlot.displayIndex = 0;
            layoutSlot.sequence = 0;
            page.slots.add(layoutSlot);
        }

        return page;

    }

    /**
     * Collects enabled contents on active pages whose itemType equals type and whose itemId equals
     * id; the returned list is never null but may be empty. As a side effect, an active page whose
     * enabled contents all match, or that has none, is deactivated unless editMode is EDIT, ahead
     * of the caller switching the matches off. Example: a page holding only item X becomes
     * inactive when X is collected.
     */
    public static List<CartUpdateResult> collectMatchingContents(StagingMenuData menuData, String id, int type) {
        List<CartUpdateResult> gridPageContents = new ArrayList<>();
        if (menuData != null && menuData.pages != null) {
            for (GridPageItem page : menuData.pages) {
                if (page.isActive) {
                    boolean hasRemainingContents = false;
                    for (CartUpdateResult content : page.pageContent) {

                        if (content.enabled) {
                            if (content.itemType.intValue() == type && content.itemId.contentEquals(id)) {
                                gridPageContents.add(content);
                            } else {
                                hasRemainingContents = true;
                            }
                        }

                    }

                    if (!hasRemainingContents && menuData.editMode != EditMode.EDIT) {
                        page.isActive = false;
                    }
                }
            }

        }
        return gridPageContents;
    }

    /**
     * Copies each dirty page, with only its dirty contents, and clears the dirty flags on the
     * originals, so a second call returns nothing until something is marked dirty again. Returns
     * null when there are no pages and an empty list when none is dirty.
     */
    public static List<GridPageItem> copyEnabledPages(StagingMenuData menuData) {
        if (menuData == null || menuData.pages == null || menuData.pages.isEmpty()) {
            return null;
        }
        List<GridPageItem> newPages = new ArrayList<>();
        for (GridPageItem page : menuData.pages) {
            if (!page.isDirty()) {
                continue;
            }

            page.setDirty(false);

            GridPageItem newPage = new GridPageItem(page);
            // The copy starts with an empty content list so clean contents are left out.
            newPage.pageContent = new ArrayList<>();
            for (CartUpdateResult updateResult : page.pageContent) {
                if (!updateResult.isDirty()) {
                    continue;
                }

                updateResult.setDirty(false);

                CartUpdateResult newResult = new CartUpdateResult(updateResult);
                newPage.pageContent.add(newResult);
            }

            newPages.add(newPage);

        }
        return newPages;
    }

    /**
     * Linear search returning the first discount whose clientId equals the given one, or null when
     * none matches or the collection is null.
     */
    private static Discount findDiscountByClientId(String clientId, Collection<Discount> discounts) {
        if (discounts != null) {

            for (Discount discount : discounts) {
                if (discount.clientId.equals(clientId)) {
                    return discount;
                }
            }

        }

        return null;
    }

    /**
     * Same first-match search over extra fees.
     */
    private static NamedDecimalValue findExtraFeeByClientId(String clientId, Collection<NamedDecimalValue> extra) {
        if (extra != null) {

            for (NamedDecimalValue namedDecimalValue : extra) {
                if (namedDecimalValue.clientId.equals(clientId)) {
                    return namedDecimalValue;
                }
            }

        }

        return null;
    }

    /**
     * Returns the first content on the current page whose sequence equals targetIndex, or null
     * when none matches.
     */
    public static CartUpdateResult getContentBySequence(StagingMenuData menuData, int targetIndex) {
        if (menuData != null && menuData.pages != null) {

            List<CartUpdateResult> updateResults = getCurrentPage(menuData).pageContent;
            if (updateResults != null) {
                for (CartUpdateResult u : updateResults) {
                    if (u.sequence.intValue() == targetIndex) {
                        return u;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Turns the enabled contents of the first page whose displayIndex equals currIndex into
     * GridItem values in content order; returns null when no such page has content. Items are
     * looked up among menu items, then pack items; discounts and fees come from menuData's maps
     * and are shown disabled when their clientId is in the given sets. A content whose target is
     * not found still yields a GridItem with only type, sequence and enabled set.
     */
    private static List<GridItem> buildGridItems(StagingMenuData menuData, Set<String> discountDisabled, Set<String> feeDisabled, int currIndex) {
        if (menuData != null && menuData.pages != null) {

            // Stock is indexed by ingredientCid so it can be handed to StockStatusCalculator as a
            // lookup map.
            Map<String, Stock> ingredientMap = new HashMap<>();
            List<Stock> ingredients = menuData.ingredients;
            if (ingredients != null) {

                for (Stock stock : ingredients) {
                    ingredientMap.put(stock.ingredientCid, stock);
                }
            }

            for (GridPageItem page : menuData.pages) {
                if (page.displayIndex.intValue() == currIndex && page.pageContent != null) {
                    List<GridItem> gridPageItems = new ArrayList<>();
                    for (CartUpdateResult result : page.pageContent) {

                        if (result.enabled) {
                            GridItem gridItem = new GridItem();
                            gridItem.enabled = true;
                            gridItem.sequence = result.sequence;
                            if (result.itemType == GridLayoutObjectType.GRID_ITEM.id) {
                                gridItem.type = (GridLayoutObjectType.GRID_ITEM);
                                //查询存在的item
                                Item item = findItemByClientId(result.itemId, menuData.items);
                                //查询存在的packItem
                                if (item == null) {
                                    item = findItemByClientId(result.itemId, menuData.packItems);
                                }

                                if (item != null) {
                                    gridItem.name = item.name;
                                    gridItem.item = item;
                                    // Image path and colour come only from the tile; without a
                                    // tile both stay unset, and a tile without an image path gives
                                    // an empty string.
                                    if (item.tile != null) {
                                        if (item.tile.imageData != null && !StringUtils.isEmpty(item.tile.imageData.path)) {
                                            gridItem.imagePath = item.tile.imageData.path;
                                        } else {
                                            gridItem.imagePath = "";
                                        }
                                        gridItem.color = item.tile.color;
                                    }

                                    StockStatus stockStatus = StockStatusCalculator.resolveStockStatus(item, ingredientMap);
                                    // Any status other than ENOUGH marks the tile out of stock.
                                    gridItem.outOfStock = stockStatus != StockStatus.ENOUGH;

                                }

                            } else if (result.itemType == GridLayoutObjectType.GRID_DISCOUNT.id) {
                                gridItem.type = (GridLayoutObjectType.GRID_DISCOUNT);
                                Discount discount = findDiscountByClientId(result.itemId, menuData.discounts.values());
                                if (discount != null) {
                                    gridItem.name = discount.name;
                                    gridItem.value = discount.value;
                                    gridItem.discount = discount;
                                    if (discountDisabled != null && discountDisabled.contains(discount.clientId)) {
                                        gridItem.enabled = false;
                                    }
                                }
                            } else if (result.itemType == GridLayoutObjectType.GRID_EXTRA_FEE.id) {
                                gridItem.type = (GridLayoutObjectType.GRID_EXTRA_FEE);
                                NamedDecimalValue fee = findExtraFeeByClientId(result.itemId, menuData.extraFees.values());
                                if (fee != null) {
                                    gridItem.name = fee.name;
                                    gridItem.value = fee.value;
                                    gridItem.extraFee = fee;
                                    if (feeDisabled != null && feeDisabled.contains(fee.clientId)) {
                                        gridItem.enabled = false;
                                    }
                                }
                            }

                            if (result.enabled) {
                                gridPageItems.add(gridItem);
                            }

                        }

                    }

                    return gridPageItems;
                }
            }


        }
        return null;
    }

    /**
     * First item with a matching clientId, or null for a null list or no match.
     */
    private static Item findItemByClientId(String clientId, List<Item> items) {
        if (items != null) {

            for (Item item : items) {
                if (item.clientId.equals(clientId)) {
                    return item;
                }
            }

        }

        return null;
    }

    /**
     * Linear search for the first page whose displayIndex equals index, or null.
     */
    public static GridPageItem getPageByDisplayIndex(StagingMenuData menuData, int index) {
        if (menuData != null && menuData.pages != null) {
            for (GridPageItem page : menuData.pages) {
                if (page.displayIndex.intValue() == index) {
                    return page;
                }
            }
        }

        return null;
    }

    /**
     * True for a null page, null contents, or contents that are all disabled.
     */
    public static boolean isPageEmpty(GridPageItem page) {
        if (page != null && page.pageContent != null) {
            for (CartUpdateResult result : page.pageContent) {
                if (result.enabled) {
                    return false;
                }
            }

        }

        return true;
    }

    /**
     * Switches off each content whose referenced item, discount or extra fee is absent from the
     * given collections; it never re-enables a content, and contents of other types are left
     * unchanged. A null or empty contents list does nothing.
     */
    public static void disableInvalidContents(List<CartUpdateResult> contents, List<Item> items, Collection<Discount> discounts, Collection<NamedDecimalValue> extraFees) {
        if (contents == null || contents.size() <= 0) {
            return;
        }

        for (CartUpdateResult result : contents) {
            if (result.itemType == GridLayoutObjectType.GRID_ITEM.id) {
                Item item = findItemByClientId(result.itemId, items);
                result.enabled = result.enabled && item != null;
            } else if (result.itemType.intValue() == GridLayoutObjectType.GRID_DISCOUNT.id) {
                Discount discount = findDiscountByClientId(result.itemId, discounts);
                result.enabled = result.enabled && discount != null;
            } else if (result.itemType.intValue() == GridLayoutObjectType.GRID_EXTRA_FEE.id) {
                NamedDecimalValue extraFee = findExtraFeeByClientId(result.itemId, extraFees);
                result.enabled = result.enabled && extraFee != null;
            }
        }
    }

    /**
     * The current page is found by matching currentPage against displayIndex, not against
     * sequence.
     */
    public static GridPageItem getCurrentPage(StagingMenuData menuData) {
        return getPageByDisplayIndex(menuData, menuData.currentPage);
    }

    /**
     * Renders the current page with the disabled discount and extra fee id sets stored on
     * menuData, which ObserveGridItemsTask updates.
     */
    public static List<GridItem> getGridItems(StagingMenuData menuData) {
        return buildGridItems(menuData, menuData.disabledDiscountIds, menuData.disabledExtraFeeIds, menuData.currentPage);
    }
}
