/*
 * Defines the single settings row, its DAO and a repository that passes calls straight through.
 * Reads return LiveData, and writes are suspend functions run from the caller's coroutine.
 */
package com.cyvelio.englishbible.database

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Entity
import androidx.room.Insert
import androidx.room.PrimaryKey
import androidx.room.Query
import androidx.room.Update

/** The one settings row; spacings are stored in tenths. */
@Entity(tableName = "settings")
data class AppSettings(
    @PrimaryKey val id: Int = 1,
    var fontSize: Int = 18,
    var lineSpace: Int = 0,
    var letterSpace: Int = 0,
    var fontStyle: String = "font1",
    var fontColor: String = "#757575"
)

@Dao
interface SettingsDao {
    /**
     * Emits null while the table is empty, and emits again whenever the settings table changes.
     */
    @Query("SELECT * FROM settings LIMIT 1")
    fun getSettings(): LiveData<AppSettings?>

    @Insert
    suspend fun insert(appSettings: AppSettings)

    @Update
    suspend fun update(appSettings: AppSettings)
}

/**
 * Each method forwards unchanged to the DAO.
 */
class SettingsRepository(private val settingsDao: SettingsDao) {
    fun getSettings() = settingsDao.getSettings()
    suspend fun insert(appSettings: AppSettings) = settingsDao.insert(appSettings)
    suspend fun update(appSettings: AppSettings) = settingsDao.update(appSettings)
}
