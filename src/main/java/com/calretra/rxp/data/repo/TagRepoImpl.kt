/*
 * Implements TagRepo by delegating to TagDao: setTags replaces the whole stored tag set, and
 * getTags streams the tag table.
 */
package com.calretra.rxp.data.repo

import com.calretra.rxp.data.model.TagEntity
import com.calretra.rxp.domain.dao.TagDao
import com.calretra.rxp.domain.repo.TagRepo
import kotlinx.coroutines.flow.Flow

internal class TagRepoImpl(private val dao: TagDao) : TagRepo {

    override suspend fun setTags(tagEntities: List<TagEntity>) {
        dao.setTags(tagEntities)
    }

    override fun getTags(): Flow<List<TagEntity>> = dao.getTagsFlow()
}
