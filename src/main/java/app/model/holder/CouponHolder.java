/*
 * Immutable event wrapping one saved compact setting in a public final field.
 */
package app.model.holder;

import address.selection.CompactSetting;

/**
 * Posted with the shop's compact setting after it was saved.
 */
public class CouponHolder {
    public final CompactSetting setting;

    public CouponHolder(CompactSetting setting) {
        this.setting = setting;
    }
}
