/*
 * A runtime error type for a failed bill merge that takes only a message.
 */
package com.ixtefen.android.ocha.domain.interactor.bill.task

import com.ixtefen.android.ocha.domain.exception.BaseRuntimeException

class MergeFailedExpcetion(
    message: String,
) : BaseRuntimeException(message)
