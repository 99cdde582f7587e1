/*
 * Room queries over the Message table: read all rows or just their uids, filter by address
 * pattern, bulk-insert rows and wipe the table.
 */
package com.belrora.restoreapp.crownsmsbackup.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

@Dao
interface UserDao {
    @get:Query("SELECT * FROM Message")
    val all: List<Message>


    @Query("SELECT uid FROM Message")
    fun getNumber(): List<Int>


    /**
     * The caller supplies any % or _ wildcards.
     */
    @Query("SELECT * FROM Message WHERE address LIKE :user")
    fun loadAllByAddress(user: String?): List<Message>


    @Insert
    fun insertAll(vararg users: Message)

    @Query("DELETE from Message")
    fun delete()
}
