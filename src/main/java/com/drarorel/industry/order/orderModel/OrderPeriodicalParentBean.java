/*
 * Holds a flat record with an int Id, a Code, a Name and a list of ProductsBean entries, each of
 * which repeats Id and Code and adds a Type string, all as mutable fields with no checks.
 */
package com.drarorel.industry.order.orderModel;

import java.util.List;

public class OrderPeriodicalParentBean {

    /**
     * A primitive, so an unset Id reads as 0 and cannot be told apart from a real 0.
     */
    private int Id;
    private String Code;
    private String Name;
    /**
     * Stored and returned as the same reference, with no copy made in either direction.
     */
    private List<ProductsBean> Products;

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String Code) {
        this.Code = Code;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public List<ProductsBean> getProducts() {
        return Products;
    }

    public void setProducts(List<ProductsBean> Products) {
        this.Products = Products;
    }

    public static class ProductsBean {

        private int Id;
        private String Code;
        private String Type;

        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public String getCode() {
            return Code;
        }

        public void setCode(String Code) {
            this.Code = Code;
        }

        public String getType() {
            return Type;
        }

        public void setType(String Type) {
            this.Type = Type;
        }
    }
}
