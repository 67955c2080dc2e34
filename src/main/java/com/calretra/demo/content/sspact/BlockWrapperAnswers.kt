package com.calretra.demo.content.sspact

import androidx.lifecycle.MutableLiveData

/**
 * Shows answer on the block whose page building block has blockId and posts the list again. The
 * row gets a new BlockWrapper, so the adapter's diff sees the change; other rows stay as they are.
 */
fun updateWithAnswer(blocks: MutableLiveData<List<BlockWrapper>>, blockId: String?, answer: String?) {
    val current = blocks.value ?: return
    blocks.postValue(current.map {
        if (it.pageBuildingBlock.id == blockId) it.copy(answerToDisplay = answer) else it
    })
}
