/*
 * Declares an empty, non-data class whose instances compare only by identity.
 */
package com.app.ganggoubao.module.apibean

class RequestBean
