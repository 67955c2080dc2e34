package com.calretra.demo.content.sspact

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData

/**
 * Shows answer on the block whose page building block has blockId and posts the list again. The
 * row gets a new BlockWrapper, so the adapter's diff sees the change; other rows stay as they are.
 */
fun updateWithAnswer(blocks: MutableLiveData<List<BlockWrapper>>, blockId: String?, answer: String?) {
    if (Looper.myLooper() != Looper.getMainLooper()) {
        Handler(Looper.getMainLooper()).post { updateWithAnswer(blocks, blockId, answer) }
        return
    }
    val current = blocks.value ?: return
    blocks.setValue(current.map {
        if (it.pageBuildingBlock.id == blockId) it.copy(answerToDisplay = answer) else it
    })
}
