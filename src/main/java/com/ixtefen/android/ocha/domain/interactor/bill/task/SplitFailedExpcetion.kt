/*
 * A runtime error type for a failed bill split that takes only a message.
 */
package com.ixtefen.android.ocha.domain.interactor.bill.task

import com.ixtefen.android.ocha.domain.exception.BaseRuntimeException

class SplitFailedExpcetion(
    message: String,
) : BaseRuntimeException(message)
