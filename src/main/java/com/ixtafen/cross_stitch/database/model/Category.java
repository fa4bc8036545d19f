/*
 * Mutable holder of a nullable Long code, an int state and an int order, whose identity for equals
 * and hashCode depends on code alone.
 */
package com.ixtafen.cross_stitch.database.model;

import androidx.annotation.Nullable;

public class Category {

    private Long code;

    private int state;

    /**
     * Categories are equal when their codes are equal, and two null codes also count as equal; any
     * other object falls to Object identity, so it is never equal.
     */
    public boolean equals(@Nullable Object obj) {
        if (obj != null && obj instanceof Category) {
            return code == null ? ((Category) obj).code == null : code.equals(((Category) obj).code);
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Agrees with equals: a null code hashes to 0, so all categories without a code share one
        // bucket.
        return code == null ? 0 : code.hashCode();
    }

    private int order_;

    public Category(Long code, int state, int order_) {
        this.code = code;
        this.state = state;
        this.order_ = order_;
    }

    public Category() {
    }

    public Long getCode() {
        return this.code;
    }

    public void setCode(Long code) {
        this.code = code;
    }

    public int getState() {
        return this.state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getOrder_() {
        return this.order_;
    }

    public void setOrder_(int order_) {
        this.order_ = order_;
    }
}
