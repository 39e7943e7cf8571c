/*
 * Holds one saved mix as a Serializable record: its name, files and volumes as strings, and an id
 * that starts at 0.
 */
package com.caldazo.sound.database

import java.io.Serializable

open class SoundMixed(mixedName: String, mixedFiles: String, mixedVolumes: String) : Serializable {
    var mixedName: String = mixedName
    var id: Int = 0
    var mixedFiles: String = mixedFiles
    var mixedVolumes: String = mixedVolumes
}
