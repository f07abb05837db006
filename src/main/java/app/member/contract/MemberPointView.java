/*
 * View contract for member-point screens: shows point levels as LibraryEntry lists, point rules
 * built from categories and items, and a progress state.
 */
package app.member.contract;

import app.mvp.BaseView;

import app.grid.model.LibraryEntry;

import app.item.Item;

import menu.category.Category;

import java.util.List;

public interface MemberPointView extends BaseView {
    void showPointLevels(List<LibraryEntry> list);

    void showPointRules(List<? extends Category> items, List<? extends Item> memberLevelMap);

    void setProgress(boolean inProgress);

}
