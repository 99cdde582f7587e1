/*
 * Defines the Room table of stored messages, where every field except the key is nullable text.
 */
package com.belrora.restoreapp.crownsmsbackup.database

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class Message(
    @PrimaryKey val uid: Int,
    @ColumnInfo(name = "address") val address: String?,
    @ColumnInfo(name = "body") val body: String?,
    @ColumnInfo(name = "date") val date: String?,
    @ColumnInfo(name = "type") val type: String?
)
