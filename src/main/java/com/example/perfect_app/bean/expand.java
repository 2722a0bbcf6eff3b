/*
 * Filter group: an id and a list of option entries, each with a name and a checked flag that the
 * filter screen can toggle.
 */
package com.example.perfect_app.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 商品筛选: 一组属性及其可选值
 */
public class expand implements Serializable {
    private String id;
    private List<childExpand> lt;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<childExpand> getLt() {
        return lt;
    }

    public void setLt(List<childExpand> lt) {
        this.lt = lt;
    }

    /**
     * Non-static inner class, so each option must be created through an expand instance, and
     * serialising it also writes that enclosing object.
     */
    public class childExpand implements Serializable {
        private String name;
        /**
         * false until setChecked is called.
         */
        private boolean checked;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
