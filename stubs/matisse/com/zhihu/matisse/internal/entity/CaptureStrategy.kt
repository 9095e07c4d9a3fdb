// Stand-in for the Matisse image picker (com.zhihu.matisse, not served by any registry): where a photo
// taken from the picker goes: the public Pictures folder (isPublic) or the app's own external pictures
// folder, shared with the camera app through the FileProvider of [authority].
package com.zhihu.matisse.internal.entity

class CaptureStrategy(val isPublic: Boolean, val authority: String)
