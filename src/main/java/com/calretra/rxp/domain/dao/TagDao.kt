/*
 * Room DAO for the tag table, which tracks sync through each tag's State and its userUpdatedTime
 * and serverUpdatedTime columns; the two @Transaction methods commit their steps together.
 */
package com.calretra.rxp.domain.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.calretra.rxp.data.model.TagEntity
import com.calretra.rxp.enums.State
import kotlinx.coroutines.flow.Flow

@Dao
interface TagDao {
    @Query("select * from tag")
    suspend fun getTags(): List<TagEntity>

    @Query("select * from tag")
    fun getTagsFlow(): Flow<List<TagEntity>>

    /**
     * A tag counts as unsynchronized while its state is UNDEFINED or when the user changed it
     * after the server's last update.
     */
    @Query("select * from tag where state == 'UNDEFINED' or userUpdatedTime > serverUpdatedTime")
    fun getUnSynchronizedTagsFlow(): Flow<List<TagEntity>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertTag(tagEntity: TagEntity)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    suspend fun updateTags(tagEntity: List<TagEntity>)

    @Query("Update tag Set state=:toState where state=:withState")
    fun updateAllTagsWithStateToState(withState: State, toState: State)

    @Query("Update tag Set state=:state")
    fun updateAllTagsToState(state: State)

    /**
     * With an empty list, SQLite treats NOT IN () as true, so every tag is deleted.
     */
    @Query("delete from tag where id not in (:tagsIds)")
    suspend fun deleteTagsNotInList(tagsIds: List<String>)

    // Removes tags missing from the given list, then inserts or replaces the given ones
    @Transaction
    suspend fun setTags(tagEntities: List<TagEntity>) {
        deleteTagsNotInList(tagEntities.map { it.id })
        tagEntities.forEach { insertTag(it) }
    }

    @Transaction
    suspend fun updateTagsAndSetAllTagsWithStateUndefinedToDisabled(tagEntity: List<TagEntity>) {
        // This runs before updateTags, so the given tags keep their own states while every other
        // UNDEFINED tag becomes DISABLED.
        updateAllTagsWithStateToState(State.UNDEFINED, State.DISABLED)
        updateTags(tagEntity)
    }
}
