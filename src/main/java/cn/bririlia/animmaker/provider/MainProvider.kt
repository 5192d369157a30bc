/*
 * Inherits all behaviour from FileProvider, handing out content URIs for app files.
 */
package cn.bririlia.animmaker.provider

import androidx.core.content.FileProvider

class MainProvider : FileProvider() {
}
