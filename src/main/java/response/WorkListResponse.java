package response;

import com.google.gson.annotations.SerializedName;

/**
 * A page of works as a work list request returns it; Item is one work, known by its id.
 */
public class WorkListResponse {

    public static class Item {
        @SerializedName("id")
        private long id;

        public long getId() {
            return id;
        }
    }
}
