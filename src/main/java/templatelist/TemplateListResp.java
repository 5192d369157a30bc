package templatelist;

import app.api.response.BaseResponse;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/** One page of templates: the entries as the server sends them and whether more pages follow. */
public final class TemplateListResp extends BaseResponse {
    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }

    public static final class Data {
        @SerializedName("list")
        private List<Object> list = new ArrayList<>();
        @SerializedName("hasMore")
        private boolean hasMore;

        public List<Object> getList() {
            return list;
        }

        public boolean hasMore() {
            return hasMore;
        }
    }
}
