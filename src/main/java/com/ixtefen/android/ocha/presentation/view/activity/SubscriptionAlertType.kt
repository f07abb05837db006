/*
 * Three subscription alert levels; the empty companion lets extensions attach to the type.
 */
package com.ixtefen.android.ocha.presentation.view.activity

/**
 * 订阅警报类型枚举
 * 定义了不同类型的订阅状态警报
 */
enum class SubscriptionAlertType {
    /**
     * 提醒类型
     */
    REMIND,

    /**
     * 警告类型
     */
    WARNING,

    /**
     * 阻止类型
     */
    BLOCKED;

    companion object
}
