/*
 * Static state shared between screens: the address list, the picked index (-1 when none) and
 * defaultPosition.
 */
package com.obviria.content.shangcheng;

import com.obviria.content.shangcheng.entity.AddressEntity;

import java.util.ArrayList;

public class ShangController {

    public static ArrayList<AddressEntity> list;
    public static int currentPosition = -1;
    public static AddressEntity defaultPosition;
}
