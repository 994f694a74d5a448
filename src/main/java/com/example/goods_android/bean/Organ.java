/*
 * Plain holder of a department's id and display name, with no behavior.
 */
package com.example.goods_android.bean;

/**
 * 部门机构
 */
public class Organ {
    public String dept_id;
    public String dept_name;
}
