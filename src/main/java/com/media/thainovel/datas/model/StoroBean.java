/*
 * Response model with a result code, a message and a list of layout blocks. Each DatasBean carries
 * ids, layout numbers, an index, a HeaderBean of titles and header codes, and ItemsBean entries
 * holding image, url, type and book id.
 */
package com.media.thainovel.datas.model;

import java.util.List;

public class StoroBean {

    public int result;
    public String message;

    public List<DatasBean> datas;

    public static class DatasBean {

        public int id;
        public int laytype;
        public int layuiid;
        public int index;
        public List<ItemsBean> items;
        public HeaderBean header;

        public static class HeaderBean {
            public String title;
            public String subtitle;
            public int headerType;
            public int headerAction;
        }


        public static class ItemsBean {

            public int id;
            public String img;
            public String url;
            public int type;
            //book id
            public int bid;

        }
    }
}
