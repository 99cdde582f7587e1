/*
 * Room database holding only the Message table at schema version 1, exposing its DAO.
 */
package com.belrora.restoreapp.crownsmsbackup.database

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(entities = arrayOf(Message::class), version = 1)
abstract class MyDataBase : RoomDatabase() {
    abstract fun userDao(): UserDao
}
