/*
 * Holds one package's name, price and description under data; the price stays a string, so whoever
 * reads it does any arithmetic or formatting.
 */
package com.example.hedingding.databean;

/**
 * The details of one package for its order.
 */
public class OrderDetailsBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private String price;
        private String content;

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }

        public String getContent() {
            return content;
        }
    }
}
