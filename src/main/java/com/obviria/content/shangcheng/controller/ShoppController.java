/*
 * Keeps a cart price total and a list of selected cart products as shared static state, with no
 * methods to manage them.
 */
package com.obviria.content.shangcheng.controller;

import com.obviria.content.shangcheng.entity.ShopCarEntity;

import java.util.ArrayList;

/**
 * 购物车Controller
 */

public class ShoppController {

    public static float price = 0;

    public static ArrayList<ShopCarEntity.ProductList> selList;

}
