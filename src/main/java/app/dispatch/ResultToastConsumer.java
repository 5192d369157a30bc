/*
 * Handles a list response for BrivovanViewModel. On success it toasts a formatted message and
 * publishes the items as UiState status 2; on failure it publishes status 3 with no value.
 */
package app.dispatch;

import android.widget.Toast;

import app.basevm.UiState;

import cn.bririlia.animmaker.App;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.rxjava3.functions.Consumer;

import app.api.response.BrivovanListsResp;

public final class ResultToastConsumer implements Consumer {

    /**
     * The three ints are used only to build the dash-joined text: for example, 3, 1 and 2 become
     * "3-1-2".
     */
    public final int first;

    public final int second;

    public final int third;

    public final BrivovanViewModel owner;

    public ResultToastConsumer(int first, int second, int third, BrivovanViewModel owner) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.owner = owner;
    }

    @Override
    public final void accept(Object p0) {
        int first = this.first;
        int second = this.second;
        int third = this.third;
        BrivovanViewModel owner = this.owner;
        BrivovanListsResp response = (BrivovanListsResp) p0;
        Intrinsics.checkNotNullParameter(owner, "this$0");
        if (response.isSuccess()) {
            // The string resource gets two format arguments: the dash-joined ints and the result's
            // total.
            Toast.makeText(App.Companion.getApp(), App.Companion.getApp().getString(2131820989, first + "-" + second + "-" + third, Integer.valueOf(response.getResult().getTotal())), Toast.LENGTH_SHORT).show();
            // The items are copied into a fresh list before going into UiState(2, ...). addAll
            // throws NullPointerException if getLists() returns null.
            ArrayList list = new ArrayList();
            list.addAll(response.getResult().getLists());
            owner.getPageState().setValue(new UiState(2, list));
        } else {
            // A failed response replaces the page state with status 3 and a null value, dropping
            // any list it held before.
            owner.getPageState().setValue(new UiState(3, null));
        }
    }
}
