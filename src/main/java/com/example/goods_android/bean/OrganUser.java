/*
 * Plain holder of one user's ids, phone, name, department and role.
 */
package com.example.goods_android.bean;

/**
 * 机构用户
 */
public class OrganUser {
    public String user_id;
    public String tele_no;
    public String name;
    public String dept_id;
    public String dept_name;
    public String role_id;
}
