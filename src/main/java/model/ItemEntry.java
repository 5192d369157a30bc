package model;

/**
 * One entry of a tabbed list: its info names the tab and its data holds the tab's content.
 */
public class ItemEntry {
    public final Info info;
    public final Data data;

    public ItemEntry(Info info, Data data) {
        this.info = info;
        this.data = data;
    }

    public static class Info {
        private final String name;

        public Info(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    public static class Data {
        private final Object content;

        public Data(Object content) {
            this.content = content;
        }

        public Object getContent() {
            return content;
        }
    }
}
