package resp;

import app.api.response.BaseResponse;
import app.api.response.BrivovanListsResp;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/** One page of the browse list: the works and whether a next page exists. */
public final class BrowseResp extends BaseResponse {
    @SerializedName("result")
    private Result result;

    public Result getResult() {
        return result;
    }

    public static final class Result {
        @SerializedName("lists")
        private List<BrivovanListsResp.Brivovan> lists = new ArrayList<>();
        @SerializedName("next")
        private boolean next = true;

        public List<BrivovanListsResp.Brivovan> getLists() {
            return lists;
        }

        public boolean isNext() {
            return next;
        }
    }
}
