/*
 * Room entity for one saved sound mix, storing its name, files and volumes as strings.
 */
package com.caldazo.player.database

import androidx.annotation.NonNull
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

// 表模型
@Entity
open class SoundMixed(
    @NonNull
    var mixedName: String,
    @NonNull
    var mixedFiles: String,
    @NonNull
    var mixedVolumes: String
) : Serializable {
    /**
     * Left at 0, Room assigns the next id on insert.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0
}
