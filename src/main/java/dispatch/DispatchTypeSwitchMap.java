/*
 * Maps each DispatchType constant's ordinal to a fixed case number, MAIN 1, IDLE 2, COMPUTE 3,
 * SINGLE 4 and IO 5, filled once in the static initializer.
 */
package dispatch;

import com.dalveren.hamster.base.apm.api.module.DispatchType;

public final class DispatchTypeSwitchMap {
    /**
     * Sized to the enum's constant count; any constant not assigned below stays 0.
     */
    public static final int[] $SwitchMap$com$shopee$hamster$base$apm$api$module$DispatchType = new int[DispatchType.values().length];

    static {
        $SwitchMap$com$shopee$hamster$base$apm$api$module$DispatchType[DispatchType.MAIN.ordinal()] = 1;
        $SwitchMap$com$shopee$hamster$base$apm$api$module$DispatchType[DispatchType.IDLE.ordinal()] = 2;
        $SwitchMap$com$shopee$hamster$base$apm$api$module$DispatchType[DispatchType.COMPUTE.ordinal()] = 3;
        $SwitchMap$com$shopee$hamster$base$apm$api$module$DispatchType[DispatchType.SINGLE.ordinal()] = 4;
        $SwitchMap$com$shopee$hamster$base$apm$api$module$DispatchType[DispatchType.IO.ordinal()] = 5;
    }
}
