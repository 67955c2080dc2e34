/*
 * Repository contract that replaces the stored tag set and streams its contents.
 */
package com.calretra.rxp.domain.repo

import com.calretra.rxp.data.model.TagEntity
import kotlinx.coroutines.flow.Flow

internal interface TagRepo {
    suspend fun setTags(tagEntities: List<TagEntity>)
    fun getTags(): Flow<List<TagEntity>>
}
