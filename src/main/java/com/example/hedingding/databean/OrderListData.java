/*
 * Holds an order list answer as entries of order number, student name, product name, price and
 * order time.
 */
package com.example.hedingding.databean;

import java.util.List;

/**
 * The orders of the school's students.
 */
public class OrderListData extends BaseBean {
    private List<OrderBean> data;

    public List<OrderBean> getData() {
        return data;
    }

    public static class OrderBean {
        /**
         * All five values are strings as the answer gives them; no number or date is parsed here.
         */
        private String ordernum;
        private String studentname;
        private String productname;
        private String price;
        private String ordertime;

        public String getOrdernum() {
            return ordernum;
        }

        public String getStudentname() {
            return studentname;
        }

        public String getProductname() {
            return productname;
        }

        public String getPrice() {
            return price;
        }

        public String getOrdertime() {
            return ordertime;
        }
    }
}
