/*
 * Adapts recropSticker to a two-argument coroutine body. The constructor captures the sticker, the
 * new source path and the view model, and invoke forwards them together with the continuation.
 * Whatever recropSticker returns is passed back unchanged, which may be the coroutine suspension
 * marker.
 */
package app.sticker.fragment;

import cn.bririlia.animmaker.page.sticker.bean.StickerBean;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * The coroutine body that re-crops a sticker: runs recropSticker with the new source path.
 */
public final class RecropStickerCoroutine implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    private final StickerBean sticker;
    private final String newSourcePath;
    private final StickerCategoryViewModel viewModel;

    public RecropStickerCoroutine(StickerBean sticker, String newSourcePath, StickerCategoryViewModel viewModel, Continuation<? super RecropStickerCoroutine> completion) {
        this.sticker = sticker;
        this.newSourcePath = newSourcePath;
        this.viewModel = viewModel;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        return RecropStickerCoroutineKt.recropSticker(sticker, newSourcePath, viewModel, continuation);
    }
}
