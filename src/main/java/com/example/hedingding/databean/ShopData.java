/*
 * Holds the shop answer for a child: the mallstatus switch and the packages, each with price,
 * cover, three detail images, description and free services. ShopBean and SubBean are
 * Serializable. A ShopBean holds a list of SubBean, so SubBean must stay Serializable, or
 * serializing a package that has a service fails.
 */
package com.example.hedingding.databean;

import java.io.Serializable;
import java.util.List;

/**
 * The packages on sale for a child. mallstatus says what paying leads to: 1 the real-name form,
 * 2 the order.
 */
public class ShopData extends BaseBean {
    /**
     * Stays 0 when the answer omits it, which is neither of the two values the class comment
     * names.
     */
    private int mallstatus;
    private List<ShopBean> data;

    public int getMallstatus() {
        return mallstatus;
    }

    public List<ShopBean> getData() {
        return data;
    }

    public static class ShopBean implements Serializable {
        private String id;
        private String name;
        private String price;
        private String cover;
        private String image1;
        private String image2;
        private String image3;
        private String content;
        /**
         * May be null when the answer lists no services, since nothing here creates an empty list.
         */
        private List<SubBean> sub;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }

        public String getCover() {
            return cover;
        }

        public String getImage1() {
            return image1;
        }

        public String getImage2() {
            return image2;
        }

        public String getImage3() {
            return image3;
        }

        public String getContent() {
            return content;
        }

        public List<SubBean> getSub() {
            return sub;
        }

        /**
         * A service that comes free with the package.
         */
        public static class SubBean implements Serializable {
            private String name;
            private String thumb;

            public String getName() {
                return name;
            }

            public String getThumb() {
                return thumb;
            }
        }
    }
}
