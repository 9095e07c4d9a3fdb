/*
 * Bundle keys the activity uses to pass arguments to each MemberPermissionFragment.
 */
@file:JvmName("MemberPermissionFragmentKt")

package com.app.ganggoubao.ui.personal.home.permission

const val BUNDLE_AUTHS="bundle_auths"
const val BUNDLE_MEMBER="bundle_member"
const val BUNDLE_INT="bundle_int"
