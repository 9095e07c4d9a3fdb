/*
 * Empty class with no fields, so an instance carries only its type.
 */
package com.app.ganggoubao.model

class ProjectPayEvent {
}
