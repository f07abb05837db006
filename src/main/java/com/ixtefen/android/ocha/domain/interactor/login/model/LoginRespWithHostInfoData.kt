/*
 * Bundles a login response with release info, shop host info and optional messages; only
 * updateInfo can be reassigned.
 */
package com.ixtefen.android.ocha.domain.interactor.login.model

import host.model.HostInfo

data class LoginRespWithHostInfo(
    val loginResp: GetLoginTokenResponseModel?,
    var updateInfo: ReleaseVersionModel?,
    val shopHostInfo: HostInfo?,
    val messages: List<LocalizedMessage>? = null,
)
