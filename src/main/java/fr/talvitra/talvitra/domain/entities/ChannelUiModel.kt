/*
 * Result row of getChannelList: a channel's columns plus count, its number of unread items.
 */
package fr.talvitra.talvitra.domain.entities

import androidx.room.PrimaryKey

data class ChannelUiModel(
    @PrimaryKey(autoGenerate = false)
    var linkKey: String,
    var title: String,
    var description: String,
    var count: Int
)
